/*
 * Binds a list of SeriesView recommendations into cards with cover, name, episode status and
 * rating. Tapping a card opens the detail screen through RecommendItemClickListener. A null list
 * shows zero cards. setSeriesList swaps the list reference, while appendSeries adds to the held
 * list in place, so the list must then be non-null and modifiable, and the caller sees the change.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.db.SeriesView;
import com.ralmeza.common.transform.RoundedBitmapTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {


    /**
     * This is the caller's list itself, not a copy.
     */
    private List<SeriesView> seriesList;
    Context context;

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public  RecommendAdapter(Context context,  List<SeriesView> seriesList){
        this.context = context;
        this.seriesList = seriesList;
    }

    public RecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context and no parent.
        View itemView = View.inflate(this.context, R.layout.item_recommend, null);
        return new RecommendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((RecommendViewHolder) holder, position);
    }

    public void bindViewHolder(final RecommendViewHolder recommendViewHolder, final int position) {
        // The holder keeps the bound series, so its click listener reads whichever series was
        // bound last.
        recommendViewHolder.series = seriesList.get(position);
        recommendViewHolder.bindSeries();

    }

    @Override
    public int getItemCount() {
        return seriesList == null ? 0 : seriesList.size();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        SeriesView series;
        ImageView coverImage;
        TextView nameText;
        TextView infoText;
        TextView rankText;
        LinearLayout itemLayout;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
            coverImage = (ImageView) itemView.findViewById(R.id.imageview);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            infoText = (TextView) itemView.findViewById(R.id.info_tv);
            rankText = (TextView) itemView.findViewById(R.id.rank_tv);

            // The listener is made once per holder and reads holder.series at click time, so a
            // recycled card opens the series it now shows.
            itemLayout.setOnClickListener(new RecommendItemClickListener(this, RecommendAdapter.this));
        }

        public void bindSeries(){
            nameText.setText(""+series.getName());
            // An unknown state (null) counts as finished, as in the search results.
            if(series.getIsFinished() == null || series.getIsFinished()){
                // A finished series shows "N集全" (all N episodes). An ongoing one shows "更新至第N集"
                // (updated to episode N).
                infoText.setText(String.format("%s集全", series.getCount()));
            }else{
                infoText.setText(String.format("更新至第%s集", series.getCount()));
            }
            // The rank is stored in tenths: 85 shows as "8.5".
            rankText.setText("" + (series.getRank()/10.0));
            // Crops the cover to fill the view, then rounds its corners.
            Glide.with(context).load(series.getThumb()).bitmapTransform(new CenterCrop(context),new RoundedBitmapTransformation(context, 10, 0)).into(coverImage);
        }

    }

    /**
     * Replaces the list reference and rebinds every card.
     */
    public void setSeriesList(List<SeriesView> resultList) {
        this.seriesList = resultList;
        notifyDataSetChanged();
    }

    /**
     * The new series go at the end of the current list, and all cards rebind.
     */
    public void appendSeries(List<SeriesView> resultList) {
        this.seriesList.addAll(resultList);
        notifyDataSetChanged();
    }
}
