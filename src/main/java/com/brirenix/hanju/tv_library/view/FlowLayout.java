/*
 * Lays children out left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure runs that wrap over the measured children to get the
 * content size. onLayout repeats it against the final width, storing rows and row heights in the
 * shared lists before placing each child. Every child needs MarginLayoutParams, which the
 * generateLayoutParams overrides provide for the casts in both passes.
 */
package com.brirenix.hanju.tv_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Rebuilt from scratch on each onLayout. The height of row i is rowHeights at i.
     */
    private List<List<View>> rows = new ArrayList();
    private List<Integer> rowHeights = new ArrayList();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent in both directions.
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int viewCount = this.getChildCount();

        for(int i = 0; i < viewCount; ++i) {
            View child = this.getChildAt(i);
            // Children are measured with this view's own specs. Margins are added afterwards to
            // each width and height.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example at width 300 with child widths 120, 120 and 100: the third gives 340, so row
            // one closes at 240 and row two starts at 100. The result is width 240 and a height
            // equal to both row heights added.
            if(lineWidth + childWidth > sizeWidth) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The open row is folded in only at the last child. With no children, width and height
            // stay 0.
            if(i == viewCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // An exact spec keeps the given size; any other mode uses the wrapped content size.
        this.setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY?sizeWidth:width, modeHeight == MeasureSpec.EXACTLY?sizeHeight:height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.rows.clear();
        this.rowHeights.clear();
        int width = this.getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List row = new ArrayList();
        int viewCount = this.getChildCount();

        for(int i = 0; i < viewCount; ++i) {
            View child = this.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, but against the final width. A first child wider than
            // the view records an empty row of height 0 before it.
            if(lineWidth + childWidth + lp.leftMargin + lp.rightMargin > width) {
                this.rowHeights.add(Integer.valueOf(lineHeight));
                this.rows.add(row);
                lineWidth = 0;
                lineHeight = 0;
                row = new ArrayList();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            row.add(child);
        }

        // The last open row is always added, so a view with no children still gets one empty row.
        this.rowHeights.add(Integer.valueOf(lineHeight));
        this.rows.add(row);
        int top = 0;
        int rowCount = this.rows.size();

        for(int i = 0; i < rowCount; ++i) {
            row = this.rows.get(i);
            lineHeight = this.rowHeights.get(i);
            // Positions count from 0 at this view's left and top edges; padding is not added.
            int left = 0;
            int columnCount = row.size();

            for(int j = 0; j < columnCount; ++j) {
                View child = (View)row.get(j);
                // Gone children are skipped here and take no space, although their
                // measured width still counted toward the row breaks above.
                if(child.getVisibility() != View.GONE) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
                    int lc = left + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);
                    left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
                }
            }

            // Each row moves top down by its tallest margin-inclusive child.
            top += lineHeight;
        }

    }
}
