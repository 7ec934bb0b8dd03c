/*
 * Receives the result of the playlist fetch that downloadSource starts, and hands a saved local
 * playlist file to VideoDownloadTask.startDownloadTask or reports the attempt as failed.
 */
package com.brirenix.hanju.download;

import com.brirenix.hanju.tv_library.download.DownloadTask;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;

class DownloadFileListener implements DownloadTask.DownloadCallback {
    final VideoDownloadTask task;

    DownloadFileListener(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void onSuccess(String saveFilePath) {
        // A task whose status was reset to 0 by stop or by a final outcome ignores late results.
        if(task.status == 0) {
            return;
        }
        if (StringUtils.isBlank(saveFilePath)
                || !new File(saveFilePath).exists()) {
            task.onFailed();
        } else {
            task.startDownloadTask(saveFilePath);
        }
    }

    @Override
    public void onFailure(boolean keepTrying, int statusCode) {
        task.onFailed();
    }
}
