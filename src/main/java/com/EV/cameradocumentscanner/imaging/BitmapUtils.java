/*
 * Static bitmap helpers. One rotates a bitmap through a Matrix into a new filtered bitmap, and the
 * other reads the display width in pixels.
 */
package com.EV.cameradocumentscanner.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * Returns the bitmap turned clockwise by the given degrees; at 90 or 270 its width and height
     * are swapped.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filter set to true the turned pixels are smoothed; a 60 x 40 bitmap at 90 degrees
        // comes back 40 x 60.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
