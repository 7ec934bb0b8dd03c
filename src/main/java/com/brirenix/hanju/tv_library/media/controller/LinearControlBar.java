/*
 * Base for linear control bars that fill themselves from a subclass layout once XML inflation
 * completes, and toggle their own visibility. Subclasses give the layout resource and set up their
 * child views in initViews. Android calls onFinishInflate only for views inflated from XML, so a
 * bar built with the constructors in code stays empty.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Inflates {@link #getLayoutRes()} into itself once inflation finishes.
 */
public abstract class LinearControlBar extends LinearLayout {

    public LinearControlBar(Context context) {
        super(context);
    }

    public LinearControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is attached to this bar, so its views become the bar's children; initViews
        // runs after so they already exist.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);
        initViews();
    }
    
    protected abstract int getLayoutRes();
    
    protected abstract void initViews();
    
    /**
     * INVISIBLE keeps the bar's space in the layout; isShowing is true only for VISIBLE.
     */
    public void hide() {
        setVisibility(View.INVISIBLE);
    }
    
    public void show() {
        setVisibility(View.VISIBLE);
    }
    
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
