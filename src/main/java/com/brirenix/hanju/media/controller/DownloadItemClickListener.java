/*
 * Handles a tap on one episode cell of the download grid. The cell's position is read from its
 * tag. If that episode has status 12 (not cached), its play item is looked up, a default download
 * is created, the download service is started and a VideoCacheItemAddEvent is posted. The status
 * then becomes 11 and the grid is redrawn. Cells with any other status produce no action.
 */
package com.brirenix.hanju.media.controller;

import android.view.View;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.event.VideoCacheItemAddEvent;
import com.brirenix.hanju.model.db.PlayItemView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

class DownloadItemClickListener implements View.OnClickListener {

    final DownloadController.DownloadAdapter.DownloadViewHolder holder;
    final DownloadController.DownloadAdapter adapter;

    DownloadItemClickListener(DownloadController.DownloadAdapter.DownloadViewHolder holder, DownloadController.DownloadAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer i = (Integer) v.getTag();
        // The tag is set in onBindViewHolder. A missing or out-of-range position, for example
        // after show rebuilt a shorter statuses array, ends the click here.
        if (i == null || i >= adapter.controller.statuses.length || i < 0) {
            return;
        }
        if (adapter.controller.statuses[i] == 12) {
            List<PlayItemView> playItems = DataSupport.where("serialNo = ? and sid = ?", String.valueOf(adapter.controller.serialNos[i]), adapter.controller.seriesId).find(PlayItemView.class);
            // With no matching play item, no download, service start or event takes place.
            if (playItems.size() > 0) {
                DownloadNotifier.getOrCreateDefaultDownload(playItems.get(0));
                DownloadNotifier.startDownloadService(MyApplication.getContext());
                EventBus.getDefault().post(new VideoCacheItemAddEvent(adapter.controller.seriesId));
            }
        } else if (adapter.controller.statuses[i] == 11) {

        }
        // This check reads the status as it was before the click, so a cell with status 12 becomes
        // 11 even when no play item was found.
        if (adapter.controller.statuses[i] == 12) {
            adapter.controller.statuses[i] = 11;
            adapter.notifyDataSetChanged();
        }
    }
}
