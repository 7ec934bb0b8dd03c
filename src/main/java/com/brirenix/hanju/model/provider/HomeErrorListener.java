package com.brirenix.hanju.model.provider;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * Error listener that resends the home request by posting the original event again, at most
 * BusEvent_RequestHome.MAX_RETRIES times for one event.
 */
class HomeErrorListener implements Response.ErrorListener {

    final HomeDataManager manager;
    final HomeDataManager.BusEvent_RequestHome homeEvent;

    HomeErrorListener(HomeDataManager manager, HomeDataManager.BusEvent_RequestHome event) {
        this.manager = manager;
        this.homeEvent = event;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Re-post the request event so the request is sent again
        if (homeEvent.retries++ < HomeDataManager.BusEvent_RequestHome.MAX_RETRIES) {
            EventBus.getDefault().post(homeEvent);
        }
    }
}
