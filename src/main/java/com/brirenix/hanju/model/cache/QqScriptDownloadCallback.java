/*
 * Download listener for the Qq script that ignores progress and errors and, once a download
 * completes, calls ServerUrls.getQqScript.
 */
package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.download.listener.DownloadProgressListener;

final class QqScriptDownloadCallback implements DownloadProgressListener {
    @Override
    public void onProgress(long downloaded, long size) {
    }

    @Override
    public void onComplete() {
        // The return value is discarded; only the call's side effects matter.
        ServerUrls.getQqScript();
    }

    @Override
    public void onError(String msg) {
    }
}
