/*
 * Abstract RelativeControlBar for an episode list that holds the series title and a SpeedListener;
 * the hooks that fill the list and move focus are empty here.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.brirenix.hanju.tv_library.media.callback.SpeedListener;

public abstract class SeriesController extends RelativeControlBar {

    protected String seriesTitle;
    /**
     * Public, so callers can reach the listener directly as well as through setCallback.
     */
    public SpeedListener callback;

    public SeriesController(Context context) {
        super(context);
    }

    public SeriesController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeriesController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SpeedListener callback) {
        this.callback = callback;
    }

    /**
     * The title is stored before setNumberList runs, so a subclass override can already read
     * seriesTitle.
     */
    public void setSeriesInfo(String title, int[] orderArray) {
        this.seriesTitle = title;
        setNumberList(orderArray);
    }

    public void setNumberList(int[] orderArray) {
        // Implement in subclass.
    }

    public void setSeriesNoList(int[] orderArray) {
        // Implement in subclass.
    }

    public void setFocusItem(int i) {
        // Implement in subclass.
    }

}
