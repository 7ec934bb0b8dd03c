/*
 * Connects the select-all view of the play record screen to its adapter's selectAll, reading the
 * fragment's adapter field on each click.
 */
package com.brirenix.hanju.ui.fragments;

import android.view.View;

class PlayRecordSelectAllListener implements View.OnClickListener {
	final HanjuPlayRecordFragment fragment;

	PlayRecordSelectAllListener(HanjuPlayRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Acts on every record, unlike the delete button, which acts on the selection.
		fragment.adapter.selectAll();
	}
}
