/*
 * Handles a click on a search row's play button. When the row has a series and the adapter has an
 * itemListener, it shows the loading dialog and starts a DownloadThread; the series is saved
 * before onDownload is called.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final SearchAdapter.SearchViewHolder holder;
    final SearchAdapter owner;
    final View view;

    DownloadClickListener(SearchAdapter.SearchViewHolder holder, SearchAdapter owner, View view) {
        this.holder = holder;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (holder.series != null && owner.itemListener != null) {
            owner.showLoading();
            new DownloadThread(this).start();
        }
    }

}
