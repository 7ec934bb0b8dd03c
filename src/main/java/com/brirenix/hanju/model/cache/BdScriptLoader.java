/*
 * Returns the cached Bd script text from versionDir, or null if there is no template URL, the file
 * is missing or anything throws. A missing file triggers a background download to that same path,
 * so the script can only be read on a later call.
 */
package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.download.DownloadManager;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;

public class BdScriptLoader {

    public static String loadCachedScript() {
        String result = null;
        try {
            String server = ServerConfig.getBdTemplate();

            if (!StringUtils.isBlank(server)) {
                String filePath = resolveScriptPath(server);
                if (!StringUtils.isBlank(filePath)) {
                    File scriptFile = new File(filePath);
                    if (scriptFile.exists()) {
                        result = ServerUrls.readStream(new FileInputStream(scriptFile));
                    } else {
                        // Returns null now; BdScriptDownloadCallback runs after the file is
                        // written.
                        DownloadManager.enqueue(server, filePath, new BdScriptDownloadCallback());
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static String resolveScriptPath(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        String md5 = StringUtils.md5(url);
        md5 = md5 + ".js";
        // Each template URL maps to its own file, versionDir/<StringUtils.md5 of URL>.js, so a
        // changed URL misses the cache and downloads afresh.
        return StoragePaths.versionDir + File.separator + md5;
    }
}
