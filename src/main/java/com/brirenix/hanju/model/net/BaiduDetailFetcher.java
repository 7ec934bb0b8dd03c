/*
 * Starts a detail request for one series. The series' ext data is fed to ServerUrls.formatUrl
 * under the key getBaiduDetailUrl, and the resulting URL is queued as a PlainRequest. Success goes
 * to BaiduDetailListener and failure to BaiduDetailErrorListener.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.log.Logger;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.request.PlainRequest;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.util.StringUtils;

public class BaiduDetailFetcher {
	public static void requestBaiduDetail(SeriesView series, int type){
		if (series == null) {
			return;
		}
		String extra = series.getExtData();
		String url = ServerUrls.formatUrl("getBaiduDetailUrl", new String[]{extra});
		Logger.logError("baidu detail url : " + url);
		Logger.logError("baidu detail extra : " + extra);
		// A blank URL means nothing is queued and no event is posted.
		if (StringUtils.isBlank(url)) {
			return;
		}
		// type goes to both listeners so either outcome carries it.
		PlainRequest request = new PlainRequest(url, new BaiduDetailListener(series, extra, type), 
				new BaiduDetailErrorListener(type));
		MyApplication.getInstance().getRequestQueue().add(request);
	}
}
