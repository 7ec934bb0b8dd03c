package com.brirenix.hanju.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.brirenix.hanju.model.net.SearchTipFetcher;
import com.brirenix.hanju.tv_library.util.StringUtils;

class SearchTextWatcher implements TextWatcher {
	final SearchVideoFragment fragment;
	
	SearchTextWatcher(SearchVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The first change requests tips at once. The field is not updated here, so once 30 ms
		// have passed since the newest tip result or dismissal, every change requests tips.
		if (fragment.lastTipRequestTime == 0
				|| System.currentTimeMillis() - fragment.lastTipRequestTime > 30) {
			SearchTipFetcher.requestSearchTips(fragment.searchEdit.getText().toString(), System.currentTimeMillis());
		}
		// Blank text turns the button into "取消" and hides the tip list.
		if (StringUtils.isBlank(fragment.searchEdit.getText().toString())) {
        	fragment.searchButton.setText("取消");
        	fragment.tipList.setVisibility(View.GONE);
		} else {
			fragment.searchButton.setText("搜索");
		}
	} 
}
