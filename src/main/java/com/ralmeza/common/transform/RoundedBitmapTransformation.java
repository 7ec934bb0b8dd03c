/*
 * A Glide bitmap transformation that paints the source, unscaled, into an ARGB_8888 bitmap of the
 * same size. It draws through a rounded rectangle inset by margin on every side and can stroke a
 * circular border inside that rectangle. The output comes from the pool when a bitmap of that size
 * is free, and it is handed back wrapped so that the pool can reclaim it.
 */
package com.ralmeza.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.ralmeza.common.logger.MyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class RoundedBitmapTransformation implements Transformation<Bitmap> {
    private boolean drawBorder = false;
    private int borderWidth;
    private int borderColor;
    private int radius;
    private int margin;
    private BitmapPool bitmapPool;

    public RoundedBitmapTransformation(BitmapPool bitmapPool, int radius, int margin) {
        this.bitmapPool = bitmapPool;
        this.radius = radius;
        this.margin = margin;
    }

    public RoundedBitmapTransformation(Context context, int radius, int margin) {
        this(Glide.get(context).getBitmapPool(),radius,margin);
    }


    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        // The pool may return null when it holds no bitmap of this size and config, in which case
        // a fresh one is allocated.
        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        // CLAMP shading maps the source at its own coordinates, so the rounded rectangle shows the
        // pixels in place, cropped by the margin rather than scaled.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pt.setShader(shader);
        RectF rf=new RectF(margin, margin, width - margin, height - margin);
        // Each corner radius is radius percent of half the matching side. Width 200 with margin 10
        // gives a rect 180 wide, and radius 50 then gives 50*180/200 = 45; radius 100 makes the
        // shape an oval.
        canvas.drawRoundRect(rf,
                radius * rf.width()/200, radius * rf.height() / 200, pt);
        if (drawBorder) {
            // Subtracting borderWidth keeps the stroke inside the rect. A 180x160 rect with
            // borderWidth 8 gives radius 76, whose outer edge at 80 touches the shorter sides.
            float circleRadius = ( Math.min(rf.height(), rf.width()) - borderWidth)/2;
            MyLog.log("ddddd","cornerWidth = " +borderWidth + ", circle = "+circleRadius +", rf height = "+rf.height()+",rf width = "+rf.width());
            Paint pt2 = new Paint();
            pt2.setStyle(Paint.Style.STROKE);
            pt2.setStrokeWidth(borderWidth);
            pt2.setAntiAlias(true);
            pt2.setColor(borderColor);
            canvas.drawCircle(rf.centerX(), rf.centerY(), circleRadius, pt2);
        }
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // This string identifies the transformation to Glide, so two instances with the same
        // radius and margin count as the same transformation.
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
