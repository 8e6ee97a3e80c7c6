package notes.notebook.android.mynotes.edit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Reads the picture behind a uri. Each decode opens the source anew, so the same decoder can
 * first read the bounds (inJustDecodeBounds) and then the pixels.
 */
public abstract class PhotoDecoder {

    private final Uri uri;

    public PhotoDecoder(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The decoded picture, or null when it cannot be read (or only the bounds were asked for).
     */
    public abstract Bitmap decode(BitmapFactory.Options options);
}
