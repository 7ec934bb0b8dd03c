/*
 * Runs the download queue as a started, unbound service. Each start command launches one of two
 * threads. One pauses a matching download. The other starts the next queued download, but only if
 * external storage has more than 500 MiB free. The static currentTask holds the running task
 * shared by those threads and by callers of getDownloadingSid and getDownloadingPid. Work that
 * must run on the main thread is posted through mainHandler.
 */
package com.brirenix.hanju.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StatFs;

import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.download.VideoDownloadTask;

import java.io.File;

public class VideoDownloadService extends Service {


    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 当前执行下载的download task
     */
    public static VideoDownloadTask currentTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a method extra other than 1, falls through to the start path.
        if(intent != null
                && intent.getIntExtra("method",0) == 1) { // 暂停下载
            String sid = intent.getStringExtra("sid");
            String pid = intent.getStringExtra("pid");
            PauseDownloadThread pauseDownloadThread = new PauseDownloadThread(this,pid,sid);
            pauseDownloadThread.start();
            return super.onStartCommand(intent, flags, startId);
        }
        // 获取状态是等待中状态的第一个任务，开始下载
        if(hasEnoughStorage()) {
            StartDownloadThread thread = new StartDownloadThread(this);
            thread.start();
        } else {
            // 空间不足500M，就提示空间不足
            DownloadNotifier.showDownloadNotification(this,"空间不足","剩余空间不足500M");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static String getDownloadingSid() {
        // Returns null both when no task exists and when the task's status is 0.
        if(currentTask != null && currentTask.getStatus() != 0) {
            return currentTask.getSid();
        }
        return null;
    }

    public static String getDownloadingPid() {
        if(currentTask != null && currentTask.getStatus() != 0) {
            return currentTask.getPlayItemId();
        }
        return null;
    }

    /**
     * 判断是否有足够的存储空间供下载(500M)
     * @return true有足够的空间供下载，反之则不足
     */
    private static boolean hasEnoughStorage() {
        try {
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                long availableBlocks = stat.getAvailableBlocks();
                // blockSize is a long, so the product is computed in long. With 4096-byte blocks,
                // 128000 free blocks give exactly 524288000 bytes, which is not greater than the
                // limit, so the result is false.
                if(blockSize * availableBlocks > 500*1024*1024) {
                    return true;
                }
            }
        }catch (Exception e) {
            // Any failure reading the storage stats counts as too little space.
            return false;
        }
        return false;
    }
}
