/*
 * Success callback that passes the body to handleBody, which discards it; used for fire-and-forget
 * requests.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.Response;

final class NoopResponseListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
        handleBody(response);
    }

    public void handleBody(String body) {
        // Empty
    }

}
