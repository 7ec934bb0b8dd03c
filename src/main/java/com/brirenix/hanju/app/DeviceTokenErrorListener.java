/*
 * Volley error callback for the device token report. It only logs the error message together with
 * the token that was sent, and makes no retry.
 */
package com.brirenix.hanju.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmeza.common.logger.MyLog;

class DeviceTokenErrorListener implements Response.ErrorListener {
    final MyApplication app;
    final String deviceToken;

    DeviceTokenErrorListener(MyApplication app, String deviceToken) {
        this.app = app;
        this.deviceToken = deviceToken;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLog.log("MyApplication", "reported device token error = " + error.getMessage() + ", .deviceToken=" + deviceToken);
    }
}
