/*
 * Decodes a picture from the local file path of a uri, giving null when the uri, its path or the
 * file is missing.
 */
package notes.notebook.android.mynotes.edit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Decodes a file:// uri from its path.
 */
public class PhotoFileDecoder extends PhotoDecoder {

    public PhotoFileDecoder(Uri uri) {
        super(uri);
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        Uri uri = getUri();
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The existence check turns a missing file into null before BitmapFactory is asked to read
        // it.
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
