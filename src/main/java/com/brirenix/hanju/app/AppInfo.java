/*
 * Looks up this app's own PackageInfo through the PackageManager and keeps it in a static field
 * for later reads, so initialize must run before getPackageInfo can return anything.
 */
package com.brirenix.hanju.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralmeza.common.logger.MyLog;

public class AppInfo {

    private static PackageInfo packageInfo = null;

    public static void initialize(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 asks only for basic package data, with no activities, permissions or
            // signatures.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            MyLog.log("AppInfo", "initialize() exception e=" + e.getMessage());
        }
    }

    /**
     * Null before initialize runs or after a failed lookup.
     */
    public static PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
