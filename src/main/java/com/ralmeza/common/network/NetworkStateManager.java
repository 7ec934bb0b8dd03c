/*
 * Keeps a process-wide record of whether mobile data and Wi-Fi are connected, fed through the two
 * setters. Whenever a setter leaves the device online, every queued event is re-posted to the
 * default EventBus in the order it was queued.
 */
package com.ralmeza.common.network;

import com.ralmeza.common.logger.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateManager {
    private static NetworkStateManager instance;

    public static NetworkStateManager getInstance(){
        if (instance == null){
            synchronized (NetworkStateManager.class){
                if (instance == null){
                    instance = new NetworkStateManager();
                }
            }
        }

        return instance;
    }

    private NetworkStateManager() {
    }

    private volatile boolean connected = false;
    /**
     * Each state is -1 until its setter first runs, then 1 for connected and 0 for not;
     * isConnected compares only against 1, so -1 counts as offline.
     */
    private volatile int mobileState = -1;
    private volatile int wifiState = -1;

    public boolean isConnected(){
        return mobileState == 1 || wifiState == 1;
    }

    public void setMobileConnected(boolean connected) {
        mobileState = connected ? 1 : 0;

        _handleNetworkConnectStateChange();
    }

    public void setWifiConnected(boolean connected) {
        wifiState = connected ? 1 : 0;

        // 通知
        _handleNetworkConnectStateChange();
    }

    private List<Object> pendingEvents = new ArrayList<Object>();

    /**
     * 处理网络状态更改
     */
    private void _handleNetworkConnectStateChange() {
        if (isConnected()) {
            synchronized (pendingEvents) {
                // Removes from the head until the list is empty, so events are re-posted oldest
                // first, all while holding the list's monitor.
                for (; pendingEvents.size() > 0; ) {
                    Object event = pendingEvents.get(0);

                    pendingEvents.remove(0);

                    MyLog.log("NetworkState",
                            "_handleNetworkConnectStateChange() : re-post event:" + event);
                    EventBus.getDefault().post(event);
                }
            }
        }
    }
}
