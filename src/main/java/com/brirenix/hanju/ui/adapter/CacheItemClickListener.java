/*
 * Handles a tap on a cache list row using the sid and position captured at bind time. It reads the
 * adapter's editState and selectedSids directly at click time, so a mode switch takes effect
 * without rebinding listeners.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brirenix.hanju.ui.activity.HanjuDetailActivity;

/**
 * Like a play record row: browsing opens the series' detail screen (its episodes play from the
 * cached files), edit mode toggles the row's selection.
 */
class CacheItemClickListener implements View.OnClickListener {
    final CacheItemAdapter outer;
    final String sid;
    final int position;

    CacheItemClickListener(CacheItemAdapter outer, String sid, int position) {
        this.outer = outer;
        this.sid = sid;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (outer.editState == 0) {
            Intent intent = new Intent();
            intent.putExtra("seriesId", sid);
            intent.setClass(v.getContext(), HanjuDetailActivity.class);
            v.getContext().startActivity(intent);
        } else {
            // remove returns false when the sid was not selected, so one call deselects a selected
            // series and otherwise selects it.
            if (!outer.selectedSids.remove(sid)) {
                outer.selectedSids.add(sid);
            }
            outer.notifyItemChanged(position);
        }
    }
}
