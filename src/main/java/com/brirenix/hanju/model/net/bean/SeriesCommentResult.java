package com.brirenix.hanju.model.net.bean;

import java.util.List;

/**
 * One page of a series' comments. offset is set locally to the page's start.
 */
public class SeriesCommentResult {

	private int rescode;

	/**
	 *  服务器时间戳
	 */
	private long ts;

	private List<SeriesComment> comments;

	private int offset;

	public int getRescode() {
		return rescode;
	}

	public void setRescode(int rescode) {
		this.rescode = rescode;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public List<SeriesComment> getComments() {
		return comments;
	}

	public void setComments(List<SeriesComment> comments) {
		this.comments = comments;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
