/*
 * Parses the version-check response into an ApkUpdateResult, posts it on the default EventBus, and
 * then passes it to ApkUpdateHelper.startSilentDownload.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.hanju.download.update.ApkUpdateHelper;
import com.brirenix.hanju.tv_library.Update.bean.ApkUpdateResult;

import de.greenrobot.event.EventBus;

final class ApkUpdateListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        parseApkUpdate(response);
    }

    public void parseApkUpdate(String response) {
        // A parse exception is swallowed and a null result is skipped, so neither case posts an
        // event or starts a download.
        try {
            ApkUpdateResult result = JSON.parseObject(response.toString(), ApkUpdateResult.class);
            if (result != null) {
                EventBus.getDefault().post(result);
                ApkUpdateHelper.startSilentDownload(result);
            }
        } catch (Exception e) {
        }
    }

}
