/*
 * Sends a Volley string request with the same version, channel and app headers as PlainRequest,
 * plus a sign header from SignPayload.getSign.
 */
package com.brirenix.hanju.model.net.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralmeza.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class SignedRequest extends StringRequest {

    public SignedRequest(String url, Response.Listener<String> listener,
            Response.ErrorListener errorlistener) {
        super(url, listener, errorlistener);
        // Same policy as PlainRequest: a 5000 ms first timeout and one retry at 10000 ms.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("vc", "a_" + AppConfig.getInstance().getPackageInfo().versionCode);
        hashmap.put("vn", "a_" + AppConfig.getInstance().getPackageInfo().versionName);
        hashmap.put("ch", AppConfig.getInstance().getChannel());
        // getSign builds a new payload on every call, so each getHeaders call carries a fresh ts
        // value and the current preference values; the header holds the empty string when building
        // fails.
        hashmap.put("sign", SignPayload.getSign());
        hashmap.put("app", "tj");
        return hashmap;
    }
}
