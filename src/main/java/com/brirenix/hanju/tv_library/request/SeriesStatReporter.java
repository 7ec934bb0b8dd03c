/*
 * Reports a series statistic by building a query URL on the provider's base URL and queuing it
 * with no-op listeners; without a queue nothing is sent.
 */
package com.brirenix.hanju.tv_library.request;

import android.util.Log;

import com.android.volley.RequestQueue;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.ralmeza.common.request.HeaderStringRequest;

public class SeriesStatReporter {
    public static void reportStat(String sid, String pid, String src, int level, int success, String errno, String ac) {
        // Blank sid, pid or src keep their key with an empty value, while blank errno or ac drop
        // the parameter; sid "12", blank pid, src "x", level 2 and success 1 give
        // "/api/series/stat?sid=12&pid=&src=x&level=2&success=1".
        String url = RequestProvider.getBaseUrl() + "/api/series/stat?sid=" + (StringUtils.isBlank(sid)? "" : sid) +
                "&pid=" + (StringUtils.isBlank(pid)? "" : pid) +
                "&src=" + (StringUtils.isBlank(src)? "" : src) +
                "&level=" + level + "&success=" + success +
                (StringUtils.isBlank(errno)? "" : ("&errno=" + errno)) +
                (StringUtils.isBlank(ac)? "" : ("&ac=" + ac));
        Log.d("dbg", "seriesStat url:" + url);
        HeaderStringRequest request = new HeaderStringRequest(url, new NoopResponseListener(), new NoopErrorListener());
        RequestQueue queue = RequestProvider.getRequestQueue();
        if (null != queue) {
            queue.add(request);
        }
    }
}
