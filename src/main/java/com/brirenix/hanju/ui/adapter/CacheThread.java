/*
 * Background half of a cache click: asks DownloadNotifier for the item's download at the adapter's
 * cacheQuality, off the UI thread, and posts a CacheRunnable with the result to the adapter's
 * uiHandler.
 */
package com.brirenix.hanju.ui.adapter;

import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.model.db.DownloadCacheView;

class CacheThread extends Thread {
    final CacheClickListener clickListener;
    final int[] location;
    final int width;
    final int height;

    CacheThread(CacheClickListener clickListener, int[] location, int width, int height) {
        this.clickListener = clickListener;
        this.location = location;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        super.run();

        DownloadCacheView downloadCacheView = DownloadNotifier.getOrCreateDownload(clickListener.holder.playItem, clickListener.owner.cacheQuality);
        // A null result posts nothing, so no icon, event or listener call follows.
        if (downloadCacheView != null) {
            clickListener.owner.uiHandler.post(new CacheRunnable(this, downloadCacheView));
        }
    }

}
