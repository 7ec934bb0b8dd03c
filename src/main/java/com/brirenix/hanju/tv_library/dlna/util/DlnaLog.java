/*
 * Writes info-level messages to the Android log under the "DLNA" tag, unless the static enabled
 * switch is off.
 */
package com.brirenix.hanju.tv_library.dlna.util;

import android.util.Log;

/**
 * Log output of the DLNA controller, under the DLNA tag.
 */
public class DlnaLog {

    private static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) Log.i("DLNA", msg);
    }
}
