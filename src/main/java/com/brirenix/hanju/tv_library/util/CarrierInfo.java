/*
 * Builds one string from the subscriber ID and the network operator name, with no separator
 * between them.
 */
package com.brirenix.hanju.tv_library.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierInfo {

  public static String getSubscriberInfo(Context context) {

    TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context
        .TELEPHONY_SERVICE));

    String subscriberId = telephonyManager.getSubscriberId();

    StringBuilder sb = new StringBuilder();
    sb.append("");
    // A null subscriber ID contributes nothing, so the result is then just the operator name.
    sb.append(subscriberId == null ? "" : subscriberId);
    sb.append(telephonyManager.getNetworkOperatorName());
    return sb.toString();
  }
}
