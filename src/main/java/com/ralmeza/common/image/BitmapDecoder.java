/*
 * Decodes a drawable resource at reduced resolution so that its pixel count stays near a budget
 * derived from the screen size. A bounds-only decode gives the dimensions, computeSampleSize turns
 * them into a power-of-two sample size, and a second decode produces the bitmap, which is returned
 * only if isValidBitmap accepts it. Any exception or out-of-memory error is logged, asks the
 * AppConfig callback to release memory and returns null.
 */
package com.ralmeza.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.logger.MyLog;

public class BitmapDecoder {
    private static final String TAG = BitmapDecoder.class.getSimpleName();

    public static Bitmap loadSampledBitmap(Context context, int resourceId) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            options.inDensity = AppConfig.getInstance().getScreenInfo().getDensityDpi();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            BitmapFactory.decodeResource(context.getResources(), resourceId, options);

            int height = options.outHeight;
            int width = options.outWidth;
            if (width <= 0 || height <= 0) {
                return null;
            }
            // The two sizes are only multiplied together, so their order does not matter here.
            int sampleSize = computeSampleSize(height, width);

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;

            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
            if(isValidBitmap(bitmap))
            {
                return bitmap;
            }else{
                return null;
            }
        } catch (Exception e) {
            MyLog.log(TAG, "exception e=" + e.getMessage());
            // 出错了,释放下
            AppConfig.getInstance().getCallback().releaseMemory();

            return null;
        } catch (OutOfMemoryError oom) {
            MyLog.log(TAG, "error oom=" + oom.getMessage());
            // OOM,释放下
            AppConfig.getInstance().getCallback().releaseMemory();

            return null;
        }
    }

    public static int computeSampleSize(int targetWidth, int targetHeight) {

        if (targetWidth <= 0 || targetHeight <= 0) {
            throw new RuntimeException(
                    "the target width and height must larger than zero!");
        }

        int maxPixels = getMaxPixelCount();
        int target = targetWidth * targetHeight;
        // Example: a 4000x3000 image against a budget of 1,125,000 gives sqrt(10.67), rounded up
        // to 4. Since 4*4*1,125,000 covers 12,000,000, the loop adds nothing and 4 is returned.
        int s = (int) Math.ceil(Math.sqrt((float) target / maxPixels));

        while (s * s * maxPixels < target) {
            s++;
        }

        s = s >= 1 ? s : 1;
        return roundUpToPowerOfTwo(s);
    }

    static public int roundUpToPowerOfTwo(int n) {
        // Returns the smallest power of two not below n: 5 gives 8, 4 stays 4, and 0 or a negative
        // value gives 1.
        int i = 1;
        while (n > i) {
            i <<= 1;
        }
        return i;
    }

    static public int getMaxPixelCount() {
        // For a 720x1280 screen, 921,600 * 6 / 5 = 1,105,920, just under the 1,125,000 cap.
        return Math.min(
                AppConfig.getInstance().getScreenInfo().getShortSide()
                        * AppConfig.getInstance().getScreenInfo().getLongSide()
                        * 6 / 5, 1125 * 1000);
    }

    public static boolean isValidBitmap(Bitmap bitmap){
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight()<=0) {
            return false;
        }
        return true;
    }
}
