/*
 * Carries a list of hot words, a single blackWords string, a result code and a server time stamp,
 * all stored and returned as given.
 */
package com.brirenix.hanju.model.net.bean;

import java.util.List;

/**
 * 搜索热词结果
 */
public class HotSearchResult {

	/**
	 * 热搜词列表
	 */
	private List<String> hotWords;
	
	/**
	 * 黑词
	 */
	private String blackWords;

	private int rescode;
	
	/**
	 *  服务器时间戳
	 */
	private long ts;

	public long getTs() {
		return ts;
	}

	public int getRescode() {
		return rescode;
	}

	/**
	 * May return null when no list was set; nothing here replaces a missing list with an empty
	 * one.
	 */
	public List<String> getHotWords() {
		return hotWords;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setRescode(int rescode) {
		this.rescode = rescode;
	}

	public void setHotWords(List<String> hotWords) {
		this.hotWords = hotWords;
	}

	public String getBlackWords() {
		return blackWords;
	}

	public void setBlackWords(String blackWords) {
		this.blackWords = blackWords;
	}
}
