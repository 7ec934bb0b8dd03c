/*
 * Writes info and error messages under a single log tag, but only while the static enabled flag is
 * true.
 */
package com.brirenix.hanju.tv_library.dlna.proxy;

import android.util.Log;

/**
 * @func 日志打印
 *
 */
public class AppLog{

    private static boolean enabled = true;

    public static void logInfo(String msg){

        if (enabled) Log.i("APPLIST", msg);
    }

    public static void logError(String msg){
        if (enabled) Log.e("APPLIST", msg);
    }
}
