/*
 * Handles a successful reply by parsing it into AppVersion and passing it to the manager's
 * callback if that callback is still reachable.
 */
package com.ralmeza.common.tools.update;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import de.greenrobot.event.EventBus;

class VersionResponseListener implements Response.Listener {
    final VersionCheckManager manager;
    final VersionCheckManager.BusEvent_RequestVersion event;


    VersionResponseListener(VersionCheckManager manager, VersionCheckManager.BusEvent_RequestVersion event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((String) response);
    }

    public void parseResponse(String response) {
        try {
            AppVersion result = JSON.parseObject(response, AppVersion.class);
            if (manager.callbackRef != null) {
                VersionCheckManager.VersionCallback cb = manager.callbackRef.get();
                if (cb != null) {
                    cb.onVersionReceived(result);
                }
            }
        } catch (Exception e) {
            // Reached for parse failures and also for any exception from onVersionReceived, since
            // the try covers the callback; either way the event is re-posted within the shared
            // retry limit.
            if (event.retries++ < VersionCheckManager.BusEvent_RequestVersion.MAX_RETRIES) {
                EventBus.getDefault().post(event);
            }
        }
    }
}
