package com.brirenix.hanju.tv_library.share;

import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.request.RequestManager;
import com.ralmeza.common.request.HeaderStringRequest;

import java.util.concurrent.atomic.AtomicReference;

/**
 * URL manager requests url returned by back servers.
 */
public class ShareUrlManager extends RequestManager {

    /**
     * Created lazily; the second null check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    private static ShareUrlManager instance = null;

    /**
     * Held strongly, so a callback created inline by its caller lives until the reply comes. Each
     * setCallback replaces the previous one, so only the latest caller receives the reply.
     */
    AtomicReference<ShareCallback> callback;

    public static ShareUrlManager getInstance() {
        if (instance == null) {
            synchronized (ShareUrlManager.class) {
                if (instance == null) {
                    instance = new ShareUrlManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = new AtomicReference<ShareCallback>(callback);
    }

    public void requestShareUrl(String sid, String pid) {

        // pid is optional and left out when null. For example, sid 12 with a null pid gives the
        // base URL plus /api/series/getShareUrl?sid=12.
        String url = AppConfig.getInstance().getBaseUrl()
                + "/api/series/getShareUrl?sid=" + sid
                + (pid == null ? "" : "&pid="+pid);
        addRequest(new HeaderStringRequest(url,
                new ShareUrlResponseListener(this),
                new ShareUrlErrorListener(this)));
    }

    public interface ShareCallback {
        void onShareError();
        void onShareUrl(String url);
    }
}
