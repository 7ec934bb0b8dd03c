/*
 * Requests one page of comments for a series from the base URL; for example, sid x, offset 20 and
 * count 10 give .../api/series/comments?sid=x&offset=20&count=10. The offset also goes to
 * CommentListener, so the parsed result carries it.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.net.request.PlainRequest;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.logger.MyLog;

public class CommentFetcher {
	public static void requestComments(String sid, int offset, int count) {

		String url = AppConfig.getInstance().getBaseUrl();
		url = url + "/api/series/comments?sid=" + sid + "&offset=" + offset + "&count=" + count;
		MyLog.log("devlog", "request comment url = " + url);
		PlainRequest request = new PlainRequest(url, new CommentListener(offset), 
				new CommentErrorListener());
		MyApplication.getInstance().getRequestQueue().add(request);
	}
}
