package notes.notebook.android.mynotes.utils.share;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The watermark strip, drawn at the bottom of the picture whatever comes above it.
 */
public class ShareMarker extends ShareEntry {

    public Bitmap bitmap;

    public Rect bitmapRect;

    public RectF bitmapDstRectF;
}
