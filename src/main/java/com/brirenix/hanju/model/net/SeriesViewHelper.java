/*
 * Fetches pages of the series list from the server or reads saved series locally. Fetched pages
 * are then stamped and saved by sid.
 */
package com.brirenix.hanju.model.net;

import android.util.Log;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.request.SignedRequest;
import com.ralmeza.common.config.AppConfig;

import java.util.List;

/**
 * @desc Helper class to load series.
 */
public class SeriesViewHelper {

    /**
     * Queues a signed request for count series starting at offset. The listener keeps the offset
     * so the parse step knows whether this is the first page.
     */
    public static void requestSeriesView(int offset, int count) {
        String url = AppConfig.getInstance().getBaseUrl()
                + "/api/series/index?offset=" + offset + "&count=" + count;
        Log.e("SeriesView", "SeriesViewRequest url : " + url);
        SignedRequest seriesViewRequest = new SignedRequest(
                url,
                new SeriesViewListener(offset),
                new SeriesViewErrorListener());
        MyApplication.getInstance().getRequestQueue().add(seriesViewRequest);
    }

    public static void loadLocalSeries() {
        LocalSeriesLoadThread loadThread = new LocalSeriesLoadThread();
        loadThread.start();
    }

    /**
     * On the first page (offset 0), each series gets refreshTime now + length - i. With now 1000
     * and three items, that gives 1003, 1002 and 1001, so LocalSeriesLoadThread's descending order
     * reads them back in server order. Other pages keep their parsed refreshTime, and a null list
     * saves nothing.
     */
    static void refreshAndSave(List<SeriesView> seriesList, int offset) {
        if (seriesList != null) {
            int length = seriesList.size();
            long refreshTime = System.currentTimeMillis();
            SeriesView series;
            for (int i = 0; i < length; i++) {
                series = seriesList.get(i);
                if (offset == 0) {
                    series.setRefreshTime(refreshTime+length-i);
                }
            }
            SeriesView.saveAllBySid(seriesList);
        }
    }
}
