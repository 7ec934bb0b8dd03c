/*
 * Draws an indeterminate circular loading animation that moves one step per frame, because onDraw
 * always requests another draw. A translucent disc grows from the center, then its middle is
 * cleared outward until only a 4dp ring remains. Once the ring reaches full thickness, a rotating
 * arc spinner starts, and after 50 such frames the hole widens until the disc is gone. Colors
 * passed to setBackgroundColor become the spinner color, while the view's own background stays
 * transparent.
 */
package com.ralmeza.common.loading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ProgressBarCircularIndeterminate extends LoadingLayout {

    int color = Color.parseColor("#1E88E5");
    float radius = 0;
    float innerRadius = 0;
    /**
     * Counts frames drawn with the ring at full thickness. The spinner is drawn from the first
     * such frame onward, and the ring starts to vanish at 50.
     */
    int loops = 0;
    boolean circleComplete = false;

    int sweepAngle = 1;
    int startAngle = 0;
    float rotation = 0.0f;
    int lastStartAngle = 0;

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    protected void setAttributes(AttributeSet attrs){
        this.setMinimumHeight(dpToPx(32, getResources()));
        this.setMinimumWidth(dpToPx(32, getResources()));

        // A background given as a resource reference wins, then a literal color, then the default
        // blue. Each one goes through the overridden setBackgroundColor.
        int resolvedColor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        if(resolvedColor != -1)
            this.setBackgroundColor(getResources().getColor(resolvedColor));
        else {
            resolvedColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if(resolvedColor != -1)
                this.setBackgroundColor(resolvedColor);
            else
                this.setBackgroundColor(Color.parseColor("#1E88E5"));
        }

        this.setMinimumHeight(dpToPx(3, getResources()));
    }

    protected int getAlphaColor(){
        // Keeps the RGB of color at alpha 128, so #1E88E5 becomes a half-transparent version of
        // the same blue.
        return Color.argb(128, (color>>16)&0xFF, (color>>8)&0xFF, (color>>0)&0xFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!circleComplete)
            drawProgress(canvas);

        if(loops > 0)
            drawSpinner(canvas);

        invalidate();
    }

    private void drawProgress(Canvas canvas) {
        if(radius < getWidth()/2){
            //draw initial circle
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getAlphaColor());
            // With a width of 96, the disc reaches radius 48 after 12 frames, and the next frame
            // switches to the ring branch.
            radius = radius >= (getWidth()/2)? getWidth()/2.0f: radius + 4;
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }else{
            //rip center from circle
            Bitmap seperate = Bitmap.createBitmap(canvas.getWidth(),canvas.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(seperate);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getAlphaColor());
            c.drawCircle(getWidth()/2, getHeight()/2, getHeight()/2, paint);

            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setColor(getResources().getColor(android.R.color.transparent));
            paint2.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
            // Before 50 loops the hole stops at half the width minus 4dp, which leaves the ring.
            // After that it grows to the full half width, which removes the ring.
            if (loops >= 50){
                innerRadius = innerRadius >= getWidth() / 2 ? getWidth()/2.0f : innerRadius + 4;
            } else {
                innerRadius = innerRadius >= (getWidth() / 2) - dpToPx(4, getResources())
                        ? getWidth() / 2.0f - dpToPx(4, getResources()) : innerRadius + 4;
            }
            c.drawCircle(getWidth()/2, getHeight()/2, innerRadius, paint2);

            Paint paint3 = new Paint();
            canvas.drawBitmap(seperate, 0, 0, paint3);

            if(innerRadius >= (getWidth()/2) - dpToPx(4, getResources())) {
                loops++;
            }

            if(innerRadius >= getWidth()/2)
                circleComplete = true;
        }
    }

    private void drawSpinner(Canvas canvas) {
        // The arc grows 6 degrees per frame from 1 until it would reach 295. From then on the
        // start moves 6 degrees per frame while the sweep shrinks by 6, so the end stays fixed.
        // Once the start is 294 degrees past lastStartAngle, the sweep is back to 1 and a new
        // cycle begins from there.
        if(startAngle == lastStartAngle)
            sweepAngle += 6;

        if((sweepAngle >= 290) || ((startAngle > lastStartAngle))) {
            startAngle += 6;
            sweepAngle -= 6;
        }

        if(startAngle > lastStartAngle + 290) {
            lastStartAngle = startAngle;
            startAngle = lastStartAngle;
            sweepAngle = 1;
        }

        rotation = rotation + 4.0f;

        canvas.rotate(rotation, getWidth()/2, getHeight()/2);

        Bitmap b = Bitmap.createBitmap(canvas.getWidth(),canvas.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        c.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, sweepAngle, true, paint);

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(getResources().getColor(android.R.color.transparent));
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clearing a circle 4dp smaller than the wedge leaves only an arc 4dp thick.
        c.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2 - dpToPx(4, getResources()), paint2);

        Paint paint3 = new Paint();
        canvas.drawBitmap(b, 0, 0, paint3);
    }

    /**
     * A color set while enabled is also the one setEnabled(true) restores.
     */
    @Override
    public void setBackgroundColor(int color) {
        // The real background stays transparent. LoadingLayout.setEnabled calls this override, so
        // disabling turns the spinner color grey while enabledColor keeps the last color set while
        // enabled.
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        this.color = color;
        if (isEnabled())
            enabledColor = color;
    }

    public static int dpToPx(float dp, Resources resources) {
        // The cast truncates, so 3dp at density 1.5 gives 4 pixels, not 5.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,   resources.getDisplayMetrics());
        return (int) px;
    }
}
