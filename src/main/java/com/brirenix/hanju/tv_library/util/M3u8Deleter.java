/*
 * Runnable that deletes each regular file in the given array whose absolute path ends in ".m3u8",
 * ignoring directories and failures.
 */
package com.brirenix.hanju.tv_library.util;

import java.io.File;

final class M3u8Deleter implements Runnable {

  final File[] files;

  M3u8Deleter(File[] files) {
    this.files = files;
  }

  @Override public void run() {
    try {
      for (File file : files) {
        if (file.isFile()) {
          // The suffix check is case-sensitive, so ".M3U8" files are kept.
          if (file.getAbsolutePath().endsWith(".m3u8")) {
            try {
              file.delete();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    }catch (Exception ignored){
    }
  }
}
