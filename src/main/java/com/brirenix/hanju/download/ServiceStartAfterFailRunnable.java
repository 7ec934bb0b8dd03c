/*
 * Sends a start intent to the download service; onFailed posts it 100 ms after giving up on the
 * task.
 */
package com.brirenix.hanju.download;

class ServiceStartAfterFailRunnable implements Runnable {
    final VideoDownloadTask task;

    ServiceStartAfterFailRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        DownloadNotifier.startDownloadService(task.context);
    }
}
