/*
 * Deletes, on a background thread, the cached download folder of each given pid under the download
 * directory; a failure on one pid is swallowed so the remaining pids are still tried.
 */
package com.brirenix.hanju.download;

import com.brirenix.hanju.model.cache.StoragePaths;
import com.brirenix.hanju.tv_library.util.FileUtil;

import java.io.File;
import java.util.List;

final class CacheDeleteThread extends Thread {
    final List pids;

    CacheDeleteThread(List list) {
        pids = list;
    }

    @Override
    public void run() {
        super.run();
        for (Object pid : pids) {
            try {
                FileUtil.deleteRecursively(new File(StoragePaths.downloadDir + File.separator + pid));
            } catch (Exception e) {
            }
        }
    }
}
