/*
 * Holds one quality level of a source: its number, a full URL and a play URL, plus two format
 * flags and a free extra string. PlayItemSource checks the play URL for play validity and the full
 * URL for download validity.
 */
package com.brirenix.hanju.model.db.bean;

public class PlayItemSourceLevel {
    /**
     * Boxed, so it can be null, unlike the flags, which default to false.
     */
    private Integer level;
    private String fullUrl;
    private String playUrl;
    private boolean isM3U8 = false;
    private boolean isBaiduYun = false;
    private String extra;

    public Integer getLevel() {
        return level;
    }


    public String getFullUrl() {
        return fullUrl;
    }

    public boolean getIsM3U8() {
        return isM3U8;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setIsM3U8(boolean isM3U8) {
        this.isM3U8 = isM3U8;
    }

    public boolean getIsBaiduYun() {
        return isBaiduYun;
    }

    public void setIsBaiduYun(boolean isBaiduYun) {
        this.isBaiduYun = isBaiduYun;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
