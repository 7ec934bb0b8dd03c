/*
 * Fetches the server's app version. requestVersion stores the callback and posts a request event;
 * the singleton, registered on EventBus, receives it on the main thread, builds a
 * HeaderStringRequest whose response and error listeners both keep that event, and passes it to
 * addRequest. Those listeners either give the parsed AppVersion to the stored callback or post the
 * same event again.
 */
package com.ralmeza.common.tools.update;

import com.ralmeza.common.ApiPaths;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.request.RequestManager;
import com.ralmeza.common.request.HeaderStringRequest;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class VersionCheckManager extends RequestManager {
    private static VersionCheckManager instance = null;

    public static synchronized VersionCheckManager getInstance() {
        if (instance == null) {
            instance = new VersionCheckManager();
            // Registered once, on creation, so onEventMainThread receives every
            // BusEvent_RequestVersion posted to the default bus.
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Asks the server for its version; the callback, held weakly, gets it. The request is tagged
     * with the target and is not sent once the target is gone.
     */
    public void requestVersion(Object target, VersionCallback callback) {
        // Only one callback is kept, so with overlapping requests every reply goes to the callback
        // from the latest call.
        callbackRef = new WeakReference<VersionCallback>(callback);
        BusEvent_RequestVersion event = new BusEvent_RequestVersion();
        event.target = new WeakReference<Object>(target);
        EventBus.getDefault().post(event);
    }

    static class BusEvent_RequestVersion {
        /**
         * Both listeners share the event's retries count: the post-increment test passes while it
         * is 0, 1 and 2, so one event is sent at most four times.
         */
        static final int MAX_RETRIES = 3;
        WeakReference<Object> target;
        /** How many times a failure has posted this request again. */
        int retries;
    }


    public void onEventMainThread(BusEvent_RequestVersion event) {
        if (event.target.get() != null) {
            String url = AppConfig.getInstance().getBaseUrl() + ApiPaths.getVersionPath();
            VersionResponseListener responseListener = new VersionResponseListener(this, event);
            VersionErrorListener errorListener = new VersionErrorListener(this, event);
            HeaderStringRequest request = new HeaderStringRequest(url,
                    responseListener, errorListener);

            Object target = event.target.get();
            // Read again because the weak reference may clear after the check above.
            if (target != null) {
                request.setTag(target);
            }
            addRequest(request);
        }
    }

    public interface VersionCallback {
        public void onVersionReceived(AppVersion version);
    }

    /**
     * 用于弱引用回调
     */
    WeakReference<VersionCallback> callbackRef;

}
