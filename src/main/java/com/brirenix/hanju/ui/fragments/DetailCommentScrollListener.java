/*
 * Loads more comments when scrolling stops with the last item visible. It holds the fragment and
 * reads the fragment's adapter and loadMore directly.
 */
package com.brirenix.hanju.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;

class DetailCommentScrollListener extends RecyclerView.OnScrollListener {
	final DetailCommentFragment fragment;

	DetailCommentScrollListener(DetailCommentFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * state:
	 * 0: this is not scrolling
     *
     * 1: this is scrolling
	 */
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int state) {
		super.onScrollStateChanged(recyclerView, state);
		if (fragment.adapter != null) {
			if (state == RecyclerView.SCROLL_STATE_IDLE) {
				int lastItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
		        // With 20 items the last index is 19, so coming to rest on position 19 calls
		        // loadMore. An empty list gives -1 on both sides (no visible position), so it
		        // calls loadMore too.
		        if (lastItemPosition >= fragment.adapter.getItemCount() - 1) {
		        	fragment.loadMore();
		        }
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx,
			int dy) {
		super.onScrolled(recyclerView, dx, dy);
	}
}
