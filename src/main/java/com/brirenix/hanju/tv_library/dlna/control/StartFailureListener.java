/*
 * Called by SearchThread when starting its ControlPoint throws an exception.
 */
package com.brirenix.hanju.tv_library.dlna.control;

public interface StartFailureListener {
    void onStartFailed();
}
