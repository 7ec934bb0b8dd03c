/*
 * Holds one page of SeriesView results with a result code, a server time stamp and an offset, all
 * plain values with getters and setters.
 */
package com.brirenix.hanju.model.net.bean;

import com.brirenix.hanju.model.db.SeriesView;

import java.util.List;

public class SeriesViewResult {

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
	 * Defaults to 0 when never set; the setter stores any value without a range check.
	 */
	private int offset;

	public int getRescode() {
		return rescode;
	}

	public long getTs() {
		return ts;
	}

	public List<SeriesView> getSeriesList() {
		return seriesList;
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

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
