package notes.notebook.android.mynotes.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The frosted-glass blur of the photo editor. RenderScript is gone from current Android, so the
 * blur is BitmapUtil's box blur on the pixels.
 */
public final class RenderScriptGlassBlur {

    private RenderScriptGlassBlur() {
    }

    /**
     * A blurred copy of bitmap; radius in pixels, held to 1..25. Null or recycled comes back as
     * given.
     */
    public static Bitmap handleGlassblur(Context context, Bitmap bitmap, int radius) {
        return BitmapUtil.blurBitmap(context, bitmap, radius);
    }
}
