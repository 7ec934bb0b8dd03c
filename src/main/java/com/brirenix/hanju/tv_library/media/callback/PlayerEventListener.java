package com.brirenix.hanju.tv_library.media.callback;

/**
 * Receives player progress, buffering, state and lifecycle events.
 */
public interface PlayerEventListener {
    void onPositionChanged(int position);

    void onSeekComplete(int position, boolean doStart);

    void onBufferChanged(int percent);

    void onStateChanged(int playerState);

    void onPrepared();

    void onCompletion();

    void onError();
}
