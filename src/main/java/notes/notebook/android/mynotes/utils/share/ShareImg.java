package notes.notebook.android.mynotes.utils.share;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A picture of the note: the whole bitmap (bitmapRect) drawn into bitmapDstRectF, whose top and
 * bottom are set when it is drawn.
 */
public class ShareImg extends ShareEntry {

    public Bitmap bitmap;

    public Rect bitmapRect;

    public RectF bitmapDstRectF;
}
