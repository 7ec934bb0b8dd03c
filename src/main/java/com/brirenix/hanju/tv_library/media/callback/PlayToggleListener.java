/*
 * Callback that PlayClickListener fires on every click of its view.
 */
package com.brirenix.hanju.tv_library.media.callback;

public interface PlayToggleListener {
    void onPlayToggle();
}
