/*
 * Sends a start intent to the download service; stop posts it 100 ms after cancelling the loader
 * and the download.
 */
package com.brirenix.hanju.download;

class ServiceStartAfterStopRunnable implements Runnable {
    final VideoDownloadTask task;

    ServiceStartAfterStopRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        DownloadNotifier.startDownloadService(task.context);
    }
}
