/*
 * A ViewPager that turns a tap into a move to the next page and calls LastPageCallback when the
 * user taps or swipes forward on the last page. Each gesture's state is set at ACTION_DOWN:
 * whether the current page is the last one, and whether any rightward move has happened since.
 */
package com.brirenix.hanju.tv_library.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SplashViewPager extends ViewPager {
    int downX, downY;
    int lastX, lastY;
    boolean atLastPage = false;
    boolean canSwipeForward = true;
    private LastPageCallback lastPageCallback;

    public void setLastPageCallback(LastPageCallback lastPageCallback) {
        this.lastPageCallback = lastPageCallback;
    }

    public interface LastPageCallback {
        void onLastPage();
    }

    public SplashViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 父类抛出异常时默认拦截
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Needs an adapter. The last-page check is taken once per gesture.
                atLastPage = getCurrentItem() == getAdapter().getCount() - 1;
                canSwipeForward = true;
                downX = curX;
                downY = curY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap means up or cancel at exactly the down coordinates, in whole pixels.
                if (downX == curX && downY == curY) {
                    if (atLastPage) {
                        if (lastPageCallback != null) {
                            lastPageCallback.onLastPage();
                        }
                        break;
                    }
                    arrowScroll(FOCUS_FORWARD);
                } else if (atLastPage && canSwipeForward) {
                    if (lastPageCallback != null) {
                        lastPageCallback.onLastPage();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int xOffset = curX - lastX;
                // Any rightward step, even one pixel, marks the gesture as backward, so no
                // callback fires on release.
                if (xOffset > 0) {
                    canSwipeForward = false;
                }
                break;
        }
        lastX = curX;
        lastY = curY;
        // Super still handles every event, so normal paging continues alongside these checks.
        return super.onTouchEvent(event);
    }
}
