/*
 * Parses a search response directly in the callback, with no parser thread, and posts a
 * RalmezaSearchVideoResult tagged with the search word on every path.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.hanju.model.net.bean.RalmezaSearchVideoResult;
import com.brirenix.hanju.model.net.request.SignPayload;

import de.greenrobot.event.EventBus;

final class RalmezaVideoListener implements Response.Listener<String> {
	final String searchWord;

	RalmezaVideoListener(String searchWord) {
		this.searchWord = searchWord;
	}

	@Override
	public void onResponse(String response) {
		handleSearchResponse(response);
	}
	
	public void handleSearchResponse(String response) {
		RalmezaSearchVideoResult event = null;
		try {
			event = JSON.parseObject(response.toString(), 
					RalmezaSearchVideoResult.class);
			// The response's ts goes to SignPayload.updateServerDelta. This step is skipped if
			// parsing throws first.
			SignPayload.updateServerDelta(event.getTs());
		}catch (Exception e) {
		}
		// Null covers both a parse that throws and one that returns null, so subscribers still get
		// an event.
		if (event == null) {
			event = new RalmezaSearchVideoResult();
		}
		event.setSearchWord(searchWord);
		
		EventBus.getDefault().post(event);
	}

}
