/*
 * Removes the row's keyword from SearchHistory when its delete area is tapped, then reloads the
 * adapter, so the row disappears and later rows move up.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;

import com.brirenix.hanju.model.cache.SearchHistory;

class SearchHistoryItemDeleteListener implements View.OnClickListener {
    final SearchHistoryAdapter.SearchHistoryViewHolder holder;
    final SearchHistoryAdapter outer;

    SearchHistoryItemDeleteListener(SearchHistoryAdapter.SearchHistoryViewHolder holder, SearchHistoryAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        SearchHistory.removeHistory(holder.keyword);
        outer.reloadHistory();
    }
}
