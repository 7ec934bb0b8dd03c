/*
 * Runs on its own thread. It feeds the series id, the raw response and the ext data to
 * ServerUrls.formatUrl under warpBaiduDetail, and parses the output as SvrSeriesDetail JSON. It
 * then attaches the series and type, posts the detail and saves it.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;
import com.brirenix.hanju.model.net.url.ServerUrls;

import de.greenrobot.event.EventBus;

class BaiduDetailParser extends Thread {
	final BaiduDetailListener listener;
	final String response;
	
	BaiduDetailParser(BaiduDetailListener listener, String response) {
		this.listener = listener;
		this.response = response;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			String params = ServerUrls.formatUrl("warpBaiduDetail", 
					new String[]{listener.series.getSid(), response, listener.extData});
			SvrSeriesDetail series_detail = JSON.parseObject(params, 
					SvrSeriesDetail.class);
			series_detail.setSeries(listener.series);
			series_detail.setType(listener.type);
			EventBus.getDefault().post(series_detail);
			// Saving comes after the post, so subscribers may see the detail before it is stored.
			series_detail.saveToDB();
		} catch (Exception e) {
			// Failed to parse series details. 
			SvrSeriesDetail series_detail = new SvrSeriesDetail();
			series_detail.setType(listener.type);
			EventBus.getDefault().post(series_detail);
		}
		
	}
}
