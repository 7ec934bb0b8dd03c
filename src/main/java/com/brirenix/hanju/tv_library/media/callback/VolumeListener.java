package com.brirenix.hanju.tv_library.media.callback;

/**
 * Reports volume changes; onDurationChanged receives a maximum value.
 */
public interface VolumeListener {
    void onVolumeChanged(float volume);
    void onDurationChanged(int max);
}
