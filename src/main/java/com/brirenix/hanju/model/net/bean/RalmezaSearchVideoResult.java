/*
 * Holds the outcome of one video search: the word searched, a result code, a server time stamp,
 * the matching SeriesView list and a censored value, each behind a plain getter and setter.
 */
package com.brirenix.hanju.model.net.bean;

import com.brirenix.hanju.model.db.SeriesView;

import java.util.List;

/**
 * 搜索视频结果
 */
public class RalmezaSearchVideoResult {

	/**
	 * 需要查询的内容
	 */
	private String searchWord;

	private int rescode;
	
	/**
	 *  服务器时间戳
	 */
	private long ts;

	/**
	 *  专辑列表
	 */
	private List<SeriesView> seriesList;
    
	/**
	 * 是否被过滤
	 */
	private int censored;

	public String getSearchWord() {
		return searchWord;
	}

	public int getRescode() {
		return rescode;
	}

	public long getTs() {
		return ts;
	}

	public List<SeriesView> getSeriesList() {
		return seriesList;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public void setRescode(int rescode) {
		this.rescode = rescode;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setSeriesList(List<SeriesView> seriesList) {
		this.seriesList = seriesList;
	}

	/**
	 * Kept as an int, not a boolean; this class gives no meaning to particular values, so callers
	 * decide how to read it.
	 */
	public int getCensored() {
		return censored;
	}

	public void setCensored(int censored) {
		this.censored = censored;
	}
}
