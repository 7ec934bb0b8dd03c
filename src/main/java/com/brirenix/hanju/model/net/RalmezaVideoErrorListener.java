/*
 * On a failed search request, posts an otherwise empty RalmezaSearchVideoResult tagged with the
 * search word, which matches what RalmezaVideoListener posts when parsing fails.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.net.bean.RalmezaSearchVideoResult;

import de.greenrobot.event.EventBus;

final class RalmezaVideoErrorListener implements Response.ErrorListener {
	final String searchWord;

	RalmezaVideoErrorListener(String searchWord) {
		this.searchWord = searchWord;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		RalmezaSearchVideoResult event = new RalmezaSearchVideoResult();
		event.setSearchWord(searchWord);
		EventBus.getDefault().post(event);
	}

}
