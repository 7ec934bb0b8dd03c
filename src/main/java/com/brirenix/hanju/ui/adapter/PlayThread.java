/*
 * Does the same saving as DownloadThread, off the UI thread, but finishes with a PlayRunnable. It
 * saves the series by sid and, for a youku_search_ sid, the play items of the matching entry in
 * youkuSearchEvent.
 */
package com.brirenix.hanju.ui.adapter;

import com.brirenix.hanju.model.baidusearch.event.SeriesWithPlayItems;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.tv_library.util.StringUtils;

class PlayThread extends Thread {
    final PlayClickListener clickListener;

    PlayThread(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        super.run();
        clickListener.holder.series.saveBySid();
        if (clickListener.holder.series.getSid().startsWith("youku_search_")
                && clickListener.owner.youkuSearchEvent != null
                && clickListener.owner.youkuSearchEvent.getYoukuItemList() != null) {
            for (SeriesWithPlayItems item : clickListener.owner.youkuSearchEvent.getYoukuItemList()) {
                if (item.getSeriesView() != null && StringUtils.isEqual(item.getSeriesView().getSid(), clickListener.holder.series.getSid())) {
                    PlayItemView.saveAllByPid(item.getPlayItemViewList());
                    // Only the first entry whose series sid matches is saved.
                    break;
                }
            }
        }
        // View.post brings the onPlay call back to the UI thread.
        clickListener.view.post(new PlayRunnable(this));
    }

}
