/*
 * On each connectivity broadcast, posts a ConnectTypeChangedEvent with the current network type
 * unless NetworkUtil reports type 2, then always asks DownloadNotifier to start the download
 * service.
 */
package com.brirenix.hanju.ui.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.event.ConnectTypeChangedEvent;
import com.brirenix.hanju.tv_library.util.NetworkUtil;

import de.greenrobot.event.EventBus;

public class NetWorkReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.getNetworkType(context) != 2) {
            EventBus.getDefault().post(new ConnectTypeChangedEvent(NetworkUtil.getNetworkType(context)));
        }

        DownloadNotifier.startDownloadService(context);
    }
}
