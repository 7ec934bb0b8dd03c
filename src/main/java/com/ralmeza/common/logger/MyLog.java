/*
 * Funnels logging into android.util.Log at error level under one fixed tag, prefixing each message
 * with the caller's tag in brackets; the array overload turns stack frames into newline-separated
 * text and reuses the two-argument form.
 */
package com.ralmeza.common.logger;

import android.util.Log;

public class MyLog {
    /**
     * Logging runs only while this is false; nothing in this class changes it.
     */
    private static boolean DEBUG = false;

    public static void log(String tag, String msg){
        if (!DEBUG){
            Log.e("BBC", "[" + tag + "] " + msg);
        }
    }

    public static void log(String tag, String msg, Throwable exception){
        if (!DEBUG){
            Log.e("BBC", "[" + tag + "] " + msg, exception);
        }
    }

    public static void log(String tag, String msg, StackTraceElement[] exception){
        if (!DEBUG){
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement e: exception){
                sb.append(e.toString());
                sb.append("\n");
            }
            log(tag, msg + "\n" +
                    "...<stack trace>...\n" + sb.toString());
        }
    }
}
