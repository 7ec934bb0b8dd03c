/*
 * Volley success callback for SyncRequester: stores the body in the owner's volatile result, which
 * ends the wait loop and becomes fetch's return value.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.Response;

class SyncResultListener implements Response.Listener<String> {

    final SyncRequester owner;

    SyncResultListener(SyncRequester owner) {this.owner = owner;}

    @Override
    public void onResponse(String response) {
        storeResult(response);
    }

    public void storeResult(String response) {
        owner.result = response;
    }

}
