/*
 * The static script provider must be set first; without it there is no script and the load fails
 * with no_source_script. loadVideoSource stores the callback, picks the script by src and the page
 * URL, enables JavaScript, registers the bridge and this loader as load callback, then loads the
 * page. onPageFinished injects the script once, and the bridge posts the script's answer to a
 * main-thread handler. That handler gives the callback exactly one answer and then clears it.
 * cancelLoading sets a flag that silences every later answer and stops the WebView.
 */
package com.brirenix.hanju.tv_library.webview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirenix.hanju.tv_library.media.playrecord.AccountInfo;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the play addresses of an episode: loads its page in the given RalmezaWebView, injects the
 * script of the page's source once the page has finished, and takes the script's answer back
 * through the JavaScript interface "RalmezaBridge". The answer is a JSON array of
 * {level, url, m3u8}; each entry becomes one AccountInfo.
 */
public class VideoSourceLoader implements RalmezaWebView.OnWebViewLoadCallback {

    public static final String BRIDGE_NAME = "RalmezaBridge";

    /**
     * Shared by all loaders. It is read both when a load starts and when its script is chosen, so
     * it must be set before loadVideoSource.
     */
    private static VideoSourceLoaderIf scriptProvider;

    /**
     * Bridge calls arrive on the WebView's JavaScript thread. Posting every answer here keeps all
     * reads and clearing of callback on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the loader does not keep the WebView alive; every later use checks for null.
     */
    private WeakReference<RalmezaWebView> webViewRef;
    /**
     * Set to null just before it is invoked, so each load reaches at most one of
     * onVideoSourceLoaded or onLoadError.
     */
    private LoaderCallback callback;
    private String script;
    private String extraJson;
    /**
     * Stops a second injection when onPageFinished fires more than once for the same load.
     */
    private boolean injected;
    /**
     * Never reset, and neither is injected, so a cancelled or finished loader stays silent; a new
     * load needs a new instance.
     */
    private boolean cancelled;

    public static void setVideoSourceLoaderIf(VideoSourceLoaderIf provider) {
        scriptProvider = provider;
    }

    /**
     * Loads page (or, when it is blank, the source template's page for pid) and answers once
     * through callback, on the main thread. The injected script is the one of src.
     */
    public void loadVideoSource(WeakReference<RalmezaWebView> webView, String page, String pid, String vid,
                                int level, String src, String extraJson, LoaderCallback callback) {
        this.webViewRef = webView;
        this.callback = callback;
        this.extraJson = extraJson;
        RalmezaWebView view = webView.get();
        script = scriptFor(src);
        String template = scriptProvider == null ? null : scriptProvider.getSourceTemplate();
        // A non-blank page wins. Otherwise the template plus the encoded pid is used: template T
        // and pid "a b" give "T?pid=a%20b". With neither, url is null.
        String url = !StringUtils.isBlank(page) ? page
                : StringUtils.isBlank(template) ? null : template + "?pid=" + Uri.encode(pid);
        // This error also goes through the handler, so the callback never runs before
        // loadVideoSource returns.
        if (view == null || StringUtils.isBlank(script) || StringUtils.isBlank(url)) {
            finishWithError("no_source_script");
            return;
        }
        // JavaScript, the bridge and the load callback are all set before loadUrl, so the page
        // loaded here can reach RalmezaBridge and its onPageFinished is not missed.
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        view.setOnWebViewLoadCallback(this);
        view.loadUrl(view, url);
    }

    public void cancelLoading() {
        // The flag is set first, so answers already posted to the handler are dropped when they
        // run.
        cancelled = true;
        RalmezaWebView view = webViewRef == null ? null : webViewRef.get();
        if (view != null) {
            // Detaching the load callback keeps onPageFinished from injecting after a cancel.
            view.setOnWebViewLoadCallback(null);
            view.stopLoading();
        }
    }

    private String scriptFor(String src) {
        if (scriptProvider == null) {
            return null;
        }
        // Only "baiduyun" and "qq" are matched; any other src, null included, gets the Yk script.
        if ("baiduyun".equals(src)) {
            return scriptProvider.getBdyScript();
        }
        if ("qq".equals(src)) {
            return scriptProvider.getQQScript();
        }
        return scriptProvider.getYkScript();
    }

    @Override
    public void onPageFinished() {
        RalmezaWebView view = webViewRef.get();
        if (cancelled || injected || view == null) {
            return;
        }
        // Marked before evaluating so that a repeat onPageFinished cannot inject again. The
        // script's return value is ignored because its answer comes through the bridge.
        injected = true;
        view.evaluateJavascript(script, (ValueCallback<String>) null);
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }

    @Override
    public void onReceiveTitle(String title) {
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
    }

    /**
     * Turns the script's JSON array into one AccountInfo per level: the url is the token, an m3u8
     * address counts as logged in (it is fetched before playing), and the extra json is kept.
     */
    List<AccountInfo> parseResult(String json) {
        // Any exception while parsing or reading entries propagates to finishWithResult, which
        // reports it as bad_result.
        JSONArray array = JSON.parseArray(json);
        List<AccountInfo> results = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            AccountInfo info = new AccountInfo();
            // Missing fields fall back to defaults: getIntValue gives 0, getBooleanValue false,
            // getString null. For example, {"level":2,"url":"u"} gives level 2, token u, not
            // logged in.
            info.setVipLevel(item.getIntValue("level"));
            info.setToken(item.getString("url"));
            info.setLoggedIn(item.getBooleanValue("m3u8"));
            // Every entry carries the same extraJson given to loadVideoSource.
            info.setJson(extraJson);
            results.add(info);
        }
        return results;
    }

    private void finishWithError(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when it was queued, so a cancel in between drops
                // the error.
                if (!cancelled && callback != null) {
                    LoaderCallback cb = callback;
                    callback = null;
                    cb.onLoadError(error);
                }
            }
        });
    }

    private void finishWithResult(final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || callback == null) {
                    return;
                }
                // Parsing runs on the main thread inside the posted task.
                List<AccountInfo> results;
                try {
                    results = parseResult(json);
                } catch (Exception e) {
                    // finishWithError posts once more, so the error arrives on a later pass of the
                    // main loop and is still checked against cancelled.
                    finishWithError("bad_result");
                    return;
                }
                // An empty array such as "[]" counts as a failure, not as a result with no levels.
                if (results.isEmpty()) {
                    finishWithError("empty_result");
                    return;
                }
                LoaderCallback cb = callback;
                callback = null;
                cb.onVideoSourceLoaded(results);
            }
        });
    }

    /**
     * Called by the injected script from the WebView's JavaScript thread.
     */
    class Bridge {
        @JavascriptInterface
        public void onResult(String json) {
            // Only posts; all reads of the loader's state happen later on the main thread.
            finishWithResult(json);
        }

        @JavascriptInterface
        public void onError(String error) {
            finishWithError(error);
        }
    }

    /**
     * Per load, exactly one of these runs, on the main thread, unless the load is cancelled first.
     */
    public interface LoaderCallback {
        void onVideoSourceLoaded(List<AccountInfo> results);

        void onLoadError(String error);
    }

    /**
     * A blank script for the chosen source always fails the load. A blank template fails it only
     * when no page is given.
     */
    public interface VideoSourceLoaderIf {
        String getYkScript();

        String getBdyScript();

        String getQQScript();

        String getSourceTemplate();
    }
}
