package com.brirenix.hanju.tv_library.media.callback;

/**
 * Marker interface without methods.
 */
public interface PlaybackMarker {
}
