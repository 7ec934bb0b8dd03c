/*
 * Reads the series id from the intent and builds three tabs, giving the episodes and comments tabs
 * the id as "hanjuId". It registers on EventBus and then asks HanjuDetailManager to load the
 * detail. The header is filled when a HanjuDetailSourceEvent for this id arrives. The pursuit
 * button toggles the series in PlayHistoryDataHelper, refreshes its label and posts
 * UpdataDetailEvent.
 */
package com.brirenix.hanju.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.BaseHJFragmentActivity;
import com.brirenix.hanju.event.HanjuDetailSourceEvent;
import com.brirenix.hanju.event.UpdataDetailEvent;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.db.helper.PlayHistoryDataHelper;
import com.brirenix.hanju.model.provider.HanjuDetailManager;
import com.brirenix.hanju.ui.adapter.TabPagerAdapter;
import com.brirenix.hanju.ui.fragments.DetailCommentFragment;
import com.brirenix.hanju.ui.fragments.DetailIntroFragment;
import com.brirenix.hanju.ui.fragments.DetailSeriesFragment;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

/**
 * A series: its header (poster, name, pursuit) and the intro, episodes and comments tabs. Started
 * with the extra "seriesId".
 */
public class HanjuDetailActivity extends BaseHJFragmentActivity implements View.OnClickListener {

    /**
     * Must be set by the starting intent: onEventMainThread calls sid.equals, which throws on
     * null.
     */
    private String sid;
    /**
     * Set from the first matching HanjuDetailSourceEvent and replaced by any later one for the
     * same id.
     */
    private SeriesView series;
    private TextView nameView;
    private TextView pursuitView;
    private ImageView posterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanju_detail);
        sid = getIntent().getStringExtra("seriesId");
        nameView = (TextView) findViewById(R.id.detail_name_tv);
        posterView = (ImageView) findViewById(R.id.detail_poster_iv);
        pursuitView = (TextView) findViewById(R.id.detail_pursuit_tv);
        pursuitView.setOnClickListener(this);
        findViewById(R.id.detail_back_rl).setOnClickListener(this);
        // Can run before the detail loads, since the pursuit state needs only sid.
        updatePursuitView();

        Bundle args = new Bundle();
        args.putString("hanjuId", sid);
        DetailSeriesFragment seriesFragment = new DetailSeriesFragment();
        seriesFragment.setArguments(args);
        DetailCommentFragment commentFragment = new DetailCommentFragment();
        commentFragment.setArguments(args);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addTab(new DetailIntroFragment(), "简介");
        adapter.addTab(seriesFragment, "选集");
        adapter.addTab(commentFragment, "评论");
        ViewPager pager = (ViewPager) findViewById(R.id.detail_pager);
        // With three pages, a limit of 2 keeps every fragment alive, so each can receive the
        // detail events whichever tab is shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        // Registered before the load is posted, so this activity's own handler is in place when
        // the source event is sent.
        EventBus.getDefault().register(this);
        // The tabs get their data only from events, so the load starts once the pager has laid
        // out its pages.
        pager.post(new Runnable() {
            @Override
            public void run() {
                HanjuDetailManager.getInstance().loadDetail(sid, HanjuDetailActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored pursuit state each time the activity comes to the front, so the
        // label follows changes made elsewhere meanwhile.
        updatePursuitView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(HanjuDetailSourceEvent event) {
        // Events for other series are ignored, because every registered subscriber receives each
        // HanjuDetailSourceEvent.
        if (event.series != null && sid.equals(event.series.getSid())) {
            series = event.series;
            nameView.setText(series.getName());
            Glide.with(this).load(series.getThumb()).into(posterView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_back_rl) {
            finish();
        } else if (v.getId() == R.id.detail_pursuit_tv && series != null) {
            if (PlayHistoryDataHelper.isInPursuit(sid)) {
                PlayHistoryDataHelper.deletePursuit(sid);
            } else {
                PlayHistoryDataHelper.manuallyAddToPursuit(sid, series.getName(), series.getThumb(), series.getCount(),
                        HanjuDetailManager.getInstance().getFirstSerialNo(sid), 0);
            }
            updatePursuitView();
            // Posted after the stored state has changed, so subscribers that read
            // PlayHistoryDataHelper see the new value.
            EventBus.getDefault().post(new UpdataDetailEvent());
        }
    }

    private void updatePursuitView() {
        boolean pursued = PlayHistoryDataHelper.isInPursuit(sid);
        // The text and the selected state are driven by the same flag, so state-based styling of
        // the view always agrees with its label.
        pursuitView.setText(pursued ? "已追剧" : "追剧");
        pursuitView.setSelected(pursued);
    }
}
