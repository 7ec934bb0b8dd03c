/*
 * Volley error callback for SyncRequester: marks the owner failed, which ends its wait loop so
 * fetch returns null.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SyncErrorListener implements Response.ErrorListener {
    final SyncRequester owner;

    SyncErrorListener(SyncRequester owner) {this.owner = owner;}

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.failed = true;
    }
}
