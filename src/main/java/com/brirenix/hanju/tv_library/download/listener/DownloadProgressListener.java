package com.brirenix.hanju.tv_library.download.listener;

/**
 * FileDownloader passes a percentage from 0 to 100 as progress, with a total of 100.
 */
public interface DownloadProgressListener {
    
    /**
     * 下载过程中的进度信息
     * 
     * @param progress
     * @param total
     */
    void onProgress(long progress, long total);
    
    /**
     * 下载成功
     */
    void onComplete();

    /**
     * 下载失败
     * 
     * @param message
     */
    void onError(String message);
    
}
