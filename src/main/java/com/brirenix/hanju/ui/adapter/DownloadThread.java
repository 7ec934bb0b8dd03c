/*
 * Saves the clicked series off the UI thread, then hands a DownloadRunnable to the row view. For a
 * series whose sid starts with youku_search_, it also saves the play items of the matching entry
 * in the adapter's youkuSearchEvent list, so they are stored before onDownload runs.
 */
package com.brirenix.hanju.ui.adapter;

import com.brirenix.hanju.model.baidusearch.event.SeriesWithPlayItems;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.tv_library.util.StringUtils;

class DownloadThread extends Thread {
    final DownloadClickListener clickListener;

    DownloadThread(DownloadClickListener clickListener) {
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
                    // Stops at the first entry with the same sid; later duplicates are not saved.
                    break;
                }
            }
        }
        // View.post runs the DownloadRunnable on the UI thread.
        clickListener.view.post(new DownloadRunnable(this));
    }

}
