/*
 * Ignores failed tip requests: no event is posted, so subscribers simply get no tips.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SearchTipErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
