/*
 * Stand-in for the Xiaomi push SDK's logger interface
 * (com.xiaomi.channel.commonutils.logger.LoggerInterface), written for this project from the
 * app's calls. Only the members the app implements.
 */
package com.xiaomi.channel.commonutils.logger;

/**
 * Receives the push stand-in's log lines once it is handed to Logger.setLogger.
 */
public interface LoggerInterface {

    void log(String message, Throwable throwable);

    void log(String message);
}
