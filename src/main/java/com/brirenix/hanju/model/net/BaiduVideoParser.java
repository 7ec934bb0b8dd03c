/*
 * Runs on its own thread and turns a raw search response into SeriesView items. It passes the
 * response through ServerUrls.formatUrl under warpBaiduSearchResult, parses the output as a JSON
 * array, and posts a WordSearchEvent with the keyword.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.model.baidusearch.event.WordSearchEvent;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class BaiduVideoParser extends Thread {
	
	final BaiduVideoListener listener;
	final String response;
	BaiduVideoParser(BaiduVideoListener listener, String response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		super.run();
		
		WordSearchEvent event = new WordSearchEvent();
		try {
			String result = ServerUrls.formatUrl("warpBaiduSearchResult", new String[]{response});
			if (!StringUtils.isBlank(result)) {
				List<SeriesView> series = JSON.parseArray(result, SeriesView.class);
				if (series != null) {
					for (SeriesView series_view : series) {
						// Counts of zero or below become 1, so 0 or -2 become 1 while 3 stays 3.
						if (series_view.getCount() <= 0) {
							series_view.setCount(1);
						}
					}
				}
				event.setSeriesViewList(series);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the keyword event is posted even when the result is blank
		// or parsing throws; the list is then left unset.
		event.setSearchWord(listener.keyword);
		EventBus.getDefault().post(event);
	}

}
