/*
 * Fetches the home series list from the server's /api/series/index endpoint and stores it in the
 * LitePal SeriesView table. A handled BusEvent_RequestHome builds the request;
 * HomeResponseListener parses the body into the series field, calls saveSeries and then the weakly
 * held callback, while HomeErrorListener and parse failures re-post the same event.
 */
package com.brirenix.hanju.model.provider;

import com.android.volley.toolbox.StringRequest;
import com.brirenix.hanju.model.bean.SvrSeries;
import com.brirenix.hanju.model.db.SeriesView;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.request.RequestManager;
import com.ralmeza.common.request.HeaderStringRequest;
import com.ralmeza.common.logger.MyLog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeDataManager extends RequestManager {

    static class BusEvent_RequestHome {
        static final int MAX_RETRIES = 3;
        WeakReference<Object> owner;
        /** How many times a failed answer has resent this request. */
        int retries;
    }

    private static HomeDataManager instance = null;

    public interface SeriesListCallback {
        void onSeriesLoaded(List<?> seriesList);
    }

    public void onEventMainThread(BusEvent_RequestHome event) {
        // The request is sent only while the owner is still reachable, so the retries also stop
        // once the owner is collected.
        if (event.owner.get() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(AppConfig.getInstance().getBaseUrl()).append("/api/series/index");
            String url = sb.toString();
            StringRequest request = new HeaderStringRequest(url, new HomeResponseListener(this, event), new HomeErrorListener(this, event));
            // Read again because the weak reference may have been cleared after the check above.
            Object owner = event.owner.get();
            if (owner != null) {
                request.setTag(owner);
            }
            addRequest(request);
        }
    }

    WeakReference<SeriesListCallback> callback;
    SvrSeries series;

    /**
     * Requires series to be set. Each entry is inserted when no row has its sid, otherwise every
     * row with that sid is overwritten, so sid 7 listed twice still leaves one row.
     */
    final void saveSeries() {
        for (SeriesView s : series.getSeriesList()) {
            MyLog.log("HomeDataManager", "sid = " + s.getSid() + ", title = " + s.getName());
            List<SeriesView> ss = DataSupport.where("sid = ?", "" + s.getSid()).find(SeriesView.class);
            if (ss.size() == 0) {
                s.save();
            } else {
                s.updateAll("sid = ?", "" + s.getSid());
            }
        }
    }

}
