/*
 * Parses a series list response on its own thread and records the server time delta and the page
 * offset. It then saves the series through SeriesViewHelper and posts the result. Any exception
 * posts an empty result instead.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.model.net.bean.SeriesViewResult;
import com.brirenix.hanju.model.net.request.SignPayload;
import com.brirenix.hanju.tv_library.AppPreferences;

import de.greenrobot.event.EventBus;

class SeriesViewParseThread extends Thread {

    final SeriesViewListener listener;
    final String response;

    SeriesViewParseThread(SeriesViewListener listener, String response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        super.run();
        SeriesViewResult result;
        try {
            result = JSON.parseObject(response.toString(), SeriesViewResult.class);
            SignPayload.updateServerDelta(result.getTs());
            result.setOffset(listener.offset);
            if (listener.offset == 0 && (result.getSeriesList() != null && result.getSeriesList().size() > 0)) {
                // Only a non-empty first page stamps the recommend refresh time, set 30 seconds
                // back: at now = 100000 ms it stores 70000.
                AppPreferences.putLong2("last_recommend_refresh", System.currentTimeMillis() - 30 * 1000L);
            }
            SeriesViewHelper.refreshAndSave(result.getSeriesList(), listener.offset);
            EventBus.getDefault().post(result);
        } catch (Exception e) {
            // This fallback result has no offset set.
            result = new SeriesViewResult();
            EventBus.getDefault().post(result);
        }
    }
}
