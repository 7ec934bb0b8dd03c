package com.brirenix.hanju.ui.services;

import com.brirenix.hanju.download.VideoDownloadTask;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 执行暂停下载任务的任务
 */
class PauseDownloadThread extends Thread {


    final VideoDownloadService service;
    final String pid;
    final String sid;

    PauseDownloadThread(VideoDownloadService service, String pid, String sid) {
        super();
        this.service = service;
        this.pid = pid;
        this.sid = sid;
    }

    @Override
    public void run() {
        super.run();
        VideoDownloadTask currentTask = VideoDownloadService.currentTask;
        // Does nothing when no task is active.
        if(currentTask != null && currentTask.getStatus() != 0) {
            boolean shouldStop = false;
            // A matching episode id is checked first. Failing that, a matching series id pauses
            // whatever episode is currently running.
            if(!StringUtils.isBlank(pid)
                    && StringUtils.isEqual(currentTask.getPlayItemId(),pid)) { // 暂停指定的集
                shouldStop = true;
            } else if(!StringUtils.isBlank(sid)
                    && StringUtils.isEqual(sid, currentTask.getSid())) { // 暂停指定剧的下载
                shouldStop = true;
            }
            if(shouldStop) {
                // The rows of the running episode are looked up by its pid, also when the match came
                // from sid (the pid extra may then be null). Every row with that pid is set to state 4.
                List<DownloadCacheView> list = DataSupport.where("pid=?",currentTask.getPlayItemId()).find(DownloadCacheView.class);
                if(list != null && list.size() > 0) {
                    DownloadCacheView view = list.get(0);
                    view.setState(DownloadCacheView.STATE_PAUSE);
                    view.updateAll("pid=?",currentTask.getPlayItemId());
                }
                // Stopping the task is posted to the main thread, after the database write.
                service.mainHandler.post(new PauseDownloadRunnable(this));
            }

        }
    }

}
