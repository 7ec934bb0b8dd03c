/*
 * Starts a new SeriesRefreshTask thread for the given sid and returns immediately.
 */
package com.brirenix.hanju.model.cache;

public class SeriesRefresher {
    public static void startSeriesRefresh(String sid) {
        new SeriesRefreshTask(sid).start();
    }
}
