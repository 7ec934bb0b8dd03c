/*
 * On a failed Youku detail request, posts an empty SvrSeriesDetail carrying only the type, the
 * same as YoukuDetailParseThread posts when no detail is parsed.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;

import de.greenrobot.event.EventBus;

final class YoukuDetailErrorListener implements Response.ErrorListener {

    final int type;

    YoukuDetailErrorListener(int type) {
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SvrSeriesDetail msg = new SvrSeriesDetail();
        msg.setType(type);
        EventBus.getDefault().post(msg);
    }
}
