/*
 * Reads server-provided templates and a play-on-page flag from AppPreferences, and fetches fresh
 * config once the last success is an hour old. ServerConfigListener writes the values and the
 * success time that these readers and requestConfigIfStale depend on.
 */
package com.brirenix.hanju.model.net;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.net.request.PlainRequest;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.ralmeza.common.config.AppConfig;

/**
 * @desc Reads and requests server config data.
 */
public class ServerConfig {

    /**
     * Each template getter works the same way. A blank stored value resets the success time to 0,
     * which makes the hour check in requestConfigIfStale pass, so a fetch is queued. The blank
     * value is still returned now; only later calls see the fetched one, once the listener stores
     * it.
     */
    public static String getSourceTemplate() {
        String template = AppPreferences.getString("config_source_template", null);
        if (StringUtils.isBlank(template)) {
            AppPreferences.putLong2("last_request_config_success_time", 0);
            requestConfigIfStale();
        }
        return template;
    }

    public static String getSearchTemplate() {
        String template = AppPreferences.getString("config_search_template", null);
        if (StringUtils.isBlank(template)) {
            AppPreferences.putLong2("last_request_config_success_time", 0);
            requestConfigIfStale();
        }
        return template;
    }

    public static String getYkTemplate() {
        String template = AppPreferences.getString("config_yk_template", null);
        if (StringUtils.isBlank(template)) {
            AppPreferences.putLong2("last_request_config_success_time", 0);
            requestConfigIfStale();
        }
        return template;
    }

    public static String getQqTemplate() {
        String template = AppPreferences.getString("config_qq_template", null);
        if (StringUtils.isBlank(template)) {
            AppPreferences.putLong2("last_request_config_success_time", 0);
            requestConfigIfStale();
        }
        return template;
    }

    public static String getBdTemplate() {
        String template = AppPreferences.getString("config_bd_template", null);
        if (StringUtils.isBlank(template)) {
            AppPreferences.putLong2("last_request_config_success_time", 0);
            requestConfigIfStale();
        }
        return template;
    }

    public static boolean isPlayOnPage() {
        return AppPreferences.getBoolean("config_play_on_page", false);
    }

    /**
     * The hour counts from the last success, which ServerConfigListener records only when a source
     * template arrives. Failures leave the time untouched, so every call retries. Example: a
     * success at 0 and a call at 1,800,000 ms gives 1,800,000 < 3,600,000, so nothing is sent.
     */
    public static void requestConfigIfStale() {
        long lastRequestSuccessTime = AppPreferences.getLong("last_request_config_success_time", 0);
        long nowTime = System.currentTimeMillis();
        // request again at most once an hour
        if (nowTime - lastRequestSuccessTime >= 3600000L) {
            String url = AppConfig.getInstance().getBaseUrl()
                    + "/api/common/configs";
            PlainRequest serverConfigRequest = new PlainRequest(
                    url,
                    new ServerConfigListener(),
                    new ServerConfigErrorListener());
            MyApplication.getInstance().getRequestQueue().add(serverConfigRequest);
        }
    }

}
