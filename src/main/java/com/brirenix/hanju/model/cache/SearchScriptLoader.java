/*
 * Returns the cached search script text from versionDir, or null if there is no template URL, the
 * file is missing or anything throws. A missing file is queued for download to that path with
 * EmptyDownloadCallback. The file is named after the URL's last path segment, not a hash.
 */
package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.download.DownloadManager;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;

public class SearchScriptLoader {

    public static String loadCachedScript() {
        String result = null;
        try {
            String server = ServerConfig.getSearchTemplate();

            if (!StringUtils.isBlank(server)) {
                String filePath = resolvePath(server);
                if (!StringUtils.isBlank(filePath)) {
                    File scriptFile = new File(filePath);
                    if (scriptFile.exists()) {
                        result = ServerUrls.readStream(new FileInputStream(scriptFile));
                    } else {
                        // Returns null now; the file is only read on a later call after the
                        // download finishes.
                        DownloadManager.enqueue(server, filePath, new EmptyDownloadCallback());
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static String resolvePath(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        
        String fileName = url;
        // For "a/b/search.js" the slash is at index 3, giving "search.js". A URL without "/" is
        // used whole as the name. Two URLs with the same last segment share one file.
        int pos = url.lastIndexOf("/");
        if (pos >= 0) {
            fileName = url.substring(pos + 1);
        }
        return StoragePaths.versionDir + File.separator + fileName;
    }
}
