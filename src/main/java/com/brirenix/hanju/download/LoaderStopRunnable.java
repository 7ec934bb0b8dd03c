/*
 * Releases the task's web loader on the main thread once a download URL is in hand.
 */
package com.brirenix.hanju.download;

class LoaderStopRunnable implements Runnable {
    final VideoDownloadTask task;

    LoaderStopRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        task.videoLoader.release();
    }
}
