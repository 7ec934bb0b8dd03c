/*
 * Abstract full-screen player view. A subclass supplies the layout and binds the bar and panel
 * controllers; this class turns taps, drags, bar clicks and texture events into BasePlayer calls,
 * and BasePlayer pushes state back through the package-private setters. It caches the last
 * reported position and length, the volume and brightness, and the kind of drag in progress, so
 * gestures can work out seek targets and levels without asking the player. Every panel opener
 * calls hidePanels first, so only one panel shows at a time. The player field must be set by
 * constructing a BasePlayer before any touch or click arrives.
 */
package com.brirenix.hanju.tv_library.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirenix.hanju.tv_library.media.callback.BufferListener;
import com.brirenix.hanju.tv_library.media.callback.PlayToggleListener;
import com.brirenix.hanju.tv_library.media.callback.PlayerEventListener;
import com.brirenix.hanju.tv_library.media.callback.SpeedListener;
import com.brirenix.hanju.tv_library.media.callback.TransportListener;
import com.brirenix.hanju.tv_library.media.callback.VolumeListener;
import com.brirenix.hanju.tv_library.media.controller.DLNAController;
import com.brirenix.hanju.tv_library.media.controller.DlnaDeviceController;
import com.brirenix.hanju.tv_library.media.controller.PositionController;
import com.brirenix.hanju.tv_library.media.controller.ProgressController;
import com.brirenix.hanju.tv_library.media.controller.SeriesController;
import com.brirenix.hanju.tv_library.media.controller.StateController;
import com.brirenix.hanju.tv_library.media.controller.TypeController;
import com.brirenix.hanju.tv_library.media.controller.VolumeController;
import com.brirenix.hanju.tv_library.media.gesture.GestureCallback;
import com.brirenix.hanju.tv_library.media.gesture.VideoGestureListener;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.tv_library.webview.RalmezaWebView;

/**
 * Base of the player view. It inflates getLayoutRes into itself, lets the subclass look up the
 * bars in initViews, and is the callback of every bar, of the gestures and of the texture view;
 * each of them is handed on to the player. The context must be an Activity.
 */
public abstract class DlnaView extends RelativeLayout implements TransportListener, PlayerEventListener,
        VolumeListener, PlayToggleListener, BufferListener, SpeedListener, GestureCallback,
        TextureView.SurfaceTextureListener {

    protected ExTextureView textureView;
    protected DlnaDeviceController topController;
    protected ProgressController bottomController;
    protected VolumeController settingsController;
    protected StateController stateController;
    protected TypeController levelController;
    protected PositionController downloadController;
    protected SeriesController selectController;
    protected DLNAController dlnaController;
    /**
     * BasePlayer hands this to the parse controller only as a weak reference.
     */
    protected RalmezaWebView webView;
    protected ImageView skipAdHintView;

    /**
     * While set, a tap only shows the lock icon, and drags and double taps are ignored.
     */
    public boolean locked = false;
    public ImageView lockView;
    /**
     * A single instance, so reset can cancel the pending hide before posting it again.
     */
    public final AutoHideTimer autoHideTimer = new AutoHideTimer();

    /**
     * Set by the BasePlayer constructor.
     */
    BasePlayer player;

    private GestureDetector gestureDetector;
    private VideoGestureListener gestureListener;
    /**
     * Last position and length the player reported, in ms.
     */
    private int currentMs;
    private int totalMs;
    /**
     * True while the user holds the seek bar; the player's progress updates then leave the bar's
     * thumb alone.
     */
    private boolean tracking = false;
    /**
     * What the current drag changes: 0 nothing yet, 1 position, 2 brightness, 3 volume. dragStart
     * is that value when the drag began, seekTarget the position it has reached.
     */
    private int dragKind = 0;
    private int dragStart;
    private int seekTarget;
    /**
     * Volume from 0 to 1 and brightness in percent, as the settings bars show them.
     */
    private float volume;
    private int brightness;

    public DlnaView(Context context) {
        super(context);
        init();
    }

    public DlnaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DlnaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated into this view itself, and then the subclass binds its fields. Both calls come
        // from the constructor, so they run before the subclass's own field initialisers and
        // constructor body.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);
        initViews();
    }

    protected abstract int getLayoutRes();

    /**
     * Looks up the views of getLayoutRes into the fields and calls initListeners at its end.
     */
    protected abstract void initViews();

    protected void initListeners() {
        textureView.setSurfaceTextureListener(this);
        gestureListener = new VideoGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The 1.0f makes this float division; integer division would give 0 below the maximum. For
        // example, 7 of 15 gives about 0.467.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The system brightness runs from 0 to 255.
        brightness = Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
    }

    /**
     * Shows only the quality levels flags marks (flags[0], [1], [2] = levels 3, 2, 1) and selects
     * type.
     */
    public void setTypeSelection(boolean[] flags, int type) {
    }

    public void lockControls() {
        player.lockControls();
    }

    public void unlockControls() {
        player.unlockControls();
    }

    /**
     * Hides the top and bottom bars and the lock icon after 5 s, unless a panel is open.
     */
    public class AutoHideTimer implements Runnable {

        public void reset() {
            // removeCallbacks and postDelayed belong to the enclosing view; removing first keeps
            // one pending hide, counted from the latest reset.
            removeCallbacks(this);
            postDelayed(this, 5000);
        }

        @Override
        public void run() {
            // With a panel open the bars stay; the timer is not set again, so they stay until the
            // next reset.
            if (!isPanelShowing()) {
                player.hideControls();
            }
        }
    }

    // Called by the player.

    void setTitle(String title) {
        topController.setTitle(title);
    }

    /**
     * Fills the episode and download grids: serialNos in list order, newFlags 1 for the new
     * badge.
     */
    void setSeriesData(String sid, String title, int[] serialNos, int[] newFlags) {
        selectController.setSeriesNoList(serialNos);
        selectController.setSeriesInfo(title, newFlags);
        downloadController.setSeriesData(sid, serialNos);
    }

    void showBars(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        topController.setVisibility(visibility);
        bottomController.setVisibility(visibility);
        lockView.setVisibility(visibility);
        if (show) {
            // Each show restarts the 5 s countdown.
            autoHideTimer.reset();
        } else {
            // Hiding the bars also closes every panel.
            hidePanels();
        }
    }

    void hidePanels() {
        settingsController.hide();
        levelController.dismiss();
        downloadController.hide();
        selectController.hide();
    }

    private boolean isPanelShowing() {
        return settingsController.isShowing() || levelController.isShowing()
                || downloadController.isShowing() || selectController.isShowing();
    }

    /**
     * Loading layer with "playing episode serialNo".
     */
    void showLoading(int serialNo) {
        stateController.setLoadingHintTV(serialNo);
        stateController.setBuffering(false);
        stateController.setState(0);
    }

    void hideLoading() {
        stateController.clearStateIf(0);
    }

    void setBuffering(boolean buffering) {
        stateController.setBuffering(buffering);
        if (buffering) {
            stateController.setLoadingHintTV(-1);
            stateController.setState(0);
        } else {
            stateController.clearStateIf(0);
        }
    }

    void showError(int code) {
        stateController.setErrorHintRes(code);
        stateController.setState(1);
    }

    /**
     * An empty hint hides the DLNA bar.
     */
    void setDLNAHint(String hint) {
        if (StringUtils.isBlank(hint)) {
            dlnaController.hide();
        } else {
            dlnaController.setStateHint(hint);
            dlnaController.show();
        }
    }

    void showPauseState() {
        bottomController.setPlaying(false);
    }

    void showPlayState() {
        bottomController.setPlaying(true);
    }

    void setVideoLength(int length) {
        totalMs = length;
        bottomController.setVideoLength(length);
    }

    /**
     * Both values in ms; the seek bar shows the percentage, unless the user is dragging it.
     */
    void setProgress(int current, int total) {
        // Cached so that a horizontal drag starts from the latest position.
        currentMs = current;
        totalMs = total;
        bottomController.setCurrentProgress(current);
        if (!tracking) {
            // Long math and a zero guard: 1 800 000 of 3 600 000 ms gives 50, and a length of 0
            // gives 0 instead of a division by zero.
            bottomController.setProgress(total > 0 ? (int) ((long) current * 100 / total) : 0);
        }
    }

    void setBufferPercent(int percent) {
        bottomController.setSecondProgress(percent);
    }

    void setVolumeValue(float value) {
        volume = value;
        settingsController.setVolume(value);
    }

    void setLocalLevelView(int level) {
        bottomController.setLocalType(level);
    }

    void updateLevels(boolean[] flags, int type) {
        setTypeSelection(flags, type);
    }

    void resetView() {
        currentMs = 0;
        totalMs = 0;
        bottomController.setProgress(0);
        bottomController.setSecondProgress(0);
        bottomController.setCurrentProgress(0);
        bottomController.setVideoLength(0);
    }

    void showContent() {
        showBars(true);
        // showBars(true) leaves panels open, so they are closed here explicitly.
        hidePanels();
    }

    /**
     * Marks the episode at list position index in the episode and download grids.
     */
    void seekTo(int index) {
        selectController.setFocusItem(index);
        downloadController.setCurrentPos(index);
    }

    private void setBrightness(int percent) {
        brightness = percent;
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets only this window's brightness as a 0 to 1 fraction, so 40 gives 0.4; the system
        // setting is not changed.
        lp.screenBrightness = percent / 100f;
        window.setAttributes(lp);
    }

    // Top bar.

    @Override
    public void onDownloadClick() {
        hidePanels();
        downloadController.show();
    }

    @Override
    public void onShareClick() {
        player.share();
    }

    @Override
    public void onDlnaToggle() {
        player.toggleDlnaMode();
    }

    @Override
    public void onSettingsClick() {
        hidePanels();
        // The panel is filled from the cached values, which drags and the panel itself keep up to
        // date.
        settingsController.setVolume(volume);
        settingsController.setBrightness(brightness);
        settingsController.show();
    }

    // Bottom bar; the seek bar runs from 0 to 100.

    @Override
    public void onTypeClick(int type) {
        hidePanels();
        levelController.setCurrentType(type);
        levelController.show();
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            // During a user drag the time label follows the thumb: 25 percent of 2 400 000 ms
            // shows 600 000.
            bottomController.setCurrentProgress((int) ((long) totalMs * progress / 100));
        }
    }

    @Override
    public void onStartTracking(int progress) {
        tracking = true;
        // Auto-hide stops, so the bars stay during the drag; onStopTracking sets the timer again.
        removeCallbacks(autoHideTimer);
    }

    @Override
    public void onStopTracking(int progress) {
        tracking = false;
        // The seek happens only on release, not while the bar moves.
        player.seekByPercent(progress);
        autoHideTimer.reset();
    }

    @Override
    public void onPlayPauseClick() {
        player.togglePause();
    }

    @Override
    public void onNextClick() {
        player.playNext();
    }

    @Override
    public void onSelectVideoClick() {
        hidePanels();
        selectController.show();
    }

    // Settings panel.

    @Override
    public void onVolumeChanged(float value) {
        volume = value;
        player.adjustVolume(value);
    }

    @Override
    public void onBrightnessChanged(int percent) {
        setBrightness(percent);
    }

    // Error layer: replay.

    @Override
    public void onPlayToggle() {
        player.resetPlayer();
    }

    // Level panel.

    @Override
    public void onLevelSelected(int level) {
        player.changeLevel(level);
    }

    // Episode panel.

    @Override
    public void onVideoSelected(int position) {
        selectController.hide();
        // The return value is ignored: if no playable episode is found, the panel still closes and
        // playback stays as it was.
        player.playEpisode(position);
    }

    // Gestures.

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first and fires the scroll and tap callbacks, which set dragKind
        // before the release check below.
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragKind == 1 && totalMs > 0) {
                // The drag is turned into a percentage: seekTarget 900 000 of 3 600 000 ms gives
                // 25, and the seek lands at 25 percent of the player's own duration.
                player.seekByPercent((int) ((long) seekTarget * 100 / totalMs));
            }
            // Reset on release, so the next gesture picks its kind anew.
            dragKind = 0;
            gestureListener.reset();
            stateController.clearPlayingState();
            stateController.clearStateIf(5);
        }
        // Always true, so this view keeps receiving the rest of every touch sequence.
        return true;
    }

    /**
     * Locked, a tap shows only the lock icon; otherwise it closes an open panel or shows or hides
     * the bars.
     */
    @Override
    public void onSingleTap() {
        if (locked) {
            lockView.setVisibility(VISIBLE);
            autoHideTimer.reset();
        } else if (isPanelShowing()) {
            player.hideUi();
        } else if (bottomController.isShowing()) {
            player.hideControls();
        } else {
            player.showControls();
        }
    }

    @Override
    public void onDoubleTap() {
        if (!locked) {
            player.togglePause();
        }
    }

    /**
     * A drag across the whole width moves through the whole video; the seek happens on release.
     */
    @Override
    public void onScrollHorizontal(MotionEvent e2, float distance) {
        // dragKind above 1 means a vertical drag already owns this gesture; a video of unknown
        // length cannot be seeked.
        if (locked || totalMs <= 0 || dragKind > 1) {
            return;
        }
        if (dragKind == 0) {
            dragKind = 1;
            dragStart = currentMs;
        }
        // For width 1920, length 3 600 000 ms, start 600 000 and distance 480 px: 600 000 + 3 600
        // 000*480/1920 = 1 500 000, clamped to 0 through the length.
        seekTarget = Math.max(0, Math.min(totalMs, dragStart + (int) (totalMs * distance / getWidth())));
        stateController.setState(4);
        stateController.showSeek(distance > 0,
                TimeFormatter.format(seekTarget) + "/" + TimeFormatter.format(totalMs));
    }

    /**
     * Dragging up raises, down lowers: the left half the brightness (10 to 100), the right half
     * the volume. The whole height spans 100 percent.
     */
    @Override
    public void onScrollVertical(MotionEvent e2, float distance) {
        if (locked || dragKind == 1) {
            return;
        }
        if (dragKind == 0) {
            // The half is chosen once, where the drag is first reported, and kept until release.
            if (e2.getX() < getWidth() / 2) {
                dragKind = 2;
                dragStart = brightness;
            } else {
                dragKind = 3;
                dragStart = (int) (volume * 100);
            }
        }
        // For height 1080, start 50 and distance 216: 50 - 216*100/1080 = 50 - 20 = 30.
        int percent = dragStart - (int) (distance * 100 / getHeight());
        if (dragKind == 2) {
            // Brightness never goes below 10 percent, while volume can reach 0.
            setBrightness(Math.max(10, Math.min(100, percent)));
            settingsController.setBrightness(brightness);
            stateController.setState(5);
            stateController.setSliderViews(brightness + "%");
        } else {
            percent = Math.max(0, Math.min(100, percent));
            // Goes through onVolumeChanged, so the cache and the system volume change together.
            onVolumeChanged(percent / 100f);
            settingsController.setVolume(volume);
            stateController.setState(2);
            stateController.showVolume(percent > 0, percent + "%");
        }
    }

    // Texture view.

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
