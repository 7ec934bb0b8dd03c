/*
 * Turns GestureDetector events into GestureCallback calls and locks each scroll to the axis it
 * first moved along. direction is 0 while unlocked, 1 for horizontal and 2 for vertical. Once set
 * it stays until reset, which the owner must call between gestures, because nothing in this class
 * clears it.
 */
package com.brirenix.hanju.tv_library.media.gesture;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final GestureCallback callback;
    private int direction = 0;

    public VideoGestureListener(GestureCallback callback) {
        this.callback = callback;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onSingleTap();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onDoubleTap();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Offsets are measured from the gesture's down event e1 rather than taken from distanceX
        // and distanceY. A drag from x=100 to x=160 with little vertical movement reports dx 60
        // horizontally.
        float dy = (e2.getY() - e1.getY());
        float dx = (e2.getX() - e1.getX());
        if (Math.abs(dx) > Math.abs(dy)) {  // Horizontal
            if (Math.abs(dx) > 0) {
                if (direction != 2) {
                    direction = 1;
                    callback.onScrollHorizontal(e2, dx);
                } else {
                    // The axis is already locked vertical, so a mostly sideways move still reports
                    // dy vertically.
                    callback.onScrollVertical(e2, dy);
                }
            }
        } else {    // Vertical
            if (Math.abs(dy) > 0) {
                if (direction != 1) {
                    direction = 2;
                    callback.onScrollVertical(e2, dy);
                    if (dy > 0) {
                        Log.i("VideoGestureListener", "Slide down");
                    } else {
                        Log.i("VideoGestureListener", "Slide up");
                    }
                } else {
                    // The axis is already locked horizontal, so a mostly up-and-down move still
                    // reports dx horizontally.
                    callback.onScrollHorizontal(e2, dx);
                }
            }
        }
        return false;
    }

    public boolean isHorizontal() {
        return direction == 1;
    }

    public boolean isVertical() {
        return direction == 2;
    }

    public void reset() {
        direction = 0;
    }
}
