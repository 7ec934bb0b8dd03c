/*
 * Shows the download-succeeded notification for the task's title; onSuccess posts it to the
 * main-thread handler.
 */
package com.brirenix.hanju.download;

class SuccessNotifyRunnable implements Runnable {
    final VideoDownloadTask task;

    SuccessNotifyRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        DownloadNotifier.showDownloadNotification(task.context, task.title, "下载成功");
    }
}
