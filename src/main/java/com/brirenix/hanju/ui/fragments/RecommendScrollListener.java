/*
 * When a scroll comes to rest with the last grid cell visible, asks the recommend fragment to
 * check for more items.
 */
package com.brirenix.hanju.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;

class RecommendScrollListener extends RecyclerView.OnScrollListener {
	final RecommendFragment fragment;

	RecommendScrollListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * state:
	 * 0: this is not scrolling
	 * 2: this is flinging
	 * 1: this is dragging
	 */
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int state) {
		super.onScrollStateChanged(recyclerView, state);
		if (fragment.adapter != null) {
			if (state == RecyclerView.SCROLL_STATE_IDLE) {
				// GridLayoutManager extends LinearLayoutManager, so the position counts cells, not
				// rows. The cast fails with any other layout manager.
				int lastItemPosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
		        if (lastItemPosition >= fragment.adapter.getItemCount() - 1) {
		        	fragment.checkLoadMore();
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
