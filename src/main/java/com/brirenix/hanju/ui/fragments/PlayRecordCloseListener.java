/*
 * On click, closes the whole screen by finishing the activity that hosts the play-record fragment.
 */
package com.brirenix.hanju.ui.fragments;

import android.view.View;

class PlayRecordCloseListener implements View.OnClickListener {
	final HanjuPlayRecordFragment fragment;

	PlayRecordCloseListener(HanjuPlayRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
