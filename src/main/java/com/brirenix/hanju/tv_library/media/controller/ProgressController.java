/*
 * Abstract LinearControlBar for playback progress that holds a PlayerEventListener set through
 * setCallback. Its setters for type, playing state, time, length and buffered progress are empty,
 * so each one is a no-op until a subclass overrides it.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.brirenix.hanju.tv_library.media.callback.PlayerEventListener;

public abstract class ProgressController extends LinearControlBar {

    /**
     * Public, so callers can reach the listener directly as well as through setCallback.
     */
    public PlayerEventListener callback;

    public ProgressController(Context context) {
        super(context);
    }

    public ProgressController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        // Implement in subclass.
    }

    public void setLocalType(int type) {
        // Implement in subclass.
    }

    /**
     * Returns 0 whatever setType received, unless a subclass overrides both methods.
     */
    public int getType() {
        return 0;
        // Implement in subclass.
    }

    public void setCallback(PlayerEventListener callback) {
        this.callback = callback;
    }

    public void setProgress(int progress) {
        // Implement in subclass.
    }

    public void setPlaying(boolean playing) {
        // Implement in subclass.
    }

    public void setCurrentProgress(int time) {
        // Implement in subclass.
    }

    public void setVideoLength(int length) {
        // Implement in subclass.
    }

    public void setSecondProgress(int buffer) {
        // Implement in subclass.
    }


}
