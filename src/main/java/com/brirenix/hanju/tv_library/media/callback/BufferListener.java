package com.brirenix.hanju.tv_library.media.callback;

/**
 * Notified with the id of the selected track.
 */
public interface BufferListener {
    void onTrackSelected(int TrackId);
}
