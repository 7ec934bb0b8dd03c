/*
 * Lists the local play history in a RecyclerView and lets the user select entries for deletion in
 * an edit mode. The adapter and the click listeners for back, edit, select-all and delete are set
 * up in onActivityCreated, after onCreateView has bound the views. The adapter reports selection
 * changes through onSelectedCountChanged, which keeps the delete button's label, color and enabled
 * state in step with the selection. The list is refreshed when an UpdataDetailEvent arrives, or a
 * SvrSeriesDetail with a series and play items. The fragment listens on the EventBus from onCreate
 * to onDestroy.
 */
package com.brirenix.hanju.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.event.UpdataDetailEvent;
import com.brirenix.hanju.model.bean.SvrSeriesDetail;
import com.brirenix.hanju.ui.adapter.PlayHistoryAdapter;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

public class HanjuPlayRecordFragment extends Fragment implements PlayHistoryAdapter.OnSelectionChangeListener {

    private TextView topEditView;
    private RelativeLayout editLayout;
    private TextView deleteView;
    private TextView selectAllView;
    private RelativeLayout backLayout;
    private RecyclerView recordList;
    Activity activity;
    PlayHistoryAdapter adapter;
    private ImageView emptyImage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_record_activity, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyView();
        adapter.deselectAll();

    }

    private void bindViews(View view) {
        recordList = (RecyclerView) view.findViewById(R.id.record_rv);
        topEditView = (TextView) view.findViewById(R.id.top_edit_tv);
        backLayout = (RelativeLayout) view.findViewById(R.id.back_rl);
        editLayout = (RelativeLayout) view.findViewById(R.id.edit_rl);
        selectAllView = (TextView) view.findViewById(R.id.all_select_btn);
        deleteView = (TextView) view.findViewById(R.id.delete_btn);
        emptyImage = (ImageView) view.findViewById(R.id.no_series_iv);
        backLayout.setVisibility(View.GONE);

    }

    private void bindListeners() {
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created and assigned in the same expression, so the field stays null
        // until onActivityCreated runs. The event handlers check for that null.
        recordList.setAdapter(adapter = new PlayHistoryAdapter());
        adapter.setOnSelectionChangeListener(this);

        backLayout.setOnClickListener(new PlayRecordCloseListener(this));
        topEditView.setOnClickListener(new PlayRecordEditListener(this));
        selectAllView.setOnClickListener(new PlayRecordSelectAllListener(this));
        deleteView.setOnClickListener(new PlayRecordDeleteListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdataDetailEvent event) {

        if (adapter != null) {
            adapter.refresh();
        }

    }


    /**
     * After the toggle, select mode 0 is normal mode: the edit bar is hidden, the button reads
     * edit and the empty image is rechecked. Any other mode shows the edit bar, clears the
     * selection and resets the delete button to its disabled state with no count.
     */
    final void toggleEditMode(){
      adapter.toggleSelectMode();
        if (adapter.getSelectMode() == 0) {
            editLayout.setVisibility(View.GONE);
            topEditView.setText(activity.getString(R.string.edit));
            updateEmptyView();
        } else {
            editLayout.setVisibility(View.VISIBLE);
            topEditView.setText(activity.getString(R.string.cancel));
            adapter.deselectAll();
            deleteView.setText("删除");
            deleteView.setTextColor(getResources().getColor(R.color.no_delete));
            deleteView.setEnabled(false);
        }
    }

    private void updateEmptyView(){
        if(adapter.getItemCount() > 0){
            emptyImage.setVisibility(View.GONE);
        }else{
            emptyImage.setVisibility(View.VISIBLE);
            // The empty-state image is loaded only when the list is empty. With items present, the
            // view is just hidden.
            Glide.with(this)
                    .load(R.mipmap.no_series)
                    .into(emptyImage);
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // A positive count appears in parentheses, so 3 selected entries give the delete label
        // followed by (3); the button also turns the theme color and is enabled. Zero or less
        // resets the button to its plain, disabled label.
        if(count > 0) {
            deleteView.setText("删除(" + count + ")");
            deleteView.setTextColor(getResources().getColor(R.color.selected_theme_color));
            deleteView.setEnabled(true);
        } else {
            deleteView.setText("删除");
            deleteView.setTextColor(getResources().getColor(R.color.no_delete));
            deleteView.setEnabled(false);
        }
    }


    public void onEventMainThread(SvrSeriesDetail event) {
        // A refresh happens only for a detail that carries a series and at least one play item.
        if(adapter != null && event != null) {
            if(event.getSeries() != null
                    && event.getPlayItems() != null
                    && event.getPlayItems().size() > 0) {
                adapter.refresh();
            }
        }
    }
}
