/*
 * Runs on the fragment's handler with the history list, and shows and fills the resume bar from
 * the list's first entry, or hides it.
 */
package com.brirenix.hanju.ui.fragments;

import android.view.View;

import com.brirenix.hanju.model.db.PlayHistoryView;

import java.util.List;

class RecommendHistoryUpdater implements Runnable {
	final List<PlayHistoryView> history;
	final RecommendHistoryLoader loader;
	
	RecommendHistoryUpdater(RecommendHistoryLoader loader, List<PlayHistoryView> history) {
		this.loader = loader;
		this.history = history;
	}
	
	@Override
	public void run() {
		// A null or empty list hides the bar. A non-empty list whose first entry has a pursuit
		// other than 1 leaves the bar as it was.
		if (history != null && history.size() > 0) {
			// only the most recently played item is offered for resuming
			if (history.get(0).getPursuit() == 1) {
				loader.fragment.historyLayout.setVisibility(View.VISIBLE);
				final PlayHistoryView watchingHistory = history.get(0);
				loader.fragment.historyInfoView.setText(String.format("继续观看%s第%s集", watchingHistory.getName(), watchingHistory.getSeriesItemId()));
				// The click listener carries this same entry, so a tap resumes the episode the
				// text names.
				loader.fragment.historyLayout.setOnClickListener(new RecommendResumeClickListener(this, watchingHistory));
				// hide the hint again after 5 seconds
				loader.fragment.handler.postDelayed(new RecommendHideDelayTask(this), 5000);
			}
		} else {
			loader.fragment.historyLayout.setVisibility(View.GONE);
		}
	}
}
