/*
 * Keeps the series and type of one detail request and passes each successful body to a new
 * SeriesDetailParseThread, so parsing runs off the callback.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.brirenix.hanju.model.db.SeriesView;

final class DetailListener implements Response.Listener<String> {
	final SeriesView series;
	final int type;

	DetailListener(SeriesView series, int type) {
		this.series = series;
		this.type = type;
	}

	@Override
	public void onResponse(String response) {
		handleDetailResponse(response);
	}
	
	public void handleDetailResponse(String response) {
		new SeriesDetailParseThread(this, response).start();
	}

}
