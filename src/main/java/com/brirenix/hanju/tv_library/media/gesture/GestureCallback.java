/*
 * Receives taps and single-axis scrolls, given as distances from the gesture start, from
 * VideoGestureListener.
 */
package com.brirenix.hanju.tv_library.media.gesture;

import android.view.MotionEvent;

public interface GestureCallback {
    void onScrollHorizontal(MotionEvent e2, float distance);

    void onScrollVertical(MotionEvent e2, float distance);

    void onSingleTap();

    void onDoubleTap();
}
