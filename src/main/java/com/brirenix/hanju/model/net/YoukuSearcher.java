/*
 * Starts a Youku search for a word unless it contains a blacklisted word or no search URL template
 * is available. The reply goes to YoukuSearchListener, and failures go to
 * YoukuSearchErrorListener.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.log.Logger;
import com.brirenix.hanju.model.net.request.PlainRequest;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.tv_library.util.UrlEncoder;

import java.util.List;

/**
 * 优酷搜索
 */
public class YoukuSearcher {

    public static void searchYouku(String searchWord) {
        List<String> blackWords = SearchConfigManager.getBlackWords();
        boolean hasBlack = false;
        if (blackWords != null && blackWords.size() > 0) {
            for (String bw : blackWords) {
                // A plain substring test: black word "ab" blocks "xaby". A blocked search returns
                // without any event.
                if (searchWord.contains(bw)) {
                    hasBlack = true;
                    break;
                }
            }
        }
        if (hasBlack) {
            return;
        }
        // A blank template also returns without a request or an event.
        String template = ServerUrls.formatUrl("getYoukuUrl", new String[0]);
        if (StringUtils.isBlank(template)) {
            return;
        }

        // String.replace swaps every "${keyword}" in the template for the URL-encoded word.
        String yksearchUrl = template.replace("${keyword}", UrlEncoder.encode(searchWord));
        Logger.logError("YoukuVideoSearchRequest url : " + yksearchUrl);
        PlainRequest youkuSearchRequest = new PlainRequest(
                yksearchUrl,
                new YoukuSearchListener(searchWord),
                new YoukuSearchErrorListener(searchWord));
        MyApplication.getInstance().getRequestQueue().add(youkuSearchRequest);
    }
}
