package com.brirenix.hanju.media;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network errors take the same onItemRefreshFailed path as an empty or unparsable reply, and items
 * stay unchanged.
 */
class SvrSourceErrorListener implements Response.ErrorListener {

    final PlayItemSourceProvider owner;
    final boolean autoPlay;

    SvrSourceErrorListener(PlayItemSourceProvider owner, boolean autoPlay) {
        this.owner = owner;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.callback != null) {
            owner.callback.onItemRefreshFailed(autoPlay);
        }
    }
}
