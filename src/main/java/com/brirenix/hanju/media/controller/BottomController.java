/*
 * Drives the player's bottom bar. It shows a play/pause icon, the current and total time, a seek
 * bar with primary and secondary progress, and a quality label. Taps on play/pause, next, the
 * quality label and the episode picker go to the inherited callback. Seek bar events reach the
 * same callback through BottomSeekListener. The label's tag holds the type from the last setType
 * call that produced a label, and both getType and the label's click handler unbox that tag, so
 * setType with a labelled type has to run before either is used.
 */
package com.brirenix.hanju.media.controller;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.tv_library.media.TimeFormatter;
import com.brirenix.hanju.tv_library.media.controller.ProgressController;
import com.brirenix.hanju.tv_library.util.StringUtils;

public class BottomController extends ProgressController implements View.OnClickListener {

    private ImageView playPauseIcon;
    private TextView typeText;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView totalTimeText;

    public BottomController(Context context) {
        super(context);
    }

    public BottomController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_bottom_controller;
    }

    @Override
    protected void initViews() {
        playPauseIcon = (ImageView) findViewById(R.id.small_video_layout_start_pause_iv);
        findViewById(R.id.small_video_layout_start_pause_rl).setOnClickListener(this);
        findViewById(R.id.small_video_layout_next_rl).setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.small_video_layout_video_type_tv);
        typeText.setOnClickListener(this);
        findViewById(R.id.small_video_layout_select_video_tv).setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.small_video_layout_slider);
        currentTimeText = (TextView) findViewById(R.id.small_video_layout_current_progress_tv);
        totalTimeText = (TextView) findViewById(R.id.small_video_layout_video_length_tv);
        // setSplitTrack exists only from API 21, so the call is guarded. Passing false draws the
        // track as one piece under the thumb instead of splitting it around the thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setSplitTrack(false);
        }
        progressBar.setOnSeekBarChangeListener(new BottomSeekListener(this));
    }

    @Override
    public int getType() {
        // Unboxes the tag written by setType; setLocalType never writes a tag.
        return (Integer)typeText.getTag();
    }

    @Override
    public void setLocalType(int type) {
        // For a local video the label is shown but disabled, so tapping it does not reach onClick
        // and no quality change is requested. Its tag keeps whatever setType stored before.
        typeText.setEnabled(false);
        typeText.setVisibility(View.VISIBLE);
        String typeName = typeLabel(type);
        typeText.setText(typeName);
    }

    @Override
    public void setPlaying(boolean playing) {
        int src = playing ? R.mipmap.video_bottom_pause : R.mipmap.video_bottom_play;
        playPauseIcon.setImageResource(src);
    }

    @Override
    public void setCurrentProgress(int progress) {
        // Only the time text changes here; the seek bar position is moved separately through
        // setProgress.
        currentTimeText.setText(TimeFormatter.format(progress));
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void setSecondProgress(int progress) {
        progressBar.setSecondaryProgress(progress);
    }

    @Override
    public void setType(int type) {
        String typeName = typeLabel(type);
        // Types 1 to 3 give a label, which is shown, enabled and tagged with the type. Type 0 or
        // any other value gives an empty label. That label is hidden with INVISIBLE, so it keeps
        // its space in the layout, and the previous tag is left in place.
        if (!StringUtils.isBlank(typeName)) {
            typeText.setEnabled(true);
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(typeName);
            typeText.setTag(type);
        } else {
            typeText.setVisibility(View.INVISIBLE);
            typeText.setEnabled(false);
            typeText.setText(typeName);
        }
    }

    @Override
    public void setVideoLength(int videoLength) {
        totalTimeText.setText(TimeFormatter.format(videoLength));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small_video_layout_start_pause_rl:
                if (callback != null) {
                    callback.onPlayPauseClick();
                }
                break;
            case R.id.small_video_layout_next_rl:
                if (callback != null) {
                    callback.onNextClick();
                }
                break;
            case R.id.small_video_layout_video_type_tv:
                if (callback != null) {
                    // Passes the type stored in the tag by setType, for example 2 after
                    // setType(2).
                    callback.onTypeClick((Integer)v.getTag());
                }
                break;
            case R.id.small_video_layout_select_video_tv:
                if (callback != null) {
                    callback.onSelectVideoClick();
                }
                break;
            default:
        }
    }

    /**
     * Maps a type code to its label: 1 gives the base_level string, 2 gives high_level, 3 gives
     * super_high_level, and 0 or any other value gives the empty string.
     */
    private String typeLabel(int type) {
        String typeName = "";
        switch (type) {
            case 0:
                break;
            case 1:
                typeName = getResources().getString(R.string.base_level);
                break;
            case 2:
                typeName = getResources().getString(R.string.high_level);
                break;
            case 3:
                typeName = getResources().getString(R.string.super_high_level);
                break;
            default:
                break;
        }
        return typeName;
    }
}
