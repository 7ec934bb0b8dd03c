/*
 * Builds the home screen from three fragments that are all added once to one container and then
 * switched by hiding and showing, so each keeps its state while another tab is in front. onCreate
 * wires the tab views and shows the first tab. It then registers on the EventBus, and only after
 * that fires the config request, the update check and the location start, so their result events
 * can reach this screen. A launching or later intent carrying a push opens the detail screen of
 * its series, and onDestroy unregisters so no more events arrive.
 */
package com.brirenix.hanju.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.BaseHJFragmentActivity;
import com.brirenix.hanju.download.update.ApkUpdateHelper;
import com.brirenix.hanju.event.ServerConfigSuccessEvent;
import com.brirenix.hanju.listener.DownloadListener;
import com.brirenix.hanju.model.location.LocationHelper;
import com.brirenix.hanju.model.net.ServerConfig;
import com.brirenix.hanju.tv_library.Update.bean.ApkUpdateResult;
import com.brirenix.hanju.tv_library.view.TipDialog;
import com.brirenix.hanju.ui.fragments.HanjuPlayRecordFragment;
import com.brirenix.hanju.ui.fragments.RecommendFragment;
import com.brirenix.hanju.ui.fragments.VideoCacheFragment;

import de.greenrobot.event.EventBus;

/**
 * The main screen: the recommend grid, the play records and the offline cache as three tabs.
 * It also starts the background checks of the server config, the app version and the location.
 */
public class HanjuHomeActivity extends BaseHJFragmentActivity implements DownloadListener, View.OnClickListener {

    private RecommendFragment recommendFragment;
    private Fragment[] tabs;
    private View[] tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanju_home);
        recommendFragment = new RecommendFragment();
        // The order of tabs and tabViews must match: index i of one is index i of the other, which
        // both onClick and showTab rely on.
        tabs = new Fragment[]{recommendFragment, new HanjuPlayRecordFragment(), new VideoCacheFragment()};
        tabViews = new View[]{findViewById(R.id.tab_recommend), findViewById(R.id.tab_record), findViewById(R.id.tab_cache)};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // All three fragments are added in one transaction and none is ever removed, so switching
        // tabs never recreates a fragment.
        for (Fragment tab : tabs) {
            transaction.add(R.id.home_content, tab);
        }
        transaction.commit();
        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        // Index 0 is the recommend tab, so the screen opens there.
        showTab(0);

        // Registered before the requests below start, so a quick answer to them finds this
        // subscriber.
        EventBus.getDefault().register(this);
        ServerConfig.requestConfigIfStale();
        ApkUpdateHelper.checkUpdate();
        new LocationHelper(this).start();
        openPushedSeries(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push that arrives while this screen exists comes here instead of onCreate, and opens
        // its series the same way.
        openPushedSeries(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no handler runs against a screen that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the three tab views; a view that is not one of them changes
        // nothing.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Exactly one tab is shown and only its view is marked selected; e.g. index 2 hides the
        // recommend and record tabs and selects only the cache view.
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            tabViews[i].setSelected(i == index);
        }
        transaction.commit();
    }

    /**
     * A push of type 1 names a series: its detail screen opens.
     */
    private void openPushedSeries(Intent intent) {
        // Both conditions are needed: type 1 without an sid, or any other type, opens nothing.
        if (intent.getIntExtra("type", 0) == 1 && intent.getStringExtra("sid") != null) {
            Intent detail = new Intent(this, HanjuDetailActivity.class);
            detail.putExtra("seriesId", intent.getStringExtra("sid"));
            startActivity(detail);
        }
    }

    public void onEventMainThread(ServerConfigSuccessEvent event) {
        // The search entry depends on the server config, so it is refreshed once the config
        // arrives.
        recommendFragment.updateSearchVisibility();
    }

    /**
     * A newer version offers itself; confirming downloads it with progress and installs it.
     */
    public void onEventMainThread(final ApkUpdateResult result) {
        // The message includes the version name from the result, and the action passed here starts
        // the download of that same result.
        TipDialog.create(this, "发现新版本", "新版本" + result.getVersionName() + "已发布，是否更新？", "以后再说", "立即更新",
                null, new Runnable() {
                    @Override
                    public void run() {
                        ApkUpdateHelper.startUpdate(result);
                    }
                }, true).show();
    }
}
