/*
 * On a failed detail request, posts an empty SvrSeriesDetail that carries only the caller's type,
 * the same shape SeriesDetailParseThread posts when parsing fails.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;

import de.greenrobot.event.EventBus;

final class SeriesDetailErrorListener implements Response.ErrorListener {

    final int type;

    SeriesDetailErrorListener(int type) {
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SvrSeriesDetail msg = new SvrSeriesDetail();
        msg.setType(type);
        EventBus.getDefault().post(msg);
    }
}
