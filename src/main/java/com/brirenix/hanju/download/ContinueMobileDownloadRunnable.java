/*
 * Runs when the user agrees to download over mobile data: it records that permission in
 * DownloadNotifier and starts the download service again.
 */
package com.brirenix.hanju.download;

import android.content.Context;

final class ContinueMobileDownloadRunnable implements Runnable {
    final Context context;

    ContinueMobileDownloadRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DownloadNotifier.mobileDownloadAllowed = true;
        DownloadNotifier.startDownloadService(context);
    }
}
