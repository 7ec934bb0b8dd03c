/*
 * Base for list screens built on a BGARefreshLayout and a RefreshRecyclerView: subclasses inflate
 * and assign both views, and the base adds a LinearLayoutManager, a bottom watcher and the refresh
 * header. Data requests travel as bus events tagged with getRequestTag(); the fragment, registered
 * on EventBus while active, receives its own events and hands matching bundles to onDataLoaded.
 * Reaching the final item leads to loadMore, which checks the network, builds parameters and posts
 * a request with type 2.
 */
package com.ralmeza.common.refresh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralmeza.common.request.Tagged;
import com.ralmeza.common.image.NetworkUtil;
import com.ralmeza.common.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public abstract class RefreshFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    protected RefreshRecyclerView recyclerView;
    protected BGARefreshLayout refreshLayout;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    protected Tagged.Tag callback = new RefreshCallbackAdapter(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView must assign recyclerView and refreshLayout before returning; otherwise the
        // check below throws.
        View v = createView(inflater, container, savedInstanceState);


        if (recyclerView != null && refreshLayout != null) {
            LinearLayoutManager mng = new LinearLayoutManager(getContext());

            recyclerView.setLayoutManager(mng);


            recyclerView.setWatcher(new BottomWatcherAdapter(this));
        } else {
            throw new NullPointerException(
                    "recyclerView or refreshLayout has not been initialized");
        }

        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(
                getContext(), false);
        refreshLayout.setRefreshViewHolder(holder);

        return v;
    }

    protected abstract View createView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();

        // 防止未注册
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Events posted while paused do not reach this fragment; onResume and onActivityResult
        // register again, guarded by isRegistered because EventBus rejects a second registration
        // of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 防止未注册
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every registered RefreshFragment sees every request event, so the tag filter picks the
     * handler; a bundle without "tag" reads as an empty string. The event is stored into its own
     * bundle under "request_event" before onDataLoaded gets it.
     */
    public void onEventMainThread(LocalBusEvent_RequestData data){
        if (data.bundle.getString("tag", "").equals(getRequestTag())){
            data.bundle.putSerializable("request_event", data);
            onDataLoaded(data.bundle);
        }
    }

    protected void requestData(Bundle data){
        // Overwrites any "tag" the caller set, so the event returns to registered fragments
        // sharing this request tag, this one included.
        data.putString("tag", getRequestTag());
        EventBus.getDefault().post(new LocalBusEvent_RequestData(data));
    }

    protected void requestMore(Bundle data){
        // The only difference from requestData is "type" set to 2.
        data.putInt("type", 2);
        requestData(data);
    }
    /**
     * 当前页面的ID
     */
    protected abstract String getRequestTag();


    /**
     * 加载新数据
     */
    protected abstract void onDataLoaded(Bundle bundle);

    /**
     * Loads only at the last position, e.g. pos 9 when getItemCount() returns 10.
     */
    protected void checkLoadMore(int pos){
        if (recyclerView.getAdapter() != null){
            if (pos + 1 == recyclerView.getAdapter().getItemCount()){
                loadMore();
            }
        }
    }

    public void loadMore() {
        // The network check comes first, so when offline the toast shows even if loading more is
        // disabled, and nothing is posted.
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(getContext(), "网络不给力，请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadMoreEnabled) {
            Bundle data = buildRequestParams();
            // A null from buildRequestParams skips the request silently.
            if (data != null) {
                requestMore(data);
            }
        }
    }

    /**
     * 构造请求数据的参数
     */
    protected abstract Bundle buildRequestParams();


    private static class LocalBusEvent_RequestData implements Serializable {
        Bundle bundle;

        public LocalBusEvent_RequestData(Bundle b) {
            bundle = b;
        }
    }
}
