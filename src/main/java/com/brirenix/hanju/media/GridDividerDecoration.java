/*
 * Draws thin, translucent white grid lines over a RecyclerView after its children are drawn. Each
 * attached child gets a line along its bottom edge, and each child not in the last column also
 * gets a vertical line on its right edge. The column is worked out from the child's index among
 * the attached children, not from its adapter position.
 */
package com.brirenix.hanju.media;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int spanCount;

    public GridDividerDecoration(int spanCount) {
        paint.setDither(true);
        paint.setColor(0x33ffffff);
        paint.setStrokeWidth(1.0f);
        this.spanCount = spanCount;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int childCount = parent.getChildCount();
        // With spanCount 3, children 0 and 1 get a right line and child 2 does not; spanCount must
        // be positive, or the modulo throws.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            c.drawLine(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom(), paint);
            // no right-hand divider after the last column
            if ((i + 1) % spanCount != 0) {
                c.drawLine(child.getRight(), child.getBottom(), child.getRight(),
                        child.getTop(), paint);
            }

        }
    }
}
