/*
 * Parses a series-detail response on its own thread. It updates the server time delta, saves the
 * detail, refreshes the episode count of existing history rows, and posts the detail tagged with
 * the host's type. Any exception along the way, including one from a null parse result, ends in
 * posting an empty detail that carries only the type.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.net.request.SignPayload;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

class SeriesDetailParseThread extends Thread {

    final DetailListener host;
    final String response;

    SeriesDetailParseThread(DetailListener host, String response) {
        super();
        this.host = host;
        this.response = response;
    }

    @Override
    public void run() {
        super.run();
        SvrSeriesDetail msg = null;
        try {
            msg = JSON.parseObject(response, SvrSeriesDetail.class);
            // The server timestamp is applied before anything is saved, so a later failure still
            // leaves the delta updated.
            SignPayload.updateServerDelta(msg.getTs());
            msg.saveToDB();
            // Every history row for this sid gets the fresh count and keeps its other fields. When
            // no row exists, none is created.
            List<PlayHistoryView> playHistoryList = DataSupport.where("sid=?", host.series.getSid()).find(PlayHistoryView.class);
            if (playHistoryList != null && playHistoryList.size() > 0) {
                PlayHistoryView item = new PlayHistoryView();
                item.setSid(host.series.getSid());
                item.setCount(msg.getSeries().getCount());
                item.saveBySid();
            }
            // The event goes out only after the save and the history update have finished.
            msg.setType(host.type);
            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            msg = new SvrSeriesDetail();
            msg.setType(host.type);
            EventBus.getDefault().post(msg);
        }
    }
}
