/*
 * Shows the episodes of a series as buttons and highlights the one whose serial number equals
 * selectedSerialNo. The list, the selected number, the title and whether to add the '期' suffix
 * come from the constructor. setSelectedSerialNo moves the highlight and redraws every button.
 * Each bind attaches a new PlayItemClickListener carrying this adapter, the item and its position.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.db.PlayItemView;

import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter {

    private Context context;

    public SelectionAdapter(Context context, List<PlayItemView> items, int selectedSerialNo, String title, boolean showEpisodeSuffix) {
        this.context = context;
        this.items = items;
        this.selectedSerialNo = selectedSerialNo;
        this.title = title;
        this.showEpisodeSuffix = showEpisodeSuffix;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateSelectionViewHolder(parent, viewType);
    }

    public SelectionViewHolder onCreateSelectionViewHolder(final ViewGroup parent, int viewType) {
        return new SelectionViewHolder(LayoutInflater.from(context).inflate(R.layout.hanju_selections_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindSelectionViewHolder((SelectionViewHolder) holder, position);
    }


    /**
     * Held by reference; a null list shows no rows.
     */
    List<PlayItemView> items;

    /**
     * Compared with each item's getSerialNo, not its position; if no item has this number, no
     * button is highlighted.
     */
    int selectedSerialNo;

    String title;

    public void setSelectedSerialNo(int serialNo) {
        selectedSerialNo = serialNo;
        notifyDataSetChanged();
    }

    boolean showEpisodeSuffix;
    public void onBindSelectionViewHolder(SelectionViewHolder holder, final int position) {
        final PlayItemView playItem = items.get(position);
        // Both branches enable the button, so the highlighted episode can still be clicked.
        if (playItem.getSerialNo() == selectedSerialNo) {
            holder.button.setBackgroundResource(R.drawable.play_item_selected_shape);
            holder.button.setTextColor(holder.button.getResources().getColor(R.color.selected_theme_color));
            holder.button.setEnabled(true);
        } else {
            holder.button.setBackgroundResource(R.drawable.play_item_unselected_shape);
            holder.button.setTextColor(Color.DKGRAY);
            holder.button.setEnabled(true);
        }
        // Example: serial number 5 shows '5期' with the suffix and '5' without it.
        holder.button.setText(playItem.getSerialNo() + (showEpisodeSuffix ? "期" : ""));
        // A new listener on every bind, so after recycling the button reports the item now at this
        // position.
        holder.button.setOnClickListener(new PlayItemClickListener(this, playItem, position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    Handler handler = new Handler();

    class SelectionViewHolder extends RecyclerView.ViewHolder {

        Button button;

        public SelectionViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.selection_btn);
        }

    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
    SelectionListener listener;

    public interface SelectionListener {
        void onItemSelected(PlayItemView playItem, int seriesNo);
    }

}
