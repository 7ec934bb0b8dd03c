package com.brirenix.hanju.tv_library.media.callback;

/**
 * Receives the bottom bar's clicks and seek bar events (progress in percent).
 */
public interface PlayerEventListener {
    void onTypeClick(int type);

    void onProgressChanged(int progress, boolean fromUser);

    void onStartTracking(int progress);

    void onStopTracking(int progress);

    void onPlayPauseClick();

    void onNextClick();

    void onSelectVideoClick();
}
