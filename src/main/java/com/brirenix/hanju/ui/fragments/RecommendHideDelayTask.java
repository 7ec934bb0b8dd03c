/*
 * Delayed task that hides the resume bar, reaching the fragment through its updater and that
 * updater's loader. A null layout makes it do nothing.
 */
package com.brirenix.hanju.ui.fragments;

import android.view.View;

class RecommendHideDelayTask implements Runnable {
	final RecommendHistoryUpdater updater;
	
	RecommendHideDelayTask(RecommendHistoryUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		if (updater.loader.fragment.historyLayout != null) {
			updater.loader.fragment.historyLayout.setVisibility(View.GONE);
		}
	}
}
