/*
 * Volume and brightness panel with two seek bars. setVolume and setBrightness move the bars from
 * code. User drags travel back through VolumeSeekListener and BrightnessSeekListener to the
 * inherited callback, and both listeners drop changes not made by the user, so calling the setters
 * triggers no callback.
 */
package com.brirenix.hanju.media.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.brirenix.hanju.R;
import com.brirenix.hanju.tv_library.media.controller.VolumeController;

/**
 * 视频播放页设置：音量，亮度
 */
public class SettingsController extends VolumeController {
    
    private SeekBar volumeBar;
    private SeekBar brightnessBar;

    public SettingsController(Context context) {
        super(context);
    }

    public SettingsController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_settings_layout;
    }

    @Override
    protected void initViews() {
        volumeBar = (SeekBar) findViewById(R.id.volume_seek_bar);
        brightnessBar = (SeekBar) findViewById(R.id.brightness_seek_bar);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    }

    @Override
    public void setBrightness(int value) {
        brightnessBar.setProgress(value);
    }

    @Override
    public void setVolume(float value) {
        // Scales the volume fraction to bar progress and truncates it: 0.257f gives 25.
        // VolumeSeekListener divides by 100 on the way back, so the callback then receives 0.25f.
        volumeBar.setProgress((int) (value * 100));
    }
}
