/*
 * LitePal-backed record describing one video download: the series and episode it belongs to, where
 * to fetch it, its quality level and source, and its progress as a state plus byte counts. The
 * cache location is not stored. Both getCachePath forms ask PlayItemView, which looks for an m3u8
 * file and then an mp4 file under the download directory, keyed by pid, and returns null if
 * neither exists.
 */
package com.brirenix.hanju.model.db;

import org.litepal.crud.DataSupport;

public class DownloadCacheView extends DataSupport {
    /**
     * Possible values for state; new records start at STATE_IDLE, and setState accepts any int
     * without checking it against these.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_PAUSE = 4;

    private String sid;         // 剧集id
    private String pid;         // 下载视频id
    private String seriesName;  // 剧集名
    private int serialNo;       // 当前视频集数
    private int serialTotalNo;  // 视频总集数
    private String fullUrl;     // 视频下载地址
    private String thumb;       // 视频缩略图
    private int level;          // 清晰度
    private String src;         // 源

    private int state = STATE_IDLE; // 视频下载状态
    /**
     * The two lengths are set independently; nothing here keeps cacheLength at or below
     * totalLength.
     */
    private long totalLength;   // 视频总长度
    private long cacheLength;   // 下载进度
    private long addTime;       // 下载被添加到队列中的时间

    /**
     * Checks the file system on every call, so the result can change as files appear or are
     * deleted; a null pid still builds paths containing the text null.
     */
    public String getCachePath() {
        return PlayItemView.getCacheFilePath(getPid());
    }

    public static String getCachePath(String pid) {
        return PlayItemView.getCacheFilePath(pid);
    }

    public String getSid() {
        return sid;
    }

    public String getPid() {
        return pid;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public int getSerialTotalNo() {
        return serialTotalNo;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public int getState() {
        return state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getCacheLength() {
        return cacheLength;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public void setSerialTotalNo(int serialTotalNo) {
        this.serialTotalNo = serialTotalNo;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setCacheLength(long cacheLength) {
        this.cacheLength = cacheLength;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
