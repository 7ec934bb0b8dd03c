/*
 * Turns a tip response into a BaiduTipResult on the callback thread. The body is passed through
 * ServerUrls.formatUrl under warpSearchTip and parsed as a BaiduTip array. The result is posted
 * with the search word and request time unchanged.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.hanju.log.Logger;
import com.brirenix.hanju.model.net.bean.BaiduTip;
import com.brirenix.hanju.model.net.bean.BaiduTipResult;
import com.brirenix.hanju.model.net.url.ServerUrls;

import de.greenrobot.event.EventBus;

import java.util.List;

final class SearchTipListener implements Response.Listener<String> {
	final String searchWord;
	final long requestTime;

	SearchTipListener(String searchWord, long requestTime) {
		this.searchWord = searchWord;
		this.requestTime = requestTime;
	}

	@Override
	public void onResponse(String response) {
		handleTipsResponse(response);
	}
	
	public void handleTipsResponse(String response) {
		// Any exception drops the result silently, so, as with SearchTipErrorListener, a failed
		// tip lookup posts nothing.
		try {
			String result = ServerUrls.formatUrl("warpSearchTip", new String[]{response});
			List<BaiduTip> tips = JSON.parseArray(result, BaiduTip.class);
			
			BaiduTipResult tipResult = new BaiduTipResult();
			tipResult.setSearchWord(searchWord);
			Logger.logError("BaiduSearchTipRequest result : " + result);
			tipResult.setRequestTime(requestTime);
			tipResult.setTipList(tips);
			EventBus.getDefault().post(tipResult);
		} catch (Exception e) {
		}
	}

}
