/*
 * Draws a horizontal progress bar. setProgress stores the values and invalidates the view. onDraw
 * fills the whole canvas grey and then paints the filled part from the left edge with the
 * selected_theme_color paint set up in initPaints.
 */
package com.brirenix.hanju.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brirenix.hanju.R;

/**
 * 自绘进度条
 */
public class ProgressView extends View {


    private Paint progressPaint;
    private Paint trackPaint;
    private long max;
    private long progress;

    public ProgressView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 设置进度
     * @param progress  当前进度
     * @param max   最大进度
     */
    public void setProgress(long progress, long max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(0xFFC4C4C4);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(this.getResources().getColor(R.color.selected_theme_color));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawColor(0xFFC4C4C4);
        // Nothing is drawn over the grey when max or progress is 0 or below, which also avoids
        // dividing by zero.
        if(max > 0 && progress > 0) {
            // The product is a long and is divided before it is converted, so width 300, progress
            // 25 and max 100 give a fill 75 px wide.
            canvas.drawRect(0,0,width * progress / max, height, progressPaint);
        }
    }
}
