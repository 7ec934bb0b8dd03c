/*
 * Abstract RelativeControlBar for volume and brightness display, holding a VolumeListener;
 * setVolume and setBrightness are empty until a subclass overrides them.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.brirenix.hanju.tv_library.media.callback.VolumeListener;

public abstract class VolumeController extends RelativeControlBar {

    /**
     * Public, so callers can reach the listener directly as well as through setCallback.
     */
    public VolumeListener callback;

    public VolumeController(Context context) {
        super(context);
    }

    public VolumeController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(VolumeListener callback) {
        this.callback = callback;
    }

    public void setVolume(float volume) {
        // Implement in subclass.
    }

    public void setBrightness(int percent) {
        // Implement in subclass.
    }

}
