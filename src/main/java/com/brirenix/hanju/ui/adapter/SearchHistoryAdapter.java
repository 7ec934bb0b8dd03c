/*
 * Lists saved search keywords from SearchHistory, plus one trailing "clear" row when at least one
 * keyword exists. Each holder wires three listeners once. A row tap goes to
 * SearchHistoryListener.onHistoryClick, the delete area removes that keyword, and the clear row
 * wipes all of them. The last two reload from SearchHistory and rebind. The holder's keyword is
 * set at bind time and is null on the clear row, and the listeners read it at click time.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.cache.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the list returned by SearchHistory.getHistory(). It is fetched again only through
     * reloadHistory.
     */
    private List<String> history;
    SearchHistoryListener listener;

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        this.history = SearchHistory.getHistory();
    }

    public void reloadHistory(){
        history = SearchHistory.getHistory();
        notifyDataSetChanged();
    }

    public void setListener(SearchHistoryListener l){
        this.listener = l;
    }

    public SearchHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_search_history, null);
        return new SearchHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((SearchHistoryViewHolder) holder, position);
    }

    public void bindViewHolder(final SearchHistoryViewHolder holder, final int position) {
        int size = history == null ? 0 : history.size();
        // Indexes below the keyword count are keyword rows, and the one index equal to it is the
        // clear row. For example, 3 keywords give a count of 4: positions 0 to 2 are keywords and
        // 3 is clear.
        if(position<size){
            holder.keyword = history.get(position);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.clearText.setVisibility(View.GONE);
            holder.nameText.setText("" + holder.keyword);
        }else {
            // The keyword is reset to null so a recycled holder does not keep the keyword from its
            // previous binding.
            holder.keyword = null;
            holder.normalLayout.setVisibility(View.GONE);
            holder.clearText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        int size = history == null ? 0 : history.size();
        // one extra row for the "clear" entry
        if (size > 0) size++;
        return size;
    }

    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView clearText;
        String keyword;
        RelativeLayout deleteLayout;
        RelativeLayout normalLayout;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.delete_rl);
            normalLayout = (RelativeLayout) itemView.findViewById(R.id.normal_rl);
            clearText = (TextView) itemView.findViewById(R.id.clear);

            // All three listeners belong to the holder and read holder.keyword at click time, so
            // they follow whatever row is bound.
            deleteLayout.setOnClickListener(new SearchHistoryItemDeleteListener(this, SearchHistoryAdapter.this));
            itemView.setOnClickListener(new SearchHistoryItemClickListener(this, SearchHistoryAdapter.this));
            clearText.setOnClickListener(new SearchHistoryClearListener(this, SearchHistoryAdapter.this));
        }
    }

    public interface SearchHistoryListener {
        void onHistoryClick(String keyword);
    }
}
