package com.brirenix.hanju.model.net.bean;

/**
 * One comment of a series.
 */
public class SeriesComment {

	/**
	 * 头像地址
	 */
	private String portrait;

	private String nickName;

	private String content;

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
