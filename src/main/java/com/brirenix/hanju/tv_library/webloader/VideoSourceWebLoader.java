/*
 * Loads one episode's video source through a RalmezaWebView: load builds a fresh view and hands
 * it, with the stored ids, level and quality, to VideoSourceLoader, while release tears the view
 * down.
 */
package com.brirenix.hanju.tv_library.webloader;

import android.content.Context;

import com.brirenix.hanju.tv_library.webview.RalmezaWebView;
import com.brirenix.hanju.tv_library.webview.VideoSourceLoader;

import java.lang.ref.WeakReference;

public class VideoSourceWebLoader {
    private Context context;
    private RalmezaWebView webView;

    private String seriesId;
    private String episodeId;
    private String sourceId;
    private int level;
    private String quality;

    public VideoSourceWebLoader(Context context, String seriesId, String episodeId, String sourceId, int level, String quality) {
        this.context = context;
        this.seriesId = seriesId;
        this.episodeId = episodeId;
        this.sourceId = sourceId;
        this.level = level;
        this.quality = quality;
    }

    public void load(VideoSourceLoader.LoaderCallback callback) {
        // Drops any view from an earlier load first, so repeated load calls do not pile up views.
        release();
        webView = new RalmezaWebView(this.context);
        VideoSourceLoader loader = new VideoSourceLoader();
        // The loader gets only a weak reference; this field keeps the view reachable until
        // release.
        WeakReference<RalmezaWebView> ref = new WeakReference<>(webView);
        loader.loadVideoSource(ref, seriesId, episodeId, sourceId, level, quality, "", callback);
    }

    public void release() {
        if (this.webView != null) {
            WebViewUtils.loadUrlSafely(this.webView, "<a>a</a>");
            this.webView.destroy();
            // Clearing the field lets a second release do nothing.
            this.webView = null;
        }
    }
}
