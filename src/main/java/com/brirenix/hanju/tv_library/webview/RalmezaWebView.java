/*
 * Configures a WebView when it is built and passes its page events to one optional listener. Each
 * of the three constructors calls initWebview. That method installs a WebViewClient and a
 * WebChromeClient whose overrides forward progress, title, finish, error and file-chooser calls to
 * onWebViewLoadCallback, checking it for null each time, so the listener can be set or swapped at
 * any moment. Link navigation goes through loadUrl(WebView, String), which appends a _ts query
 * parameter fixed when the view was created, unless the URL already contains that text.
 */
package com.brirenix.hanju.tv_library.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.HashMap;

public class RalmezaWebView extends WebView {
    /**
     * Set once per instance and not changed in this class, so every URL that loadUrl tags from
     * this view carries the same value.
     */
    private long _ts = System.currentTimeMillis();
    public final String mSimulateIosUa = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_2_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Mobile/13D15";

    /**
     * The WebView's default user agent, captured in initWebview before it is replaced, so callers
     * can still read it through getOriginalUa.
     */
    private String mOriginalUa;

    public String getOriginalUa() {
        return mOriginalUa;
    }

    public void setOnWebViewLoadCallback(OnWebViewLoadCallback onWebViewLoadCallback) {
        this.onWebViewLoadCallback = onWebViewLoadCallback;
    }

    /**
     * May be null; each forwarding method checks it and drops the event when it is.
     */
    OnWebViewLoadCallback onWebViewLoadCallback;

    public RalmezaWebView(Context context) {
        super(context);
        initWebview();
    }

    public RalmezaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebview();
    }

    public RalmezaWebView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initWebview();
    }

    private void initWebview() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Sends the navigation through loadUrl so the new URL also gets the _ts parameter,
                // and handles it: the WebView does not load the original URL as well.
                loadUrl(view, url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

                super.onLoadResource(view, url);

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onPageFinished();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // An SSL error is also reported as onPageFinished, after the default handling, so
                // a listener waiting for that event still hears back when the load does not finish
                // normally.
                super.onReceivedSslError(view, handler, error);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onPageFinished();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load is reported as onPageFinished too; the listener gets no separate
                // error event.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onPageFinished();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onReceiveTitle(title);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.openFileChooser(uploadFile, acceptType);
                }
            }

            // All three openFileChooser overloads end in the two-argument one; this one passes an
            // empty accept type.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                openFileChooser(uploadFile, "");
            }

            // The capture argument is dropped; only the callback and accept type reach the
            // listener.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
                                        String capture) {
                openFileChooser(uploadFile, acceptType);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });

        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setDefaultTextEncodingName("UTF-8");
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to the
        // network.
        this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setDomStorageEnabled(true);
        // 8192 * 1024 bytes is an 8 MiB limit; the cache lives in the application's cache
        // directory.
        this.getSettings().setAppCacheMaxSize(8192 * 1024);
        String appCacheDir = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        this.getSettings().setAppCachePath(appCacheDir);
        this.getSettings().setAppCacheEnabled(true);

        // setAllowFileAccessFromFileURLs exists only from API level 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            this.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        this.setSoundEffectsEnabled(true);

        // The default user agent has to be read before setUserAgentString replaces it with
        // mSimulateIosUa; in the other order mOriginalUa would hold the replacement.
        mOriginalUa = getSettings().getUserAgentString();
        Log.d("zxf", "mOriginalUa:" + mOriginalUa);
        this.getSettings().setUserAgentString(mSimulateIosUa);
        Log.d("zxf", "initWebview");
        // Passing true also deletes disk files, so each new view starts with an empty cache
        // despite the cache-first mode set above.
        clearCache(true);
        //这个方法将会清除浏览历史记录，但是不包含已打开的链接（清除前进和后退列表项）
        clearHistory();
    }


    public void loadUrl(WebView webView, String url) {

        try {

            if (!url.contains("?") && !url.contains(URLEncoder.encode("?", "utf-8"))) {
                url += "?_ts=" + _ts;
            } else {
                if (!url.contains("_ts")) {
                    url += "&_ts=" + _ts;
                }
            }


            webView.loadUrl(url, new HashMap<String, String>());

        } catch (Exception exception) {

        }

    }

    /**
     * Receives what the two clients in initWebview forward; onPageFinished also arrives after load
     * and SSL errors.
     */
    public interface OnWebViewLoadCallback {
        void onProgressChanged(int newProgress);

        void onPageFinished();

        void onReceiveTitle(String title);

        void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType);
    }
}
