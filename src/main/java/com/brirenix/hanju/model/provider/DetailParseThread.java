package com.brirenix.hanju.model.provider;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.event.HanjuDetailSourceEvent;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;
import com.brirenix.hanju.model.net.request.SignPayload;

import de.greenrobot.event.EventBus;

/**
 * The order is parse, update the server clock delta, save, then post. Listeners only see data that
 * is already stored.
 */
class DetailParseThread extends Thread {

    final DetailResponseListener listener;
    final String json;

    DetailParseThread(DetailResponseListener listener, String json) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Parsed into a local, so a body that parses to null throws before the shared detail
            // is replaced, and the detail is shared only once this thread is done writing it.
            SvrSeriesDetail detail = JSON.parseObject(json, SvrSeriesDetail.class);

            SignPayload.updateServerDelta(detail.getTs());

            detail.saveToDB();
            listener.manager.seriesDetail = detail;
            EventBus.getDefault().post(new HanjuDetailSourceEvent(detail.getSeries(), detail.getPlayItems()));
        } catch (Exception e) {}
    }
}
