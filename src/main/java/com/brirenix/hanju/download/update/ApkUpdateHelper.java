/*
 * Checks for new app versions and downloads them through the shared UpdateDownloader. checkUpdate
 * sends at most one request an hour, passing the installed versionCode and the UMENG_CHANNEL
 * meta-data value. Both download methods save to "hanju_<versionName>.apk" in the version
 * directory. startUpdate shows progress and sets force, while startSilentDownload sets neither and
 * starts only when nothing is running.
 */
package com.brirenix.hanju.download.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.cache.StoragePaths;
import com.brirenix.hanju.model.net.VersionRequest;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.Update.UpdateDownloader;
import com.brirenix.hanju.tv_library.Update.bean.ApkUpdateResult;

import java.io.File;

public class ApkUpdateHelper {
    /**
     * A download already running is not restarted; only progress display and force are switched on
     * for it.
     */
    public static void startUpdate(final ApkUpdateResult result) {
        UpdateDownloader downloader = UpdateDownloader.getInstance(MyApplication.getInstance(), R.mipmap.ic_launcher);
        if (downloader.isRunning()) {
            downloader.setShowProgress(true).setForce(true);
        } else {
            String path = StoragePaths.versionDir  + File.separator + "hanju_" + result.getVersionName() + ".apk";
            downloader.setUrl(result.getDownloadUrl()).setPath(path).setShowProgress(true).setForce(true).setTitle(result.getVersionName());
            downloader.start();
        }
    }

    public static void startSilentDownload(final ApkUpdateResult result) {
        UpdateDownloader downloader = UpdateDownloader.getInstance(MyApplication.getInstance(), R.mipmap.ic_launcher);
        if (!downloader.isRunning()) {
            String path = StoragePaths.versionDir  + File.separator + "hanju_" + result.getVersionName() + ".apk";
            downloader.setUrl(result.getDownloadUrl()).setPath(path).setTitle(result.getVersionName());
            downloader.start();
        }
    }

    public static void checkUpdate() {
        if (!isCheckedRecently()) {
            final int versionCode = getVersionCode();
            // getVersionCode returns 0 when the package lookup fails, and then no request is sent.
            if (versionCode > 0) {
                VersionRequest.requestVersion(versionCode,getChannel());
            }
        }
    }

    public static int getVersionCode() {
        int version = 0;
        try {
            version = MyApplication.getInstance().getPackageManager()
                    .getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {

        }
        return version;
    }

    // checks at most once an hour
    private static boolean isCheckedRecently() {
        long lastCheckTime = AppPreferences.getLong("lastcheckvertiontion",0L);
        long nowTime = System.currentTimeMillis();
        // 3,600,000 ms is one hour. The timestamp is saved before the request is sent, so a check
        // that later fails still blocks the next hour. A call made 1,800,000 ms after the last
        // check is skipped.
        if (nowTime - lastCheckTime < 3600000L) {
            return true;
        } else {
            AppPreferences.putLong2("lastcheckvertiontion",nowTime);
            return false;
        }
    }

    private static String getMetaData(Context activity,String key) {
        ApplicationInfo app;
        try {
            app = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getString yields null when the key is absent.
            String data = app.metaData.getString(key);
            return data;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel() {
        return getMetaData(MyApplication.getContext(),"UMENG_CHANNEL");
    }
}
