package com.brirenix.hanju.download;

import android.content.Context;

final class StartDownloadOnWifiRunnable implements Runnable {
    final Context context;

    StartDownloadOnWifiRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The flag is set before the service start that follows.
        DownloadNotifier.wifiAllowed = true;
        DownloadNotifier.startDownloadService(context);
    }
}
