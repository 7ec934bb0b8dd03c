/*
 * A Volley string request that adds version and channel headers from AppConfig and uses a short
 * retry policy.
 */
package com.ralmeza.common.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralmeza.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class HeaderStringRequest extends StringRequest {
    public HeaderStringRequest(String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        // The first timeout is 5000 ms and there is one retry; a 1.0 backoff multiplier adds the
        // timeout to itself, so the retry waits 10000 ms.
        setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0F));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Needs AppConfig.setPackageInfo to have run first; a versionCode of 42 gives vc=a_42.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("vc", "a_" + AppConfig.getInstance().getPackageInfo().versionCode);
        headers.put("vn", "a_" + AppConfig.getInstance().getPackageInfo().versionName);
        headers.put("ch", AppConfig.getInstance().getChannel());
        return headers;
    }
}
