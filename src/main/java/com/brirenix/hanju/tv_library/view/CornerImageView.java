/*
 * Draws the image, then a stroked, anti-aliased circle over it in a set color and width.
 */
package com.brirenix.hanju.tv_library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CornerImageView extends ImageView {

private int color;
    private int strokeWidth;

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color){
        this.color=color;
    }
    public void setWitdth(int strokeWidth){
        this.strokeWidth=strokeWidth;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint=new Paint();
        //圆圈的颜色
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        //画笔的宽度
        paint.setStrokeWidth(strokeWidth);
        //抗锯齿
        paint.setAntiAlias(true);

        // Centered circle whose radius is half the height less half the stroke, so the ring's
        // outer edge meets the top and bottom. Height 100 and stroke 6 give radius 47. The setters
        // don't redraw; new values show on the next onDraw.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getHeight()/2 - strokeWidth/2f, paint);
    }
}
