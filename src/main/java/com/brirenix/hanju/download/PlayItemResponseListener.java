/*
 * Parses the item reference response, passes its timestamp to SignPayload.updateServerDelta and
 * stores the first source's src on the task. For one source marker the stream details come inline,
 * so a logged-in, auto-login AccountInfo is built and passed straight to onVideoSourceLoaded
 * without any web loader; any other source has its vid and page stored, its src saved, and is
 * resolved through the web loader. Any exception, such as a missing play item or an empty source
 * or level list, ends in onFailed.
 */
package com.brirenix.hanju.download;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.bean.PlayItemSource;
import com.brirenix.hanju.model.db.bean.PlayItemSourceLevel;
import com.brirenix.hanju.model.net.bean.PlayItemRefreshEvent;
import com.brirenix.hanju.model.net.request.SignPayload;
import com.brirenix.hanju.tv_library.media.playrecord.AccountInfo;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class PlayItemResponseListener implements Response.Listener<String> {
    final VideoDownloadTask task;

    PlayItemResponseListener(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void onResponse(String s) {
        parseResponse(s);
    }

    public void parseResponse(String response) {

        // Responses that arrive after stop are dropped.
        if (task.status == 0) {
            return;
        }
        try {
            PlayItemRefreshEvent event = JSON.parseObject(response, PlayItemRefreshEvent.class);
            SignPayload.updateServerDelta(event.getTs());
            PlayItemView playItem = event.getPlayItem();
            PlayItemSource itemRef = playItem.getSource(0);
            task.sourceUrl = itemRef.getSrc();
            if (StringUtils.isEqual(task.sourceUrl, "baiduyun")) {
                AccountInfo info = new AccountInfo();
                info.setLoggedIn(true);
                info.setAutoLogin(true);
                // The first level's extra JSON and level number become the account's JSON and VIP
                // level; as the only entry, it is chosen by onVideoSourceLoaded whatever quality
                // was requested.
                PlayItemSourceLevel level = playItem.getSource(0).getLevels().get(0);
                info.setJson(level.getExtra());
                info.setVipLevel(level.getLevel());
                List<AccountInfo> list = new ArrayList<AccountInfo>();
                list.add(info);
                task.onVideoSourceLoaded(list);
            } else {
                task.videoId = itemRef.getVid();
                task.episodePage = itemRef.getPage();
                task.saveSourceUrl(task.sourceUrl);
                task.startVideoLoader();
            }
        }catch (Exception e){
            task.onFailed();
        }
    }
}
