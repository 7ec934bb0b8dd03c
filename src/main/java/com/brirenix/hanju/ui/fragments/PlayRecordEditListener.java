/*
 * On click, switches the play-record fragment between browsing and editing by calling its
 * toggleEditMode.
 */
package com.brirenix.hanju.ui.fragments;

import android.view.View;

class PlayRecordEditListener implements View.OnClickListener {
	final HanjuPlayRecordFragment fragment;

	PlayRecordEditListener(HanjuPlayRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleEditMode();
	}
}
