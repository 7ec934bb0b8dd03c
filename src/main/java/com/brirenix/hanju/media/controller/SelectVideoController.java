/*
 * Episode picker grid. setNumberList supplies one flag per cell: 0 is plain, 1 shows the new badge
 * and 2 is greyed and cannot be selected. setSeriesNoList supplies the number shown in each cell,
 * and setFocusItem the highlighted cell. The cell count follows numbers, while seriesNos is read
 * at the same position, so seriesNos must be at least as long as numbers. SelectItemClickListener
 * writes focusIndex and numbers directly, which is why they are package-private.
 */
package com.brirenix.hanju.media.controller;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.media.GridDividerDecoration;
import com.brirenix.hanju.tv_library.media.controller.SeriesController;

/**
 * 选择视频
 */
public class SelectVideoController extends SeriesController {

    private RecyclerView recyclerView;
    /**
     * Starts empty, so the grid has no cells before setNumberList runs.
     */
    int[] numbers = new int[0];
    int focusIndex = 0;
    private int[] seriesNos = new int[0];

    public SelectVideoController(Context context) {
        super(context);
    }

    public SelectVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_select_controller;
    }

    @Override
    protected void initViews() {
        initRecycler(4);
    }

    private void initRecycler(int column){
        // Called again from setSeriesNoList, this installs a new adapter over the same controller
        // fields and swaps the divider to match the column count.
        recyclerView = (RecyclerView) findViewById(R.id.video_select_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        SelectAdapter adapter = new SelectAdapter();
        recyclerView.setAdapter(adapter);
        // The first call finds no decoration. Later calls replace the single existing one, so
        // dividers do not pile up.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new GridDividerDecoration(column));
    }

    @Override
    public void setFocusItem(int index) {
        focusIndex = index;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setNumberList(int[] numbers) {
        this.numbers = numbers;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setSeriesNoList(int[] nos){
        seriesNos = nos;
        // Only the first number is checked. If it is above 10000, for example 10001, the grid is
        // rebuilt with one column. Otherwise the current layout is kept, so this method never
        // switches back to four columns.
        if(seriesNos.length > 0 && seriesNos[0]>10000){
            initRecycler(1);
        }
    }

    class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.SelectViewHolder> {
        final SelectVideoController controller = SelectVideoController.this;

        private SelectAdapter() {
        }

        @Override
        public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.video_download_view_holder, null);
            SelectViewHolder viewHolder = new SelectViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SelectViewHolder holder, final int position) {
            // A number equal to position + 1 is shown plain, for example position 0 with number 1
            // shows "1". Any other number gets the "期" suffix, for example 10001 shows "10001期".
            if(seriesNos[position] == position + 1) {
                holder.numberText.setText(""+(position+1));
            } else {
                holder.numberText.setText(seriesNos[position]+"期");
            }
            // A flag outside 0 to 2 leaves the recycled holder's badge visibility unchanged.
            switch (numbers[position]) {
                case 0:
                    holder.newImage.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.newImage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.newImage.setVisibility(View.GONE);
                    break;
            }
            // The focus color takes priority over the greyed color of flag 2.
            if (position == focusIndex) {
                holder.numberText.setTextColor(getResources().getColor(R.color.selected_theme_color));
            } else {
                if (numbers[position] == 2) {
                    holder.numberText.setTextColor(getResources().getColor(R.color.un_clickable_text));
                } else {
                    holder.numberText.setTextColor(getResources().getColor(R.color.white));
                }
            }
            // 点击事件
            holder.itemView.setOnClickListener(new SelectItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return numbers.length;
        }

        public class SelectViewHolder extends RecyclerView.ViewHolder {

            public TextView numberText;
            public ImageView newImage;

            public SelectViewHolder(View itemView) {
                super(itemView);
                numberText = (TextView) itemView.findViewById(R.id.video_download_number_tv);
                newImage = (ImageView) itemView.findViewById(R.id.video_download_new_iv);
            }
        }
    }
}
