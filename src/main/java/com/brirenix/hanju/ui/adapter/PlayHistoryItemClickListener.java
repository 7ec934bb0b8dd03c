/*
 * Handles a tap on a whole play-history row. Outside select mode it opens HanjuDetailActivity with
 * the row's sid as "seriesId". In select mode it flips the flag of the item at the bound position,
 * rebinds only that row and reports the new selected count.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.ui.activity.HanjuDetailActivity;

class PlayHistoryItemClickListener implements View.OnClickListener {
    final PlayHistoryAdapter outer;
    final PlayHistoryView historyView;
    final int position;

    PlayHistoryItemClickListener(PlayHistoryAdapter outer, PlayHistoryView historyView, int position) {
        this.outer = outer;
        this.historyView = historyView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String sid = historyView.getSid();
        if (outer.selectMode == 0) {
            Intent intent = new Intent();
            intent.putExtra("seriesId", sid);
            intent.setClass(v.getContext(), HanjuDetailActivity.class);
            v.getContext().startActivity(intent);
        } else {
            // The position is the one captured at bind. Every change to the adapter's list calls
            // notifyDataSetChanged, which rebinds the rows with fresh positions.
            outer.items.get(position).reverseSelect();
            outer.notifyItemChanged(position);
            if (outer.listener != null) {
                outer.listener.onSelectedCountChanged(outer.countSelected());
            }

        }
    }
}
