/*
 * Ignores every Volley error, so a failed request produces no event.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class EmptyErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) { }
}
