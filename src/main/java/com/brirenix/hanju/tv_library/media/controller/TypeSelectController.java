/*
 * Abstract LinearControlBar for choosing a video type, holding a BufferListener; setCurrentType
 * and setTypeSelected are empty until a subclass overrides them.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.brirenix.hanju.tv_library.media.callback.BufferListener;

public abstract class TypeSelectController extends LinearControlBar {

    /**
     * Protected, so subclasses report selections through it once setCallback has supplied it.
     */
    protected BufferListener callback;


    public TypeSelectController(Context context) {
        super(context);
    }

    public TypeSelectController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeSelectController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentType(int type) {
        // Implement in subclass.
    }

    public void setCallback(BufferListener callback) {
        this.callback = callback;
    }

    public void setTypeSelected(int type, boolean isHD) {
        // Implement in subclass.
    }

}
