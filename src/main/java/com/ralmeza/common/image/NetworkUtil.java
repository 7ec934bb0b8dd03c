/*
 * Classifies the active connection reported by the system ConnectivityManager, which it reaches
 * through the context held by AppConfig. isNetworkAvailable reduces that code to a yes/no answer.
 */
package com.ralmeza.common.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralmeza.common.config.AppConfig;

public class NetworkUtil {

    // 返回网络类型， 0-未知， 1-断线， 2-wifi， 3-移动网络， 4-其他
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager)AppConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return 1; //断线
        } else if (!(info.getState()== NetworkInfo.State.CONNECTED)) {
            return 1; //断线
        } else {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                return 2;//Wifi
            }
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                return 3; //移动网络
            }
            return 4;
        }
    }

    public static boolean isNetworkAvailable() {
        int network = NetworkUtil.getNetworkType();
        // Unknown and offline both count as unavailable, while wifi, mobile and every other
        // connected type count as available.
        if (network == 0 || network == 1) {
            return false;
        }
        return true;
    }
}
