/*
 * Deletes the .m3u8 files directly inside the app cache directory on a background thread,
 * returning at once when no directory or listing is available.
 */
package com.brirenix.hanju.tv_library.util;

import java.io.File;

public class CacheCleaner {

  public static void clearM3u8Cache() {
    try {
      File dir = CacheDirectory.getCacheDir();
      if (dir == null
          || StringUtils.isBlank(dir.getAbsolutePath())) {
        return;
      }

      dir = new File(dir.getAbsolutePath());

      File[] files = dir.listFiles();
      if (files == null) {
        return;
      }

      // The deletion runs on a new thread, so the caller does not wait on file I/O; only top-level
      // entries are handed over.
      new Thread(new M3u8Deleter(files)).start();

    } catch (Exception ignore) {
    }
  }
}
