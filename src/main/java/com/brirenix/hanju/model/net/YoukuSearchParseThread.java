/*
 * Converts a raw Youku search response into series items on its own thread, and always posts a
 * YoukuSearchEvent with the search word. The response is first passed through ServerUrls.formatUrl
 * as the single argument of "warpYoukuSearchResult", and the JSON array that comes back is parsed.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.model.baidusearch.event.SeriesWithPlayItems;
import com.brirenix.hanju.model.baidusearch.event.YoukuSearchEvent;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class YoukuSearchParseThread extends Thread {

    final YoukuSearchListener listener;
    final String response;

    YoukuSearchParseThread(YoukuSearchListener listener, String response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        super.run();
        YoukuSearchEvent eventMsg = new YoukuSearchEvent();
        try {
            String actualSearchResult = ServerUrls.formatUrl("warpYoukuSearchResult", new String[]{response});
            // A blank converted string leaves the item list unset.
            if (!StringUtils.isBlank(actualSearchResult)) {
                List<SeriesWithPlayItems> itemList = JSON.parseArray(actualSearchResult, SeriesWithPlayItems.class);
                if (itemList != null) {
                    for (SeriesWithPlayItems item: itemList) {
                        // A series with a count of 0 or less gets count 1; -2 becomes 1.
                        if (item.getSeriesView() != null && item.getSeriesView().getCount() <= 0) {
                            item.getSeriesView().setCount(1);
                        }
                    }
                }
                // If anything earlier throws, this step is skipped and the event carries no list.
                eventMsg.setYoukuItemList(itemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        eventMsg.setSearchWord(listener.searchWord);
        EventBus.getDefault().post(eventMsg);
    }
}
