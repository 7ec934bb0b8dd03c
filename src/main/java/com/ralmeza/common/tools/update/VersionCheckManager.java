package com.ralmeza.common.tools.update;

import com.ralmeza.common.ApiPaths;
import com.ralmeza.common.a.AppConfig;
import com.ralmeza.common.b.RequestManager;
import com.ralmeza.common.c.HeaderStringRequest;

import java.lang.ref.WeakReference;

public class VersionCheckManager extends RequestManager {
    private static VersionCheckManager instance = null;

    /**
     * Holds its target weakly, so a pending request does not keep the target alive.
     */
    static class BusEvent_RequestVersion {
        WeakReference<Object> target;
    }


    public void onEventMainThread(BusEvent_RequestVersion event) {
        // If the target is gone, no request is sent.
        if (event.target.get() != null) {
            String url = AppConfig.getInstance().getBaseUrl() + ApiPaths.getVersionPath();
            VersionResponseListener responseListener = new VersionResponseListener(this, event);
            VersionErrorListener errorListener = new VersionErrorListener(this, event);
            HeaderStringRequest request = new HeaderStringRequest(url,
                    responseListener, errorListener);

            // Read again because the target can be collected after the first check.
            Object target = event.target.get();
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
