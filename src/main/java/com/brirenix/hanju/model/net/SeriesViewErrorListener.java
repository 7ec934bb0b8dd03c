/*
 * On a failed series list request, posts an empty SeriesViewResult with no offset set, matching
 * what SeriesViewParseThread posts on a parse failure.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.net.bean.SeriesViewResult;

import de.greenrobot.event.EventBus;

final class SeriesViewErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        SeriesViewResult result = new SeriesViewResult();
        EventBus.getDefault().post(result);
    }
}
