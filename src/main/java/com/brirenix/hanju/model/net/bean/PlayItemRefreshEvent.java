/*
 * Wraps one PlayItemView together with a result code and a server time stamp, so they travel as
 * one event object; the class only stores and returns the three values.
 */
package com.brirenix.hanju.model.net.bean;

import com.brirenix.hanju.model.db.PlayItemView;

/**
 * 刷新播放列表项事件
 */
public class PlayItemRefreshEvent {

	/**
	 * 剧集信息
	 */
	private PlayItemView playItem;

	private int rescode;
	
	/**
	 *  服务器时间戳
	 */
	private long ts;

	public int getRescode() {
		return rescode;
	}

	public long getTs() {
		return ts;
	}

	public PlayItemView getPlayItem() {
		return playItem;
	}

	public void setRescode(int rescode) {
		this.rescode = rescode;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setPlayItem(PlayItemView playItem) {
		this.playItem = playItem;
	}
}
