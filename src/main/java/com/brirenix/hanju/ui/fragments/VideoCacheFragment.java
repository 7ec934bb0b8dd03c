/*
 * Shows downloaded videos grouped by sid in a vertical list, with an edit mode that offers
 * select-all and a confirmed delete. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy. onAttach stores the activity, onCreateView finds the views, and
 * onActivityCreated binds clicks and starts the first background load. Each loader thread reads
 * all downloads and posts an applier to the main-looper handler, which groups them and fills the
 * adapter. The adapter stays null until the first load finishes, so the event handlers and
 * toggleEditMode check it first.
 */
package com.brirenix.hanju.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.event.VideoCacheItemAddEvent;
import com.brirenix.hanju.event.VideoCacheItemDeleteEvent;
import com.brirenix.hanju.event.VideoDownEvent;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.tv_library.view.TipDialog;
import com.brirenix.hanju.ui.adapter.CacheItemAdapter;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCacheFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView;
    /**
     * Created by VideoCacheInitApplier and afterwards refilled by the add and delete appliers. It
     * is null before that.
     */
    CacheItemAdapter adapter;
    /**
     * Bound to the main looper, so runnables posted from loader threads touch views on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // findViews needs this for the layout manager. onAttach runs before onCreateView.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_video_cache, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        loadCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    Activity activity;
    private RelativeLayout backLayout;
    private TextView editView;
    private RelativeLayout menuLayout;
    private TextView selectAllView;
    private TextView deleteView;
    private ImageView emptyImage;

    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        backLayout = (RelativeLayout) view.findViewById(R.id.back_rl);
        editView = (TextView) view.findViewById(R.id.edit_tv);
        menuLayout = (RelativeLayout) view.findViewById(R.id.menu_rl);
        selectAllView = (TextView) view.findViewById(R.id.select_all_tv);
        deleteView = (TextView) view.findViewById(R.id.delete_tv);
        emptyImage = (ImageView) view.findViewById(R.id.no_series_iv);
        //setup recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //setup views on top
        backLayout.setVisibility(View.GONE);
    }

    /**
     * Every click is routed to onClick by view id. menuLayout itself gets no listener.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_rl:
            activity.finish();
            break;
        case R.id.edit_tv:
        	toggleEditMode();
            break;
        case R.id.select_all_tv:
            adapter.selectAll();
            break;
        case R.id.delete_tv:
            // The click deletes nothing itself. It shows a TipDialog and hands it a
            // VideoCacheDeleteSelectedRunnable bound to this fragment.
            TipDialog.create(activity, "删除缓存", "删除后，恢复数据需要重新缓存，是否删除？", "以后再说", "果断删了", null, new VideoCacheDeleteSelectedRunnable(this), false).show();
            break;
        }
    }
    
    final void toggleEditMode() {
    	if (adapter != null) {
            adapter.toggleEditMode();
            // Edit state 0 means browsing, so the menu hides and the label returns to its browse
            // text. Any other state shows the menu.
            menuLayout.setVisibility(adapter.getEditState() == 0 ? View.GONE : View.VISIBLE);
            editView.setText(adapter.getEditState() == 0 ? "编辑" : "取消");
        }
    }

    /**
     * Download progress goes straight to the adapter, with no reload.
     */
    public void onEventMainThread(VideoDownEvent event) {
        if (adapter != null) {
            adapter.updateDownload(event);
        }
    }

    /**
     * A delete triggers a full reload on a new thread. Events that arrive before the first load
     * has built the adapter are dropped, as are add and progress events.
     */
    public void onEventMainThread(VideoCacheItemDeleteEvent event) {
        if (adapter != null) {
            new VideoCacheDeleteLoader(this).start();
        }
    }

    public void onEventMainThread(VideoCacheItemAddEvent event) {
        if (adapter != null) {
            new VideoCacheAddLoader(this).start();
        }
    }

    private void loadCache() {
        new VideoCacheInitLoader(this).start();
    }

    /**
     * Groups keep the order in which each sid first appears, and items keep their input order
     * inside a group. For example, sids A, B, A give [[A1, A2], [B1]]. Null input gives an empty
     * list.
     */
    List<List<DownloadCacheView>> groupBySid(List<DownloadCacheView> items) {
        List<List<DownloadCacheView>> groupedItems = new ArrayList<List<DownloadCacheView>>();
        Map<Object, List<DownloadCacheView>> sidMap = new HashMap<Object, List<DownloadCacheView>>();
        if (items != null) {
            for (int i=0; i<items.size(); ++i) {
                DownloadCacheView videoInfo = items.get(i);
                // Keys are matched by the equals and hashCode of the sid value.
                if (sidMap.containsKey(videoInfo.getSid())) {
                    sidMap.get(videoInfo.getSid()).add(videoInfo);
                } else {
                    List<DownloadCacheView> grounditems = new ArrayList<DownloadCacheView>();
                    grounditems.add(videoInfo);
                    groupedItems.add(grounditems);
                    sidMap.put(videoInfo.getSid(), grounditems);
                }
            }
        }
        return groupedItems;
    }

    final void updateEmptyState() {
        // This can also hold in onResume if the first load has not yet posted its result, so the
        // empty image shows until the init applier calls this again.
        if (adapter == null || adapter.getItemCount() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(R.mipmap.no_series).into(emptyImage);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        updateEmptyState();
        super.onResume();
    }
}
