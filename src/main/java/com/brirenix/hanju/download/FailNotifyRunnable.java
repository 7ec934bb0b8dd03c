/*
 * Shows the download-failed notification for the task's title; onFailed posts it to the
 * main-thread handler.
 */
package com.brirenix.hanju.download;

class FailNotifyRunnable implements Runnable {
    final VideoDownloadTask task;

    FailNotifyRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        DownloadNotifier.showDownloadNotification(task.context, task.title, "下载失败");
    }
}
