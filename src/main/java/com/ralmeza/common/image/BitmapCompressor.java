/*
 * Turns bitmaps into encoded bytes or smaller bitmaps: JPEG at quality 85, a PNG of the top-left
 * square crop, or a fixed 99 by 99 thumbnail. Each method works only on its arguments.
 */
package com.ralmeza.common.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    private static final String TAG = BitmapCompressor.class.getSimpleName();
    private static int maxWidth = 720;
    private static int maxHeight = 720;


    public static byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
        return outputStream.toByteArray();
    }

    public static byte[] squareToPng(Bitmap src, boolean shouldRecycle) {
        // The square side is the shorter dimension, so an 800x600 source yields a 600x600 crop
        // taken from its top-left corner, not from the center.
        int w = 0;
        int h = 0;
        if (src.getHeight() > src.getWidth()) {
            w = src.getWidth();
            h = src.getWidth();
        } else {
            w = src.getHeight();
            h = src.getHeight();
        }
        // RGB_565 has no alpha channel, so transparent areas of the source lose their transparency
        // in the PNG.
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        Paint paint = null;
        Rect rect = new Rect(0, 0, w, h);
        canvas.drawBitmap(src, rect, rect, paint);
        // Once it is recycled, the caller must not draw or read src again.
        if (shouldRecycle) {
            src.recycle();
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        output.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        output.recycle();
        byte[] byteArray = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            w = src.getHeight();
            h = src.getHeight();

        }
        return byteArray;
    }

    public static Bitmap scaleToThumbnail(Bitmap src) {

        int w = src.getWidth();
        int h = src.getHeight();

        int newSize = 99;

        Matrix matrix = new Matrix();
        // Width and height scale independently, so a 200x100 source gets factors 0.495 and 0.99
        // and ends up 99x99, stretched.
        float scaleWidth = ((float) newSize) / w;
        float scaleHeight = ((float) newSize) / h;

        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }



}
