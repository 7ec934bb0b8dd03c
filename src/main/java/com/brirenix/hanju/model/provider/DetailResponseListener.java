/*
 * Starts a new DetailParseThread for each successful detail response body, so parsing, the
 * database save and the result post run off the thread that delivers the response.
 */
package com.brirenix.hanju.model.provider;

import com.android.volley.Response;

class DetailResponseListener implements Response.Listener<String> {

    final HanjuDetailManager manager;

    DetailResponseListener(HanjuDetailManager manager) {
        this.manager = manager;
    }

    public void handleResponse(String json) {
        new DetailParseThread(this, json).start();
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
