/*
 * Builds the same headers as SignedRequest but calls SignPayload.buildSignPayload directly, which
 * getSign only delegates to, so the two classes send identical header sets.
 */
package com.brirenix.hanju.model.net.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralmeza.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class SignedRequestV2 extends StringRequest {
	public SignedRequestV2(String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
		// Same 5000 ms timeout with one retry at 10000 ms as the other request classes.
		setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
	}
	
	@Override
	public Map<String, String> getHeaders() {
		// Insertion order matches SignedRequest, but HashMap keeps no order, so only the keys and
		// values matter.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("vc", "a_" + AppConfig.getInstance().getPackageInfo().versionCode);
		headers.put("vn", "a_" + AppConfig.getInstance().getPackageInfo().versionName);
		headers.put("ch", AppConfig.getInstance().getChannel());
		headers.put("sign", SignPayload.buildSignPayload());
		headers.put("app", "tj");
		return headers;
	}
}
