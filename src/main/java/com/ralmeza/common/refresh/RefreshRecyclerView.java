package com.ralmeza.common.refresh;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ba;

public class RefreshRecyclerView extends RecyclerView {


    /**
     * Recorded by c(), so f() knows if a drag or settle is under way.
     */
    private int scrollState;
    private int bottomItemPos;

    public interface BottomWatcher {
        void onBottomReached(int pos);
    }

    private BottomWatcher watcher;

    public void f(int dx, int dy) {
        super.f(dx, dy);
        // Outside a drag or settle, positions are ignored.
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            ba mng = (ba) getLayoutManager();

            int last = mng.l();
            // Falls back to k() when l() gives -1.
            if (last == -1) {
                last = mng.k();
            }

            // The watcher hears each new position once. bottomItemPos starts at 0.
            if (bottomItemPos != last) {
                bottomItemPos = last;
                if (watcher != null) {
                    watcher.onBottomReached(bottomItemPos);
                }
            }
        }
    }

    @Override
    public void c(int state) {
        scrollState = state;
        super.c(state);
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
