/*
 * Handles a tap on an episode: it marks the serial number as selected in the SelectionAdapter at
 * once, then posts DelayedSelectRunnable on the adapter's handler to notify the listener 300 ms
 * later.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;

import com.brirenix.hanju.model.db.PlayItemView;

class PlayItemClickListener implements View.OnClickListener {
    final SelectionAdapter owner;
    final PlayItemView item;
    final int position;

    PlayItemClickListener(SelectionAdapter adapter, PlayItemView item, int position) {
        this.owner = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.setSelectedSerialNo(item.getSerialNo());
        owner.handler.postDelayed(new DelayedSelectRunnable(this), 300);
    }
}
