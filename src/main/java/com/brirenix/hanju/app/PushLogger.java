/*
 * Forwards MiPush SDK log output into MyLog under the MyApplication tag, with or without a
 * throwable.
 */
package com.brirenix.hanju.app;

import com.ralmeza.common.logger.MyLog;

class PushLogger implements com.xiaomi.channel.commonutils.logger.LoggerInterface {
    final MyApplication app;

    PushLogger(MyApplication app) {
        this.app = app;
    }

    @Override
    public void log(String s, Throwable e) {
        MyLog.log("MyApplication", s, e);
    }

    @Override
    public void log(String s) {
        MyLog.log("MyApplication", s);
    }
}
