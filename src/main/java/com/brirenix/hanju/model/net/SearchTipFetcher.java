/*
 * Requests search tips for a trimmed, non-blank word. The URL comes from ServerUrls.formatUrl
 * under getBaiduSearchTipUrl, built from the URL-encoded word and the current time in
 * milliseconds.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.log.Logger;
import com.brirenix.hanju.model.net.request.PlainRequest;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.tv_library.util.UrlEncoder;

public class SearchTipFetcher {
	public static void requestSearchTips(String word, long request_time){
		if (StringUtils.isBlank(word)) {
			return;
		}
		word = word.trim();
		String url = ServerUrls.formatUrl("getBaiduSearchTipUrl", 
				new String[]{UrlEncoder.encode(word), ""+System.currentTimeMillis()});
		Logger.logError("BaiduSearchTipRequest url : " + url);
		if (StringUtils.isBlank(url)) {
			return;
		}
		// request_time is not part of the URL; it only rides along to SearchTipListener, which
		// copies it onto the result.
		PlainRequest request = new PlainRequest(url, new SearchTipListener(word, request_time), 
				new SearchTipErrorListener());
		MyApplication.getInstance().getRequestQueue().add(request);
	}
	
}
