/*
 * Groups the tip entries found for one search word with a request time stamp set by the caller;
 * hasData is the only method with logic.
 */
package com.brirenix.hanju.model.net.bean;

import java.util.List;

public class BaiduTipResult {

	/**
	 * 搜索关键字
	 */
	private String searchWord;

	/**
	 * 百度检索结果
	 */
	private List<BaiduTip> tipList;
	
	/**
	 * 请求时设置的标志位
	 */
    private long requestTime;

    /**
     * Returns false for both a null list and an empty one, so callers can test it before touching
     * getTipList, which may return null.
     */
    public boolean hasData() {
        return (tipList != null && tipList.size() > 0);
    }

	public String getSearchWord() {
		return searchWord;
	}

	public List<BaiduTip> getTipList() {
		return tipList;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public void setTipList(List<BaiduTip> tipList) {
		this.tipList = tipList;
	}

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
}
