/*
 * Handles the string reply to the refresh request sent by PlayItemSourceProvider.refreshItem. It
 * parses the reply with fastjson into a PlayItemRefreshEvent, passes the event's timestamp to
 * SignPayload, and on success stores the returned row at position in the provider's items with the
 * request's sid set on it. The outcome reaches the provider's callback as onItemRefreshed or
 * onItemRefreshFailed, with autoPlay passed through.
 */
package com.brirenix.hanju.media;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.net.bean.PlayItemRefreshEvent;
import com.brirenix.hanju.model.net.request.SignPayload;

class SvrSourceListener implements Response.Listener<String> {

    final PlayItemSourceProvider owner;
    final String sid;
    final int position;
    final boolean autoPlay;

    SvrSourceListener(PlayItemSourceProvider owner, String sid, int position, boolean autoPlay) {
        this.owner = owner;
        this.sid = sid;
        this.position = position;
        this.autoPlay = autoPlay;
    }

    /**
     * A parse failure, including a null parsed object, ends in onItemRefreshFailed, the same as a
     * reply with no play item.
     */
    public void parseSource(String json) {
        try {
            PlayItemRefreshEvent source = JSON.parseObject(json, PlayItemRefreshEvent.class);
            // The server timestamp is applied even when the reply holds no play item.
            SignPayload.updateServerDelta(source.getTs());
            PlayItemView playItem = source.getPlayItem();
            if (playItem != null) {
                playItem.setSid(sid);
                // Replacement is by position, so an index no longer in range throws, and the catch
                // below reports it as a failure.
                owner.items.set(position, playItem);
                if (owner.callback != null) {
                    owner.callback.onItemRefreshed(autoPlay);
                }
            } else {
                if (owner.callback != null) {
                    owner.callback.onItemRefreshFailed(autoPlay);
                }
            }
        } catch (Exception e) {
            if (owner.callback != null) {
                owner.callback.onItemRefreshFailed(autoPlay);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        parseSource(response);
    }
}
