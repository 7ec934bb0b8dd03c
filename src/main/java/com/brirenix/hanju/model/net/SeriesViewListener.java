/*
 * Receives the raw series list response and hands it, with this listener's offset, to a new
 * SeriesViewParseThread, so parsing and saving run on a separate thread.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;

final class SeriesViewListener implements Response.Listener<String> {

    final int offset;

    SeriesViewListener(int offset) {
        this.offset = offset;
    }

    @Override
    public void onResponse(String response) {
        parseSeriesView(response);
    }

    public void parseSeriesView(String response) {
        SeriesViewParseThread parseThread = new SeriesViewParseThread(this, response);
        parseThread.start();
    }
}
