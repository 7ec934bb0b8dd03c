/*
 * Volley error handler for share URL requests: it reads ShareUrlManager's callback when the error
 * arrives, not when the request was made, and tells it the share failed; a null reference or empty
 * holder does nothing.
 */
package com.brirenix.hanju.tv_library.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareUrlErrorListener implements  Response.ErrorListener{

    final ShareUrlManager owner;

    ShareUrlErrorListener(ShareUrlManager manager) {
        owner = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is dropped if no callback was set.
        if (owner.callback != null) {
            ShareUrlManager.ShareCallback callback = owner.callback.get();
            if (callback != null) {
                callback.onShareError();
            }
        }
    }
}
