/*
 * Requests a series' detail by its sid from the base URL's /api/series/detailV2 as a
 * SignedRequestV2. The type goes to both DetailListener and SeriesDetailErrorListener, so either
 * outcome can carry it.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.request.SignedRequestV2;
import com.ralmeza.common.config.AppConfig;

public class DetailFetcher {
	public static void requestDetail(SeriesView series, int type) {

		String url = AppConfig.getInstance().getBaseUrl();
		url = url + "/api/series/detailV2?sid=" + series.getSid();
		SignedRequestV2 request = new SignedRequestV2(url, 
				new DetailListener(series, type), 
				new SeriesDetailErrorListener(type));
		MyApplication.getInstance().getRequestQueue().add(request);
	}
}
