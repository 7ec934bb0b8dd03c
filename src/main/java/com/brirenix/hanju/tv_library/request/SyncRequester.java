/*
 * Turns an asynchronous Volley request into a blocking call: fetch queues the request, then joins
 * a SyncWaitLoop thread until the listeners set result or failed, or about 10 s pass.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.RequestQueue;

import java.util.HashMap;

/**
 * Sync requester
 * 
 * answer null if request failed.
 */

public class SyncRequester {

    /**
     * These fields are written by other threads and never reset, so each instance serves one
     * fetch.
     */
    volatile String result;
    final int timeoutMs = 10000;
    int waitedMs = 0;
    volatile boolean failed = false;

    public String fetch(final String url, HashMap extraHeaders) {
        HeaderStringRequest request = new HeaderStringRequest(url, new SyncResultListener(this), new SyncErrorListener(this));
        request.setExtraHeaders(extraHeaders);
        RequestQueue queue =  RequestProvider.getRequestQueue();
        if (null == queue) {
            return null;
        }
        queue.add(request);
        Thread thread = new Thread(new SyncWaitLoop(this));
        thread.start();
        try {
            thread.join();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Null after a failure or a timeout; a body that arrives after the loop ends is not seen.
        return result;
    }

}
