package com.brirenix.hanju.tv_library.request;

import com.android.volley.RequestQueue;
import com.brirenix.hanju.tv_library.util.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * JSON Sync requester
 *
 * answer null if no request queue is available.
 */
public class JsonSyncRequester {
    volatile String result;
    final int timeoutMs = 10000;
    int waitedMs = 0;
    volatile boolean failed = false;
    volatile int errorCode = -1;

    /**
     * Returns a JSON string whenever a queue exists: {"data":"<body>"} for a non-blank result (the
     * body escaped as a JSON string), otherwise {"error":"<code>"}. The code stays -1 on timeout or
     * when the error body could not be read.
     */
    public String fetchJson(final String url, HashMap extraHeaders) {
        HeaderStringRequest request = new HeaderStringRequest(url, new JsonResultListener(this), new JsonErrorListener(this));
        request.setExtraHeaders(extraHeaders);
        RequestQueue queue =  RequestProvider.getRequestQueue();
        if (null == queue) {
            return null;
        }
        queue.add(request);
        Thread thread = new Thread(new JsonWaitLoop(this));
        thread.start();
        try {
            thread.join();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        String jsonStr = null;
        if(!StringUtils.isBlank(result)){
            jsonStr = "{\"data\":" + JSONObject.quote(result) + "}";
        }else{
            jsonStr = "{\"error\":\"" + errorCode + "\"}";
        }
        return jsonStr;
    }
}
