/*
 * Decodes a picture through the app-wide content resolver, so it needs no context of its own; any
 * failure gives null.
 */
package notes.notebook.android.mynotes.edit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import notes.notebook.android.mynotes.App;

/**
 * Decodes a uri through the content resolver (content://, and any scheme it can open).
 */
public class PhotoContentDecoder extends PhotoDecoder {

    public PhotoContentDecoder(Uri uri) {
        super(uri);
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        Uri uri = getUri();
        if (uri == null) {
            return null;
        }
        // openInputStream may give null, which is checked before decoding, and the stream is
        // closed on every path.
        try (InputStream in = App.getAppContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
