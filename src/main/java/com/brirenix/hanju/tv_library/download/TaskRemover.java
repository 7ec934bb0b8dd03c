/*
 * Frees a URL's slot in DownloadManager when its downloader reports that it has finished.
 */
package com.brirenix.hanju.tv_library.download;

import com.brirenix.hanju.tv_library.download.listener.OnTaskFinishedListener;

final class TaskRemover implements OnTaskFinishedListener {

    @Override
    public void onFinished(String url) {
        DownloadManager.removeTask(url);
    }
    
}
