/*
 * On a failed detail request, posts an empty SvrSeriesDetail carrying only the request's type, the
 * same shape BaiduDetailParser posts when parsing fails, so subscribers can handle both failures
 * alike.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;

import de.greenrobot.event.EventBus;

final class BaiduDetailErrorListener implements Response.ErrorListener {
	final int type;

	BaiduDetailErrorListener(int type) {
		this.type = type;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		SvrSeriesDetail series_detail = new SvrSeriesDetail();
		series_detail.setType(type);
		EventBus.getDefault().post(series_detail);
	}

}
