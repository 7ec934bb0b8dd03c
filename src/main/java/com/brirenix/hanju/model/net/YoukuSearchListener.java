/*
 * Receives the raw Youku search response and starts a YoukuSearchParseThread with it, keeping the
 * search word so the resulting event names its query.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;

final class YoukuSearchListener implements Response.Listener<String> {

    final String searchWord;

    YoukuSearchListener(String searchWord) {
        this.searchWord = searchWord;
    }

    @Override
    public void onResponse(String response) {
        parseYoukuSearch(response);
    }

    public void parseYoukuSearch(String response) {
        YoukuSearchParseThread parseThread = new YoukuSearchParseThread(this, response);
        parseThread.start();
    }
}
