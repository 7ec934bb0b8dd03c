/*
 * Parses the server config response and stores the templates in AppPreferences. It also triggers
 * their ServerUrls script calls, hands the rules to WatchLimitChecker, stores the play-on-page
 * flag and posts ServerConfigSuccessEvent. ServerConfig reads what is stored here.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brirenix.hanju.event.ServerConfigSuccessEvent;
import com.brirenix.hanju.model.net.bean.ServerConfigResult;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.media.watchlimit.WatchLimitChecker;
import com.brirenix.hanju.tv_library.util.StringUtils;

import de.greenrobot.event.EventBus;

final class ServerConfigListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        parseConfig(response);
    }

    public void parseConfig(String response) {
        try {
            ServerConfigResult result = JSON.parseObject(response.toString(), ServerConfigResult.class);
            if (result != null && result.getGlobalConfigs() != null) {
                String sourceTemplate = result.getGlobalConfigs().getSource_template();
                String searchTemplate = result.getGlobalConfigs().getSearch_template();
                String ykTemplate = result.getGlobalConfigs().getYk_template();
                String qqTemplate = result.getGlobalConfigs().getQq_template();
                String bdTemplate = result.getGlobalConfigs().getBd_template();
                // The source template gates this block. Without it, neither the success time nor
                // any other template is stored, so ServerConfig keeps treating the config as
                // stale.
                if (!StringUtils.isBlank(sourceTemplate)) {
                    // The success time is written before the templates, so it stays set even if a
                    // later step in this block throws.
                    AppPreferences.putLong2("last_request_config_success_time", System.currentTimeMillis());
                    AppPreferences.putString2("config_source_template", sourceTemplate);
                    if (!StringUtils.isBlank(searchTemplate)) {
                        AppPreferences.putString2("config_search_template", searchTemplate);
                        // Like the scripts below, the search script is fetched now, so the first
                        // search and tips already have it.
                        ServerUrls.getSearchScript();
                    }
                    if (!StringUtils.isBlank(ykTemplate)) {
                        AppPreferences.putString2("config_yk_template", ykTemplate);
                        // Each ServerUrls script call runs only when its template came in this
                        // response, and only after that template is stored.
                        ServerUrls.getYkScript();
                    }
                    if (!StringUtils.isBlank(bdTemplate)) {
                        AppPreferences.putString2("config_bd_template", bdTemplate);
                        ServerUrls.getBdScript();
                    }
                    if (!StringUtils.isBlank(qqTemplate)) {
                        AppPreferences.putString2("config_qq_template", qqTemplate);
                        ServerUrls.getQqScript();
                    }
                }
                // Rules and the play-on-page flag are handled whenever globalConfigs is present,
                // even when the source template is blank.
                WatchLimitChecker.parseIntegrityConfig(result.getGlobalConfigs().getRules());
                Boolean playOnPage = result.getGlobalConfigs().getPlay_on_page();
                // A missing flag is stored as false, which is also isPlayOnPage's default.
                AppPreferences.putBoolean2("config_play_on_page", playOnPage == null ? false : playOnPage);
            }
            // Posted whenever nothing throws, even for a null result or missing globalConfigs. An
            // exception skips the event and every step after the failing one.
            EventBus.getDefault().post(new ServerConfigSuccessEvent());
        } catch (Exception e) {
        }
    }
}
