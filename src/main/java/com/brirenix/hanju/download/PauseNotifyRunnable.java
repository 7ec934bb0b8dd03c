/*
 * Shows the paused notification for the task's title; onPaused posts it to the main-thread
 * handler.
 */
package com.brirenix.hanju.download;

class PauseNotifyRunnable implements Runnable {
    final VideoDownloadTask task;

    PauseNotifyRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        DownloadNotifier.showDownloadNotification(task.context, task.title, "暂停下载");
    }
}
