/*
 * On a failed search request, posts a WordSearchEvent holding only the keyword, with no series
 * list set, so subscribers can tell which search ended without results.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.baidusearch.event.WordSearchEvent;

import de.greenrobot.event.EventBus;

final class BaiduVideoErrorListener implements Response.ErrorListener {
	final String keyword;

	BaiduVideoErrorListener(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		WordSearchEvent event = new WordSearchEvent();
		event.setSearchWord(keyword);
		EventBus.getDefault().post(event);
	}

}
