/*
 * On a failed config request, posts an empty HotSearchResult and leaves any stored black words as
 * they were.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.net.bean.HotSearchResult;

import de.greenrobot.event.EventBus;

final class SearchConfigErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		EventBus.getDefault().post(new HotSearchResult());
	}

}
