/*
 * Forwards a tap on a history row to the adapter's listener with the row's keyword. Blank keywords
 * are skipped, and nothing happens if no listener is set.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;

import com.brirenix.hanju.tv_library.util.StringUtils;

class SearchHistoryItemClickListener implements View.OnClickListener {
    final SearchHistoryAdapter.SearchHistoryViewHolder holder;
    final SearchHistoryAdapter outer;

    SearchHistoryItemClickListener(SearchHistoryAdapter.SearchHistoryViewHolder holder, SearchHistoryAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if(StringUtils.isBlank(holder.keyword)){
            return;
        }
        if(outer.listener!=null) {
            outer.listener.onHistoryClick(holder.keyword);
        }
    }
}
