/*
 * Keeps the keyword of one search and passes each successful response body to a new
 * BaiduVideoParser thread.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;

final class BaiduVideoListener implements Response.Listener<String> {
	final String keyword;

	BaiduVideoListener(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onResponse(String response) {
		handleVideoResponse(response);
	}
	
	public void handleVideoResponse(String response) {
		new BaiduVideoParser(this, response).start();
	}

}
