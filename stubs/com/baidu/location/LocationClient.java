/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), written for this
 * project from the app's calls. Only the members the app calls. This device has no location
 * provider: start() reports one location without a fix and nothing more.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports to its registered listeners on the main looper between start() and stop().
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    private final Runnable reportNoFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports only once, and the saved option is never read, unlike the Baidu SDK, which repeats
     * reports every scanSpan milliseconds when that is 1000 or more.
     */
    public void start() {
        started = true;
        mainHandler.post(reportNoFix);
    }

    /**
     * A report still queued from start() is dropped.
     */
    public void stop() {
        started = false;
        mainHandler.removeCallbacks(reportNoFix);
    }
}
