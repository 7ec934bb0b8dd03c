/*
 * Volley success callback for JsonSyncRequester: stores the body in the owner's volatile result,
 * which ends the owner's wait loop.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.Response;

class JsonResultListener implements Response.Listener<String> {
    final JsonSyncRequester owner;

    JsonResultListener(JsonSyncRequester owner) {this.owner = owner;}

    @Override
    public void onResponse(String response) {
        storeResult(response);
    }

    public void storeResult(String response) {
        owner.result = response;
    }

}
