/*
 * The three constructors mirror the usual View constructors and pass straight through to
 * TypeSelectController, so a subclass can be built in code or inflated from XML. The two methods
 * add no state or checks of their own.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the quality level panel. It is TypeSelectController under the names the player view
 * calls: dismiss hides the panel and setLevelEnabled shows or removes one level's entry.
 */
public abstract class TypeController extends TypeSelectController {

    public TypeController(Context context) {
        super(context);
    }

    public TypeController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void dismiss() {
        hide();
    }

    /**
     * The level is handed over unchanged, so callers must use the same numbering that
     * setTypeSelected expects.
     */
    public void setLevelEnabled(int level, boolean enabled) {
        setTypeSelected(level, enabled);
    }
}
