/*
 * Receives the raw Youku detail response and starts a YoukuDetailParseThread with it. The series
 * and type kept here reach that thread through this listener.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.brirenix.hanju.model.db.SeriesView;

final class YoukuDetailListener implements Response.Listener<String> {

    final SeriesView series;
    final int type;

    YoukuDetailListener(SeriesView series, int type) {
        this.series = series;
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        parseYoukuDetail(response);
    }

    public void parseYoukuDetail(String detail) {
        YoukuDetailParseThread parseThread = new YoukuDetailParseThread(this, detail);
        parseThread.start();
    }
}
