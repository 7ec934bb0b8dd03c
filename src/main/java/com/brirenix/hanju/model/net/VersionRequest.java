/*
 * Queues a version check for the given version and channel. ApkUpdateListener handles the reply,
 * and EmptyErrorListener drops any failure.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.net.request.PlainRequest;
import com.brirenix.hanju.tv_library.util.UrlEncoder;
import com.ralmeza.common.config.AppConfig;

/**
 * @desc Request latest version information for the app.
 */
public class VersionRequest {

    public static void requestVersion(int currentVersion, String channelId) {
        // The channel is URL-encoded, and the current time in ms is appended as ts, so each
        // check's URL differs from the one before.
        String url = AppConfig.getInstance().getBaseUrl() + "/api/common/aver?version="
                + currentVersion + "&channel=" + UrlEncoder.encode(channelId) + "&ts=" + System.currentTimeMillis();
        PlainRequest request = new PlainRequest(
                url,
                new ApkUpdateListener(),
                new EmptyErrorListener());
        MyApplication.getInstance().getRequestQueue().add(request);
    }


}
