/*
 * Handles the download-all button. Every episode with status 12 (not cached) is switched to 11
 * (caching), and a default download is created for its play item, found by serial number and
 * series id. Afterwards the download service is started once, a VideoCacheItemAddEvent is posted
 * for the series and the grid is redrawn, so the new caching icons appear together.
 */
package com.brirenix.hanju.media.controller;

import android.view.View;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.event.VideoCacheItemAddEvent;
import com.brirenix.hanju.model.db.PlayItemView;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

class DownloadAllClickListener implements View.OnClickListener {
    final DownloadController controller;

    DownloadAllClickListener(DownloadController downloadController) {
        this.controller = downloadController;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < controller.statuses.length; i++) {
            // 未缓存的改为缓存中
            if (controller.statuses[i] == 12) {
                // Indices of statuses line up with serialNos because show builds statuses in the
                // same order, one entry per serial number.
                controller.statuses[i] = 11;
                PlayItemView playItemView = (PlayItemView) DataSupport
                        .where("serialNo = ? and sid = ?",
                                "" + controller.serialNos[i],
                                controller.seriesId)
                        .find(PlayItemView.class).get(0);
                DownloadNotifier.getOrCreateDefaultDownload(playItemView);
            }
        }
        // The service start, the event and the redraw run even when no episode had status 12.
        DownloadNotifier.startDownloadService(MyApplication.getContext());
        EventBus.getDefault().post(new VideoCacheItemAddEvent(controller.seriesId));
        controller.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
