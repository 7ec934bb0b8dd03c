/*
 * Shows a grid of one series' episodes with their cache state and lets the user queue downloads.
 * setSeriesData stores the series id and serial numbers and chooses one or four columns. show then
 * rebuilds the statuses array from the DownloadCacheView table and the files on disk before making
 * the panel visible. The adapter draws cells from serialNos and statuses, while
 * DownloadAllClickListener and DownloadItemClickListener change statuses and start downloads
 * through the package-private fields. setSeriesData must run before show, because show reads
 * serialNos and sizes statuses from itemCount.
 */
package com.brirenix.hanju.media.controller;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.media.GridDividerDecoration;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.tv_library.media.controller.PositionController;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 展现视频某一集的缓存状态
 */
public class DownloadController extends PositionController {

    /**
     * Package-private so DownloadAllClickListener can redraw the adapter after changing statuses.
     */
    RecyclerView recyclerView;

    private Button downloadAllButton;
    // 一共多少集视频
    private int itemCount;
    // 选择的是第几集
    private int currentPos = 0;
    // 缓存的状态：10 已缓存，11 缓存中，12 未缓存，13 不可缓存
    int[] statuses;
    // Series中的视频编号
    int[] serialNos;
    // seriesId
    String seriesId;

    public DownloadController(Context context) {
        super(context);
    }

    public DownloadController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_download_controller;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.video_download_recycler_view);
        // Four columns until setSeriesData picks the layout. The decoration added here is the one
        // setSeriesData removes at index 0.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        DownloadAdapter adapter = new DownloadAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridDividerDecoration(4));

        downloadAllButton = (Button) findViewById(R.id.video_download_all_btn);
        downloadAllButton.setOnClickListener(new DownloadAllClickListener(this));
    }

    @Override
    public void show() {
        // Every slot starts as 12 (not cached). statuses is rebuilt on each show, so downloads
        // finished or files removed since the last show are reflected.
        statuses = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            statuses[i] = 12;
        }
        for (int i = 0; i < serialNos.length; i++) {
            int no = serialNos[i];
            // Looks up the cache record by series id and serial number; only the first matching
            // row is used.
            List<DownloadCacheView> downloadCacheViews = DataSupport.where("sid = ? and serialNo = ?", seriesId, String.valueOf(no)).find(DownloadCacheView.class);
            // The default stays 12, so a record in a state other than STATE_IDLE or STATE_FINISH
            // is also shown as not cached.
            int cacheState = 12;
            if (downloadCacheViews == null || downloadCacheViews.size() <= 0) {
                statuses[i] = 12;
            } else {
                DownloadCacheView cacheView = downloadCacheViews.get(0);
                // 下载状态：1 下载中，2 下载完成
                switch (cacheView.getState()) {
                    // A record in STATE_IDLE is shown as caching (11).
                    case DownloadCacheView.STATE_IDLE:
                        cacheState = 11;
                        break;
                    case DownloadCacheView.STATE_FINISH:
                        // A finished record counts as cached (10) only if its cache path is not
                        // blank and the file still exists. Otherwise it falls back to 12, so
                        // tapping the cell queues the episode again.
                        if (!StringUtils.isBlank(cacheView.getCachePath())) {
                            File file = new File(cacheView.getCachePath());
                            if (file.exists()) {
                                cacheState = 10;
                            } else {
                                cacheState = 12;
                            }
                        } else {
                            cacheState = 12;
                        }
                        break;
                }
                statuses[i] = cacheState;
            }
        }
        // The adapter is refreshed before super.show, so the grid already holds the new states
        // when the panel appears.
        recyclerView.getAdapter().notifyDataSetChanged();
        super.show();
    }

    @Override
    public void setCurrentPos(int currentPos) {
        // Only stored here; the highlight moves at the next bind, for example the refresh in show.
        this.currentPos = currentPos;
    }

    @Override
    public void setSeriesData(String seriesId, int[] nos) {
        this.seriesId = seriesId;
        this.serialNos = nos;
        // itemCount sizes statuses in show and equals the length of nos.
        this.itemCount = nos.length;
        if (recyclerView != null) {
            // Only the first number is checked. Above 10000 the grid becomes one column to fit the
            // "期" labels. Before initViews, recyclerView is null and the layout is left unchanged.
            // The divider of the previous column count is removed first.
            recyclerView.removeItemDecorationAt(0);
            if (itemCount > 0 && nos[0] > 10000) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                recyclerView.addItemDecoration(new GridDividerDecoration(1));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                recyclerView.addItemDecoration(new GridDividerDecoration(4));
            }
        }
    }

    /**
     * Creates one cell per entry of statuses and reads serialNos at the same position.
     */
    class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
        final DownloadController controller = DownloadController.this;

        private DownloadAdapter() {
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.video_download_view_holder, null);
            DownloadViewHolder viewHolder = new DownloadViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(DownloadViewHolder holder, int position) {
            // For example, serial number 5 shows "5" and 10001 shows "10001期".
            int serialNo = serialNos[position];
            String number = "";
            if (serialNo > 10000) {
                number = serialNo + "期";
            } else {
                number = String.valueOf(serialNo);
            }
            holder.numberText.setText(number);
            // DownloadItemClickListener reads this position tag to find the cell's status and
            // serial number.
            holder.numberText.setTag(position);
            // Status 11 shows the caching icon, 10 the cached icon, 12 hides the icon and 13 greys
            // the text. Any other value leaves the recycled holder's earlier color and icon.
            switch (statuses[position]) {
                case 11:
                    holder.numberText.setTextColor(getResources().getColor(R.color.white));
                    holder.hintImage.setVisibility(View.VISIBLE);
                    holder.hintImage.setImageResource(R.mipmap.download_caching);
                    break;
                case 10:
                    holder.numberText.setTextColor(getResources().getColor(R.color.white));
                    holder.hintImage.setVisibility(View.VISIBLE);
                    holder.hintImage.setImageResource(R.mipmap.download_cached);
                    break;
                case 12:
                    holder.numberText.setTextColor(getResources().getColor(R.color.white));
                    holder.hintImage.setVisibility(View.GONE);
                    break;
                case 13:
                    holder.numberText.setTextColor(getResources().getColor(R.color.un_clickable_text));
                    holder.hintImage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The current episode's highlight color overrides the status color, while the icon
            // still follows the status.
            if (position == currentPos) {
                holder.numberText.setTextColor(getResources().getColor(R.color.selected_theme_color));
            }
        }

        @Override
        public int getItemCount() {
            // The grid has no cells until show creates statuses.
            return statuses == null ? 0 : statuses.length;
        }

        public class DownloadViewHolder extends RecyclerView.ViewHolder {

            public TextView numberText;
            public ImageView hintImage;
            public ImageView newImage;

            public DownloadViewHolder(View itemView) {
                super(itemView);
                numberText = (TextView) itemView.findViewById(R.id.video_download_number_tv);
                // The holder gets one listener. It reads the position from the tag at click time,
                // so it stays correct when the holder is rebound to another position.
                numberText.setOnClickListener(new DownloadItemClickListener(this, DownloadAdapter.this));
                hintImage = (ImageView) itemView.findViewById(R.id.video_download_hint_iv);
                newImage = (ImageView) itemView.findViewById(R.id.video_download_new_iv);
            }
        }
    }
}
