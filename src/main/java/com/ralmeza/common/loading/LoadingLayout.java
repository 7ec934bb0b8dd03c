package com.ralmeza.common.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * setEnabled switches the background between enabledColor and a fixed grey. A subclass that
 * takes the background as its color keeps the color set while enabled in enabledColor.
 */
public class LoadingLayout extends RelativeLayout {

    private final int disabledColor = Color.parseColor("#E2E2E2");
    boolean busy = false;
    int enabledColor;

    private boolean animating = false;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled)
            LoadingLayout.this.setBackgroundColor(enabledColor);
        else
            LoadingLayout.this.setBackgroundColor(disabledColor);

        this.invalidate();
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        // This flag keeps onDraw requesting new frames until the view animation ends.
        animating = true;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Keeps redrawing each frame only while a view animation runs.
        if(animating)
            this.invalidate();
    }
}
