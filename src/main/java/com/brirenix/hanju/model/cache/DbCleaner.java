/*
 * clearOldDataIfDue starts a StaleDataCleaner at most once per two days, keyed on a stored
 * timestamp; startCleanup starts DbClearThread every time it is called.
 */
package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.tv_library.AppPreferences;

public class DbCleaner {

    public static void clearOldDataIfDue() {
        long lastTime = AppPreferences.getLong("key_last_clear_db", 0L);
        long nowTime = System.currentTimeMillis();
        // A missing stamp only records now, so the first purge waits two days.
        if (lastTime <= 0) {
            AppPreferences.putLong2("key_last_clear_db", nowTime);
            return;
        }

        //两天清理一次
        if (nowTime - lastTime < 1000 * 60 * 60 * 24 * 2) {
            return;
        }
        AppPreferences.putLong2("key_last_clear_db", nowTime);
        new StaleDataCleaner().start();
    }

    public static void startCleanup() {
        new DbClearThread().start();
    }
}
