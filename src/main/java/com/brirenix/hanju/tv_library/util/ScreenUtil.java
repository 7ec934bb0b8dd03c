/*
 * Reads the default display metrics and caches the shorter screen side in pixels on first request.
 */
package com.brirenix.hanju.tv_library.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

  public static DisplayMetrics getDisplayMetrics(Context context) {

    DisplayMetrics metrics = new DisplayMetrics();

    ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE)))
        .getDefaultDisplay().getMetrics(metrics);

    return metrics;

  }

  /**
   * Zero means not yet computed; once set, the value lasts for the process.
   */
  private static int minSide, maxSide;

  public static int getMinScreenSide(Context context) {
    if (minSide == 0) {
      DisplayMetrics metrics = getDisplayMetrics(context);
      // Taking the minimum makes the result independent of orientation: 1920x1080 gives 1080 in
      // either rotation.
      minSide = Math.min(metrics.widthPixels, metrics.heightPixels);
      maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    return minSide;
  }
}
