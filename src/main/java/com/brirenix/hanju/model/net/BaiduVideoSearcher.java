/*
 * Sends a search for a word unless the word contains any stored black word. The URL is built by
 * putting the URL-encoded word in place of ${keyword} in the template that ServerUrls.formatUrl
 * returns under getBaiduUrl.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.log.Logger;
import com.brirenix.hanju.model.net.request.PlainRequest;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.tv_library.util.UrlEncoder;

import java.util.List;

public class BaiduVideoSearcher {

	public static void searchBaiduVideo(String word) {
		Logger.logError("search_template : " + ServerConfig.getSearchTemplate());
		List<String> black_words = SearchConfigManager.getBlackWords();
		if (black_words != null && black_words.size() > 0) {
			for (String black_word : black_words) {
				if (word.contains(black_word)) {
					// A match returns silently, with no request sent and no event posted, unlike
					// RalmezaVideoSearcher, which posts a censored result.
					return;
				}
			}
		}
		String url_template = ServerUrls.formatUrl("getBaiduUrl", new String[0]);
		// A blank template means no request is sent.
		if (StringUtils.isBlank(url_template)) {
			return;
		}
		String word_encode = UrlEncoder.encode(word);
		String request_url = url_template.replace("${keyword}", word_encode);
		Logger.logError("BaiduVideoSearchRequest url : " + request_url);
		PlainRequest request = new PlainRequest(request_url, new BaiduVideoListener(word), 
				new BaiduVideoErrorListener(word));
		MyApplication.getInstance().getRequestQueue().add(request);
		
	}

}
