/*
 * Ignores config request errors, leaving the last success time unchanged so the next staleness
 * check sends again.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ServerConfigErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
