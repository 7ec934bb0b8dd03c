/*
 * Carries one tip entry as three strings, tipName, videoId and type. Each setter stores its value
 * and each getter returns it unchanged, with no validation.
 */
package com.brirenix.hanju.model.net.bean;

/**
 * 百度提示
 */
public class BaiduTip {

    private String tipName;

    private String videoId;
    
	private String type;

    public void setTipName(String tipName) {
        this.tipName = tipName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

	public String getTipName() {
		return tipName;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
