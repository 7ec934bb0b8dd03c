/*
 * Overlay that shows at most one layer picked by an integer state: 0 is loading, 1 is error, 2 is
 * sound, 4 is seek and 5 is the slider text. States -1, 3 and 6 show nothing. setState hides the
 * previous layer and then shows the new one. showSeek, showVolume and the hint setters only fill a
 * layer's contents, so the caller must also set the matching state. The clear methods drop back to
 * -1 only from the states they name, and onTouchEvent swallows touches while loading without
 * buffering or while the error layer is up.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.hanju.tv_library.R;
import com.brirenix.hanju.tv_library.media.callback.PlayToggleListener;

public class StateController extends RelativeLayout {



    private LinearLayout loadingLayout;

    private RelativeLayout seekLayout;
    private ImageView seekIcon;
    private TextView seekText;

    private RelativeLayout errorLayout;
    private TextView errorInfoText;

    private RelativeLayout soundLayout;
    private TextView soundText;
    private ImageView soundIcon;

    private ImageView loadingIcon;
    private TextView loadingHintText;

    private TextView sliderText;


    /**
     * Package-visible, so click-listener classes in this package that receive this controller can
     * reach it.
     */
    PlayToggleListener callback;
    /**
     * A value of -1 matches no layer, so the first setState has nothing to hide.
     */
    private int state = -1;
    private boolean buffering = false;

    public StateController(Context context) {
        super(context);
    }

    public StateController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only XML inflation calls this. A StateController built purely in code never inflates its
     * layout, so every view field stays null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.video_state_controller, this);
        initViews();
    }

    private void initViews() {
        seekLayout = (RelativeLayout) findViewById(R.id.small_video_layout_seek_rl);
        seekText = (TextView) findViewById(R.id.small_video_layout_seek_tv);
        seekIcon = (ImageView) findViewById(R.id.small_video_layout_seek_iv);

        loadingLayout = (LinearLayout) findViewById(R.id.small_video_layout_loading_rl);
        loadingIcon = (ImageView) findViewById(R.id.small_video_layout_loading_iv);
        loadingHintText = (TextView) findViewById(R.id.small_video_layout_loading_hint_tv);

        soundLayout = (RelativeLayout) findViewById(R.id.small_video_layout_sound_rl);
        soundText = (TextView) findViewById(R.id.small_video_layout_sound_tv);
        soundIcon = (ImageView) findViewById(R.id.small_video_layout_sound_iv);

        sliderText = (TextView) findViewById(R.id.small_video_layout_slider_tv);

        errorLayout = (RelativeLayout) findViewById(R.id.small_video_layout_error_rl);
        errorInfoText = (TextView) findViewById(R.id.small_video_layout_error_info_tv);

        findViewById(R.id.small_video_layout_replay_iv).setOnClickListener(new PlayClickListener(this));
        findViewById(R.id.small_video_layout_error_back_rl).setOnClickListener(new BackClickListener(this));

        // The spinner starts once here and is never stopped in this class; hiding the loading
        // layer changes only its visibility.
        RotateAnimation rotateAnimation = getRotateAnimation();
        loadingIcon.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }

    public void setCallback(PlayToggleListener callback) {
        this.callback = callback;
    }

    /**
     * Work happens only when the state changes. For example, setState(0) and then setState(4)
     * hides loadingLayout and shows seekLayout, while a second setState(4) does nothing.
     */
    public void setState(int state) {
        if (state != this.state) {
            setLayerVisible(this.state, false);
            this.state = state;
            setLayerVisible(state, true);
        }
    }

    /**
     * True for 0, 1 and 6. State 6 has no layer, so the view can report controllable while nothing
     * is shown.
     */
    public boolean isControllable() {
        return state == 0 ||
                state == 6 ||
                state == 1;
    }

    public boolean isPaused() {
        return state == 1;
    }

    /**
     * Changes only the seek icon and text; the seek layer becomes visible only through
     * setState(4).
     */
    public void showSeek(boolean isForward, String hint) {
        seekIcon.setImageResource(isForward ? R.drawable.play_gesture_forward : R.drawable.play_gesture_rewind);
        seekText.setText(hint);
    }

    /**
     * Changes only the sound layer's contents; setState(2) is what makes it visible.
     */
    public void showVolume(boolean hasVolume, String hint) {
        soundIcon.setImageResource(hasVolume ? R.drawable.play_gesture_volume : R.drawable.play_gesture_volume_no);
        soundText.setText(hint);
    }

    public void setCenterPlay(boolean isPlaying) {
    }

    // Shows or hides the layer that belongs to the given state.
    private void setLayerVisible(int state, boolean b) {
        // INVISIBLE keeps each hidden layer's space in the layout, unlike GONE.
        int visible = b ? View.VISIBLE : View.INVISIBLE;
        // States with no case, such as -1, 3 and 6, neither hide nor show anything.
        switch (state) {
            case 0:
                loadingLayout.setVisibility(visible);
                break;
            case 1:
                errorLayout.setVisibility(visible);
                break;
            case 2:
                soundLayout.setVisibility(visible);
                break;
            case 4:
                seekLayout.setVisibility(visible);
                break;
            case 5:
                sliderText.setVisibility(visible);
                break;
        }
    }

    private RotateAnimation getRotateAnimation() {
        // One full turn per second about the view's own centre (pivot 0.5 of its width and
        // height), at constant speed and repeating without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }

    public void setSliderViews(String text) {
        sliderText.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallow touches while the loading layer (unless buffering) or the error layer is shown
        if ((state == 0 && !buffering)
                || state == 1) {
            return true;
        }
        // In every other state the touch gets RelativeLayout's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Resets only when the given state is still current, so a late clear for an older state cannot
     * hide a newer layer; with state 4, clearStateIf(0) leaves the seek layer showing.
     */
    public void clearStateIf(int state) {
        if (this.state == state) {
            setState(-1);
        }
    }

    public void setBuffering(boolean isBuffering) {
        this.buffering = isBuffering;
    }

    /**
     * Appends the number to the error_code text, so 101 shows that text followed by 101.
     */
    public void setErrorHintRes(int for101) {
        String errorTips = this.getResources().getText(R.string.error_code).toString();
        errorInfoText.setText(errorTips + for101);
    }

    public void setLoadingRes(int animRes) {
        loadingIcon.setImageResource(animRes);
    }

    /**
     * A negative value shows the plain loading text. Otherwise the number goes between the
     * playing_video_no and video_unit strings, so 3 shows them with 3 between.
     */
    public void setLoadingHintTV(int i) {
        String text;
        if (i < 0) {
            text = this.getResources().getString(R.string.loading);
        } else {
            text = this.getResources().getString(R.string.playing_video_no) + i + this.getResources().getString(R.string
                    .video_unit);
        }
        this.loadingHintText.setText(text);
    }

    /**
     * Resets to -1 only from 2, 3 or 4; the loading, error and 6 states are left alone.
     */
    public void clearPlayingState() {
        if (this.state == 4 ||
                this.state == 2 ||
                this.state == 3) {
            this.setState(-1);
        }
    }

    /**
     * Resets only from 0, 1 or 6, which is the same set isControllable accepts.
     */
    public void clearBusyState() {
        if (this.state == 0 ||
                this.state == 1 ||
                this.state == 6) {
            this.setState(-1);
        }
    }
}
