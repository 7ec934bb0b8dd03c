/*
 * Static helpers for the download flow: they start or pause VideoDownloadService through intents,
 * post and cancel one shared notification, read and create DownloadCacheView rows, delete cached
 * files in the background, and hold the mobile-data flags. Because the flags are static they are
 * shared across the process, and the warning dialog's runnables write mobileDownloadAllowed
 * directly.
 */
package com.brirenix.hanju.download;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.tv_library.util.NotificationHelper;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.tv_library.view.TipDialog;
import com.brirenix.hanju.ui.activity.NetConnectivityTipActivity;
import com.brirenix.hanju.ui.services.VideoDownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DownloadNotifier {

    /**
     * Sends a start intent with no extras; on Android this reaches onStartCommand of an already
     * running service as well as starting a stopped one.
     */
    public static void startDownloadService(Context context) {
        Intent service = new Intent(context, VideoDownloadService.class);
        context.startService(service);
    }

    /**
     * Adds a method code of 1 and the episode's sid and pid as extras to the service start intent.
     */
    public static void pauseDownload(Context context, String sid, String pid) {
        Intent service = new Intent(context, VideoDownloadService.class);
        service.putExtra("method", 1);
        service.putExtra("sid", sid);
        service.putExtra("pid", pid);
        context.startService(service);
    }

    /**
     * All download notifications share id 9999, so each call replaces the previous one and
     * cancelNotification removes whichever is showing.
     */
    public static void showDownloadNotification(Context context, String title, String msg) {
        NotificationHelper.showNotification(context,
                title, msg, R.mipmap.ic_launcher, null, 9999);
    }

    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(9999);
    }

    public static List<DownloadCacheView> findAllDownloads() {
        return DataSupport.findAll(DownloadCacheView.class);
    }

    /**
     * 根据PlayItem获得或创建对应的下载缓存剧集视图DownloadCacheView
     * @param playItem 剧集
     * @return DownloadCacheView 下载缓存剧集视图实体
     */
    public static DownloadCacheView getOrCreateDefaultDownload(PlayItemView playItem) {
        return getOrCreateDownload(playItem, 2);
    }

    /**
     * Looks up the row by sid and pid and uses the first match. A paused or failed row, or a
     * finished row whose non-blank cache path no longer points to a file, is reset to idle both in
     * the returned object and in the database; a finished row with a blank path stays finished.
     * With no row, a new one is built from the play item with the given quality as its level and
     * saved. A null play item returns null.
     */
    public static DownloadCacheView getOrCreateDownload(PlayItemView playItem, int quality) {
        if (playItem == null) {
            return null;
        }
        List<DownloadCacheView> downloadCacheViews = DataSupport
                .where("sid=? and pid=?", playItem.getSid(), playItem.getPid())
                .find(DownloadCacheView.class);
        DownloadCacheView downloadCacheView;
        if (downloadCacheViews != null && downloadCacheViews.size() > 0) {
            downloadCacheView = downloadCacheViews.get(0);
            if (downloadCacheView.getState() == DownloadCacheView.STATE_PAUSE
                    || downloadCacheView.getState() == DownloadCacheView.STATE_ERROR) {
                downloadCacheView.setState(DownloadCacheView.STATE_IDLE);
                ContentValues values = new ContentValues();
                values.put("state", DownloadCacheView.STATE_IDLE);
                // updateAll writes every row matching sid and pid, so duplicate rows are reset as
                // well, not only the one returned.
                DataSupport.updateAll(DownloadCacheView.class, values, "sid=? and pid=?",
                        playItem.getSid(), playItem.getPid());
            } else if (downloadCacheView.getState() == DownloadCacheView.STATE_FINISH) {
                String cachePath = downloadCacheView.getCachePath();
                if (!StringUtils.isBlank(cachePath) && !new File(cachePath).exists()) {
                    downloadCacheView.setState(DownloadCacheView.STATE_IDLE);
                    ContentValues values = new ContentValues();
                    values.put("state", DownloadCacheView.STATE_IDLE);
                    DataSupport.updateAll(DownloadCacheView.class, values, "sid=? and pid=?",
                            playItem.getSid(), playItem.getPid());
                }
            }
        } else {
            downloadCacheView = new DownloadCacheView();
            downloadCacheView.setPid(playItem.getPid());
            downloadCacheView.setSid(playItem.getSid());
            downloadCacheView.setSerialNo(playItem.getSerialNo());
            downloadCacheView.setSeriesName(playItem.getSerialName());
            downloadCacheView.setLevel(quality);
            downloadCacheView.setAddTime(System.currentTimeMillis());
            downloadCacheView.setThumb(playItem.getThumb());
            downloadCacheView.setSerialTotalNo(playItem.getCount());
            downloadCacheView.save();
        }
        return downloadCacheView;
    }

    /**
     * The pids are copied before the thread starts, so later changes to the caller's list do not
     * change which folders get deleted; a null or empty list starts no thread.
     */
    public static void deleteCacheFiles(List<String> pids) {
        if (pids != null && pids.size() > 0) {
            List<String> needDeletePaths = new ArrayList<>();
            needDeletePaths.addAll(pids);
            CacheDeleteThread thread = new CacheDeleteThread(needDeletePaths);
            thread.start();
        }
    }

    /**
     * Set once the mobile-network warning has been shown and not cleared in this class.
     */
    private static boolean wifiPromptShown = false;
    static boolean mobileDownloadAllowed = false;

    /**
     * Shows the warning on one device brand as an activity started with FLAG_ACTIVITY_NEW_TASK,
     * which Android requires outside an activity context, and otherwise as a TipDialog whose
     * window is a system alert so it can appear without an activity. Returns true in both cases.
     */
    public static boolean showMobileNetworkWarning(Context context) {
        wifiPromptShown = true;
        if (StringUtils.isEqualIgnoreCase(Build.BRAND, "Xiaomi")) {
            Intent intenttip = new Intent(context, NetConnectivityTipActivity.class);
            intenttip.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intenttip);
        } else {
            TipDialog dialog = TipDialog.create(context,
                    "网络提示", "当前为非wifi环境，缓存可能会占用您手机本身的流量，是否继续下载？",
                    "继续下载", "停止下载", new ContinueMobileDownloadRunnable(context),
                    new StopMobileDownloadRunnable(context), false);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
        return true;
    }

    public static boolean isWifiPromptShown() {
        return wifiPromptShown;
    }

    public static boolean isMobileDownloadAllowed() {
        return mobileDownloadAllowed;
    }

    public static void setMobileDownloadAllowed(boolean mobileDownloadAllowed) {
        DownloadNotifier.mobileDownloadAllowed = mobileDownloadAllowed;
    }
}
