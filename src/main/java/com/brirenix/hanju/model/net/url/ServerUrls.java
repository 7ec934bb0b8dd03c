package com.brirenix.hanju.model.net.url;

import com.brirenix.hanju.model.cache.LayoutLoader;
import com.brirenix.hanju.model.cache.ResourceLoader;
import com.brirenix.hanju.model.cache.ScriptLoader;
import com.brirenix.hanju.model.cache.StyleLoader;
import com.brirenix.hanju.tv_library.url.UrlFormatter;
import com.brirenix.hanju.tv_library.util.FileUtil;
import com.brirenix.hanju.tv_library.util.StringCodec;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.InputStream;

/**
 * Lazily caches its values in static fields. A blank value is reloaded on every call, so a failed
 * load is tried again rather than kept.
 */
public class ServerUrls {

    private static String getBaseUrl;
    private static String userToken;
    private static String loginToken;
    private static String deviceToken;
    static {
        getBaseUrl = null;
        userToken = null;
        loginToken = null;
        deviceToken = null;
    }

    public ServerUrls() {
    }

    /**
     * Returns ResourceLoader.loadCachedText as it is, without decoding, so the result may still be
     * blank.
     */
    public static String getBaseUrl() {
        if (StringUtils.isBlank(getBaseUrl)) {
            getBaseUrl = ResourceLoader.loadCachedText();
        }
        return getBaseUrl;
    }

    /**
     * Returns null while the cached layout is blank. Otherwise the decoded value is cached, and it
     * is reloaded only if it decodes to blank.
     */
    public static String getUserToken() {
        if (StringUtils.isBlank(userToken)) {
            String path = LayoutLoader.loadCachedLayout();
            if (StringUtils.isBlank(path)) {
                return null;
            }
            userToken = StringCodec.decode(path);
        }
        return userToken;
    }

    /**
     * Follows the same pattern as getUserToken, read from StyleLoader.
     */
    public static String getLoginToken() {
        if (StringUtils.isBlank(loginToken)) {
            String path = StyleLoader.loadCachedStyle();
            if (StringUtils.isBlank(path)) {
                return null;
            }
            loginToken = StringCodec.decode(path);
        }
        return loginToken;
    }

    /**
     * Follows the same pattern as getUserToken, read from ScriptLoader.
     */
    public static String getDeviceToken() {
        if (StringUtils.isBlank(deviceToken)) {
            String path = ScriptLoader.loadCachedScript();
            if (StringUtils.isBlank(path)) {
                return null;
            }
            deviceToken = StringCodec.decode(path);
        }
        return deviceToken;
    }

    public static String readStream(InputStream in) {
        return FileUtil.readStreamToString(in);
    }

    /**
     * Calls getBaseUrl on every use, so formatting tries to load the base URL again if it was
     * blank.
     */
    public static String formatUrl(String url, Object[] args) {
        return UrlFormatter.format(getBaseUrl(), url, args);
    }
}
