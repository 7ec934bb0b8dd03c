/*
 * Drives the search screen: an input box, a list of past searches, a flow of hot words and a list
 * of suggestion tips. Typing is handled by SearchTextWatcher and SearchEditorActionListener. Tip
 * results come back as BaiduTipResult events and are shown only if they are newer than the last
 * one handled. Every route to a search (the button, a history entry, a hot word or a tip) ends in
 * onHistoryClick, which opens SearchResultActivity with the trimmed word. A SearchWordEvent
 * records the word in SearchHistory and reloads the history list.
 */
package com.brirenix.hanju.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.event.SearchWordEvent;
import com.brirenix.hanju.model.cache.HotSearchHelper;
import com.brirenix.hanju.model.cache.SearchHistory;
import com.brirenix.hanju.model.net.SearchConfigManager;
import com.brirenix.hanju.model.net.bean.BaiduTipResult;
import com.brirenix.hanju.model.net.bean.HotSearchResult;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.tv_library.view.FlowLayout;
import com.brirenix.hanju.ui.activity.SearchResultActivity;
import com.brirenix.hanju.ui.adapter.SearchHistoryAdapter;
import com.brirenix.hanju.ui.adapter.SearchTipAdapter;

import de.greenrobot.event.EventBus;

public class SearchVideoFragment extends Fragment implements
        View.OnClickListener, HotSearchHelper.HotWordListener,
        SearchHistoryAdapter.SearchHistoryListener, SearchTipAdapter.SearchTipListener {

    private FlowLayout historyFlow;
    private RelativeLayout resultLayout;
    private RelativeLayout clearLayout;
    EditText searchEdit;
    TextView searchButton;
    private RecyclerView historyList;
    RecyclerView tipList;
    private ImageView clearIcon;
    private SearchHistoryAdapter historyAdapter;
    private SearchTipAdapter tipAdapter;
    private Activity activity;

    long lastTipRequestTime = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_search, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the views bound there are available to both steps.
        bindListeners();
        initAdapters();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void bindViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.search_et);
        searchButton = (TextView) view.findViewById(R.id.search_tv);
        clearIcon = (ImageView) view.findViewById(R.id.clear_iv);
        historyFlow = (FlowLayout) view.findViewById(R.id.flowlayout);
        clearLayout = (RelativeLayout) view.findViewById(R.id.clear_rl);
        resultLayout = (RelativeLayout) view.findViewById(R.id.search_result_rl);
        historyList = (RecyclerView) view.findViewById(R.id.history_recyclerview);
        tipList = (RecyclerView) view.findViewById(R.id.search_tip_recyclerview);

        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(historyLayoutManager);
        LinearLayoutManager tipLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        tipList.setLayoutManager(tipLayoutManager);
    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);

        clearLayout.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

    }

    private void initAdapters() {
        historyAdapter = new SearchHistoryAdapter(activity);
        historyAdapter.setListener(this);
        historyList.setAdapter(historyAdapter);

        tipAdapter = new SearchTipAdapter(activity);
        tipAdapter.setListener(this);
        tipList.setAdapter(tipAdapter);

        // Cached hot words are drawn straight away, and a later HotSearchResult event redraws the
        // same flow.
        HotSearchHelper.showLocalHotWords(activity, historyFlow, this);
        SearchConfigManager.requestSearchConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                String searchWord = searchEdit.getText().toString();
                // A blank word finishes the activity. onHistoryClick still runs but returns at
                // once, because it also rejects blank words.
                if (StringUtils.isBlank(searchWord)) {
                    activity.finish();
                }
                onHistoryClick(searchWord);
                break;

            case R.id.clear_rl:
                // Clearing the text also passes through the attached text watcher.
                searchEdit.setText("");
                break;


        }

    }

    public void onEventMainThread(HotSearchResult hotSearchResult) {
        HotSearchHelper.showHotWords(activity, historyFlow, hotSearchResult, this);
    }

    public void onEventMainThread(SearchWordEvent event) {
        // The box is cleared and the tips hidden before the word is stored. The history list is
        // then reloaded to show it.
        searchEdit.setText("");
        tipList.setVisibility(View.GONE);
        SearchHistory.addHistory(event.getSearchWord());
        historyAdapter.reloadHistory();
    }

    /**
     * Returns true only if it hid the tips, so the caller can tell whether anything changed.
     * Moving lastTipRequestTime to now drops tip results from requests made before the hide. For
     * example, a reply stamped 1000 that arrives after a hide at 1500 is ignored.
     */
    public boolean hideTipsIfVisible() {
        if (tipList.getVisibility() == View.VISIBLE) {
            tipList.setVisibility(View.GONE);
            lastTipRequestTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void onEventMainThread(BaiduTipResult result) {
        // A result is taken only when its request time is later than the last accepted or hidden
        // time, so slow replies to older keystrokes cannot overwrite newer tips.
        if (result != null
                && result.hasData()
                && result.getRequestTime() > lastTipRequestTime) {
            // If the box has been emptied since the request, the tips stay hidden and
            // lastTipRequestTime is not moved.
            if (StringUtils.isBlank(searchEdit.getText().toString())) {
                return;
            } else {
                tipList.setVisibility(View.VISIBLE);
            }
            lastTipRequestTime = result.getRequestTime();
            tipAdapter.setTips(result.getTipList());
        }
    }

    @Override
    public void onHistoryClick(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return;
        }
        // Only the trimmed word is passed on, and the soft keyboard is hidden before the result
        // screen opens.
        keyword = keyword.trim();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("search_word", keyword);
        activity.startActivity(intent);
    }

    @Override
    public void onKeywordSelected(String keyword) {
        onHistoryClick(keyword);
    }

    @Override
    public void onTipClick(String keyword) {
        onHistoryClick(keyword);
    }


}
