/*
 * Supplies the shared request layer with the application's Volley queue and the API base URL, both
 * looked up on each call rather than stored.
 */
package com.brirenix.hanju.app;

import com.android.volley.RequestQueue;
import com.brirenix.hanju.config.ApiConfig;
import com.brirenix.hanju.tv_library.request.RequestProvider;

class AppNetworkProvider implements RequestProvider.Provider {

    final MyApplication app;

    AppNetworkProvider(MyApplication app) {
        this.app = app;
    }

    @Override
    public RequestQueue getQueue() {
        return MyApplication.getInstance().getRequestQueue();
    }

    @Override
    public String getBaseUrl() {
        return ApiConfig.getBaseUrl();
    }
}
