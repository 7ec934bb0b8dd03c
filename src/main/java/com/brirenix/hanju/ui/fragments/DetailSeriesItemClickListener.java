/*
 * Turns an episode pick in the selection list into playback of that episode number for the series
 * id the fragment currently holds.
 */
package com.brirenix.hanju.ui.fragments;

import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.ui.adapter.SelectionAdapter;

class DetailSeriesItemClickListener implements SelectionAdapter.SelectionListener {
	final DetailSeriesFragment fragment;

	DetailSeriesItemClickListener(DetailSeriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(PlayItemView itemView, int seriesNo) {
        // A blank id leaves nothing to play, so the pick is ignored.
        if (!StringUtils.isBlank(fragment.hanjuId)) {
        	fragment.playEpisode(fragment.hanjuId, seriesNo);
        }
	}
}
