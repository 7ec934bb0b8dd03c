/*
 * Holds four strings about one video, showid, videoid, desc and video_title, each behind a plain
 * getter and setter.
 */
package com.brirenix.hanju.model.net.bean;

public class YoukuDetail {
    private String showid;
    private String videoid;
    private String desc;
    private String video_title;

    public YoukuDetail() {
    }

    public String getShowid() {
        return showid;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The parameter is named videoTitle but writes the underscored field video_title, the same
     * field getVideo_title returns.
     */
    public void setVideo_title(String videoTitle) {
        video_title = videoTitle;
    }
}
