/*
 * Parses the search config response on the callback thread into a HotSearchResult, falling back to
 * an empty one. It then stores the result's black words and posts it.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.hanju.model.net.bean.HotSearchResult;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.util.StringUtils;

import de.greenrobot.event.EventBus;

final class SearchConfigListener implements Response.Listener<String> {
	SearchConfigListener() {
	}

	@Override
	public void onResponse(String response) {
		handleConfigResponse(response);
	}
	
	public void handleConfigResponse(String response) {
		HotSearchResult event = null;
		try {
			event = JSON.parseObject(response, HotSearchResult.class);
		} catch (Exception e) {
		}
		if (event == null) {
			event = new HotSearchResult();
		}
		// Only non-blank black words overwrite the stored value. This key must match the one in
		// SearchConfigManager, which parses the value as a JSON array of strings.
		if (!StringUtils.isBlank(event.getBlackWords())) {
			AppPreferences.putString("key_search_black_word", event.getBlackWords());
		}
		EventBus.getDefault().post(event);
	}

}
