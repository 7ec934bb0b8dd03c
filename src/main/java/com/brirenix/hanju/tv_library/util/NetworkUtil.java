/*
 * Maps the active network of a context to a small integer code for no service, disconnected, wifi,
 * mobile or other.
 */
package com.brirenix.hanju.tv_library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

  /**
   * Returns 0 if no connectivity service, 1 if not connected, 2 for wifi, 3 for mobile, 4 otherwise.
   */
  public static int getNetworkType(Context context) {

    int networkType = 0;

    ConnectivityManager cm = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return networkType;
    }

    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

    if (activeNetworkInfo == null) {
      networkType = 1;
    } else {
      // A network that is still connecting or suspended counts as not connected and yields 1.
      if (activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
        networkType = 1;
      } else {

        int type = activeNetworkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
          networkType = 2;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
          networkType = 3;
        } else {
          // Any other connected type, such as ethernet, yields 4.
          networkType = 4;
        }

      }

    }

    return networkType;
  }
}
