/*
 * Sends a start intent to the download service; onSuccess posts it 100 ms after marking the
 * episode finished.
 */
package com.brirenix.hanju.download;

class ServiceStartAfterSuccessRunnable implements Runnable {
    final VideoDownloadTask task;

    ServiceStartAfterSuccessRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        DownloadNotifier.startDownloadService(task.context);
    }
}
