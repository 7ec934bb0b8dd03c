/*
 * Single factory for Volley request queues, used by MyApplication both at start-up and for lazy
 * creation.
 */
package com.brirenix.hanju.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {

    public static RequestQueue newRequestQueue(Context context) {
        return Volley.newRequestQueue(context);
    }
}
