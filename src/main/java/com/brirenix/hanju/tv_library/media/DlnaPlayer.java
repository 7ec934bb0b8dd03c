/*
 * Wraps BasePlayer so one set of playback commands drives either the local player or a DLNA
 * renderer, chosen by the dlnaMode flag that toggleDlnaMode flips. In local mode each override
 * defers to BasePlayer. In DLNA mode the UI and surface calls are dropped, while play, pause,
 * seek, volume and progress go to a DlnaController. The controller answers through the
 * DlnaListener callbacks. onPlaying starts the progress ticks and arms a one-time resume seek.
 * onProgress stores the renderer's position and length, which later seeks and pauses read.
 * onMaxVolume and onVolumeChanged fill the cached volume pair that adjustVolume needs.
 */
package com.brirenix.hanju.tv_library.media;

import android.graphics.SurfaceTexture;

import com.brirenix.hanju.tv_library.download.DownloadTask;
import com.brirenix.hanju.tv_library.dlna.control.DlnaController;
import com.brirenix.hanju.tv_library.media.playrecord.AccountInfo;
import com.brirenix.hanju.tv_library.media.playrecord.PlayRecordStore;
import com.brirenix.hanju.tv_library.media.playrecord.RecordItem;
import com.brirenix.hanju.tv_library.util.CacheDirectory;
import com.ralmeza.common.config.AppConfig;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DlnaPlayer extends BasePlayer implements DlnaController.DlnaListener {

    /**
     * Decides the path of every override: false sends calls to BasePlayer, true to the renderer;
     * only toggleDlnaMode flips it.
     */
    private boolean dlnaMode = false;
    /**
     * Renderer volume range and level as reported by onMaxVolume and onVolumeChanged; -1 means not
     * yet reported, and toggleDlnaMode resets both to -1 before asking again.
     */
    private int maxVolume = -1;
    private int currentVolume = -1;

    /**
     * One-shot flag: the next onProgress saves the reported position through savePlayHistory and
     * clears it.
     */
    private boolean seekOnProgress = false;

    /**
     * Set by onPlaying so that the first onProgress after playback starts moves the renderer to
     * the saved last play time; onProgress then clears it.
     */
    private boolean awaitingStart = false;

    /**
     * Renderer position and length in seconds from the latest onProgress; togglePause and
     * seekByPercent read them, and onProgress multiplies them by 1000 for the view.
     */
    private int currentPosition;
    private int totalLength;

    /**
     * Created on the first switch into DLNA mode and kept afterwards; M3u8DownloadCallback reads
     * it and drops its result while it is null.
     */
    DlnaController dlnaController;

    /**
     * Renderer pause state kept here, flipped by togglePause and cleared by onPlaying.
     */
    private boolean paused = false;

    public DlnaPlayer(DlnaView dlnaView, PlayRecordStore parseSession, RecordItem currentRecord) {
        super(dlnaView, parseSession, currentRecord);
    }

    /**
     * 静态工厂：创建DlnaPlayer实例
     *
     * @param view 播放视图
     * @param parseSession 解析会话
     * @param currentRecord 当前记录项
     * @return DlnaPlayer实例
     */
    public static DlnaPlayer create(DlnaView view, PlayRecordStore parseSession, RecordItem currentRecord) {
        return new DlnaPlayer(view, parseSession, currentRecord);
    }

    @Override
    public void startPlayback() {
        if (!dlnaMode) {
            super.startPlayback();
        }
    }

    @Override
    public void stopPlayback() {
        if (!dlnaMode) {
            super.stopPlayback();
        }
    }

    @Override
    public int getPlayPosition() {
        // -1 in DLNA mode means no local position exists; the renderer's position arrives through
        // onProgress instead.
        return dlnaMode ? -1 : super.getPlayPosition();
    }

    @Override
    public void pausePlayback() {
        if (!dlnaMode) {
            super.pausePlayback();
        }
    }

    @Override
    public void seekToPosition(int msec) {
        if (!dlnaMode) {
            super.seekToPosition(msec);
        }
    }

    @Override
    public void showControls() {
        if (!dlnaMode) {
            super.showControls();
        }
    }

    @Override
    public void hideControls() {
        if (!dlnaMode) {
            super.hideControls();
        }
    }

    @Override
    public void toggleDlnaMode() {
        super.toggleDlnaMode();
        // The base class is told first, then the mode flips; every branch below tests the new
        // value.
        dlnaMode = !dlnaMode;
        if (dlnaMode) {
            view.setDLNAHint("准备中");
            // super is called directly because dlnaMode is already true, and the override would
            // take the renderer branch instead of releasing the local player.
            if (playerCore != null) {
                super.releasePlayer();
            }

            if (dlnaController == null) {
                dlnaController = new DlnaController();
                dlnaController.setListener(this);
            }
            // startPlay takes its DLNA branch here because dlnaMode is already set.
            startPlay();
            // Stale volume values from an earlier session are cleared, then both are requested;
            // the answers arrive through onVolumeChanged and onMaxVolume.
            maxVolume = -1;
            currentVolume = -1;
            dlnaController.getVolume();
            dlnaController.fetchMaxVolume();
            view.setDLNAHint("播放中");
        } else {
            view.setDLNAHint("正在停止");
            if (dlnaController != null) {
                // The next onProgress stores the renderer position through savePlayHistory.
                seekOnProgress = true;
                dlnaController.refreshPosition();
            }
            view.setDLNAHint("");
            // Local playback restarts at once; the position saved by the pending onProgress is
            // applied afterwards through its seekToPosition call.
            super.startPlay();
        }
    }

    @Override
    public void lockControls() {
        if (!dlnaMode) {
            super.lockControls();
        }
    }

    @Override
    public void unlockControls() {
        if (!dlnaMode) {
            super.unlockControls();
        }
    }

    @Override
    public void prepareUi() {
        if (!dlnaMode) {
            super.prepareUi();
        }
    }

    @Override
    public void hideUi() {
        if (!dlnaMode) {
            super.hideUi();
        }
    }

    @Override
    public void rotateScreen() {
        if (!dlnaMode) {
            super.rotateScreen();
        }
    }

    @Override
    public void seekByPercent(int percentage) {
        if (dlnaMode) {
            // seeking is cleared because ProgressTickTask returns early while it is set.
            super.seeking = false;
            // Converts the percentage into seconds of the last reported length: a 300-second video
            // at 40 gives 120. Before any onProgress, totalLength is 0, so the seek goes to 0.
            int seconds = totalLength * percentage / 100;
            dlnaController.setPosition(seconds);
            // The pending tick is removed before the new post so that only one chain of ticks
            // runs.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        } else {
            super.seekByPercent(percentage);
        }
    }

    @Override
    public void refreshUi() {
        if (!dlnaMode) {
            super.refreshUi();
        }
    }

    @Override
    public void setSurface(SurfaceTexture texture) {
        if (!dlnaMode) {
            super.setSurface(texture);
        }
    }

    @Override
    public void resetPlayer() {
        if (!dlnaMode) {
            super.resetPlayer();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (!dlnaMode) {
            super.onSizeChanged(width, height);
        }
    }

    @Override
    public void adjustVolume(float percent) {
        if (dlnaMode) {
            // Ignored until onMaxVolume reports the maximum; a maximum of 60 at 0.5 sets 30.
            if (maxVolume != -1) {
                int volume = (int) (maxVolume * percent);
                dlnaController.setVolume(volume);
            }
        } else {
            super.adjustVolume(percent);
        }
    }

    @Override
    public void togglePause() {
        if (dlnaMode) {
            paused = !paused;
            if (paused) {
                dlnaController.pause();
            } else {
                // Resuming is done by seeking to the last reported position; onSeekFinished then
                // restores the play state and the progress ticks.
                dlnaController.seek(currentPosition);
            }
        } else {
            super.togglePause();
        }
    }

    @Override
    protected void releasePlayer() {
        if (dlnaMode) {
            // Releasing in DLNA mode leaves the renderer alone and only asks for its position, so
            // that the next onProgress saves it as play history.
            seekOnProgress = true;
            dlnaController.refreshPosition();
        } else {
            super.releasePlayer();
        }
    }

    @Override
    protected void updateProgress() {
        if (dlnaMode) {
            // Each tick only asks the renderer for its position; the answer arrives later in
            // onProgress.
            dlnaController.refreshPosition();
        } else {
            super.updateProgress();
        }
    }

    @Override
    protected int progressInterval() {
        // Gives ProgressTickTask its repost delay: every second for the renderer, every 100 ms
        // locally.
        return dlnaMode ? 1000 : 100;
    }

    @Override
    public void startPlay() {
        if (dlnaMode) {
            // Logged-in sources are first fetched as an M3U8 playlist into the cache directory and
            // then handed over by M3u8DownloadCallback. Other sources play straight from their
            // token: as a local file when that path exists, otherwise as a URL.
            final AccountInfo accountInfo = parseController.getCurrentSource();
            if (accountInfo.isLoggedIn()) {
                DownloadTask d = new DownloadTask(AppConfig.getInstance().getContext(), accountInfo.isAutoLogin());
                File f = CacheDirectory.getCacheDir();
                // Without a cache directory no download starts and no error is reported.
                if (f != null) {
                    // A file name built from the current time keeps each download distinct.
                    d.setPath(f.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".m3u8");
                    // Auto-login sources build a streaming request from the filePath and cookie in
                    // the source JSON; the others use the token itself as the download URL.
                    if (accountInfo.isAutoLogin()) {
                        try {
                            JSONObject json = new JSONObject(accountInfo.getJson());
                            String filePath = json.optString("filePath");
                            String cookie = json.optString("cookie");

                            // The random number sent as t makes each request URL different.
                            double r = Math.random();
                            d.setUrl("http://pcs.baidu.com/rest/2.0/pcs/file?method=streaming&path="
                                    + URLEncoder.encode(filePath, "utf-8")
                                    + "&type=M3U8_AUTO_480&app_id=YOUR_APP_ID&t=" + String.valueOf(r));
                            d.setCookie(cookie);
                        } catch (Exception e) {
                            // A JSON or encoding failure ends startPlay with error 10003 before
                            // any download starts.
                            reportError("", 10003);
                            return;
                        }
                    } else {
                        d.setUrl(accountInfo.getToken());
                    }
                    d.setListener(new M3u8DownloadCallback(this, accountInfo));
                    d.start();
                }
            } else {
                if (new File(accountInfo.getToken()).exists()) {
                    dlnaController.playLocalFile(accountInfo.getToken());
                } else {
                    dlnaController.playUrl(accountInfo.getToken());
                }
            }
        } else {
            super.startPlay();
        }
    }

    @Override
    public void onEmptyUrl() {
        view.setDLNAHint("播放地址错误");
        dlnaController.stop();
    }

    /**
     * A missing device gets the same hint as an empty URL, and the renderer is stopped.
     */
    @Override
    public void onNoDevice() {
        view.setDLNAHint("播放地址错误");
        dlnaController.stop();
    }

    @Override
    public void onPlaying() {
        paused = false;
        // Starts the progress ticks and arms awaitingStart so that the first position report can
        // restore the saved position.
        handler.post(progressTask);
        awaitingStart = true;
        view.hideLoading();
    }

    @Override
    public void onIdle() {
        view.setDLNAHint("播放错误");
        dlnaController.stop();
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onPaused() {
        view.showPauseState();
        view.setDLNAHint("暂停");
        // Ticks stop while paused; the resume seek in togglePause leads to onSeekFinished, which
        // posts them again.
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onSeekFinished() {
        view.showPlayState();
        view.setDLNAHint("播放中");
        handler.post(progressTask);
    }

    @Override
    public void onProgress(int current, int total) {
        if (awaitingStart) {
            awaitingStart = false;
            int lastPosition = parseController.getParseSession().getLastPlayTime(
                    parseController.getSid(), parseController.getPosition());
            // The saved time is in milliseconds and the renderer takes seconds, so 95000 becomes
            // 95; -1 means nothing was saved.
            if (lastPosition != -1) {
                dlnaController.setPosition(lastPosition / 1000);
            }
        }

        currentPosition = current;
        totalLength = total;
        // Renderer values are in seconds, and the view expects milliseconds.
        view.setVideoLength(total * 1000);
        view.setProgress(current * 1000, total * 1000);
        if (seekOnProgress) {
            // Saves only when requested by leaving DLNA mode or by releasePlayer, then clears the
            // request. Back in local mode the local player may already be playing from the older
            // saved position, so it is moved to the renderer's (a no-op before it is prepared).
            parseController.savePlayHistory(current * 1000, playTimer.getDuration());
            seekOnProgress = false;
            seekToPosition(current * 1000);
        }
    }

    @Override
    public void onMaxVolume(int volume) {
        maxVolume = volume;
        // Either volume callback may arrive first, and each one updates the view only after the
        // other has been seen; a current 15 of a maximum 60 shows 0.25.
        if (currentVolume != -1) {
            view.setVolumeValue(currentVolume * 1.0f / volume);
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        currentVolume = volume;
        if (maxVolume != -1) {
            view.setVolumeValue(volume * 1.0f / maxVolume);
        }
    }
}
