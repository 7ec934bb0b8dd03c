/*
 * Runs when the user declines mobile-data downloading: it clears the permission flag and asks the
 * service to pause the episode whose sid and pid the service reports as downloading.
 */
package com.brirenix.hanju.download;

import android.content.Context;

import com.brirenix.hanju.ui.services.VideoDownloadService;

final class StopMobileDownloadRunnable implements Runnable {
    final Context context;

    StopMobileDownloadRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DownloadNotifier.mobileDownloadAllowed = false;
        DownloadNotifier.pauseDownload(context, VideoDownloadService.getDownloadingSid(),
                VideoDownloadService.getDownloadingPid());
    }
}
