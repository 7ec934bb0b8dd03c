/*
 * Static helpers that forward analytics events to MobclickAgent, either as a bare event ID or with
 * a string-to-string parameter map. The type and count variants each build a one-entry map and
 * send it the same way.
 */
package com.ralmeza.common.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    public static void reportEvent(Context context, String eventId){
        MobclickAgent.onEvent(context, eventId);
    }

    public static void reportEventWithParams(Context context, String eventId, Map<String,String> params){
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void reportEventWithType(Context context, String eventId, String typeKey){
        Map<String,String> eventParams = new HashMap<String, String>();
        eventParams.put("type", typeKey);
        MobclickAgent.onEvent(context, eventId, eventParams);
    }

    /**
     * 事件次数计数
     * @param context 上下文对象
     * @param eventId 事件ID
     * @param count 事件数量
     */
    public static void reportEventWithCount(Context context, String eventId,long count){
        Map<String,String> eventParams=new HashMap<String, String>();
        // The count is sent as its decimal string, so 12 becomes "12", because the map holds only
        // strings.
        eventParams.put("__ct__",count+"");

        MobclickAgent.onEvent(context, eventId, eventParams);
    }
}
