/*
 * Posted to the service's main-thread handler after a pause is decided, and stops the current
 * download task there.
 */
package com.brirenix.hanju.ui.services;

class PauseDownloadRunnable implements Runnable {
    final PauseDownloadThread pauseTask;

    PauseDownloadRunnable(PauseDownloadThread pauseTask) {
        this.pauseTask = pauseTask;
    }

    @Override
    public void run() {
        VideoDownloadService.currentTask.stop();
    }
}
