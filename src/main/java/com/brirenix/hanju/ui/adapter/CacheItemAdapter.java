/*
 * Turns grouped download rows into one list row per series and keeps them current. bindViewHolder
 * folds a group's rows into a finished count, a finished size and one state, using the service's
 * downloading pid to pick the row that is in progress. updateDownload patches a single row from a
 * download event and rebinds it, and deleteSelected removes the selected series from the database,
 * the disk and the list. The selection lives in selectedSids and editState, which
 * CacheItemClickListener reads and changes directly, so both stay package-visible.
 */
package com.brirenix.hanju.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.event.VideoCacheItemDeleteEvent;
import com.brirenix.hanju.event.VideoDownEvent;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.ui.services.VideoDownloadService;
import com.brirenix.hanju.ui.widgets.ProgressView;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * Cache list of the VideoCacheFragment: one row per series (a group of DownloadCacheView rows with
 * the same sid). editState 0 is browsing; any other value shows the select icons.
 */
public class CacheItemAdapter extends RecyclerView.Adapter {

    Activity activity;
    /**
     * Each inner list holds the rows of one series and must not be empty: binding, selection and
     * deletion read its first row for the sid, name and cover.
     */
    List<List<DownloadCacheView>> groups;
    int editState = 0;
    /**
     * Selected rows by sid, so a reload of the list keeps them.
     */
    Set<String> selectedSids = new HashSet<>();

    public CacheItemAdapter(Activity activity, List<List<DownloadCacheView>> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    public void setData(List<List<DownloadCacheView>> groups) {
        this.groups = groups;
        // The new list replaces the old one but selectedSids is kept, so a series selected before
        // the reload stays selected if its sid is still present.
        notifyDataSetChanged();
    }

    @Override
    public CacheItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cache, parent, false);
        return new CacheItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CacheItemViewHolder) holder, position);
    }

    /**
     * Shows the series name, how many of its episodes are done, and a state with sizes. The
     * progress bar shows only while one of its episodes is the one downloading now.
     */
    public void bindViewHolder(CacheItemViewHolder holder, int position) {
        List<DownloadCacheView> group = groups.get(position);
        DownloadCacheView first = group.get(0);
        // The icon comes from selectedSids by sid, not by position, so it follows the series when
        // rows move.
        holder.selectIcon.setImageResource(selectedSids.contains(first.getSid()) ? R.mipmap.video_cache_select : R.mipmap.video_cache_unselect);
        holder.selectIcon.setVisibility(editState == 0 ? View.GONE : View.VISIBLE);
        holder.nameText.setText(first.getSeriesName());
        Glide.with(holder.coverImage.getContext()).load(first.getThumb()).into(holder.coverImage);

        int finished = 0;
        long finishedLength = 0;
        DownloadCacheView downloading = null;
        boolean waiting = false;
        boolean failed = false;
        boolean paused = false;
        String downloadingPid = VideoDownloadService.getDownloadingPid();
        // Each row counts once, in the first branch it fits: a finished row counts as finished
        // even if its pid matches the downloading one, and the downloading row is not also counted
        // as waiting or failed.
        for (DownloadCacheView item : group) {
            if (item.getState() == DownloadCacheView.STATE_FINISH) {
                finished++;
                finishedLength += item.getCacheLength();
            } else if (StringUtils.isEqual(item.getPid(), downloadingPid)) {
                downloading = item;
            } else if (item.getState() == DownloadCacheView.STATE_IDLE) {
                waiting = true;
            } else if (item.getState() == DownloadCacheView.STATE_ERROR) {
                failed = true;
            } else if (item.getState() == DownloadCacheView.STATE_PAUSE) {
                paused = true;
            }
        }
        holder.countText.setText("已缓存" + finished + "/" + group.size() + "集");
        if (downloading != null) {
            // Shows the downloading episode's serial number and its cached and total sizes, both
            // formatted by StringUtils.formatFileSize.
            holder.stateText.setText("缓存中 第" + downloading.getSerialNo() + "集 "
                    + StringUtils.formatFileSize(downloading.getCacheLength()) + "/"
                    + StringUtils.formatFileSize(downloading.getTotalLength()));
            holder.progressView.setVisibility(View.VISIBLE);
            holder.progressView.setProgress(downloading.getCacheLength(), downloading.getTotalLength());
        } else {
            // Priority when nothing downloads is waiting, then failed, then paused; e.g. one
            // failed and one idle row show as waiting. With all rows finished, or only rows in
            // other states, the done text shows, followed by the finished size.
            String state = waiting ? "等待缓存" : failed ? "缓存失败" : paused ? "已暂停" : "已完成";
            holder.stateText.setText(state + " " + StringUtils.formatFileSize(finishedLength));
            holder.progressView.setVisibility(View.GONE);
        }
        // A new listener on every bind, holding this bind's series.
        holder.itemView.setOnClickListener(new CacheItemClickListener(this, first.getSid(), position));
    }

    @Override
    public int getItemCount() {
        // Zero when no list was given, which also makes deleteSelected return early.
        return groups == null ? 0 : groups.size();
    }

    class CacheItemViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        ImageView coverImage;
        TextView nameText;
        TextView countText;
        TextView stateText;
        ProgressView progressView;

        public CacheItemViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_iv);
            coverImage = (ImageView) itemView.findViewById(R.id.icon_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            countText = (TextView) itemView.findViewById(R.id.count_tv);
            stateText = (TextView) itemView.findViewById(R.id.state_tv);
            progressView = (ProgressView) itemView.findViewById(R.id.progress_view);
        }
    }

    public void selectAll() {
        for (List<DownloadCacheView> group : groups) {
            // Selects every series and never deselects, so calling it twice keeps them all
            // selected.
            selectedSids.add(group.get(0).getSid());
        }
        notifyDataSetChanged();
    }

    public void toggleEditMode() {
        // Any nonzero value counts as edit mode for binding and clicks, though this toggle only
        // uses 0 and 1; leaving edit mode keeps selectedSids.
        editState = editState == 0 ? 1 : 0;
        notifyDataSetChanged();
    }

    public int getEditState() {
        return editState;
    }

    /**
     * Deletes the rows of every selected series and their files (by pid). If one of them is
     * downloading now, the service is told to pause it; the task then finds its rows gone.
     */
    public void deleteSelected() {
        // An empty or missing list deletes nothing and posts no VideoCacheItemDeleteEvent.
        if (getItemCount() == 0) {
            return;
        }
        List<List<DownloadCacheView>> removed = new ArrayList<>();
        List<String> pids = new ArrayList<>();
        String downloadingSid = VideoDownloadService.getDownloadingSid();
        for (List<DownloadCacheView> group : groups) {
            String sid = group.get(0).getSid();
            if (selectedSids.contains(sid)) {
                for (DownloadCacheView item : group) {
                    // One delete per episode row, matched by sid and pid; the pids are collected
                    // so the files go in one call after the loop.
                    DataSupport.deleteAll(DownloadCacheView.class, "sid=? and pid=?", sid, item.getPid());
                    pids.add(item.getPid());
                }
                // Compared by sid, so the pause fires if any episode of a selected series is the
                // one downloading.
                if (StringUtils.isEqual(sid, downloadingSid)) {
                    DownloadNotifier.pauseDownload(activity, sid, VideoDownloadService.getDownloadingPid());
                }
                removed.add(group);
            }
        }
        DownloadNotifier.deleteCacheFiles(pids);
        // Groups are removed after the loop, because removing inside the for-each over groups
        // would break the iteration.
        groups.removeAll(removed);
        // Cleared because the selected series no longer exist.
        selectedSids.clear();
        notifyDataSetChanged();
        // Posted last, after the list is updated, so subscribers see the rows already gone.
        EventBus.getDefault().post(new VideoCacheItemDeleteEvent());
    }

    /**
     * Applies one VideoDownEvent to the row of its pid: 1 failed, 2 finished, 3 progress; 5 (paused)
     * keeps the row state, only the progress bar goes. Unknown pids are left for the next reload.
     */
    public void updateDownload(VideoDownEvent event) {
        for (int i = 0; i < getItemCount(); i++) {
            // Searches the groups in order; only the first row with matching sid and pid is
            // updated.
            for (DownloadCacheView item : groups.get(i)) {
                if (StringUtils.isEqual(item.getSid(), event.getSid())
                        && StringUtils.isEqual(item.getPid(), event.getPid())) {
                    if (event.getState() == VideoDownEvent.STATE_FAIL) {
                        item.setState(DownloadCacheView.STATE_ERROR);
                    } else if (event.getState() == VideoDownEvent.STATE_SUCCESS) {
                        item.setState(DownloadCacheView.STATE_FINISH);
                    } else if (event.getState() == VideoDownEvent.STATE_DOWNLOADING) {
                        // Stores the sizes on the row so the next bind shows them; whether the bar
                        // appears still depends on the service's downloading pid at that bind.
                        item.setTotalLength(event.getTotalLength());
                        item.setCacheLength(event.getCurrentLength());
                    }
                    // Any matched event rebinds the row, including states with no branch here, so
                    // the row's summary is recomputed from its rows and the current service state.
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }
}
