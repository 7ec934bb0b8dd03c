package com.brirenix.hanju.model.provider;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * Error listener that resends the detail request by posting the original event again, at most
 * BusEvent_RequestDetail.MAX_RETRIES times for one event.
 */
class DetailErrorListener implements Response.ErrorListener {

    final HanjuDetailManager manager;
    final HanjuDetailManager.BusEvent_RequestDetail detailEvent;

    DetailErrorListener(HanjuDetailManager manager, HanjuDetailManager.BusEvent_RequestDetail event) {
        this.manager = manager;
        this.detailEvent = event;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Re-post the request event so the request is sent again
        if (detailEvent.retries++ < HanjuDetailManager.BusEvent_RequestDetail.MAX_RETRIES) {
            EventBus.getDefault().post(detailEvent);
        }
    }
}
