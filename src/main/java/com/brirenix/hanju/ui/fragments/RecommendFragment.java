/*
 * Shows the recommended series grid with pull-to-refresh and paging in steps of 48. On activity
 * creation it asks SeriesViewHelper for the locally cached series. The SeriesLocalData event then
 * builds the adapter from them, starts a network refresh at offset 0 and starts loading the
 * history banner. Each SeriesViewResult event replaces the list at offset 0 or appends a later
 * page, and always stops the refresh spinner. The scroll listener calls checkLoadMore, which uses
 * the spinner state to avoid overlapping page requests.
 */
package com.brirenix.hanju.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.listener.DownloadListener;
import com.brirenix.hanju.log.Logger;
import com.brirenix.hanju.model.net.SeriesViewHelper;
import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.model.net.bean.SeriesLocalData;
import com.brirenix.hanju.model.net.bean.SeriesViewResult;
import com.brirenix.hanju.ui.adapter.RecommendAdapter;

import de.greenrobot.event.EventBus;

public class RecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    Activity activity;
    private SwipeRefreshLayout refreshLayout;

    private RelativeLayout historyCancelLayout;
    private RelativeLayout searchLayout;
    TextView historyInfoView;
    Handler handler = new Handler();
    private DownloadListener callback;
    RecommendAdapter adapter;
    private RecyclerView recyclerView;
    RelativeLayout historyLayout;
    private View searchContainer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.callback = (DownloadListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRefresh();
        loadSeries();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // 3 columns, vertical, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        historyCancelLayout = (RelativeLayout) view.findViewById(R.id.history_cancel);
        historyInfoView = (TextView) view.findViewById(R.id.history_info);
        historyLayout = (RelativeLayout) view.findViewById(R.id.history_rl);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_rl);
        searchContainer = view.findViewById(R.id.search_container);
        updateSearchVisibility();
    }

    public void updateSearchVisibility() {
        // The search bar is shown only when play-on-page is off. The method is public, so it can
        // be called again to follow a config change.
        searchContainer.setVisibility(ServerConfig.isPlayOnPage() ? View.GONE : View.VISIBLE);
    }

    private void setupRefresh() {
        // These are the six colors the refresh spinner cycles through.
        refreshLayout.setColorSchemeColors(Color.argb(0xff, 0xff, 0, 0), Color.argb(0xff, 0x88, 0x88, 0),
                Color.argb(0xff, 0, 0xff, 0), Color.argb(0xff, 0, 0x88, 0x88),
                Color.argb(0xff, 0, 0, 0xff), Color.argb(0xff, 0x88, 0, 0x88));
        refreshLayout.setOnRefreshListener(this);
        setupScrollListener();
        searchLayout.setOnClickListener(new RecommendSearchClickListener(this));
    }

    private void loadSeries() {

        SeriesViewHelper.loadLocalSeries();

    }


    /**
     * Each local-data event builds a new adapter that replaces any earlier one. The spinner is
     * turned on by hand because calling onRefresh directly does not show it.
     */
    public void onEventMainThread(final SeriesLocalData event) {
        adapter = new RecommendAdapter(activity, event.getSeriesViewList());
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(true);
        onRefresh();

        historyCancelLayout.setOnClickListener(new RecommendHideClickListener(this));
        loadHistory();
    }

    private void loadHistory() {

        Logger.logError("setHistory");

        new RecommendHistoryLoader(this).start();

    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh() {
        // This always reloads the first page: offset 0, 48 items.
        SeriesViewHelper.requestSeriesView(0, 48);

    }


    public void onEventMainThread(final SeriesViewResult event) {
        if (adapter != null
                && event.getSeriesList() != null
                && event.getSeriesList().size() > 0) {
            if (event.getOffset() == 0) {
                adapter.setSeriesList(event.getSeriesList());
            } else {
                adapter.appendSeries(event.getSeriesList());
            }
        }
        // The spinner stops on every result, including an empty one, which also lifts
        // checkLoadMore's guard.
        refreshLayout.setRefreshing(false);
    }

    /**
     * A page is requested only if the count is 0 or a multiple of 48. For example, 96 items
     * request offset 96, while 100 items mean the last page was short and nothing more is loaded.
     */
    public void loadMoreIfNeeded() {
        int totalCount = adapter.getItemCount();
        if (totalCount <= 0 || totalCount % 48 == 0) {
            refreshLayout.setRefreshing(true);
            SeriesViewHelper.requestSeriesView(totalCount, 48);
        }
    }

    final void checkLoadMore(){
        // Nothing happens while a refresh or page load is running, since the spinner stays on
        // until the next SeriesViewResult. The modulo test repeats the one in loadMoreIfNeeded.
        if (adapter != null && !refreshLayout.isRefreshing()) {
            int totalCount = adapter.getItemCount();
            if (totalCount % 48 == 0) {
                loadMoreIfNeeded();
            }
        }
    }
    private void setupScrollListener() {

        recyclerView.setOnScrollListener(new RecommendScrollListener(this));

    }

}
