/*
 * On click, hides the fragment's resume-watching bar with GONE, so the bar no longer takes layout
 * space.
 */
package com.brirenix.hanju.ui.fragments;

import android.view.View;

class RecommendHideClickListener implements View.OnClickListener {
	final RecommendFragment fragment;

	RecommendHideClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.historyLayout.setVisibility(View.GONE);
	}
}
