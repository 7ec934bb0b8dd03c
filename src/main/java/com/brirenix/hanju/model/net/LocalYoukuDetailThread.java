/*
 * Serves a series detail from saved play items when any exist for the sid, posting a
 * SvrSeriesDetail with the series, type and items. When none exist, it falls back to
 * YoukuDetailLoader.requestYoukuDetail, whose listeners post the result.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.log.Logger;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

final class LocalYoukuDetailThread extends Thread {

    final SeriesView series;
    final int type;

    LocalYoukuDetailThread(SeriesView series, int type) {
        super();
        this.series = series;
        this.type = type;
    }

    @Override
    public void run() {
        super.run();
        List<PlayItemView> playItems = DataSupport.where("sid=?", series.getSid()).find(PlayItemView.class);
        if (playItems != null && playItems.size() > 0) {
            Logger.logError("YoukuVideoDetailRequest local data");
            try {
                // Pauses 30 ms before posting; an interrupt only cuts the pause short.
                sleep(30);
            } catch (InterruptedException e) {
            }
            SvrSeriesDetail msg = new SvrSeriesDetail();
            msg.setSeries(series);
            msg.setType(type);
            msg.setPlayItems(playItems);
            EventBus.getDefault().post(msg);
        } else {
            // If the detail URL comes out blank, no request is made and no event is posted for
            // this call.
            YoukuDetailLoader.requestYoukuDetail(series, type);
        }
    }
}
