/*
 * Static holder for the app-supplied Provider that exposes the shared Volley queue and the base
 * URL; setProvider must run first, or requests go unsent.
 */
package com.brirenix.hanju.tv_library.request;

import com.android.volley.RequestQueue;

public class RequestProvider {
    static Provider provider;
    public static void setProvider(Provider p) {
        provider = p;
    }

    public static RequestQueue getRequestQueue() {
        if (null != provider) {
            return provider.getQueue();
        }
        return null;
    }

    public static String getBaseUrl() {
        if (null != provider) {
            return provider.getBaseUrl();
        }
        // Without a provider, callers get an empty base URL, so the URLs they build become bare
        // paths.
        return "";
    }

    public interface Provider {
        RequestQueue getQueue();

        String getBaseUrl();
    }
}
