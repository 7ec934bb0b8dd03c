/*
 * Wipes all stored search history when the clear row is tapped, then reloads the adapter so it
 * rebinds from the emptied history.
 */
package com.brirenix.hanju.ui.adapter;

import android.view.View;

import com.brirenix.hanju.model.cache.SearchHistory;

class SearchHistoryClearListener implements View.OnClickListener {
    final SearchHistoryAdapter.SearchHistoryViewHolder holder;
    final SearchHistoryAdapter outer;

    SearchHistoryClearListener(SearchHistoryAdapter.SearchHistoryViewHolder holder, SearchHistoryAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        SearchHistory.clearHistory();
        outer.reloadHistory();
    }
}
