/*
 * Reads up to 48 saved series on its own thread, highest refreshTime first, and posts them as
 * SeriesLocalData.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.bean.SeriesLocalData;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

final class LocalSeriesLoadThread extends Thread {

    @Override
    public void run() {
        super.run();
        List<SeriesView> allSavedSeries = null;
        try {
            allSavedSeries = DataSupport.
                limit(48).
                order("refreshTime desc").
                find(SeriesView.class);
        } catch (Exception e) {
        }
        // Posted even when the query threw, in which case it carries a null list.
        EventBus.getDefault().post(new SeriesLocalData(allSavedSeries));
    }
}
