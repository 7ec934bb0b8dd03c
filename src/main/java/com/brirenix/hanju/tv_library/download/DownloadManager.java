/*
 * Keeps at most one FileDownloader per URL. enqueue starts a download for a new URL, or only swaps
 * the listener on a download already running, and each downloader's TaskRemover drops its map
 * entry when the thread ends.
 */
package com.brirenix.hanju.tv_library.download;

import com.brirenix.hanju.tv_library.download.listener.DownloadProgressListener;

import java.util.HashMap;

public class DownloadManager {
    private static Object lock = new Object();
    private static HashMap<String, FileDownloader> tasks = new HashMap<String, FileDownloader>();

    public static void enqueue(String url, String filePath, DownloadProgressListener listener) {
        synchronized (lock) {
            FileDownloader current = tasks.get(url);
            // A repeated request ignores its filePath and takes over progress callbacks from the
            // earlier listener.
            if (current != null) {
                current.setListener(listener);
            } else {
                FileDownloader task = new FileDownloader(url, filePath, new TaskRemover());
                task.setListener(listener);
                tasks.put(url, task);
                task.start();
            }
        }
    }
    
    static void removeTask(String url) {
        synchronized (lock) {
            tasks.remove(url);
        }
    }
    
}
