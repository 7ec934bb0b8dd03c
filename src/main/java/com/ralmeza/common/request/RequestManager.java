/*
 * Base for classes that send Volley requests through one queue shared by every subclass;
 * setRequestQueue must run before addRequest, or there is no queue to add to.
 */
package com.ralmeza.common.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class RequestManager {

    public static synchronized void setRequestQueue(RequestQueue requestQueue) {
        RequestManager.requestQueue = requestQueue;
    }

    private static RequestQueue requestQueue;
    private static Map<String, Object> sharedParams = Collections
            .synchronizedMap(new HashMap<String, Object>());

    private PendingRequests pending = new PendingRequests();

    protected synchronized void addRequest(Request<?> req) {
        requestQueue.add(req);
    }
}
