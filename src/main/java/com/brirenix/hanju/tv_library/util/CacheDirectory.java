/*
 * Picks the app cache directory from the LitePal application context, preferring external cache
 * and falling back to internal cache, or null without a context.
 */
package com.brirenix.hanju.tv_library.util;

import java.io.File;

import org.litepal.LitePalApplication;

public class CacheDirectory {

  public static File getCacheDir() {
    if (LitePalApplication.getContext() == null) {
      return null;
    }

    File cacheDir = LitePalApplication.getContext().getExternalCacheDir();
    if (cacheDir == null) {
      cacheDir = LitePalApplication.getContext().getCacheDir();
    }

    return cacheDir;
  }
}
