/*
 * Searches the server for a word. A word containing any stored black word gets an immediate result
 * marked censored, with no request sent. Any other word goes out as a SignedRequest to
 * /api/search/s, with the URL-encoded word as k.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.net.bean.RalmezaSearchVideoResult;
import com.brirenix.hanju.model.net.request.SignedRequest;
import com.brirenix.hanju.tv_library.util.UrlEncoder;
import com.ralmeza.common.config.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RalmezaVideoSearcher {

	public static void searchRalmezaVideo(String word) {
		List<String> black_words = SearchConfigManager.getBlackWords();
		if (black_words != null && black_words.size() > 0) {
			for (String black_word : black_words) {
				// The first black word found ends the search; censored is set to 1 and the word is
				// kept so subscribers can match the result.
				if (word.contains(black_word)) {
					RalmezaSearchVideoResult event = new RalmezaSearchVideoResult();
					event.setSearchWord(word);
					event.setCensored(1);
					EventBus.getDefault().post(event);
					return;
				}
			}
		}
		String url = AppConfig.getInstance().getBaseUrl();
		String word_encode = UrlEncoder.encode(word);
		url = url + "/api/search/s?k=" + word_encode;
		
		SignedRequest request = new SignedRequest(url, 
				new RalmezaVideoListener(word), new RalmezaVideoErrorListener(word));
		MyApplication.getInstance().getRequestQueue().add(request);
		
	}

}
