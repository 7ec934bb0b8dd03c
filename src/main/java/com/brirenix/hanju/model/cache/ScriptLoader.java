package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.download.DownloadManager;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;

public class ScriptLoader {

    public static String loadCachedScript() {
        String result = null;
        try {
            String server = ServerConfig.getBdTemplate();

            if (!StringUtils.isBlank(server)) {
                String filePath = resolveScriptPath(server);
                if (!StringUtils.isBlank(filePath)) {
                    File audioFile = new File(filePath);
                    if (audioFile.exists()) {
                        result = ServerUrls.readStream(new FileInputStream(audioFile));
                    } else {
                        DownloadManager.enqueue(server, filePath, new ScriptDownloadCallback());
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
        return StoragePaths.versionDir + File.separator + md5;
    }
}
