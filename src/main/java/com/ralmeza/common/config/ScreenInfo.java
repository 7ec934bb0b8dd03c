/*
 * Reads display density and the screen's short and long sides in pixels from the given context.
 * Each value is measured on its first request and cached in a field that starts at -1.
 */
package com.ralmeza.common.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenInfo {
    private int densityDpi = -1;
    private int shortSide = -1;
    private int longSide = -1;

    private Context context;

    public ScreenInfo(Context context) {
        this.context = context;
    }

    public int getDensityDpi() {
        if (densityDpi >= 0) {
            return densityDpi;
        }
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return densityDpi;
    }

    /**
     * Taking the minimum makes the value independent of orientation: a 1080x1920 display gives
     * 1080 whether held upright or sideways. The cached value is not measured again.
     */
    public int getShortSide() {
        if (shortSide >= 0) {
            return shortSide;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide;
    }

    public int getLongSide() {
        if (longSide >= 0) {
            return longSide;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return longSide;
    }

}
