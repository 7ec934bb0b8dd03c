/*
 * Sets up one DlnaPlayer for an episode. It loads the series' episodes and builds a RecordItem
 * with the sid, list position and series title, then hands both, with the view, to the player.
 * Playback pauses in onPause and the player is released in onDestroy, so onCreate must have built
 * it first.
 */
package com.brirenix.hanju.ui.activity;

import android.os.Bundle;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.BaseHJFragmentActivity;
import com.brirenix.hanju.media.PlayItemSourceProvider;
import com.brirenix.hanju.media.SmallVideoView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.tv_library.media.DlnaPlayer;
import com.brirenix.hanju.tv_library.media.playrecord.RecordItem;
import com.ralmeza.common.share.QqAgent;
import com.ralmeza.common.share.ShareAgent;
import com.ralmeza.common.share.WeixinAgent;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Plays one episode of a series. Started with the extras "sid" and "seriesNo" (the episode's
 * serial number); the player is paused with the activity and released when it is destroyed, and
 * both write the play history.
 */
public class VideoTestActivity extends BaseHJFragmentActivity {

    private DlnaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);
        // The share popup of the player shares through these agents.
        QqAgent.getInstance().init(this);
        WeixinAgent.getInstance().init(this);

        String sid = getIntent().getStringExtra("sid");
        // A missing extra gives 0, which is passed as-is to the provider lookup.
        int serialNo = getIntent().getIntExtra("seriesNo", 0);
        // The player addresses episodes by list position; the provider maps serial numbers to
        // positions once it has loaded the series' episodes.
        PlayItemSourceProvider provider = new PlayItemSourceProvider();
        // Must run before indexOfSerialNo, which can map only episodes already loaded.
        provider.loadItems(sid);
        RecordItem record = new RecordItem();
        record.setSid(sid);
        record.setPosition(provider.indexOfSerialNo(serialNo));
        List<SeriesView> series = DataSupport.where("sid = ?", sid).find(SeriesView.class);
        // With no stored series row, the title is empty rather than the lookup failing.
        record.setTitle(series.size() > 0 ? series.get(0).getName() : "");

        SmallVideoView videoView = (SmallVideoView) findViewById(R.id.video_test_video_view);
        player = DlnaPlayer.create(videoView, provider, record);
        // Shares from the player go through this ShareAgent, after the QQ and Weixin agents were
        // initialised above.
        player.shareListener = new ShareAgent(this, true);
        player.start();
    }

    @Override
    protected void onPause() {
        player.pausePlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
