/*
 * Handles a failed item reference request: unless the task has been stopped (status 0), it counts
 * as a failed load and goes to onFailed, which may retry the lookup.
 */
package com.brirenix.hanju.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlayItemErrorListener implements Response.ErrorListener {
    final VideoDownloadTask task;

    PlayItemErrorListener(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(task.status == 0) {
            return;
        }
        task.onFailed();
    }
}
