package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.model.net.url.ServerUrls;
import com.brirenix.hanju.tv_library.download.DownloadManager;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;

public class LayoutLoader {

    public static String loadCachedLayout() {
        String result = null;
        try {
            String server = ServerConfig.getYkTemplate();

            if (!StringUtils.isBlank(server)) {
                String filePath = resolveLayoutPath(server);
                if (!StringUtils.isBlank(filePath)) {
                    File audioFile = new File(filePath);
                    if (audioFile.exists()) {
                        result = ServerUrls.readStream(new FileInputStream(audioFile));
                    } else {
                        DownloadManager.enqueue(server, filePath, new LayoutDownloadCallback());
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static String resolveLayoutPath(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        String md5 = StringUtils.md5(url);
        md5 = md5 + ".js";
        return StoragePaths.versionDir + File.separator + md5;
    }
}
