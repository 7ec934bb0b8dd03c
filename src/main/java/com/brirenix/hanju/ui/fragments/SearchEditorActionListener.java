package com.brirenix.hanju.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchVideoFragment fragment;
	
	SearchEditorActionListener(SearchVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean res = false;
		// Covers both the keyboard search action and a hardware Enter key; event may be null for
		// the former.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || 
		        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
		    // Reuses the search button's click handler so both paths run the same search. A key
		    // comes here on its press and again on its release: only the press searches.
		    // Returning true consumes the action.
		    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
		        fragment.searchButton.performClick();
		    }
		    res = true;
		}
		return res;
	}
}
