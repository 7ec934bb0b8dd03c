/*
 * A Volley string request whose headers carry the app's version code and name, each prefixed with
 * "a_", plus the channel from AppConfig, merged with optional caller-supplied extra headers.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralmeza.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class HeaderStringRequest extends StringRequest {
    public HeaderStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call; version code 12 becomes "a_12".
        HashMap<String, String> map = new HashMap<>();
        map.put("vc", "a_" + AppConfig.getInstance().getPackageInfo().versionCode);
        map.put("vn", "a_" + AppConfig.getInstance().getPackageInfo().versionName);
        map.put("ch", AppConfig.getInstance().getChannel());
        // Extras are merged last, so a key such as "ch" in them overrides the default value.
        if (extraHeaders != null) {
            map.putAll(extraHeaders);
        }
        return map;
    }

    private Map extraHeaders;

    public void setExtraHeaders(Map extraHeaders) {
        this.extraHeaders = extraHeaders;
    }
}
