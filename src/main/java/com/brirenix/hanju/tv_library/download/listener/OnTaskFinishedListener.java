/*
 * Callback that a downloader fires with its URL when its thread ends.
 */
package com.brirenix.hanju.tv_library.download.listener;

public interface OnTaskFinishedListener {
    
    public void onFinished(String url);
    
}
