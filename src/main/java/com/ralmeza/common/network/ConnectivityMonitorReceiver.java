/*
 * Responds to a connectivity broadcast by reading the current mobile and Wi-Fi status from
 * ConnectivityManager and copying each connected flag into the NetworkStateManager singleton,
 * which decides what follows when the device is online.
 */
package com.ralmeza.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralmeza.common.logger.MyLog;

public class ConnectivityMonitorReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either lookup can return null when that network type is not supported; the checks below
        // treat null as not connected.
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        MyLog.log("ConnectivityMonitorReceiver", "onReceive() : .mobileInfo=" + mobileInfo);
        MyLog.log("ConnectivityMonitorReceiver", "onReceive() : .wifiInfo=" + wifiInfo);




        // Mobile is stored first, and each setter re-checks connectivity on its own, so queued
        // events may already flush here before Wi-Fi is updated.
        if (mobileInfo != null && mobileInfo.isConnected()){
            NetworkStateManager.getInstance().setMobileConnected(true);
        }
        else {
            NetworkStateManager.getInstance().setMobileConnected(false);
        }


        if (wifiInfo != null && wifiInfo.isConnected()){
            NetworkStateManager.getInstance().setWifiConnected(true);
        }
        else {
            NetworkStateManager.getInstance().setWifiConnected(false);
        }
    }
}
