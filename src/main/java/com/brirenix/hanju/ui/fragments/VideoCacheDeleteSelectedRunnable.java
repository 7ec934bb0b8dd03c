/*
 * Deletes the selected cache series, then calls toggleEditMode and updateEmptyState on the
 * fragment, the latter last so it runs after the rows are gone.
 */
package com.brirenix.hanju.ui.fragments;

class VideoCacheDeleteSelectedRunnable implements Runnable {
	final VideoCacheFragment fragment;

	VideoCacheDeleteSelectedRunnable(VideoCacheFragment fragment) {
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
