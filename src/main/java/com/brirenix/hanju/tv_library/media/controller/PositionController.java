/*
 * Abstract base for a control bar that shows an episode position; setSeriesData and setCurrentPos
 * are empty here, so calling them does nothing unless a subclass overrides them.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;

public abstract class PositionController extends RelativeControlBar {


    public PositionController(Context context) {
        super(context);
    }

    public PositionController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSeriesData(String pid, int[] orderArray) {
        // Implement in subclass.
    }

    public void setCurrentPos(int currentPosition) {
        // Implement in subclass.
    }

}
