/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.Logger), written for this project from
 * the app's calls. Only the members the app calls, plus the log helpers the stand-in uses itself.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Holds the app's logger; the push stand-in writes its log lines through it. Lines written before
 * a logger is set are dropped.
 */
public class Logger {

    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
