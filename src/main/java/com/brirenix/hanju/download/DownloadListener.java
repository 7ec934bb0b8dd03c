/*
 * Callback contract through which a download reports its progress and how it ended;
 * VideoDownloadTask implements it.
 */
package com.brirenix.hanju.download;

public interface DownloadListener {

    void onSuccess();

    void onFailed();

    void onPaused();

    void onProgress(long progress, long total);
}
