package com.brirenix.hanju.tv_library.media.callback;

/**
 * Notified with the id of the chosen playback speed.
 */
public interface SpeedListener {
    void onSpeedChanged(int speedId);
}
