package com.brirenix.hanju.ui.fragments;

class VideoCacheRefresher implements Runnable {
	final VideoCacheFragment fragment;

	VideoCacheRefresher(VideoCacheFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.adapter != null) {
			fragment.adapter.deleteSelected();
		}
		// Runs even when adapter is null; toggleEditMode then does nothing and the placeholder
		// shows.
		fragment.toggleEditMode();
		fragment.updateEmptyState();
	}
}
