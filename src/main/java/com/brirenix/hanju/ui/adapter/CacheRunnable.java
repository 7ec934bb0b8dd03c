/*
 * Finishes a cache request on the UI thread once CacheThread has a DownloadCacheView. It stores
 * that view in cacheViewMap under the item's pid, so later clicks on the item do nothing until it
 * reaches error or pause state. It then shows the download icon, tells the adapter which series
 * was cached and shows a toast. It also posts a VideoCacheItemAddEvent with the series id and
 * starts the download service. When a cacheListener is set, that listener gets the serial number
 * and the clicked view's saved position and size.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.brirenix.hanju.R;
import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.event.VideoCacheItemAddEvent;
import com.brirenix.hanju.model.db.DownloadCacheView;

import de.greenrobot.event.EventBus;

class CacheRunnable implements Runnable {
    final CacheThread thread;
    final DownloadCacheView cacheView;

    CacheRunnable(CacheThread thread, DownloadCacheView cacheView) {
        this.thread = thread;
        this.cacheView = cacheView;
    }

    @Override
    public void run() {
        thread.clickListener.owner.cacheViewMap.put(thread.clickListener.holder.playItem.getPid(), cacheView);
        thread.clickListener.holder.cacheIcon.setVisibility(View.VISIBLE);

        thread.clickListener.holder.cacheIcon.setImageResource(R.mipmap.video_cache_download);
        thread.clickListener.owner.onSeriesCached(thread.clickListener.holder.playItem.getSerialName());
        Toast.makeText(thread.clickListener.owner.context, "已加入缓存列表", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new VideoCacheItemAddEvent(thread.clickListener.holder.playItem.getSid()));
        DownloadNotifier.startDownloadService(thread.clickListener.owner.context);

        if (thread.clickListener.owner.cacheListener != null) {
            thread.clickListener.owner.cacheListener.onCacheItemAdded(thread.clickListener.holder.playItem.getSerialNo(), thread.location[0], thread.location[1], thread.width, thread.height);
        }
    }

}
