/*
 * Relays the bottom seek bar's events to BottomController's callback. Every progress change is
 * passed on with its fromUser flag, and when a drag starts or stops the bar's current progress is
 * passed on; with no callback set the events are dropped.
 */
package com.brirenix.hanju.media.controller;

import android.widget.SeekBar;

class BottomSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BottomController controller;

    BottomSeekListener(BottomController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The callback is read on each event, so a callback set after initViews still receives
        // them.
        if (controller.callback != null) {
            controller.callback.onProgressChanged(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (controller.callback != null) {
            controller.callback.onStartTracking(seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller.callback != null) {
            controller.callback.onStopTracking(seekBar.getProgress());
        }
    }
}
