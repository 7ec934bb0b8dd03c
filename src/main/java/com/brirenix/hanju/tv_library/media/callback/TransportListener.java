package com.brirenix.hanju.tv_library.media.callback;

/**
 * Top bar actions.
 */
public interface TransportListener {

    /** Download button. */
    void onDownloadClick();

    /** Share button. */
    void onShareClick();

    /** A DLNA device was chosen or disconnected: switch between local and DLNA playback. */
    void onDlnaToggle();

    /** Settings button. */
    void onSettingsClick();

}
