/*
 * Starts the next queued download off the main thread: it takes the oldest row with state 1 by
 * addTime, checks the network, and creates and starts a VideoDownloadTask only when no task is
 * active. On a non-wifi network it first posts a warning to the main handler, or it stops if
 * mobile download is not allowed. The new task goes into the service's shared static currentTask,
 * which pause threads and status queries also read.
 */
package com.brirenix.hanju.ui.services;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.download.VideoDownloadTask;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.tv_library.util.NetworkUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

class StartDownloadThread extends Thread {
    final VideoDownloadService service;

    StartDownloadThread(VideoDownloadService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        super.run();
        // Only one row is fetched, and an empty result means nothing is waiting, so the thread
        // ends.
        List<DownloadCacheView> list = DataSupport.where("state=1")
                .limit(1).order("addTime").find(DownloadCacheView.class);
        if(list != null && list.size() > 0) {
            if(NetworkUtil.getNetworkType(MyApplication.getInstance()) != 2) { // 非wifi
                if(!DownloadNotifier.isWifiPromptShown()) { // 提醒用户非wifi
                    service.mainHandler.post(new NetworkWarningRunnable(this));
                    return;
                }

                if(!DownloadNotifier.isMobileDownloadAllowed()) { // 不允许非wifi下载
                    return;
                }
            }

            // If a task is already running, the waiting row stays queued for a later start
            // command. Start threads check and start one at a time, so two never start a task at once.
            synchronized (VideoDownloadService.class) {
                // Status 0 counts as idle here, the same test getDownloadingSid uses.
                if(VideoDownloadService.currentTask == null || VideoDownloadService.currentTask.getStatus() == 0) {
                    DownloadCacheView view = list.get(0);
                    String tag = view.getSeriesName() +"第"+view.getSerialNo()+"集";
                    VideoDownloadService.currentTask = new VideoDownloadTask(
                            service
                            , tag
                            ,view.getSid()
                            ,view.getPid()
                            ,view.getLevel());
                    VideoDownloadService.currentTask.start();
                }
            }
        }
    }
}
