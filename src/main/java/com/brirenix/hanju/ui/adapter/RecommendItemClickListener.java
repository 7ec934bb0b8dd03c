package com.brirenix.hanju.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brirenix.hanju.ui.activity.HanjuDetailActivity;

class RecommendItemClickListener implements View.OnClickListener {
    final RecommendAdapter.RecommendViewHolder holder;
    final RecommendAdapter outer;

    RecommendItemClickListener(RecommendAdapter.RecommendViewHolder holder, RecommendAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Uses the adapter's context, not the clicked view's, and sends the series id under
        // "seriesId".
        Intent intent = new Intent(outer.context, HanjuDetailActivity.class);
        intent.putExtra("seriesId", holder.series.getSid());
        outer.context.startActivity(intent);
    }
}
