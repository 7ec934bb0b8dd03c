/*
 * Entry point for a Youku series detail. loadYoukuDetail tries saved data on a thread first, and
 * requestYoukuDetail is its network fallback.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.ralmeza.common.request.HeaderStringRequest;

/**
 * 加载优酷剧集详情
 */
public class YoukuDetailLoader {

    public static void loadYoukuDetail(SeriesView series, int type) {
        LocalYoukuDetailThread loadThread = new LocalYoukuDetailThread(series, type);
        loadThread.start();
    }

    static void requestYoukuDetail(SeriesView series, int type) {
        // Only the prefix's length is used: the first 13 characters of the sid are cut, so
        // "youku_search_abc" gives "abc", and a sid shorter than 13 characters throws.
        String detailUrl = ServerUrls.formatUrl("getYoukuDetailUrl",
                new String[]{series.getSid().substring("youku_search_".length())});
        // A blank URL means no request and no event.
        if (StringUtils.isBlank(detailUrl)) {
            return;
        }
        HeaderStringRequest seriesDetailRequest = new HeaderStringRequest(
                detailUrl,
                new YoukuDetailListener(series, type),
                new YoukuDetailErrorListener(type));
        MyApplication.getInstance().getRequestQueue().add(seriesDetailRequest);
    }


}
