/*
 * Holds the series, ext data and type of one detail request. On success it hands the body to a new
 * BaiduDetailParser thread, so the callback returns without parsing.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.brirenix.hanju.model.db.SeriesView;

final class BaiduDetailListener implements Response.Listener<String> {
	final SeriesView series;
	final String extData;
	final int type;
	
	BaiduDetailListener(SeriesView series, String extData, int type) {
		this.series = series;
		this.extData = extData;
		this.type = type;
	}

	@Override
	public void onResponse(String response) {
		handleDetailResponse(response);
	}
	
	public void handleDetailResponse(String response) {
		new BaiduDetailParser(this, response).start();
	}

}
