package com.brirenix.hanju.model.net.url;

import com.brirenix.hanju.model.cache.BdScriptLoader;
import com.brirenix.hanju.model.cache.QqScriptLoader;
import com.brirenix.hanju.model.cache.SearchScriptLoader;
import com.brirenix.hanju.model.cache.YkScriptLoader;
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

    private static String searchScript;
    private static String userToken;
    private static String loginToken;
    private static String deviceToken;
    static {
        searchScript = null;
        userToken = null;
        loginToken = null;
        deviceToken = null;
    }

    public ServerUrls() {
    }

    /**
     * Returns SearchScriptLoader.loadCachedScript as it is, without decoding, so the result may
     * still be blank.
     */
    public static String getSearchScript() {
        if (StringUtils.isBlank(searchScript)) {
            searchScript = SearchScriptLoader.loadCachedScript();
        }
        return searchScript;
    }

    /**
     * Returns null while the cached script is blank. Otherwise the decoded value is cached, and it
     * is reloaded only if it decodes to blank.
     */
    public static String getYkScript() {
        if (StringUtils.isBlank(userToken)) {
            String path = YkScriptLoader.loadCachedScript();
            if (StringUtils.isBlank(path)) {
                return null;
            }
            userToken = StringCodec.decode(path);
        }
        return userToken;
    }

    /**
     * Follows the same pattern as getYkScript, read from QqScriptLoader.
     */
    public static String getQqScript() {
        if (StringUtils.isBlank(loginToken)) {
            String path = QqScriptLoader.loadCachedScript();
            if (StringUtils.isBlank(path)) {
                return null;
            }
            loginToken = StringCodec.decode(path);
        }
        return loginToken;
    }

    /**
     * Follows the same pattern as getYkScript, read from BdScriptLoader.
     */
    public static String getBdScript() {
        if (StringUtils.isBlank(deviceToken)) {
            String path = BdScriptLoader.loadCachedScript();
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
     * Calls getSearchScript on every use, so formatting tries to load the script again if it was
     * blank.
     */
    public static String formatUrl(String url, Object[] args) {
        return UrlFormatter.format(getSearchScript(), url, args);
    }
}
