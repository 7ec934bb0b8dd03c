/*
 * Sends a Volley string request with app version, channel and a fixed app header, but without the
 * sign header that SignedRequest adds.
 */
package com.brirenix.hanju.model.net.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralmeza.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class PlainRequest extends StringRequest {
    public PlainRequest(String url, Response.Listener<String> listener,
            Response.ErrorListener errorlistener) {
        super(url, listener, errorlistener);
        // Volley's DefaultRetryPolicy gives a 5000 ms first timeout and one retry; with multiplier
        // 1.0 the retry waits 5000 + 5000 * 1.0 = 10000 ms.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is built anew on each call from AppConfig, so a changed channel or version shows
        // up in the next request.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("vc", "a_" + AppConfig.getInstance().getPackageInfo().versionCode);
        hashmap.put("vn", "a_" + AppConfig.getInstance().getPackageInfo().versionName);
        hashmap.put("ch", AppConfig.getInstance().getChannel());
        hashmap.put("app", "tj");

        return hashmap;
    }
}
