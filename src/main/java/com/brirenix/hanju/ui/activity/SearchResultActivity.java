/*
 * Shows search results for one word from three sources in one list. onCreate registers on the
 * EventBus first, then posts the word and starts the three searches. Each source answers with its
 * own event type, delivered on the main thread and handed to the matching adapter method, so
 * results appear in whatever order the sources reply. A tap on a result comes back through the
 * SearchAdapter item listener and opens either a detail screen or an episode picker.
 */
package com.brirenix.hanju.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.BaseHJFragmentActivity;
import com.brirenix.hanju.event.SearchWordEvent;
import com.brirenix.hanju.model.baidusearch.event.WordSearchEvent;
import com.brirenix.hanju.model.baidusearch.event.YoukuSearchEvent;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.BaiduVideoSearcher;
import com.brirenix.hanju.model.net.RalmezaVideoSearcher;
import com.brirenix.hanju.model.net.YoukuSearcher;
import com.brirenix.hanju.model.net.bean.RalmezaSearchVideoResult;
import com.brirenix.hanju.model.provider.HanjuDetailManager;
import com.brirenix.hanju.ui.adapter.SearchAdapter;
import com.brirenix.hanju.ui.adapter.VideoCacheAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Runs the app's own search and the two outside searches for the word in the extra "search_word"
 * and shows their merged results.
 */
public class SearchResultActivity extends BaseHJFragmentActivity implements SearchAdapter.SearchItemListener {

    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        String word = getIntent().getStringExtra("search_word");
        ((TextView) findViewById(R.id.search_word_tv)).setText(word);
        findViewById(R.id.search_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView resultList = (RecyclerView) findViewById(R.id.search_result_recyclerview);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this);
        adapter.setItemListener(this);
        resultList.setAdapter(adapter);

        // Registered before any search starts, so that no result event arrives while nobody
        // listens.
        EventBus.getDefault().register(this);
        // Posted for any other subscriber of SearchWordEvent; this activity does not handle it
        // itself.
        EventBus.getDefault().post(new SearchWordEvent(word));
        RalmezaVideoSearcher.searchRalmezaVideo(word);
        BaiduVideoSearcher.searchBaiduVideo(word);
        YoukuSearcher.searchYouku(word);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(RalmezaSearchVideoResult result) {
        adapter.onRalmezaSearch(result);
    }

    public void onEventMainThread(WordSearchEvent event) {
        adapter.onWordSearch(event);
    }

    public void onEventMainThread(YoukuSearchEvent event) {
        adapter.onYoukuSearch(event);
    }

    /**
     * The series has been saved: its detail screen opens.
     */
    @Override
    public void onPlay(SeriesView series) {
        Intent intent = new Intent(this, HanjuDetailActivity.class);
        intent.putExtra("seriesId", series.getSid());
        startActivity(intent);
    }

    /**
     * The series has been saved: a picker of its stored episodes opens, where a tap queues that
     * episode for download. While none are stored, its detail screen opens instead.
     */
    @Override
    public void onDownload(SeriesView series) {
        // Looks up the episodes stored for the series; an empty list means there is nothing to
        // pick, so the detail screen is the fallback.
        List<PlayItemView> items = HanjuDetailManager.getInstance().findPlayItems(series.getSid());
        if (items.isEmpty()) {
            onPlay(series);
            return;
        }
        RecyclerView episodeGrid = new RecyclerView(this);
        // Four episode cells per row.
        episodeGrid.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter reads each episode's cache row when it is built, so the icons show what was
        // queued before the dialog opened.
        episodeGrid.setAdapter(new VideoCacheAdapter(this, items));
        // A plain dialog titled with the series name; no reference is kept, so it lives until the
        // user dismisses it.
        Dialog picker = new Dialog(this);
        picker.setTitle(series.getName());
        picker.setContentView(episodeGrid);
        picker.show();
    }
}
