/*
 * Shows the followed series from the local play-history table, one row per sid, newest first.
 * Construction loads the rows and starts a series refresh for each sid. The rows support a
 * selection mode that toggleSelectMode switches. Selection state lives in each PlayHistoryItem,
 * and changes in the selected count go to the OnSelectionChangeListener. The row and
 * continue-button click listeners are separate classes that read this adapter's selectMode, items
 * and listener fields directly, so those fields stay package-visible. deleteSelected removes the
 * chosen series from both the database and the list.
 */
package com.brirenix.hanju.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.bean.PlayHistoryItem;
import com.brirenix.hanju.model.cache.SeriesRefresher;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PlayHistoryAdapter extends RecyclerView.Adapter {

    OnSelectionChangeListener listener;
    /**
     * 0 is normal browsing, with select icons hidden and row taps opening the detail screen. Any
     * other value shows the icons, and row taps then toggle selection.
     */
    int selectMode = 0;
    List<PlayHistoryItem> items = new ArrayList<>();

    public PlayHistoryAdapter(){
        loadHistory();
        // An exception from any refresh ends the loop without a report, so the items after it are
        // not refreshed.
        try {
            for (PlayHistoryItem item : items) {
                SeriesRefresher.startSeriesRefresh(item.getHistoryView().getSid());
            }
        } catch (Exception e) {
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener l){
        this.listener = l;
    }

    @Override
    public PlayHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PlayHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.hanju_play_record_item, null);
        return new PlayHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((PlayHistoryViewHolder) holder, position);
    }

    public void bindViewHolder(final PlayHistoryViewHolder holder, final int position) {
        PlayHistoryView item = items.get(position).getHistoryView();
        holder.selectIcon.setImageResource(items.get(position).isSelected()? R.mipmap.video_cache_select : R.mipmap.video_cache_unselect);
        holder.selectIcon.setVisibility(selectMode==0?View.GONE:View.VISIBLE);
        holder.nameText.setText(item.getName());
        // Counts above 10000 get an "updated to issue N" label instead of episode progress. For
        // example, count 5 with seriesItemId 3 gives "看至3集 | 共5集".
        if(item.getCount()>10000){
            holder.recordText.setText("更新至"+item.getCount()+"期");
        }else {
            holder.recordText.setText("看至" + item.getSeriesItemId() + "集 | 共" + item.getCount() + "集");
        }
        Glide.with(holder.coverImage.getContext()).load(item.getThumb()).into(holder.coverImage);
        holder.timeText.setText(formatTime(item.getLastPlayEndTime()));

        // A history row without a thumbnail takes its cover and total count from the first
        // SeriesView row with the same sid. This replaces the record text set above, including the
        // over-10000 label.
        if(StringUtils.isBlank(item.getThumb())){
            List<SeriesView> seriesList = DataSupport.where("sid = ?", item.getSid()).find(SeriesView.class);
            SeriesView series = seriesList.get(0);
            holder.recordText.setText("看至" + String.valueOf(item.getSeriesItemId()) + "集 | 共" + series.getCount() + "集");
            Glide.with(holder.coverImage.getContext()).load(series.getThumb()).into(holder.coverImage);
        }

        // New listeners are made on each bind, so each one holds the item and position of the
        // current binding.
        holder.continueLayout.setOnClickListener(new PlayHistoryContinueClickListener(this, holder, item));
        holder.itemView.setOnClickListener(new PlayHistoryItemClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PlayHistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView nameText;
        TextView timeText;
        TextView recordText;
        ImageView coverImage;
        RelativeLayout continueLayout;

        public PlayHistoryViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            recordText = (TextView) itemView.findViewById(R.id.record_tv);
            coverImage = (ImageView) itemView.findViewById(R.id.icon_iv);
            continueLayout = (RelativeLayout) itemView.findViewById(R.id.continue_rl);
            if (ServerConfig.isPlayOnPage()) {
                continueLayout.setVisibility(View.GONE);
                recordText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks every item, rebinds all rows so the icons update, and reports the full count through
     * countSelected.
     */
    public void selectAll() {
        for (PlayHistoryItem playHistoryItem : items) {
            playHistoryItem.setIsSelected(true);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectedCountChanged(countSelected());
        }

    }

    /**
     * Reports 0 directly, since every item was just cleared.
     */
    public void deselectAll() {
        for (PlayHistoryItem playHistoryItem : items) {
            playHistoryItem.setIsSelected(false);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectedCountChanged(0);
        }

    }

    /**
     * Any non-zero mode returns to 0. Item selections are not cleared, so they reappear the next
     * time select mode is entered.
     */
    public void toggleSelectMode() {
        if(selectMode==0){
            selectMode=1;
        }else{
            selectMode=0;
        }
        notifyDataSetChanged();
    }

    public int getSelectMode(){
        return selectMode;
    }

    /**
     * Deletes every history row with a selected sid from the database. The table may hold several
     * rows per sid, because de-duplication happens only in memory.
     */
    public void deleteSelected() {
        if(items.size()==0){
            return;
        }
        List<PlayHistoryItem> newList = new ArrayList<>();
        for (PlayHistoryItem playHistoryItem: items) {
            if(playHistoryItem.isSelected()){
                DataSupport.deleteAll(PlayHistoryView.class, "sid = ?", playHistoryItem.getHistoryView().getSid());
                newList.add(playHistoryItem);
            }
        }
        // Selected items are collected first and removed after the loop, so the list is not
        // changed while it is being iterated, which would throw ConcurrentModificationException.
        items.removeAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Buckets elapsed whole days, truncated by integer division: under 1 is today, 1 is yesterday,
     * 2 is the day before, 3 to 6 show "3天前", and 7 or more show "7天前". For example, 36 hours
     * gives 1, so "昨天"; a future time gives a negative count, so "今天".
     */
    private String formatTime(long time) {
        // One day is 86,400,000 ms, which fits in an int, and the division runs in long.
        int days= (int) ((System.currentTimeMillis()-time)/(1000*24*60*60));
        if(days<1 ){
            return "今天";
        }else if(days ==1 ){
            return "昨天";
        }else if(days ==2 ){
            return "前天";
        }else if(days <7){
            return "3天前";
        }else{
            return "7天前";
        }
    }

    /**
     * Counts selected items in one pass. An empty list returns 0.
     */
    int countSelected(){
        int count = 0;
        if(items.size()==0){
            return count;
        }
        for (PlayHistoryItem playHistoryItem: items) {
            if(playHistoryItem.isSelected()){
                count++;
            }
        }
        return count;
    }

    private void loadHistory() {
        // Only rows with pursuit = 1 are read, newest end time first. That order makes
        // distinctBySid keep the latest row of each series.
        List<PlayHistoryView>  localHistoryList =  DataSupport.where("pursuit = ?", String.valueOf(1)).order("lastPlayEndTime desc")
                .find(PlayHistoryView.class);
        localHistoryList = distinctBySid(localHistoryList);
        // Rebuilt items all start unselected, so a refresh drops earlier selections. An empty
        // result leaves the list empty.
        items.clear();
        if(localHistoryList==null || localHistoryList.size()==0){
            return;
        }
        for (PlayHistoryView historyView: localHistoryList) {
            PlayHistoryItem item = new PlayHistoryItem();
            item.setHistoryView(historyView);
            item.setIsSelected(false);
            items.add(item);
        }
    }

    /**
     * Keeps the first row seen for each sid and preserves order. A null list comes back as null.
     * For example, sids A, B, A give rows A, B.
     */
    private List<PlayHistoryView> distinctBySid(List<PlayHistoryView> list){
        List<PlayHistoryView> l = new ArrayList<>();
        List<String> sids=new ArrayList<>();
        if(list!=null){
            for (int i=0;i<list.size();i++){
                if(!sids.contains(list.get(i).getSid())){
                    l.add(list.get(i));
                    sids.add(list.get(i).getSid());
                }
            }
            list = l;
        }
        return list;
    }

    public interface OnSelectionChangeListener{
        void onSelectedCountChanged(int count);
    }

    /**
     * Reloads from the database and rebinds all rows. The per-series refresh run by the
     * constructor is not repeated.
     */
    public void refresh() {
        loadHistory();
        notifyDataSetChanged();
    }


}
