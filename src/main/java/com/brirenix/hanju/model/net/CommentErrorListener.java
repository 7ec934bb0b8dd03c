package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.net.bean.SeriesCommentResult;

import de.greenrobot.event.EventBus;

final class CommentErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		// Errors post an empty SeriesCommentResult with no offset, as a failed parse does.
		EventBus.getDefault().post(new SeriesCommentResult());
	}

}
