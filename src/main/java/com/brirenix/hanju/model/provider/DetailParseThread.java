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
            listener.manager.seriesDetail = JSON.parseObject(json, SvrSeriesDetail.class);

            SignPayload.updateServerDelta(listener.manager.seriesDetail.getTs());

            listener.manager.seriesDetail.saveToDB();
            EventBus.getDefault().post(new HanjuDetailSourceEvent(
                    listener.manager.seriesDetail.getSeries(), listener.manager.seriesDetail.getPlayItems()));
        } catch (Exception e) {}
    }
}
