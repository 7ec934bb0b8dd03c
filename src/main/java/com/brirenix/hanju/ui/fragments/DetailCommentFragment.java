/*
 * Shows a paged list of comments for one series in a RecyclerView that is inflated once and reused
 * when the view is recreated. The first page (offset 0, 10 items) is requested through
 * CommentFetcher the first time the fragment becomes visible to the user. Results arrive as
 * SeriesCommentResult events on the EventBus: offset 0 replaces the list, and any other offset
 * appends to it. Further pages are requested by loadMore, which the scroll listener calls. The bus
 * registration lasts from onCreate to onDestroy, and results that arrive before the first inflate
 * are dropped by the adapter null check.
 */
package com.brirenix.hanju.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.net.CommentFetcher;
import com.brirenix.hanju.model.net.bean.SeriesCommentResult;
import com.brirenix.hanju.ui.adapter.CommentAdapter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class DetailCommentFragment extends Fragment {

    protected WeakReference<View> viewRef;
    private RecyclerView recyclerView;
    CommentAdapter adapter;
    private String hanjuId;
    private int pageSize = 10;
    private boolean needsLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view still held by the weak reference is reused rather than reinflated, so the adapter
        // and its loaded comments survive. It is detached from its old parent first because a view
        // can have only one parent.
        if (viewRef == null || viewRef.get() == null) {
            recyclerView = (RecyclerView) inflater.inflate(R.layout.detail_comment_fragment, container, false);
            // The arguments must hold "hanjuId". It is read here on the first inflate, and the
            // first page's request reads it itself, as it can come before the view exists.
            hanjuId = getArguments().getString("hanjuId");
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new CommentAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            setScrollListener();
            viewRef = new WeakReference<>(recyclerView);
        } else {
            ViewGroup parent = (ViewGroup) viewRef.get().getParent();
            if (parent != null) {
                parent.removeView(viewRef.get());
            }
        }
        return viewRef.get();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // needsLoad makes this a one-time request, so later visibility changes do not reload the
        // first page.
        if (getUserVisibleHint() && needsLoad) {
            CommentFetcher.requestComments(getArguments().getString("hanjuId"), 0, pageSize);
            needsLoad = false;
        }
    }

    public void onEventMainThread(final SeriesCommentResult result) {

        // Empty pages are ignored, so an empty result never clears the list.
        if (adapter == null
                || result.getComments() == null
                || result.getComments().size() <= 0) {
            return;
        }

        if (result.getOffset() == 0) {
            adapter.setComments(result.getComments());
        } else {
            adapter.addComments(result.getComments());
        }
    }

    private void setScrollListener() {
        recyclerView.setOnScrollListener(new DetailCommentScrollListener(this));
    }

    public void loadMore() {
        int totalCount = adapter.getItemCount();
        // A further page is requested only when the count is a whole multiple of the page size.
        // For example, 20 items request offset 20, while 23 items mean the last page was short and
        // nothing is requested. A count of zero requests offset 0.
        if (totalCount <= 0 || totalCount % pageSize == 0) {
            CommentFetcher.requestComments(hanjuId, totalCount, pageSize);
        }
    }

}
