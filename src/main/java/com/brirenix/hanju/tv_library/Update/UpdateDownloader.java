package com.brirenix.hanju.tv_library.Update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brirenix.hanju.tv_library.download.DownloadManager;
import com.brirenix.hanju.tv_library.download.listener.DownloadProgressListener;
import com.brirenix.hanju.tv_library.util.NotificationHelper;

import java.io.File;

/**
 * Downloads the new apk from url to path (resumable, through DownloadManager). With showProgress
 * the progress shows in a notification; with force the package installer opens when the file is
 * there. Both flags are read as the download goes, so they may be set while it runs.
 */
public class UpdateDownloader implements DownloadProgressListener {
    private static final int NOTIFICATION_ID = 9998;
    private static UpdateDownloader instance;

    private Context context;
    private int smallIcon;
    private String url;
    private String path;
    private String title;
    private boolean showProgress = false;
    private boolean force = false;
    private boolean running = false;

    private UpdateDownloader(Context context, int smallIcon) {
        this.context = context.getApplicationContext();
        this.smallIcon = smallIcon;
    }

    public static synchronized UpdateDownloader getInstance(Context context, int smallIcon) {
        if (instance == null) {
            instance = new UpdateDownloader(context, smallIcon);
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public UpdateDownloader setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public UpdateDownloader setForce(boolean force) {
        this.force = force;
        return this;
    }

    public UpdateDownloader setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateDownloader setPath(String path) {
        this.path = path;
        return this;
    }

    public UpdateDownloader setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * An apk already at path completes at once.
     */
    public void start() {
        running = true;
        DownloadManager.enqueue(url, path, this);
    }

    @Override
    public void onProgress(long progress, long total) {
        if (showProgress) {
            NotificationHelper.showNotification(context, title, "下载进度:" + progress * 100 / total + "%", smallIcon, null, NOTIFICATION_ID);
        }
    }

    @Override
    public void onComplete() {
        running = false;
        if (showProgress) {
            NotificationHelper.cancelNotification(context, NOTIFICATION_ID);
        }
        if (force) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onError(String message) {
        running = false;
        if (showProgress) {
            NotificationHelper.showNotification(context, title, message, smallIcon, null, NOTIFICATION_ID);
        }
    }
}
