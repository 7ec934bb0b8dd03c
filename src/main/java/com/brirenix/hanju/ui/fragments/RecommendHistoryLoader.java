/*
 * Background thread that reads all play history through LitePal, newest lastPlayEndTime first. It
 * then posts the list to the fragment's handler so the view work runs on that handler's thread.
 */
package com.brirenix.hanju.ui.fragments;

import com.brirenix.hanju.model.db.PlayHistoryView;

import java.util.List;

import org.litepal.crud.DataSupport;

class RecommendHistoryLoader extends Thread {
	final RecommendFragment fragment;
	
	RecommendHistoryLoader(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		List<PlayHistoryView> playHistory = DataSupport.order("lastPlayEndTime desc").find(PlayHistoryView.class);
		fragment.handler.post(new RecommendHistoryUpdater(this, playHistory));
	}
}
