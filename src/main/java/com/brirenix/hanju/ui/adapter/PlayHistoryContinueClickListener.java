/*
 * Resumes the recorded episode when the continue button of a play-history row is tapped. If
 * ServerConfig.isPlayOnPage() is true, it hands the sid and episode id to PlaybackLauncher.
 * Otherwise it reports a "pursue_series" event and starts VideoTestActivity with "sid" and
 * "seriesNo" extras. The view holder hides this button when that flag is set at holder creation,
 * so the first branch runs only if the flag changes after that.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.playback.PlaybackLauncher;
import com.brirenix.hanju.ui.activity.VideoTestActivity;
import com.ralmeza.common.analytics.EventReporter;

class PlayHistoryContinueClickListener implements View.OnClickListener {
    final PlayHistoryAdapter outer;
    final PlayHistoryAdapter.PlayHistoryViewHolder holder;
    final PlayHistoryView historyView;

    PlayHistoryContinueClickListener(PlayHistoryAdapter outer, PlayHistoryAdapter.PlayHistoryViewHolder holder, PlayHistoryView historyView) {
        this.outer = outer;
        this.holder = holder;
        this.historyView = historyView;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the row's view, so the activity starts from whatever context
        // inflated the row.
        final Context context = holder.itemView.getContext();
        if(ServerConfig.isPlayOnPage()){
            PlaybackLauncher.openEpisode(context, historyView.getSid(), historyView.getSeriesItemId());
        }else{
            EventReporter.reportEvent(context, "pursue_series");
            Intent playIntent = new Intent();
            playIntent.putExtra("sid", historyView.getSid());
            playIntent.putExtra("seriesNo", historyView.getSeriesItemId());
            playIntent.setClass(context, VideoTestActivity.class);
            context.startActivity(playIntent);
        }
    }
}
