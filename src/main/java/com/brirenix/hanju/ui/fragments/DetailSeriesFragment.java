/*
 * Shows the episode picker for one series as a RecyclerView grid that is inflated once and kept
 * through a weak reference. The grid is filled only when a HanjuDetailSourceEvent with play items
 * arrives on the EventBus. Its column count and its selected episode come from local LitePal
 * queries on the PlayItemView and PlayHistoryView rows that match the series id. A click goes
 * through DetailSeriesItemClickListener to playEpisode, which either starts in-page playback or
 * opens VideoTestActivity, depending on ServerConfig. An UpdataDetailEvent moves the selection to
 * the most recently played episode.
 */
package com.brirenix.hanju.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirenix.hanju.R;
import com.brirenix.hanju.event.HanjuDetailSourceEvent;
import com.brirenix.hanju.event.UpdataDetailEvent;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.playback.PlaybackLauncher;
import com.brirenix.hanju.ui.activity.VideoTestActivity;
import com.brirenix.hanju.ui.adapter.SelectionAdapter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DetailSeriesFragment extends Fragment {

    protected WeakReference<View> viewRef;

    private RecyclerView recyclerView;
    private SelectionAdapter adapter;

    String hanjuId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reusing the held view keeps the existing adapter. The view is removed from its previous
        // parent because a view may have only one parent.
        if (viewRef == null || viewRef.get() == null) {
            recyclerView = (RecyclerView) inflater.inflate(R.layout.detail_series_fragment, container, false);
            hanjuId = getArguments().getString("hanjuId");
            viewRef = new WeakReference<>(recyclerView);
        } else {
            ViewGroup parent = (ViewGroup) viewRef.get().getParent();
            if (parent != null) {
                parent.removeView(viewRef.get());
            }
        }
        return viewRef.get();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A fresh adapter and listener are built each time, so every HanjuDetailSourceEvent with items
     * replaces the previous list.
     */
    private void setupAdapter(List<PlayItemView> source) {
        int selectedItemId = getLastPlayedItemId(hanjuId);

        // Long series get 2 columns and short ones get 4. The boolean passed to the adapter
        // carries the same choice.
        if (isLongSeries(hanjuId)) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            adapter = new SelectionAdapter(getActivity(), source, selectedItemId, hanjuId,true);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            adapter = new SelectionAdapter(getActivity(), source, selectedItemId,hanjuId,false);
        }

        recyclerView.setAdapter(adapter);
        adapter.setListener(new DetailSeriesItemClickListener(this));
    }

    public void playEpisode(String sid, int seriesNo) {
        boolean playOnPage = ServerConfig.isPlayOnPage();
        // The flag is read at click time, so a config change applies to the next click.
        if(playOnPage) {
            PlaybackLauncher.openEpisode(getActivity(),sid,seriesNo);
        }else{
           Intent intent = new Intent();
            intent.putExtra("sid", sid);
            intent.putExtra("seriesNo", seriesNo);
            intent.setClass(getActivity(), VideoTestActivity.class);
            startActivity(intent);
        }

    }


    public void onEventMainThread(HanjuDetailSourceEvent event) {

        // Events without items leave any existing grid as it is.
        if (event.items == null
                || event.items.size() <= 0
                ) {
            return;
        }
        setupAdapter(event.items);
    }

    public void onEventMainThread(UpdataDetailEvent event) {
        // Only acts when play-on-page is off and an earlier HanjuDetailSourceEvent has built the
        // adapter.
        if(!ServerConfig.isPlayOnPage() && adapter != null) {
            int position = 1;
            // This is the same query as in getLastPlayedItemId. Rows come newest lastPlayEndTime
            // first, so index 0 is the last played row. With no history, the selection stays at 1.
            List<PlayHistoryView> playHistoryViewList = DataSupport.where("sid = ?", hanjuId).order("lastPlayEndTime desc").find(PlayHistoryView.class);
            if (playHistoryViewList.size() != 0) {
                position = playHistoryViewList.get(0).getSeriesItemId();

            }
            adapter.setSelectedSerialNo(position);
        }
    }

    /**
     * Returns the seriesItemId of this series' row with the latest lastPlayEndTime, or 1 when the
     * series has no play history.
     */
    public int getLastPlayedItemId(String hanjuId) {
        List<PlayHistoryView> playHistoryViewList = DataSupport.where("sid = ?", hanjuId).order("lastPlayEndTime desc").find(PlayHistoryView.class);
        int selectedPosition = 1;
        if (playHistoryViewList.size() != 0) {
            selectedPosition = playHistoryViewList.get(0).getSeriesItemId();
        }
        return selectedPosition;
    }

    /**
     * Only the first row the query returns is checked. A serial number above 10000 marks the
     * series as long: 10001 gives true and 12 gives false. No rows gives false.
     */
    public boolean isLongSeries(String hanjuId) {
        List<PlayItemView> itemList = DataSupport.where("sid = ?", hanjuId).find(PlayItemView.class);

        if (itemList == null || itemList.size() == 0) {
            return false;
        }
        return itemList.get(0).getSerialNo() > 10000;
    }
}
