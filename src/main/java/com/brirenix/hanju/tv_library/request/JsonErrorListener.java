/*
 * Volley error callback for JsonSyncRequester: reads "error_code" from the JSON error body into
 * the owner, then marks the owner failed so its wait loop stops.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class JsonErrorListener implements Response.ErrorListener {

    final JsonSyncRequester owner;

    JsonErrorListener(JsonSyncRequester owner) {this.owner = owner;}

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            String json = new String(error.networkResponse.data, "UTF-8");
            JSONObject jo = new JSONObject(json);
            owner.errorCode = jo.optInt("error_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after errorCode so the waiter sees the code once it sees the failure; a missing or
        // unparsable body leaves errorCode unchanged.
        owner.failed = true;
    }
}
