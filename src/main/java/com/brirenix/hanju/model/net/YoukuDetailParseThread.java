/*
 * Turns a Youku detail response into a one-episode series detail on its own thread, saves it, and
 * posts a SvrSeriesDetail tagged with the listener's type. When the result or its detail is
 * missing, the posted detail has no series or play items. An exception is printed, and the event
 * still goes out.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.net.bean.YoukuDetail;
import com.brirenix.hanju.model.net.bean.YoukuDetailResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class YoukuDetailParseThread extends Thread {

    final YoukuDetailListener listener;
    final String response;

    YoukuDetailParseThread(YoukuDetailListener listener, String response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        super.run();
        SvrSeriesDetail msg = new SvrSeriesDetail();
        try {
            YoukuDetailResult detailResult = JSON.parseObject(response, YoukuDetailResult.class);
            if (detailResult != null) {
                YoukuDetail detail = detailResult.getDetail();
                if (detail != null) {
                    // The description is written into the listener's own SeriesView object, so the
                    // caller that passed it in sees the new intro.
                    listener.series.setIntro(detail.getDesc());
                    PlayItemView playItem = new PlayItemView();
                    playItem.setThumb(listener.series.getThumb());
                    playItem.setSid(listener.series.getSid());
                    // The single episode gets pid sid + "_1" and serial number 1; sid "s" gives
                    // pid "s_1".
                    playItem.setPid(listener.series.getSid() + "_1");
                    playItem.setSerialNo(1);
                    // One youku source whose keys match PlayItemSource's src and page fields, with
                    // the page URL built from the video id.
                    playItem.setSources("[{\"src\":\"youku\",\"page\":\"http://v.youku.com/v_show/id_" + detail.getVideoid() + ".html" + "\"}]");
                    List<PlayItemView> items = new ArrayList<>();
                    items.add(playItem);
                    msg.setSeries(listener.series);
                    msg.setPlayItems(items);
                    msg.saveToDB();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        msg.setType(listener.type);
        EventBus.getDefault().post(msg);
    }
}
