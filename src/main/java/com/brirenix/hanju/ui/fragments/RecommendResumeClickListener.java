/*
 * Handles a tap on the resume bar by opening the remembered episode, using the sid and series item
 * id stored in the history entry.
 */
package com.brirenix.hanju.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.brirenix.hanju.playback.PlaybackLauncher;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.ui.activity.VideoTestActivity;

class RecommendResumeClickListener implements View.OnClickListener {
	final PlayHistoryView histroyView;
	/**
	 * The updater is kept only to reach the fragment, the fragment's host activity and its resume
	 * bar.
	 */
	final RecommendHistoryUpdater updater;

	RecommendResumeClickListener(RecommendHistoryUpdater updater, PlayHistoryView histroyView) {
		this.updater = updater;
		this.histroyView = histroyView;
	}

	@Override
	public void onClick(View v) {
        // ServerConfig picks the path. Either PlaybackLauncher opens the episode, or
        // VideoTestActivity starts with "sid" and "seriesNo" extras.
        if (ServerConfig.isPlayOnPage()) {
            // This path leaves the resume bar visible. Only the activity path below hides it.
            PlaybackLauncher.openEpisode(updater.loader.fragment.activity, histroyView.getSid(), histroyView.getSeriesItemId());
        } else {
            Intent intentToPlay = new Intent(updater.loader.fragment.activity, VideoTestActivity.class);
            intentToPlay.putExtra("sid", histroyView.getSid());
            intentToPlay.putExtra("seriesNo", histroyView.getSeriesItemId());
            updater.loader.fragment.activity.startActivity(intentToPlay);
            // The bar is hidden only after startActivity has been called with the intent.
            updater.loader.fragment.historyLayout.setVisibility(View.GONE);
        }
	}
}
