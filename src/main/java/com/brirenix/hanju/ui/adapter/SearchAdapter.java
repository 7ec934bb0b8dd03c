/*
 * Shows search results in a RecyclerView and opens play or download for a chosen row.
 * onWordSearch, onYoukuSearch and onRalmezaSearch each store their result and make its word the
 * current searchWord. Each then recomputes the three counts and refreshes the list. getItemCount
 * returns the sum of the counts, and onBindSearchViewHolder uses them to map a position to one
 * source. Row clicks go to PlayClickListener and play-button clicks to DownloadClickListener. Both
 * listeners use showLoading and hideLoading and reach the outside through itemListener.
 */
package com.brirenix.hanju.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.baidusearch.event.WordSearchEvent;
import com.brirenix.hanju.model.baidusearch.event.YoukuSearchEvent;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.net.bean.RalmezaSearchVideoResult;
import com.brirenix.hanju.tv_library.dialog.LoadingDialog;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.bumptech.glide.Glide;

/**
 * Merges three sources into one list: Ralmeza results, local results from WordSearchEvent, and
 * Youku results. Rows are counted only for results whose search word equals the latest one, so
 * answers to an older query drop out.
 */
public class SearchAdapter extends RecyclerView.Adapter {

    private Context context;

    public SearchAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateSearchViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindSearchViewHolder((SearchViewHolder) viewHolder, position);
    }

    /**
     * Holds one row's views and the SeriesView last bound to it; the click listeners read series
     * at click time, so they act on whatever the holder currently shows.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        TextView name;
        TextView rank;
        TextView state;
        SeriesView series;
        LinearLayout playButton;


        public SearchViewHolder(View itemView) {
            super(itemView);

            poster = (ImageView) itemView.findViewById(R.id.poster);
            name = (TextView) itemView.findViewById(R.id.name);
            rank = (TextView) itemView.findViewById(R.id.rank);
            state = (TextView) itemView.findViewById(R.id.state);
            playButton = (LinearLayout) itemView.findViewById(R.id.play);

            // Both listeners are created once per holder, not on each bind, and reach the current
            // series through the holder.
            itemView.setOnClickListener(new PlayClickListener(this, SearchAdapter.this, itemView));

            playButton.setOnClickListener(new DownloadClickListener(this, SearchAdapter.this, itemView));

        }

        /**
         * A null series leaves the row's previous poster and texts in place.
         */
        private void bindSeries() {
            if (series != null) {
                Glide.with(context).load(series.getThumb()).into(poster);
                // Concatenating with an empty string shows the text 'null' for a null name.
                name.setText("" + series.getName());
                if (series.getRank() == 0) {
                    rank.setText("");
                } else {

                    // rank is divided by 10.0 for display: 87 shows as 8.7, while 0 shows as an
                    // empty string.
                    rank.setText(String.valueOf(series.getRank() / 10.0));
                }
                // Counts above 10000 use the '更新至N期' form. Otherwise an unfinished series
                // (isFinished false) shows '更新至第N集', and one that is finished or has a null
                // isFinished shows 'N集 全'. Example: count 12 with isFinished false gives
                // '更新至第12集'.
                if (series.getCount() > 10000) {
                    state.setText("更新至" + series.getCount() + "期");
                } else if (series.getIsFinished() != null && !series.getIsFinished()) {
                    state.setText("更新至第" + series.getCount() + "集");
                } else {
                    state.setText(series.getCount() + "集 " + "全");
                }

            }
        }

    }

    /**
     * Row counts per source; after each handler runs, a source counts only if its stored result
     * has the current searchWord.
     */
    private int ralmezaCount = 0;
    private int localCount = 0;
    private int youkuCount = 0;
    private RalmezaSearchVideoResult ralmezaSearchResult;
    private WordSearchEvent wordSearchEvent;
    /**
     * Package-private so PlayThread and DownloadThread can read its item list when saving.
     */
    YoukuSearchEvent youkuSearchEvent;
    private Dialog loadingDialog;
    /**
     * At most one dialog is open: any earlier one is dismissed before the new one is shown.
     */
    final void showLoading() {
        hideLoading();
        loadingDialog = new LoadingDialog.Builder(context).create();
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is open; clearing the reference makes a second call a no-op.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    /**
     * The word of whichever result arrived last; stored results with any other word count as zero
     * rows.
     */
    private String searchWord;


    /**
     * Counts every row of the local list, but counts the other two stored results only when their
     * word matches. Example: if youkuSearchEvent holds 4 items for 'a' and this event is for 'b'
     * with 3 series, the list shows 3 rows.
     */
    public void onWordSearch(WordSearchEvent wordSearchEvent) {
        this.wordSearchEvent = wordSearchEvent;
        searchWord = wordSearchEvent.getSearchWord();
        ralmezaCount = localCount = youkuCount = 0;
        // A null local list counts as 0 rows.
        if (wordSearchEvent.getSeriesViewList() != null) {
            localCount = wordSearchEvent.getSeriesViewList().size();
        }
        // A Ralmeza result for another word counts as 0 rows but is kept until replaced.
        if (ralmezaSearchResult != null && StringUtils.isEqual(searchWord, ralmezaSearchResult.getSearchWord())) {
            ralmezaCount = ralmezaSearchResult.getSeriesList() == null ? 0 : ralmezaSearchResult.getSeriesList().size();
        }
        if (youkuSearchEvent != null && StringUtils.isEqual(searchWord, youkuSearchEvent.getSearchWord())) {
            youkuCount = youkuSearchEvent.getYoukuItemList() == null ? 0 : youkuSearchEvent.getYoukuItemList().size();
        }
        notifyDataSetChanged();
    }


    /**
     * Same pattern with the youku list as the source that always counts. Older local or Ralmeza
     * results stay stored and count again if a later result brings their word back.
     */
    public void onYoukuSearch(YoukuSearchEvent youkuSearchEvent) {
        this.youkuSearchEvent = youkuSearchEvent;
        searchWord = youkuSearchEvent.getSearchWord();
        ralmezaCount = localCount = youkuCount = 0;
        if (youkuSearchEvent.getYoukuItemList() != null) {
            youkuCount = youkuSearchEvent.getYoukuItemList().size();
        }
        if (wordSearchEvent != null && StringUtils.isEqual(searchWord, wordSearchEvent.getSearchWord())) {
            if (wordSearchEvent.getSeriesViewList() != null) {
                localCount = wordSearchEvent.getSeriesViewList().size();
            }
        }
        if (ralmezaSearchResult != null && StringUtils.isEqual(searchWord, ralmezaSearchResult.getSearchWord())) {
            ralmezaCount = ralmezaSearchResult.getSeriesList() == null ? 0 : ralmezaSearchResult.getSeriesList().size();
        }
        notifyDataSetChanged();
    }


    /**
     * Same pattern again, with the Ralmeza list always counted.
     */
    public void onRalmezaSearch(RalmezaSearchVideoResult ralmezaSearchResult) {
        this.ralmezaSearchResult = ralmezaSearchResult;
        searchWord = ralmezaSearchResult.getSearchWord();
        // All counts are zeroed first, so a source whose word no longer matches adds no rows.
        ralmezaCount = localCount = youkuCount = 0;
        ralmezaCount = ralmezaSearchResult.getSeriesList() == null ? 0 : ralmezaSearchResult.getSeriesList().size();
        if (wordSearchEvent != null && StringUtils.isEqual(searchWord, wordSearchEvent.getSearchWord())) {
            if (wordSearchEvent.getSeriesViewList() != null) {
                localCount = wordSearchEvent.getSeriesViewList().size();
            }
        }
        if (youkuSearchEvent != null && StringUtils.isEqual(searchWord, youkuSearchEvent.getSearchWord())) {
            youkuCount = youkuSearchEvent.getYoukuItemList() == null ? 0 : youkuSearchEvent.getYoukuItemList().size();
        }
        notifyDataSetChanged();
    }


    public SearchViewHolder onCreateSearchViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflater does not apply the layout root's layout parameters.
        View view = View.inflate(context, R.layout.item_search_result, null);
        SearchViewHolder searchViewHolder = new SearchViewHolder(view);
        return searchViewHolder;
    }

    // Items are ordered: Ralmeza results, then local results, then Youku results
    public void onBindSearchViewHolder(SearchViewHolder holder, int position) {
        // Example: with 2 Ralmeza, 3 local and 4 Youku rows, positions 0-1 read Ralmeza index 0-1,
        // 2-4 read local index 0-2, and 5-8 read Youku index 0-3.
        if (position < ralmezaCount) {
            // Each branch relies on the counts: a nonzero count means that source's list was
            // non-null when counted.
            holder.series = ralmezaSearchResult.getSeriesList().get(position);
        } else if (position < ralmezaCount + localCount) {
            holder.series = wordSearchEvent.getSeriesViewList().get(position - ralmezaCount);
        } else {
            // Youku rows bind the SeriesView inside each item; if it is null, bindSeries leaves
            // the row unchanged and its clicks do nothing.
            holder.series = youkuSearchEvent.getYoukuItemList().get(position - ralmezaCount - localCount).getSeriesView();
        }
        holder.bindSeries();
    }

    @Override
    public int getItemCount() {
        return ralmezaCount + localCount + youkuCount;
    }

    /**
     * Implemented outside this class; both methods are called on the UI thread after the series
     * has been saved.
     */
    public interface SearchItemListener {
        void onPlay(SeriesView series);

        void onDownload(SeriesView series);
    }

    /**
     * Package-private for the click listeners and runnables; clicks do nothing while it is null.
     */
    SearchItemListener itemListener;

    public void setItemListener(SearchItemListener listener) {
        itemListener = listener;
    }

}
