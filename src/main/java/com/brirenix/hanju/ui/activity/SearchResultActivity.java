package com.brirenix.hanju.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.BaseHJFragmentActivity;
import com.brirenix.hanju.event.SearchWordEvent;
import com.brirenix.hanju.model.baidusearch.event.WordSearchEvent;
import com.brirenix.hanju.model.baidusearch.event.YoukuSearchEvent;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.BaiduVideoSearcher;
import com.brirenix.hanju.model.net.RalmezaVideoSearcher;
import com.brirenix.hanju.model.net.YoukuSearcher;
import com.brirenix.hanju.model.net.bean.RalmezaSearchVideoResult;
import com.brirenix.hanju.ui.adapter.SearchAdapter;

import de.greenrobot.event.EventBus;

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

        EventBus.getDefault().register(this);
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

    @Override
    public void onDownload(SeriesView series) {
        onPlay(series);
    }
}
