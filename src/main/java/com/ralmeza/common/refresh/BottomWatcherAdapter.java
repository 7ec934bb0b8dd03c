/*
 * Forwards each bottom-position report from RefreshRecyclerView to the fragment's checkLoadMore,
 * which decides whether to load more.
 */
package com.ralmeza.common.refresh;

class BottomWatcherAdapter implements RefreshRecyclerView.BottomWatcher{
    final RefreshFragment fragment;
    BottomWatcherAdapter(RefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomReached(int pos) {
        fragment.checkLoadMore(pos);
    }
}
