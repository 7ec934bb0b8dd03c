/*
 * Volley success handler for share URL requests: it parses the reply body as JSON into a UrlBean
 * and hands that URL to whichever callback ShareUrlManager holds when the reply arrives.
 */
package com.brirenix.hanju.tv_library.share;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

class ShareUrlResponseListener implements Response.Listener {

    final ShareUrlManager owner;

    ShareUrlResponseListener(ShareUrlManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(Object response) {
        // The raw Listener type means a non-String response would throw ClassCastException here.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        UrlBean urlBean = JSON.parseObject(response, UrlBean.class);
        // If no callback was set, the parsed URL is dropped.
        if (owner.callback != null) {
            ShareUrlManager.ShareCallback callback = owner.callback.get();
            if (callback != null) {
                callback.onShareUrl(urlBean.getUrl());
            }
        }
    }
}
