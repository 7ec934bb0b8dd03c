/*
 * Passes a tapped suggestion's keyword to the adapter's listener. Blank keywords are ignored, and
 * nothing happens when no listener is set.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;

import com.brirenix.hanju.tv_library.util.StringUtils;

class SearchTipItemClickListener implements View.OnClickListener {
    final SearchTipAdapter.SearchTipViewHolder holder;
    final SearchTipAdapter outer;

    SearchTipItemClickListener(SearchTipAdapter.SearchTipViewHolder holder, SearchTipAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if(StringUtils.isBlank(holder.keyword)){
            return;
        }
        if(outer.listener!=null) {
            outer.listener.onTipClick(holder.keyword);
        }
    }
}
