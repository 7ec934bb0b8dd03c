/*
 * Declares the playback operations a player must offer: lifecycle control, output size, rotation
 * and volume, track lookup, and binding to a SurfaceTexture before release.
 */
package com.brirenix.hanju.tv_library.media.callback;

import android.graphics.SurfaceTexture;

public interface PlayerControl {
    void start();
    void pause();
    void stop();
    void reset();
    void prepareAsync();

    void setVideoSize(int video_width, int video_height);
    void setRotation(int rotation);
    void setVolume(float leftVolume);

    int getTrackType(int trackIndex);
    int findTrack(int bufferId, boolean isSelected);

    void setSurface(SurfaceTexture surface);
    void release();
}
