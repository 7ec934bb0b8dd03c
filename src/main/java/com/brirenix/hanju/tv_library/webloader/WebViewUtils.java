/*
 * Loads a URL into a WebView, swallowing any exception the call throws.
 */
package com.brirenix.hanju.tv_library.webloader;

import android.webkit.WebView;

public class WebViewUtils {

    public static void loadUrlSafely(WebView webView, String url) {
        try {
            webView.loadUrl(url);
        } catch (Exception ignore) {}
    }
}
