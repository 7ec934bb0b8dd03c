/*
 * Shows episode cells and marks the ones that already have a download row. The constructor reads
 * one cache row per episode pid from the database once, and binding looks that row up in
 * cacheViewMap. Rows written later therefore show only after this map is updated. Clicks go to one
 * CacheClickListener per holder, made with this adapter.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.model.db.PlayItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Episode cells for picking episodes to cache. A cell shows the download icon while its episode
 * is queued or cached (row state 1 or 2); a tap on any other cell queues it (CacheClickListener).
 */
public class VideoCacheAdapter extends RecyclerView.Adapter {

    Context context;
    List<PlayItemView> items;
    /**
     * Cache rows of the items by pid.
     */
    Map<String, DownloadCacheView> cacheViewMap = new HashMap<>();
    /**
     * Quality level of new downloads, 2 as in DownloadNotifier.getOrCreateDefaultDownload.
     */
    int cacheQuality = 2;
    /**
     * Bound to the main looper, so whatever is posted through it runs on the UI thread, whichever
     * thread posts it.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setCacheListener is called.
     */
    CacheListener cacheListener;

    public VideoCacheAdapter(Context context, List<PlayItemView> items) {
        this.context = context;
        this.items = items;
        for (PlayItemView item : items) {
            // One query per episode, run on the calling thread while the adapter is built; when a
            // pid has several rows, only the first is kept.
            List<DownloadCacheView> rows = DataSupport.where("pid=?", item.getPid()).find(DownloadCacheView.class);
            if (rows != null && rows.size() > 0) {
                cacheViewMap.put(item.getPid(), rows.get(0));
            }
        }
    }

    public void setCacheListener(CacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CacheViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_cache_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CacheViewHolder cacheHolder = (CacheViewHolder) holder;
        PlayItemView playItem = items.get(position);
        // Must be set on every bind, since holders are reused for other episodes.
        cacheHolder.playItem = playItem;
        // 12 shows "12", 10012 shows "10012期", as in the player's download panel.
        cacheHolder.numberText.setText(playItem.getSerialNo() > 10000 ? playItem.getSerialNo() + "期" : String.valueOf(playItem.getSerialNo()));
        DownloadCacheView cacheView = cacheViewMap.get(playItem.getPid());
        // Episodes with no row, or with a row in another state such as error or pause, show no
        // icon.
        if (cacheView != null && (cacheView.getState() == DownloadCacheView.STATE_IDLE
                || cacheView.getState() == DownloadCacheView.STATE_FINISH)) {
            cacheHolder.cacheIcon.setVisibility(View.VISIBLE);
            cacheHolder.cacheIcon.setImageResource(R.mipmap.video_cache_download);
        } else {
            cacheHolder.cacheIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Called by CacheRunnable after an episode was queued. The cell's icon is already set there, so
     * nothing more is drawn here.
     */
    void onSeriesCached(String serialName) {
    }

    class CacheViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until the holder's first bind.
         */
        PlayItemView playItem;
        TextView numberText;
        ImageView cacheIcon;

        public CacheViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.cache_number_tv);
            cacheIcon = (ImageView) itemView.findViewById(R.id.cache_icon_iv);
            // One listener per holder; it reads holder.playItem at click time.
            itemView.setOnClickListener(new CacheClickListener(this, VideoCacheAdapter.this));
        }
    }

    /**
     * Told where a queued cell is on screen (window x, y and its size), e.g. for a fly-in animation.
     */
    public interface CacheListener {
        void onCacheItemAdded(int serialNo, int x, int y, int width, int height);
    }
}
