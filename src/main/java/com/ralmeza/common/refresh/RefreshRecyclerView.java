/*
 * A RecyclerView that watches user-driven scrolling and tells a BottomWatcher the position of the
 * lowest visible item each time that position changes.
 */
package com.ralmeza.common.refresh;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;

public class RefreshRecyclerView extends RecyclerView {


    /**
     * Recorded by onScrollStateChanged, so onScrolled knows if a drag or settle is under way.
     */
    private int scrollState;
    /**
     * Starts at 0, so a first reading of 0 is not reported.
     */
    private int bottomItemPos;

    public interface BottomWatcher {
        void onBottomReached(int pos);
    }

    private BottomWatcher watcher;

    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            // The cast assumes a LinearLayoutManager, which RefreshFragment installs.
            LinearLayoutManager mng = (LinearLayoutManager) getLayoutManager();

            int last = mng.findLastCompletelyVisibleItemPosition();
            // Falls back to the last visible item when none is completely visible.
            if (last == -1) {
                last = mng.findLastVisibleItemPosition();
            }

            // Reports only changes: scrolling down a 10-item list might report 7, 8, 9, and later
            // fling frames that stay at 9 report nothing more; scrolling back up reports again.
            if (bottomItemPos != last) {
                bottomItemPos = last;
                if (watcher != null) {
                    watcher.onBottomReached(bottomItemPos);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        scrollState = state;
        super.onScrollStateChanged(state);
    }

    public void setWatcher(BottomWatcher w) {
        watcher = w;
    }

    public int getBottomItemPos() {
        return bottomItemPos;
    }

    protected RefreshRecyclerView() {
        super(null);
    }
}
