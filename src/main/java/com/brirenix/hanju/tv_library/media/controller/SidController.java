/*
 * Abstract LinearControlBar that keeps a PlaybackMarker callback and offers empty setSid and
 * setParams hooks for subclasses.
 */
package com.brirenix.hanju.tv_library.media.controller;

import java.util.Map;

import com.brirenix.hanju.tv_library.media.callback.PlaybackMarker;

public abstract class SidController extends LinearControlBar {

    protected PlaybackMarker callback;

    public void setCallback(PlaybackMarker callback) {
        this.callback = callback;
    }

    public void setSid(String sid) {
        // Implement in subclass.
    }

    public void setParams(Map<String, String> params) {
        // Implement in subclass.
    }

    /**
     * Passes null to the parent constructor in place of a Context.
     */
    protected SidController() {
        super(null);
    }

}
