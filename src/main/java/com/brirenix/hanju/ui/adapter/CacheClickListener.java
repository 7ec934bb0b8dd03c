/*
 * Starts caching one episode when its row is clicked. It saves the clicked view's window position
 * and size. It then starts a CacheThread only if the adapter's cacheViewMap has no
 * DownloadCacheView for the item's pid, or the one it holds is in error or pause state. Other
 * clicks do nothing.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;

import com.brirenix.hanju.model.db.DownloadCacheView;

class CacheClickListener implements View.OnClickListener {
    final VideoCacheAdapter.CacheViewHolder holder;
    final VideoCacheAdapter owner;

    CacheClickListener(VideoCacheAdapter.CacheViewHolder holder, VideoCacheAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (holder.playItem != null) {

            final int[] location = new int[2];
            view.getLocationInWindow(location);
            final int width = view.getWidth();
            final int height = view.getHeight();

            DownloadCacheView downloadCacheView = owner.cacheViewMap.get(holder.playItem.getPid());
            if (downloadCacheView == null ||
                    downloadCacheView.getState() == DownloadCacheView.STATE_ERROR
                    || downloadCacheView.getState() == DownloadCacheView.STATE_PAUSE) {

                new CacheThread(this, location, width, height).start();

            }

        }
    }

}
