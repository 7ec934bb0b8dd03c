/*
 * Thread that looks up the stored SeriesView row for one sid and, if found, passes it to
 * DetailFetcher.requestDetail with the play-record type. A blank sid or missing row does nothing,
 * and any exception is printed and swallowed so the thread just ends.
 */
package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.model.bean.SvrSeriesDetail;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.DetailFetcher;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

final class SeriesRefreshTask extends Thread {
        final String sid;
        SeriesRefreshTask(String sid) {
            this.sid = sid;
        }
        
        @Override
        public void run() {
            super.run();
            try {
                if (!StringUtils.isBlank(sid)) {
                    List<SeriesView> dbResult = DataSupport.where("sid = ?", sid).find(SeriesView.class);
                    if (dbResult != null && dbResult.size() > 0) {
                        // Only the first matching row is used if several share the sid.
                        DetailFetcher.requestDetail(dbResult.get(0), SvrSeriesDetail.TYPE_PLAY_RECORD);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
