/*
 * Lets the download thread ask for the mobile network warning: the runnable keeps that thread and,
 * when run, passes the thread's service to DownloadNotifier.
 */
package com.brirenix.hanju.ui.services;

import com.brirenix.hanju.download.DownloadNotifier;

class NetworkWarningRunnable implements Runnable {
    final StartDownloadThread downloadThread;

    NetworkWarningRunnable(StartDownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void run() {
        // Posted from StartDownloadThread so the warning is shown on the main thread.
        DownloadNotifier.showMobileNetworkWarning(downloadThread.service);
    }
}
