/*
 * Lets a vertical drag hide or reveal the first child by moving its topMargin between -childHeight
 * and 0. dispatchTouchEvent passes touches to the children until the finger has moved
 * dragThreshold pixels from the down point. After that it consumes move events while it shifts the
 * margin. On release, a half-moved child is animated to the nearer end by OffsetAnimator, which is
 * posted to the UI thread. Layouts with fewer than two children are left untouched.
 */
package com.brirenix.hanju.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * 拖动时偏移第一个子布局的topMargin来显示、隐藏它
 */
public class NestedLinearLayout extends LinearLayout {
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Integer.MIN_VALUE marks the margin as not yet read, and the first dispatched event loads it
     * and childHeight from the first child's layout params.
     */
    private int offset = Integer.MIN_VALUE;
    private int downY;
    private int childHeight;
    private int dragThreshold = 200;
    private boolean pendingDrag = true;
    private boolean touching = false;
    private boolean scrolling = false;
    private int lastY;
    private int lastDeltaY;
    private OffsetAnimator scroller;

    public NestedLinearLayout(Context context) {
        super(context);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The threshold is a fifth of the height, e.g. 200 px for a 1000 px tall layout, and 200
        // is used until the first size change.
        this.dragThreshold = h / 5;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int childCount = getChildCount();
        if (childCount < 2) {
            return super.dispatchTouchEvent(event);
        }

        View child = getChildAt(0);
        if (offset < -10000) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            offset = lp.topMargin;
            childHeight = lp.height;
        }

        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null) {
                    scroller.cancel();
                    scroller = null;
                }

                touching = true;
                downY = lastY = y;
                lastDeltaY = 0;
                pendingDrag = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;

                // start animation
                if (offset != 0 && offset != -childHeight) {
                    if (scroller != null) {
                        scroller.cancel();
                    }
                    scroller = new OffsetAnimator(offset, (offset < -childHeight / 2) ? -childHeight : 0);
                    post(scroller);
                }

                // If the last move was consumed, the children get CANCEL instead of UP, so they do
                // not receive the release of a drag they never saw.
                if (scrolling) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pendingDrag) {
                    // Until the threshold is crossed, moves go to the children and lastY keeps
                    // tracking. So the first margin change uses only the distance since the
                    // previous event, not the whole threshold.
                    if (Math.abs(y - downY) < dragThreshold) {
                        lastY = y;
                        scrolling = false;
                        return super.dispatchTouchEvent(event);
                    } else {
                        pendingDrag = false;
                    }
                }
                int deltaY = y - lastY;
                lastY = y;
                if (deltaY != 0) {
                    lastDeltaY = deltaY;
                }

                // A positive delta (finger moving down the screen) raises the margin toward 0, and
                // a negative one lowers it toward -childHeight, each clamped at its end.
                if (deltaY > 0) {
                    // scroll up
                    if (offset < 0) {
                        LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        offset = Math.min(0, offset + deltaY);
                        lp.topMargin = offset;
                        child.setLayoutParams(lp);
                        scrolling = true; // we override the action to be cancelled
                        return true;
                    }
                } else if (deltaY < 0) {
                    // scroll down
                    if (offset > -childHeight) {
                        LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        offset = Math.max(-childHeight, offset + deltaY);
                        lp.topMargin = offset;
                        child.setLayoutParams(lp);
                        scrolling = true;
                        return true;
                    }
                }

                // With the margin between its ends, this is reached only when deltaY is 0, and the
                // move is still consumed.
                if (offset < 0 && offset > -childHeight) {
                    scrolling = true;
                    return true;
                }
        }

        scrolling = false;
        return super.dispatchTouchEvent(event);
    }

    private class OffsetAnimator implements Runnable {
        private int from;
        private int to;
        private final long startTime = System.currentTimeMillis();
        private boolean running = true;

        public OffsetAnimator(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public void cancel() {
            running = false;
        }

        public void run() {
            if (!running)
                return;

            float fraction = getInterpolatedFraction();
            // The animation runs over 200 ms from construction. Going from -100 to 0, at 100 ms
            // the linear fraction 0.5 maps to 0.5, giving an offset of -50.
            offset = (int) (from + (to - from) * fraction);

            View child = getChildAt(0);
            LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
            lp.topMargin = offset;
            child.setLayoutParams(lp);

            // Reposts about every 16 ms until the fraction reaches 1, and after cancel any
            // already-posted run returns at once.
            if (fraction < 1) {
                postDelayed(this, 16);
            }
        }

        private float getInterpolatedFraction() {
            float fraction = Math.min(1, (System.currentTimeMillis() - startTime) * 1f / 200);
            return interpolator.getInterpolation(fraction);
        }
    }

}
