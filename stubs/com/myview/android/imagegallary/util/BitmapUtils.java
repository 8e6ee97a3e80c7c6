// Replacement for the imagegallary library's BitmapUtils (com.myview.android.imagegallary), which
// no registry serves. Written from this app's calls (BitmapManager turns decoded pictures upright).
package com.myview.android.imagegallary.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * A copy of bitmap turned clockwise by angle degrees; bitmap itself when it is null or the
     * angle is a whole turn.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Frees the pixels of a bitmap that is not yet recycled. */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
