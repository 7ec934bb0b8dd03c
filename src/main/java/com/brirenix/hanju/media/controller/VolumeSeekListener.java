/*
 * Forwards user drags on the volume seek bar to SettingsController's callback as a fraction of
 * 100, for example progress 50 becomes 0.5f. Changes from setProgress arrive with fromUser false
 * and are not forwarded, so SettingsController.setVolume does not loop back.
 */
package com.brirenix.hanju.media.controller;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsController controller;

    VolumeSeekListener(SettingsController settingsController) {
        this.controller = settingsController;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (controller.callback != null && fromUser) {
            controller.callback.onVolumeChanged(progress / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
