/*
 * Background purge of cached series data: it deletes SeriesView rows last refreshed before the
 * stored recommendation refresh time, together with their PlayItemView rows, unless the sid still
 * appears in a download cache entry or a play history entry. All work runs on its own thread, and
 * any exception ends the run early with the error printed.
 */
package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.tv_library.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

final class StaleDataCleaner extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // With the default 0 only rows whose refreshTime is below 0 match the query.
                long lastRecommendRefreshTime = AppPreferences.getLong(
                        "last_recommend_refresh", 0L);
                List<SeriesView> staleSeries = DataSupport.where(
                        "refreshTime<" + lastRecommendRefreshTime).find(SeriesView.class);
                List<DownloadCacheView> allCache = DataSupport.findAll(DownloadCacheView.class);
                List<PlayHistoryView> allHistory = DataSupport.findAll(PlayHistoryView.class);
                // Sids to keep, collected without duplicates from every download cache and play
                // history row.
                List<String> needSaveSidList = new ArrayList<String>();
                if (allCache != null) {
                    for (DownloadCacheView cache : allCache) {
                        if (!needSaveSidList.contains(cache.getSid())) {
                            needSaveSidList.add(cache.getSid());
                        }
                    }
                }
                if (allHistory != null) {
                    for (PlayHistoryView history : allHistory) {
                        if (!needSaveSidList.contains(history.getSid())) {
                            needSaveSidList.add(history.getSid());
                        }
                    }
                }
                if (staleSeries != null) {
                    for (SeriesView series : staleSeries) {
                        if (!needSaveSidList.contains(series.getSid())) {
                            // Both tables are cleared per sid, so a protected sid keeps its series
                            // and play items alike.
                            DataSupport.deleteAll(SeriesView.class, "sid=?", series.getSid());
                            DataSupport.deleteAll(PlayItemView.class, "sid=?", series.getSid());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
