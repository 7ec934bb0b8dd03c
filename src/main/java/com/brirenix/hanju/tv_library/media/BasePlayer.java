/*
 * Plays a series locally, one episode at a time. start asks the parse controller for a play
 * address. startPlay builds a MediaPlayer from the controller's current source, with all listener
 * callbacks landing in this class; onPrepared seeks to the stored position and starts, and
 * onCompletion moves on to the next playable row. Every path that drops the player goes through
 * releasePlayer, which first writes the position while prepared, so history is saved on episode
 * switch, level change, reload and release. All UI changes go through DlnaView methods, and
 * progress ticks are posted to a main-looper handler that is cleared before each new player.
 */
package com.brirenix.hanju.tv_library.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Surface;

import com.brirenix.hanju.tv_library.media.playrecord.PlayRecordStore;
import com.brirenix.hanju.tv_library.media.playrecord.RecordItem;
import com.brirenix.hanju.tv_library.media.watchlimit.WatchLimitChecker;
import com.ralmeza.common.share.Sharer;
import com.ralmeza.common.ui.share.SharePopupWindow;

import java.lang.ref.WeakReference;

/**
 * Local player of one series: VideoParseController finds the play address of the episode at a
 * list position, an android.media.MediaPlayer (playerCore) plays it on the view's texture view,
 * and the history, watch time and play counts are written on the way. Positions are in ms.
 */
public class BasePlayer implements VideoParseController.ParseCallback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Linked both ways: the constructor sets view.player, so the view's callbacks reach this
     * player.
     */
    DlnaView view;
    /**
     * Non-null while a local player exists.
     */
    MediaPlayer playerCore;
    /**
     * Set by seekToPosition and cleared in onSeekComplete.
     */
    boolean seeking = false;
    /**
     * The progress loop runs only while this is set: local playback not paused, or a renderer
     * playing.
     */
    boolean playing = false;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread, where views may be touched,
     * whichever thread a callback came from.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removing it before each post leaves at most one tick pending.
     */
    final Runnable progressTask = new ProgressTickTask(this);
    VideoParseController parseController;
    /**
     * Reset for each episode in playEpisode; its seconds go with every history write.
     */
    final PlayTimer playTimer = new PlayTimer();
    /**
     * Set once the player is released: a source that finishes loading afterwards is not played.
     */
    boolean released = false;
    final PlayStatsTracker statsTracker = new PlayStatsTracker();
    /**
     * Receives the shares of the share popup; set by the hosting activity.
     */
    public Sharer shareListener;

    /**
     * Saved on episode switch and on release, fed the position on every progress tick, and given
     * the episode pid in onPrepared.
     */
    private final WatchLimitChecker watchLimit = new WatchLimitChecker();
    private final String title;
    private Surface surface;
    /**
     * True from onPrepared until the local player is released.
     */
    private boolean prepared = false;

    /**
     * currentRecord: the series' sid, the list position of the episode and the series name.
     */
    public BasePlayer(DlnaView view, PlayRecordStore parseSession, RecordItem currentRecord) {
        this.view = view;
        // Must be set before any view callback fires, because every handler in the view forwards
        // to player.
        view.player = this;
        title = currentRecord.getTitle();
        statsTracker.setSeriesName(title);
        // The controller gets only a weak reference to the web view, so it does not keep that view
        // alive by itself.
        parseController = new VideoParseController(currentRecord.getSid(), currentRecord.getPosition(),
                new WeakReference<>(view.webView), parseSession, this);
    }

    /**
     * Counts the seconds played in this session of an episode.
     */
    static class PlayTimer {
        private boolean running = false;
        private long startTime;
        private long playedTime = 0;

        void start() {
            // The guard makes a repeated start harmless; without it a second start would restart
            // the interval and lose the time since the first one.
            if (!running) {
                running = true;
                startTime = SystemClock.elapsedRealtime();
            }
        }

        void pause() {
            // Only a running interval is added: started at 10 000 ms elapsed and paused at 25 000
            // ms, it adds 15 000 ms.
            if (running) {
                running = false;
                playedTime += SystemClock.elapsedRealtime() - startTime;
            }
        }

        void reset() {
            running = false;
            playedTime = 0;
        }

        int getDuration() {
            // The open interval counts while running, and the result is cut to whole seconds, so
            // 15 999 ms gives 15.
            long time = playedTime + (running ? SystemClock.elapsedRealtime() - startTime : 0);
            return (int) (time / 1000);
        }
    }

    /**
     * Starts loading and playing the episode; called once by the hosting activity.
     */
    public void start() {
        rotateScreen();
        // prepareUi runs before parseController.start, so the loading layer already shows when the
        // parse begins.
        prepareUi();
        parseController.start();
    }

    /**
     * Releases the player for good; called by the hosting activity when it is destroyed. The
     * position, the watch time and the pause count are written.
     */
    public void release() {
        released = true;
        // The parse is cancelled first, and then releasePlayer still writes the position of a
        // prepared player.
        parseController.cancel();
        releasePlayer();
        watchLimit.saveProgress();
        // Reads the timer after releasePlayer has used it; the timer is not reset here, so the
        // count covers the whole session of the episode.
        statsTracker.commitPauseCount(playTimer.getDuration());
    }

    /**
     * Loading hints show this serial number, not the raw list position.
     */
    private int serialNo(int position) {
        return parseController.getParseSession().getSerialNo(position);
    }

    /**
     * Title, episode grids and the loading layer of the starting episode.
     */
    public void prepareUi() {
        int position = parseController.getPosition();
        view.setTitle(title);
        view.setSeriesData(parseController.getSid(), title, parseController.getSerialNos(),
                parseController.getNewFlags());
        view.seekTo(position);
        view.showContent();
        view.showLoading(serialNo(position));
    }

    public void hideUi() {
        view.hidePanels();
    }

    /**
     * Shows the current position and the play or pause icon once, also while paused.
     */
    public void refreshUi() {
        // playerCore is read only once prepared, because getCurrentPosition and getDuration are
        // not valid on a MediaPlayer before preparation.
        if (prepared) {
            view.setProgress(playerCore.getCurrentPosition(), playerCore.getDuration());
        }
        if (playing) {
            view.showPlayState();
        } else {
            view.showPauseState();
        }
    }

    /**
     * Casts the context, so the view must sit in an Activity.
     */
    public void rotateScreen() {
        ((Activity) view.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void showControls() {
        view.showBars(true);
    }

    public void hideControls() {
        view.showBars(false);
    }

    public void lockControls() {
        view.showBars(false);
    }

    public void unlockControls() {
        view.showBars(true);
    }

    /**
     * Plays the current source of the parse controller from the start; onPrepared resumes at the
     * saved position.
     */
    public void startPlay() {
        // Drops any previous player first, saving its position, so two MediaPlayers never play at
        // the same time.
        releasePlayer();
        try {
            playerCore = new MediaPlayer();
            playerCore.setOnPreparedListener(this);
            playerCore.setOnBufferingUpdateListener(this);
            playerCore.setOnInfoListener(this);
            playerCore.setOnSeekCompleteListener(this);
            playerCore.setOnVideoSizeChangedListener(this);
            playerCore.setOnCompletionListener(this);
            playerCore.setOnErrorListener(this);
            // The token is the play URL or the path of a downloaded file.
            playerCore.setDataSource(parseController.getCurrentSource().getToken());
            // The surface may not exist yet; setSurface attaches it later, when the texture
            // becomes available.
            if (surface != null) {
                playerCore.setSurface(surface);
            }
            // Preparation is asynchronous: playback goes on in onPrepared, or in onError on
            // failure.
            playerCore.prepareAsync();
        } catch (Exception e) {
            // A setDataSource failure takes the same retry path as a playback error, with the same
            // code 10003 that onError uses.
            reportError(String.valueOf(e.getMessage()), 10003);
        }
    }

    /**
     * Writes the position and releases the local player. The renderer is not touched here.
     */
    protected void releasePlayer() {
        // Pending progress ticks are removed before the player goes away.
        handler.removeCallbacks(progressTask);
        if (playerCore != null) {
            // An unprepared player has no valid position, so nothing is written, and a load that
            // never finished keeps the stored position.
            if (prepared) {
                parseController.savePlayHistory(playerCore.getCurrentPosition(), playTimer.getDuration());
            }
            playerCore.release();
            playerCore = null;
        }
        // Cleared even when there was no player, so all prepared-guarded methods become no-ops.
        prepared = false;
    }

    /**
     * Resumes the local player.
     */
    public void startPlayback() {
        // A call before preparation is ignored; onPrepared calls this method itself once the
        // player is ready.
        if (!prepared) {
            return;
        }
        playerCore.start();
        playing = true;
        playTimer.start();
        statsTracker.markPauseEnd();
        view.showPlayState();
        // Removing before posting keeps a single tick pending, even when this runs twice in a row.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * Pauses the local player and writes the position.
     */
    public void pausePlayback() {
        if (!prepared) {
            return;
        }
        playerCore.pause();
        playing = false;
        playTimer.pause();
        statsTracker.markPauseStart();
        view.showPauseState();
        // Writing on pause means that if the process dies while paused, playback still resumes at
        // this spot.
        parseController.savePlayHistory(playerCore.getCurrentPosition(), playTimer.getDuration());
    }

    public void togglePause() {
        if (playing) {
            // Only pauses count as taps; resuming is not counted.
            statsTracker.countTap();
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Ends local playback after the last episode or a failure.
     */
    public void stopPlayback() {
        releasePlayer();
        // releasePlayer leaves playing unchanged, so it is cleared here, and then the pause icon
        // is shown.
        playing = false;
        view.showPauseState();
    }

    /**
     * Current local position, or -1 before the player is prepared.
     */
    public int getPlayPosition() {
        return prepared ? playerCore.getCurrentPosition() : -1;
    }

    public void seekToPosition(int msec) {
        if (prepared) {
            // The flag stays set until onSeekComplete; a seek before preparation is dropped, not
            // queued.
            seeking = true;
            playerCore.seekTo(msec);
        }
    }

    public void seekByPercent(int percentage) {
        if (prepared) {
            // Widened to long because duration * percentage leaves the int range for videos over
            // 21 474 836 ms; 50 percent of 3 600 000 gives 1 800 000.
            seekToPosition((int) ((long) playerCore.getDuration() * percentage / 100));
        }
    }

    public void setSurface(SurfaceTexture texture) {
        // Each texture gets a new Surface; an existing player switches to it at once, and
        // otherwise startPlay attaches it.
        surface = new Surface(texture);
        if (playerCore != null) {
            playerCore.setSurface(surface);
        }
    }

    /**
     * Replays the current episode from a fresh load (the error layer's replay).
     */
    public void resetPlayer() {
        releasePlayer();
        view.showLoading(serialNo(parseController.getPosition()));
        parseController.reload();
    }

    /**
     * Scales the texture view so the video keeps its aspect ratio, centred.
     */
    public void onSizeChanged(int width, int height) {
        float viewWidth = view.textureView.getWidth();
        float viewHeight = view.textureView.getHeight();
        // A zero size would divide by zero or give a zero scale, so the method returns and the
        // current transform stays.
        if (width == 0 || height == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // A TextureView stretches the frame to its own size, and this matrix undoes that. For a
        // 1920x1080 view and 640x480 video, scale = min(3, 2.25) = 2.25, so x is 640*2.25/1920 =
        // 0.75 and y is 480*2.25/1080 = 1.0, both about the centre.
        float scale = Math.min(viewWidth / width, viewHeight / height);
        Matrix matrix = new Matrix();
        matrix.setScale(width * scale / viewWidth, height * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        view.textureView.setTransform(matrix);
    }

    /**
     * Sets the music stream volume; percent runs from 0 to 1.
     */
    public void adjustVolume(float percent) {
        AudioManager audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 15 at percent 0.5 gives round(7.5) = 8; flags 0 means the system volume UI
        // is not shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                Math.round(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * percent), 0);
    }

    /**
     * Called before DlnaPlayer switches mode: the progress loop stops and is restarted by the
     * side that plays next; a renderer counts as playing.
     */
    public void toggleDlnaMode() {
        handler.removeCallbacks(progressTask);
        playing = true;
    }

    protected void updateProgress() {
        if (prepared) {
            int position = playerCore.getCurrentPosition();
            view.setProgress(position, playerCore.getDuration());
            // The watch limit is given the current position in ms on every tick.
            watchLimit.onPlaybackTime(position);
        }
    }

    protected int progressInterval() {
        // Returns 100 ms; it is protected, so a subclass can return another interval.
        return 100;
    }

    /**
     * A failed play or download goes through the parse controller's retries; the last failure
     * shows the error layer.
     */
    public void reportError(String msg, int code) {
        parseController.handleParseError(msg, code);
    }

    /**
     * Plays the episode at list position; a search source skips rows it cannot play. Returns
     * false when there is no such episode.
     */
    boolean playEpisode(int position) {
        int target = parseController.getParseSession().findPlayableIndex(parseController.getSid(), position, true);
        // At -1 the method returns before anything is released, so the current episode keeps
        // playing.
        if (target == -1) {
            return false;
        }
        // Order matters: releasePlayer writes the old episode's position and watch time before the
        // timer is reset; the other way round it would store 0 s.
        releasePlayer();
        watchLimit.saveProgress();
        playTimer.reset();
        // Posted to the main handler with the target row, so it runs after this method has
        // returned.
        handler.post(new SeekAfterResetTask(this, target));
        view.showLoading(serialNo(target));
        parseController.switchEpisode(target);
        return true;
    }

    void playNext() {
        // If no later episode can be played, playEpisode returns false and the current playback
        // goes on untouched.
        playEpisode(parseController.getPosition() + 1);
    }

    /**
     * Plays the current episode in quality level (1 to 3), resuming at the current position.
     */
    void changeLevel(int level) {
        // releasePlayer writes the current position before the switch, and onPrepared then seeks
        // to the stored last play time.
        releasePlayer();
        view.showLoading(serialNo(parseController.getPosition()));
        parseController.switchSource(level);
    }

    /**
     * Opens the share popup for this episode; the window is dimmed until it closes.
     */
    void share() {
        SharePopupWindow popup = new SharePopupWindow((Activity) view.getContext());
        String sid = parseController.getSid();
        String pid = parseController.getPid();
        popup.setShareListeners(new ShareToWeixinListener(this, sid, pid, popup),
                new ShareToMomentsListener(this, sid, pid, popup),
                new ShareToQqListener(this, sid, pid, popup),
                new ShareToQzoneListener(this, sid, pid, popup),
                new ShareToWeiboListener(this, sid, pid, popup));
        popup.setOnDismissListener(new PopupDismissListener(this, popup));
        // Anchored at the bottom of the player view.
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    // VideoParseController.ParseCallback

    @Override
    public void onLoadState(boolean isLocal) {
        // Posted to the main handler, so the level update runs on the UI thread whichever thread
        // delivered the callback.
        handler.post(new LevelUpdateTask(this, isLocal));
    }

    @Override
    public void onParseFailed(int error) {
        // Stops first, so no player keeps running behind the error layer.
        stopPlayback();
        view.showError(error);
    }

    // MediaPlayer listeners

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set first, because seekToPosition and startPlayback below do nothing unless prepared.
        prepared = true;
        view.hideLoading();
        view.setVideoLength(mp.getDuration());
        parseController.reportParseResult(true, "");
        statsTracker.commitSeriesPlayCount();
        watchLimit.switchVideo(parseController.getPid());
        int lastPosition = parseController.getParseSession().getLastPlayTime(parseController.getSid(),
                parseController.getPosition());
        // A stored 0, which onCompletion writes, means the episode starts from the beginning
        // without a seek.
        if (lastPosition > 0) {
            seekToPosition(lastPosition);
        }
        startPlayback();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.setBufferPercent(percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            view.setBuffering(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            view.setBuffering(false);
        }
        // Returns false, which reports the info as not handled.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seeking = false;
        // refreshUi shows the new spot at once, also while paused, and then the tick is posted
        // again.
        refreshUi();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        onSizeChanged(width, height);
    }

    /**
     * A finished episode is stored at position 0, so it starts over next time, and the next
     * episode follows.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        parseController.savePlayHistory(0, playTimer.getDuration());
        // Cleared before playEpisode, so its releasePlayer does not write the end position over
        // the 0 just stored.
        prepared = false;
        if (!playEpisode(parseController.getPosition() + 1)) {
            // After the last episode nothing follows, so playback stops and shows the pause icon.
            stopPlayback();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError(String.valueOf(what), 10003);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
