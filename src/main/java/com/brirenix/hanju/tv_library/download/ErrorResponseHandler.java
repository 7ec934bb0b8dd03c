/*
 * Turns a Volley error for a DownloadTask into onFailure. For baiduLink tasks with a response
 * body, the JSON error_code is passed on, and every other case reports -1.
 */
package com.brirenix.hanju.tv_library.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class ErrorResponseHandler implements Response.ErrorListener {

    final DownloadTask task;
    
    ErrorResponseHandler(DownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        if (task.baiduLink && error != null && error.networkResponse != null &&
                error.networkResponse.data != null) {
            try {
                String json = new String(error.networkResponse.data, "UTF-8");
                // optInt gives 0 when the field is absent, and a body that is not JSON throws and
                // falls through to -1. For example, the body {"error_code":5} yields
                // onFailure(true, 5).
                int code = new JSONObject(json).optInt("error_code");
                if (task.listener != null) {
                    task.listener.onFailure(task.baiduLink, code);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (task.listener != null) {
            task.listener.onFailure(task.baiduLink, -1);
        }
    }

}
