package com.ralmeza.common.tools.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * Holds the original event so the request can be repeated, once.
 */
class VersionErrorListener implements Response.ErrorListener {
    final VersionCheckManager manager;
    final VersionCheckManager.BusEvent_RequestVersion version;
    VersionErrorListener(VersionCheckManager manager, VersionCheckManager.BusEvent_RequestVersion version) {
        this.manager = manager;
        this.version = version;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!version.repeated) {
            version.repeated = true;
            EventBus.getDefault().post(version);
        }
    }
}
