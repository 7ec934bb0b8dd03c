/*
 * Counts a loader start in loaderRetries, which onLoadError checks, then builds a new
 * VideoSourceWebLoader from the task's current source fields and starts it with the task as
 * callback.
 */
package com.brirenix.hanju.download;

import com.brirenix.hanju.tv_library.webloader.VideoSourceWebLoader;

class LoaderStartRunnable implements Runnable {
    final VideoDownloadTask task;

    LoaderStartRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        task.loaderRetries++;
        task.videoLoader = new VideoSourceWebLoader(task.context, task.episodePage, task.playItemId, task.videoId, task.quality, task.sourceUrl);
        task.videoLoader.load(task);
    }
}
