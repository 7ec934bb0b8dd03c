/*
 * Sends a start intent to the download service; onPaused posts it 100 ms after the task pauses.
 */
package com.brirenix.hanju.download;

class ServiceStartAfterPauseRunnable implements Runnable {
    final VideoDownloadTask task;

    ServiceStartAfterPauseRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        DownloadNotifier.startDownloadService(task.context);
    }
}
