/*
 * Records the app's first install time once in preferences and reads it back, with 0 meaning it
 * has not been recorded yet.
 */
package com.brirenix.hanju.model.install;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.tv_library.AppPreferences;

public class InstallTimeUtil {

    public static long getFirstInstallTime() {
        return AppPreferences.getLong("first_install_time", 0l);
    }

    public static void saveFirstInstallTime() {
        long install_time = AppPreferences.getLong("first_install_time", 0l);
        // Only an unset or non-positive stored value triggers a lookup; the package manager's
        // install time is used, or the current time if the package name is not found.
        if (install_time <= 0) {
            try {
                PackageInfo packageInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(
                        "com.brirenix.hanju", 0);
                install_time = packageInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                install_time = System.currentTimeMillis();
            }
            AppPreferences.putLong2("first_install_time", install_time);
        }
    }

}
