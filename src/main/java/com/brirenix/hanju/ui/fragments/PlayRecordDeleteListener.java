/*
 * On click, removes the records selected in the fragment's adapter and then flips the fragment's
 * edit mode, in that order.
 */
package com.brirenix.hanju.ui.fragments;

import android.view.View;

class PlayRecordDeleteListener implements View.OnClickListener {
	final HanjuPlayRecordFragment fragment;

	PlayRecordDeleteListener(HanjuPlayRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.adapter.deleteSelected();
        fragment.toggleEditMode();
	}
}
