/*
 * Download progress listener whose progress, completion and error callbacks all do nothing, usable
 * wherever a listener must be supplied.
 */
package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.tv_library.download.listener.DownloadProgressListener;

final class EmptyDownloadCallback implements DownloadProgressListener {
    @Override
    public void onProgress(long downloaded, long size) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(String msg) {
    }
}
