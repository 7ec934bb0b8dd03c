/*
 * Tells whether a source id names a search source: true only for non-blank ids that start with
 * "baidu_search_" or "youku_search_", so "youku_search_3" passes but "youku_3" does not.
 */
package com.brirenix.hanju.tv_library.search;

import com.brirenix.hanju.tv_library.util.StringUtils;

public class SearchSourceUtil {
    public static boolean isSearchSource(String source) {
        if (StringUtils.isBlank(source)) {
            return false;
        }

        if (source.startsWith("baidu_search_")) {
            return true;
        }

        if (source.startsWith("youku_search_")) {
            return true;
        }
        return false;
    }
}
