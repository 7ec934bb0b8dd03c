package com.brirenix.hanju.tv_library.media.callback;

/**
 * Reports volume changes (0 to 1) and brightness changes (percent).
 */
public interface VolumeListener {
    void onVolumeChanged(float volume);
    void onBrightnessChanged(int percent);
}
