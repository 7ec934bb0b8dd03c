/*
 * On a failed Youku search, posts a YoukuSearchEvent carrying only the search word and no item
 * list, so the event still names the query that failed.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirenix.hanju.model.baidusearch.event.YoukuSearchEvent;

import de.greenrobot.event.EventBus;

final class YoukuSearchErrorListener implements Response.ErrorListener {

    final String searchWord;

    YoukuSearchErrorListener(String searchWord) {
        this.searchWord = searchWord;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        YoukuSearchEvent eventMsg = new YoukuSearchEvent();
        eventMsg.setSearchWord(searchWord);
        EventBus.getDefault().post(eventMsg);
    }
}
