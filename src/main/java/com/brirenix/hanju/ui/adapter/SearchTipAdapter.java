/*
 * Shows search suggestions as rows of tip names from a list of BaiduTip set through setTips. Until
 * a list is set, or when it is null, there are zero rows. At bind, each holder caches the tip name
 * as its keyword. SearchTipItemClickListener, attached once per holder, passes that keyword to
 * SearchTipListener.onTipClick.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.net.bean.BaiduTip;

import java.util.List;

public class SearchTipAdapter extends RecyclerView.Adapter {

    private List<BaiduTip> tips;
    private Context context;
    SearchTipListener listener;

    @Override
    public SearchTipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchTipAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the held list and rebinds every row.
     */
    public void setTips(List<BaiduTip> list){
        this.tips = list;
        notifyDataSetChanged();
    }

    public SearchTipViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_search_tip, null);
        return new SearchTipViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((SearchTipViewHolder) holder, position);
    }

    public void bindViewHolder(final SearchTipViewHolder holder, final int position) {
        holder.keyword = tips.get(position).getTipName();
        holder.textView.setText(""+holder.keyword);

    }

    @Override
    public int getItemCount() {
        return tips==null?0:tips.size();
    }

    class SearchTipViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        String keyword;

        public SearchTipViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.name);
            // The listener reads holder.keyword at click time, so a recycled row reports the tip
            // it now shows.
            itemView.setOnClickListener(new SearchTipItemClickListener(this, SearchTipAdapter.this));
        }
    }

    public interface SearchTipListener {
        void onTipClick(String tip);
    }

    public void setListener(SearchTipListener l){
        this.listener= l;
    }
}
