/*
 * Handles a click on a whole search row. With a series and an itemListener present, it shows the
 * loading dialog and starts a PlayThread, which saves the series before onPlay is called.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final SearchAdapter.SearchViewHolder holder;
    final SearchAdapter owner;
    final View view;

    PlayClickListener(SearchAdapter.SearchViewHolder holder, SearchAdapter owner, View view) {
        this.holder = holder;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (holder.series != null && owner.itemListener != null) {
            owner.showLoading();
            new PlayThread(this).start();
        }
    }

}
