package com.brirenix.hanju.tv_library.media.callback;

/**
 * Notified with the list position of the chosen episode.
 */
public interface SpeedListener {
    void onVideoSelected(int position);
}
