package com.brirenix.hanju.model.provider;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.hanju.model.bean.SvrSeries;
import com.ralmeza.common.logger.MyLog;

import de.greenrobot.event.EventBus;

/**
 * Parses the home list, stores it, then hands it to the callback if the callback is still
 * reachable. A failure is logged and resends the request, at most
 * BusEvent_RequestHome.MAX_RETRIES times for one event.
 */
class HomeResponseListener implements Response.Listener<String> {

    final HomeDataManager manager;
    final HomeDataManager.BusEvent_RequestHome homeEvent;

    HomeResponseListener(HomeDataManager manager, HomeDataManager.BusEvent_RequestHome event) {
        this.manager = manager;
        this.homeEvent = event;
    }

    public void handleResponse(String json) {
        try {
            manager.series = JSON.parseObject(json, SvrSeries.class);

            manager.saveSeries();

            if (manager.callback != null) {
                HomeDataManager.SeriesListCallback callback = manager.callback.get();
                if (callback != null) {
                    callback.onSeriesLoaded(manager.series.getSeriesList());
                }
            }

        } catch (Exception e) {
            MyLog.log("HomeDataManager", "home list failed", e);
            if (homeEvent.retries++ < HomeDataManager.BusEvent_RequestHome.MAX_RETRIES) {
                EventBus.getDefault().post(homeEvent);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
