/*
 * Drives one episode download from source lookup to saved file. start calls loadSource, which
 * takes the source from the local PlayItemView or from the server; a VideoSourceWebLoader or the
 * response itself yields AccountInfo entries, downloadSource turns the chosen one into a playlist
 * fetch or a direct URL, and startDownloadTask hands that to a VideoDownloadThread reporting back
 * through DownloadListener. The async callbacks return early once status is 0, which stop and each
 * final outcome set. Final outcomes post a VideoDownEvent and a notification and restart the
 * service 100 ms later.
 */
package com.brirenix.hanju.download;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralmeza.common.config.AppConfig;
import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.event.VideoDownEvent;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.bean.PlayItemSource;
import com.brirenix.hanju.model.net.request.SignedRequest;
import com.brirenix.hanju.tv_library.download.DownloadTask;
import com.brirenix.hanju.tv_library.media.playrecord.AccountInfo;
import com.brirenix.hanju.tv_library.search.SearchSourceUtil;
import com.brirenix.hanju.tv_library.util.CacheDirectory;
import com.brirenix.hanju.tv_library.webloader.VideoSourceWebLoader;
import com.brirenix.hanju.tv_library.webview.VideoSourceLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class VideoDownloadTask implements DownloadListener, VideoSourceLoader.LoaderCallback {
    public String title;
    public String sid;
    public String episodePage;
    public String sourceUrl;
    
    public String videoId;

    /**
     * Last percentage computed by onProgress and read by ProgressNotifyRunnable; -1 until the
     * first report.
     */
    int progress = -1;
    /**
     * Web loader starts so far, incremented by LoaderStartRunnable; onLoadError retries only while
     * it is below 2.
     */
    int loaderRetries = 0;
    /**
     * loadSource calls so far: start makes it 1, and onFailed retries while it is below 3, so the
     * third failure is final.
     */
    private int loadAttempts = 0;
    /**
     * Bound to the main looper, so every posted runnable runs on the main thread whatever thread
     * the callback came from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    VideoSourceWebLoader videoLoader;

    private VideoDownloadThread downloader;
    // Address of the playlist that DownloadTask saves locally, handed to the download thread
    String playlistUrl;

    public String playItemId = "24";
    /**
     * Requested quality, matched against AccountInfo VIP levels; the constructor keeps 2 unless
     * level is 1 to 3.
     */
    int quality = 2;



    public VideoDownloadTask(Context c, String title, String sid, String playItemId, int level) {
        this.context = c;
        this.title = title;
        this.sid = sid;
        this.playItemId = playItemId;
        if(level >= 1 && level <= 3) {
            this.quality = level;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getPlayItemId() {
        return playItemId;
    }

    public String getSid() {
        return sid;
    }

    /**
     * 0 marks the task inactive and start sets 3; the callbacks return early at 0.
     */
    int status = 0;

    Context context;

    /**
     * Releases any loader left from an earlier run and marks the task active before reporting 0 of
     * 100, because onProgress returns early while status is 0.
     */
    public void start() {
        stopVideoLoader();
        this.status = 3;
        onProgress(0,100);
        loadSource();
    }

    /**
     * status is cleared first so callbacks already in flight from the loader or the download
     * thread are ignored.
     */
    public void stop() {
        this.status = 0;
        if(videoLoader != null){//停止web视频解析
            videoLoader.release();
        }
        if(downloader != null) {//停止视频下载任务
            downloader.cancel();
        }
        DownloadNotifier.cancelNotification(context);
        //延迟100ms重新启动下载服务
        handler.postDelayed(new ServiceStartAfterStopRunnable(this), 100);
    }

    private void loadSource() {
        loadAttempts++;
        List<PlayItemView> views = DataSupport.where("pid=?", playItemId).find(PlayItemView.class);
        if (views != null && views.size() > 0) {
            PlayItemView view = views.get(0);
            // Search-source items already carry their vid, page and src locally, so no server
            // request is made.
            if (SearchSourceUtil.isSearchSource(view.getSid())) {
                PlayItemSource playItem = view.getSource(0);
                videoId = playItem.getVid();
                episodePage = playItem.getPage();
                sourceUrl = playItem.getSrc();
                saveSourceUrl(sourceUrl);
                startVideoLoader();
            } else {
                fetchItemRef();
            }
        } else {
            onFailed();
        }
    }

    /**
     * 获取分集资源
     */
    private void fetchItemRef() {
        String playItemUrl = AppConfig.getInstance().getBaseUrl() + "/api/series/itemRefV2?pid=" + playItemId;
        Log.e("download", "itemref url : " + playItemUrl);
        SignedRequest playItemRequest = new SignedRequest(playItemUrl,
                new PlayItemResponseListener(this),
                new PlayItemErrorListener(this)
        );
        MyApplication.getInstance().getRequestQueue().add(playItemRequest);
    }

    void saveSourceUrl(String sourceUrl) {
        ContentValues values = new ContentValues();
        values.put("src", sourceUrl);
        DataSupport.updateAll(DownloadCacheView.class, values, "pid=?", playItemId);
    }

    final void startVideoLoader() {
        handler.post(new LoaderStartRunnable(this));
    }

    public void stopVideoLoader() {
        if(videoLoader != null){
            videoLoader.release();
        }
    }
    /*******************VideoSourceLoader#LoaderCallback回调 beaging**************************/
    @Override
    public void onVideoSourceLoaded(List<AccountInfo> accountInfos) {
        // Prefers the first entry whose VIP level equals quality, otherwise the first entry: with
        // quality 2 and levels 1, 3, 2 the third is used; with levels 1, 3 the first.
        if(accountInfos != null && accountInfos.size() > 0) {
            AccountInfo target = accountInfos.get(0);
            for(AccountInfo info : accountInfos){
                if(info.getVipLevel() == quality){
                    target = info;
                    break;
                }
            }
            downloadSource(target);
        } else {
            onFailed();
        }
    }

    @Override
    public void onLoadError(String sourceskey) {
        // The first start makes the count 1 and one retry makes it 2, so a second error goes to
        // onFailed.
        if(status == 0) return;
        if (loaderRetries < 2) {
            startVideoLoader();
        } else {
            onFailed();
        }
    }
    /*******************VideoSourceLoader#LoaderCallback回调 end**************************/

    private void downloadSource(AccountInfo info) {
        if(status == 0) return;
        // A logged-in account first has its playlist fetched by a DownloadTask into a
        // timestamp-named .m3u8 file in the cache directory; otherwise the token itself is the
        // download URL.
        if(info.isLoggedIn()) {
            DownloadTask downloadTask = new DownloadTask(AppConfig.getInstance().getContext(),
                    info.isAutoLogin());
            File cacheDir = CacheDirectory.getCacheDir();
            if(cacheDir != null) {
                downloadTask.setPath(cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".m3u8");
                // Auto-login JSON supplies a file path, URL-encoded into a streaming request, and
                // a cookie sent with it; malformed JSON ends this attempt through onFailed.
                if(info.isAutoLogin()) {
                    try {
                        JSONObject json = new JSONObject(info.getJson());
                        String filePath = json.optString("filePath");
                        String cookie = json.optString("cookie");
                        String randomId = String.valueOf(Math.random());
                        String url = "http://pcs.baidu.com/rest/2.0/pcs/file?method=streaming&path="
                                + URLEncoder.encode(filePath, "utf-8")
                                + "&type=M3U8_AUTO_480" + "&app_id=YOUR_APP_ID&t=" + randomId;
                        downloadTask.setUrl(url);
                        playlistUrl = url;
                        downloadTask.setCookie(cookie);
                    } catch (Exception e) {
                        onFailed();
                        return;
                    }
                } else {
                    String url = info.getToken();
                    downloadTask.setUrl(url);
                    playlistUrl = url;
                }
                downloadTask.setListener(new DownloadFileListener(this));
                // Checked again because stop may have run while the request was being built.
                if(status == 0) return;
                downloadTask.start();
            }
        } else {
            if(status == 0) return;
            String url = info.getToken();
            startDownloadTask(url);
        }
    }

    final void startDownloadTask(String url) {
        // With a downloadable URL in hand the web loader is no longer needed, so its release is
        // posted to the main thread.
        if (videoLoader != null) {
            handler.post(new LoaderStopRunnable(this));
        }
        if(status == 0) return;
        downloader = new VideoDownloadThread(context, sid, playItemId , url, sourceUrl, this);
        downloader.playlistUrl = playlistUrl;
        downloader.start();
    }

    //完成回调
    @Override
    public void onFailed() {
        // A failure first retries the whole lookup while fewer than three have run; only then is
        // the task stopped, its rows marked as error and the failure announced.
        if(status == 0) return;
        if(loadAttempts < 3){
            loadSource();
        }else{
            this.status = 0;
            ContentValues values = new ContentValues();
            values.put("state", DownloadCacheView.STATE_ERROR);
            DataSupport.updateAll(DownloadCacheView.class, values, "pid=?", playItemId);
            EventBus.getDefault().post(new VideoDownEvent(VideoDownEvent.STATE_FAIL, this.sid, this.playItemId));
            handler.post(new FailNotifyRunnable(this));
            //延迟100ms重新启动下载服务
            handler.postDelayed(new ServiceStartAfterFailRunnable(this), 100);
        }
    }

    @Override
    public void onSuccess() {
        // status is set to 0 first so a repeated or late callback does nothing.
        if(status == 0) return;
        status = 0;
        ContentValues values = new ContentValues();
        values.put("state", DownloadCacheView.STATE_FINISH);
        DataSupport.updateAll(DownloadCacheView.class, values, "pid=?", playItemId);
        EventBus.getDefault().post(new VideoDownEvent(VideoDownEvent.STATE_SUCCESS, this.sid, this.playItemId));
        handler.post(new SuccessNotifyRunnable(this));
        //延迟100ms重新启动下载服务
        handler.postDelayed(new ServiceStartAfterSuccessRunnable(this), 100);
    }

    @Override
    public void onPaused() {
        // Unlike success and failure, pausing writes no state to the cache rows here.
        if(status == 0) return;
        status = 0;
        EventBus.getDefault().post(new VideoDownEvent(VideoDownEvent.STATE_STOP, this.sid, this.playItemId));
        handler.post(new PauseNotifyRunnable(this));
        //延迟100ms重新启动下载服务
        handler.postDelayed(new ServiceStartAfterPauseRunnable(this), 100);
    }

    //进度回调
    @Override
    public void onProgress(long progress, long total) {
        if(status == 0) return;
        // Integer percentage: 350 of 1000 gives 35; start's 0 of 100 gives 0. A total of 0 would
        // throw ArithmeticException.
        this.progress = (int) (progress * 100 / total);
        ContentValues values = new ContentValues();
        values.put("totalLength", total);
        values.put("cacheLength", progress);
        DataSupport.updateAll(DownloadCacheView.class, values, "pid=?", playItemId);
        EventBus.getDefault().post(new VideoDownEvent(VideoDownEvent.STATE_DOWNLOADING, this.sid, this.playItemId,total,progress));
        handler.post(new ProgressNotifyRunnable(this));
    }
}
