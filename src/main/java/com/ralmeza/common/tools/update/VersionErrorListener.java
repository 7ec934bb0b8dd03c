package com.ralmeza.common.tools.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * Holds the original event so the request can be repeated, at most
 * BusEvent_RequestVersion.MAX_RETRIES times for one event.
 */
class VersionErrorListener implements Response.ErrorListener {
    final VersionCheckManager manager;
    final VersionCheckManager.BusEvent_RequestVersion event;
    VersionErrorListener(VersionCheckManager manager, VersionCheckManager.BusEvent_RequestVersion event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (event.retries++ < VersionCheckManager.BusEvent_RequestVersion.MAX_RETRIES) {
            EventBus.getDefault().post(event);
        }
    }
}
