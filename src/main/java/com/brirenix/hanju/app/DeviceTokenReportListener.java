/*
 * Volley success callback for the device token report. It logs the token as reported and does not
 * look at the response body.
 */
package com.brirenix.hanju.app;

import com.android.volley.Response;
import com.ralmeza.common.logger.MyLog;

class DeviceTokenReportListener implements Response.Listener<String> {

    final MyApplication app;
    final String deviceToken;

    DeviceTokenReportListener(MyApplication app, String deviceToken) {
        this.app = app;
        this.deviceToken = deviceToken;
    }

    @Override
    public void onResponse(String result) {
        logSuccess(result);
    }

    public void logSuccess(String result) {
        MyLog.log("MyApplication", "reported device token successfully. deviceToken[mi]="+ deviceToken);
    }
}
