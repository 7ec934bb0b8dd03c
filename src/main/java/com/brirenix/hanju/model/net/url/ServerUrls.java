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
    private static String ykScript;
    private static String qqScript;
    private static String bdScript;
    static {
        searchScript = null;
        ykScript = null;
        qqScript = null;
        bdScript = null;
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
        if (StringUtils.isBlank(ykScript)) {
            String path = YkScriptLoader.loadCachedScript();
            if (StringUtils.isBlank(path)) {
                return null;
            }
            ykScript = StringCodec.decode(path);
        }
        return ykScript;
    }

    /**
     * Follows the same pattern as getYkScript, read from QqScriptLoader.
     */
    public static String getQqScript() {
        if (StringUtils.isBlank(qqScript)) {
            String path = QqScriptLoader.loadCachedScript();
            if (StringUtils.isBlank(path)) {
                return null;
            }
            qqScript = StringCodec.decode(path);
        }
        return qqScript;
    }

    /**
     * Follows the same pattern as getYkScript, read from BdScriptLoader.
     */
    public static String getBdScript() {
        if (StringUtils.isBlank(bdScript)) {
            String path = BdScriptLoader.loadCachedScript();
            if (StringUtils.isBlank(path)) {
                return null;
            }
            bdScript = StringCodec.decode(path);
        }
        return bdScript;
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
