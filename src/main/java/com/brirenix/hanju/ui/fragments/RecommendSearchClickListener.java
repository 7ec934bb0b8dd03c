/*
 * On click, opens SearchActivity from the recommend fragment's host activity. The intent carries
 * no extras.
 */
package com.brirenix.hanju.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.brirenix.hanju.ui.activity.SearchActivity;

class RecommendSearchClickListener implements View.OnClickListener {
	final RecommendFragment fragment;
	
	RecommendSearchClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intentToSearch = new Intent(fragment.activity, SearchActivity.class);
		fragment.activity.startActivity(intentToSearch);
	}
}
