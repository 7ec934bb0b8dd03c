/*
 * Shows the download percentage, read from task.progress when the runnable runs, not when
 * onProgress posted it.
 */
package com.brirenix.hanju.download;

class ProgressNotifyRunnable implements Runnable {
    final VideoDownloadTask task;

    ProgressNotifyRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        DownloadNotifier.showDownloadNotification(task.context, task.title, "下载进度:" + task.progress + "%");
    }
}
