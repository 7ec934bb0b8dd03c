/*
 * Forwards brightness seek bar changes to SettingsController's callback, but only those made by
 * the user. Changes from setProgress in code arrive with fromUser false and are dropped, so
 * SettingsController.setBrightness does not echo back.
 */
package com.brirenix.hanju.media.controller;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsController controller;

    BrightnessSeekListener(SettingsController settingsController) {
        this.controller = settingsController;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (controller.callback != null) {
            if (fromUser) {
                // Progress below 10 is never forwarded. Dragging down to 4, for example, leaves
                // the last forwarded value, which is at least 10, in effect.
                if (progress >= 10) {
                    controller.callback.onBrightnessChanged(progress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
