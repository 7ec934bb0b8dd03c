/*
 * Error callback that ignores every failure, for requests whose outcome nobody waits on.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NoopErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Empty
    }
}
