/*
 * Reads the black-word list that SearchConfigListener stores, and starts the config request that
 * refreshes it.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.net.request.PlainRequest;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.ralmeza.common.config.AppConfig;

import java.util.List;

public class SearchConfigManager {
	private static final String KEY_BLACK_WORD = "key_search_black_word";
	public static List<String> getBlackWords(){
		try {
			String json_str = AppPreferences.getString(KEY_BLACK_WORD, null);
			// The stored text must be a JSON array of strings. Bad text throws and becomes null
			// below, and callers treat null as having no black words.
			List<String> black_words = JSON.parseArray(json_str, String.class);
			return black_words;
		} catch (Exception e) {
			
		}
		return null;
	}
	public static void requestSearchConfig(){
		String url = AppConfig.getInstance().getBaseUrl();
		url = url + "/api/search/configs";
		PlainRequest request = new PlainRequest(url, 
				new SearchConfigListener(), 
				new SearchConfigErrorListener());
		MyApplication.getInstance().getRequestQueue().add(request);
	}
	
}
