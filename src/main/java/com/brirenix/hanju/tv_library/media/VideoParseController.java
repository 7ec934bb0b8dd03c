/*
 * Finds a playable source for one episode (index) at one level (sourceIndex) of the series sid,
 * with PlayRecordStore holding the data. start chooses between a cached file, a store refresh and
 * a direct reload. reloadSource either reports the known levels or parses the page in the web view
 * through VideoSourceLoader. Store results return through ParseStateListener and loader results
 * through LoaderCallback, and both end in ParseCallback. Failures pass through handleParseError,
 * whose stage, error and retry fields are reset by switchEpisode, switchSource and reload.
 */
package com.brirenix.hanju.tv_library.media;

import android.util.Log;

import com.brirenix.hanju.tv_library.media.playrecord.AccountInfo;
import com.brirenix.hanju.tv_library.media.playrecord.PlayRecordStore;
import com.brirenix.hanju.tv_library.search.SearchSourceUtil;
import com.brirenix.hanju.tv_library.request.SeriesStatReporter;
import com.brirenix.hanju.tv_library.webview.RalmezaWebView;
import com.brirenix.hanju.tv_library.webview.VideoSourceLoader;
import com.ralmeza.common.analytics.EventReporter;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.logger.MyLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads playable sources for one episode and one level, retries failed parses and reports
 * results through ParseCallback.
 */
public class VideoParseController implements VideoSourceLoader.LoaderCallback {

    /**
     * onLoadState gets true when a cached file is used, and false once levels or parsed sources
     * are in the store. onParseFailed gets 10002 from a failed store refresh, and 10002 or 10003
     * passed on by handleParseError.
     */
    public interface ParseCallback {

        void onLoadState(boolean loading);

        void onParseFailed(int error);
    }

    /**
     * Held weakly, so this controller does not keep the web view reachable.
     */
    WeakReference<RalmezaWebView> webViewRef;
    PlayRecordStore parseSession;
    private String sid;
    private int index;
    private int sourceIndex;

    /**
     * 0 while the page must be parsed in the web view, 1 when the store already has levels for
     * this source; only reloadSource sets it, and handleParseError branches on it.
     */
    private int parseStage = 0;
    /**
     * A successful reportParseResult also sets this, which then suppresses the failure report for
     * the episode as well.
     */
    private boolean resultReported = false;
    /**
     * In stage 1, false means the first error starts a web-view parse instead of a retry; both
     * loader callbacks set it.
     */
    private boolean sourceLoaded = false;
    /**
     * Retries used on the current episode and source; handleParseError gives up once this reaches
     * 2.
     */
    private int retryCount = 0;
    /**
     * Marks that stage 0 has seen its first error, which is not counted as a retry.
     */
    private boolean errorOccurred = false;

    private VideoSourceLoader videoSourceLoader;
    private ParseCallback parseCallback;

    /**
     * sourceIndex is read and the store listener registered before the items for sid are
     * loaded.
     */
    public VideoParseController(
            String sid,
            int index,
            WeakReference<RalmezaWebView> webView,
            PlayRecordStore playbackSession,
            ParseCallback callback) {
        this.sid = sid;
        this.index = index;
        webViewRef = webView;
        parseCallback = callback;

        parseSession = playbackSession;
        sourceIndex = parseSession.getDefaultLevel(sid);
        parseSession.addCallback(new ParseStateListener(this));
        parseSession.loadItems(sid);
    }

    public boolean isParsing() {
        // True when the store holds a record for this episode; a stage 0 retry refreshes the store
        // only when this holds.
        return parseSession.hasRecord(index);
    }

    public String getSid() {
        return sid;
    }

    public int getPosition() {
        return index;
    }

    public AccountInfo getCurrentSource() {
        return parseSession.getAccountInfo(index, sourceIndex);
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public int getSourceCount() {
        return parseSession.count();
    }

    public String getPid() {
        return parseSession.getPid(index);
    }

    public void start() {
        // A cached file comes first. A non-search source is refreshed in the store and answers
        // through ParseStateListener with autoPlay true. A search source goes straight to
        // reloadSource.
        if (useCacheFile()) {
            notifyLoadState(true);
        } else if (!SearchSourceUtil.isSearchSource(sid)) {
            parseSession.refreshItem(sid, index, true);
        } else {
            reloadSource();
        }
    }

    final void reloadSource() {
        // A source that already has levels plays the chosen level's URL (stage 1); one without
        // levels is parsed in the web view (stage 0).
        parseStage = parseSession.getLevelFlags(index, sourceIndex) != null ? 1 : 0;
        if (parseStage == 0) {
            loadVideoSource();
        } else if (parseStage == 1) {
            notifyLoadState(false);
        }
    }

    /**
     * Reloads the items and finds the current episode again by its serial number (indexOfSerialNo),
     * then clears the retry state and starts over.
     */
    public void reload() {
        int seriesNo = parseSession.getSerialNo(index);
        MyLog.log("VideoParser", "seriesNo = " + seriesNo + ", position = " + index);
        parseSession.loadItems(sid);
        // The position can shift after reloading, so it is found again by the serial number read
        // before the reload.
        index = parseSession.indexOfSerialNo(seriesNo);
        resetState();
        resultReported = false;
        start();
    }

    /**
     * Stage 0: the first error only sets errorOccurred and recurses. Each later pass raises
     * retryCount and refreshes the store when isParsing and isBaiduYun both hold, otherwise it
     * recurses again. Without that pair, one error walks retryCount from 0 to 2 and fails within
     * the same call. Stage 1: the first error after a store result starts a web-view parse, then
     * up to two store refreshes follow before 10003.
     */
    public void handleParseError(String error, int errorCode) {
        if (parseStage == 0) {
            if (errorOccurred) {
                if (retryCount >= 2) {
                    notifyParseFailed(errorCode);
                    // Keeps the failure report and analytics event to one per episode;
                    // switchEpisode and reload clear it, switchSource does not.
                    if (!resultReported) {
                        resultReported = true;
                        reportParseResult(false, error);
                        // For these sources the error text is sent as an event attribute; the
                        // others send a plain counter.
                        if (isBaiduYun()) {
                            Map<String, String> attributes = new HashMap<String, String>();
                            attributes.put("BaiduPlayFailedCount", error);
                            EventReporter.reportEventWithParams(AppConfig.getInstance().getContext(),
                                    "BaiduPlayFailedCount",
                                    attributes);
                        } else {
                            EventReporter.reportEvent(AppConfig.getInstance().getContext(),
                                    "PlayFailedCount");
                        }
                    }
                } else {
                    ++retryCount;
                    if (isParsing() && isBaiduYun()) {
                        reportParseResult(false, error);
                        retryParse();
                    } else {
                        handleParseError(error, errorCode);
                    }
                }
            } else {
                errorOccurred = true;
                handleParseError(error, errorCode);
            }
        } else if (parseStage == 1) {
            if (sourceLoaded) {
                if (retryCount >= 2) {
                    notifyParseFailed(10003);
                } else {
                    ++retryCount;
                    retryParse();
                }
            } else {
                sourceLoaded = true;
                loadVideoSource();
            }
        }
    }

    public void switchEpisode(int position) {
        resetState();
        resultReported = false;
        index = position;
        start();
    }

    /**
     * The parameter is the new level and shadows the episode field, which stays unchanged.
     */
    public void switchSource(int index) {
        resetState();
        sourceIndex = index;
        start();
    }

    public void cancel() {
        if (videoSourceLoader != null) {
            videoSourceLoader.cancelLoading();
        }
    }

    private void resetState() {
        sourceLoaded = false;
        retryCount = 0;
        errorOccurred = false;
    }

    private void loadVideoSource() {
        Log.d("zxf", "new VideoSourceLoader level = " + sourceIndex);
        // Any previous loader is cancelled before a new one replaces it.
        if (videoSourceLoader != null) {
            videoSourceLoader.cancelLoading();
        }
        videoSourceLoader = new VideoSourceLoader();
        // The current source's JSON is passed when an account exists for this level, otherwise an
        // empty string.
        videoSourceLoader.loadVideoSource(webViewRef, parseSession.getPage(index),
                parseSession.getPid(index),
                parseSession.getVid(index), sourceIndex, parseSession.getSrc(index),
                parseSession.getAccountInfo(index, sourceIndex) != null
                        ?
                        parseSession.getAccountInfo(index, sourceIndex).getJson() : "",
                this);
    }

    @Override
    public void onVideoSourceLoaded(List<AccountInfo> results) {
        sourceLoaded = true;
        MyLog.log("VideoParser", "onVideoSourceLoaded");
        // Parsed sources are stored for this episode before the callback fires, so
        // getCurrentSource can read them at that point.
        parseSession.saveAccounts(index, results);
        notifyLoadState(false);
    }

    @Override
    public void onLoadError(String error) {
        MyLog.log("VideoParser", "onLoadError");
        // Setting sourceLoaded makes a stage 1 error here count as a retry instead of starting
        // another parse.
        sourceLoaded = true;
        handleParseError(error, 10003);
    }

    public int[] getNewFlags() {
        return parseSession.getNewFlags();
    }

    public int[] getSerialNos() {
        return parseSession.getSerialNos();
    }

    public boolean[] getLevelFlags() {
        // Reading the flags also syncs sourceIndex to the store's current level, so call this
        // before getSourceIndex when both are needed.
        boolean[] flags = parseSession.getLevelFlags(index, sourceIndex);
        sourceIndex = parseSession.getCurrentLevel();
        return flags;
    }

    public boolean useCacheFile() {
        return parseSession.useCacheFile(index, sourceIndex);
    }

    public boolean isBaiduYun() {
        return parseSession.isBaiduYun(index);
    }

    public boolean isYouku() {
        return parseSession.isYouku(index);
    }

    public int getCachedLevel() {
        return parseSession.getCachedLevel(index);
    }

    public PlayRecordStore getParseSession() {
        return parseSession;
    }

    private void retryParse() {
        parseSession.refreshItem(sid, index, true);
    }

    public void reportParseResult(boolean successful, String detail) {
        AccountInfo currentSource = getCurrentSource();
        // accountId is null when no source exists for this level.
        String accountId = currentSource != null ? currentSource.getAccountId() : null;
        SeriesStatReporter.reportStat(getSid(), getParseSession().getPid(index),
                getParseSession().getSrc(index), getSourceIndex(), successful ? 1 : 0,
                detail,
                accountId);
        // Only success marks the result as reported here; failures are marked in handleParseError.
        if (successful) {
            resultReported = true;
        }
    }

    public void savePlayHistory(int position, int playedSeconds) {
        parseSession.savePlayHistory(index, position, playedSeconds);
    }

    void notifyLoadState(boolean loading) {
        if (parseCallback != null) {
            parseCallback.onLoadState(loading);
        }
    }

    final void notifyParseFailed(int error) {
        Log.d("zxf", "callParseFailed isBaiduYun:" + isBaiduYun());
        if (parseCallback != null) {
            parseCallback.onParseFailed(error);
        }
    }
}
