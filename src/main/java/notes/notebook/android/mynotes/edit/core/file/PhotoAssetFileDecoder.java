/*
 * Decodes a picture stored in the app's assets, found by the path part of an asset uri, through
 * BitmapFactory with the caller's options. A missing uri, context or path, or any failure, gives
 * null rather than an exception.
 */
package notes.notebook.android.mynotes.edit.core.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * Decodes an asset:///path uri from the app's assets.
 */
public class PhotoAssetFileDecoder extends PhotoDecoder {

    private final Context context;

    public PhotoAssetFileDecoder(Context context, Uri uri) {
        super(uri);
        this.context = context;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        Uri uri = getUri();
        // A decoder built without a context has no asset manager to open from, so it decodes
        // nothing.
        if (uri == null || context == null) {
            return null;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The asset manager wants the path without its leading slash.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // The stream is closed on every return, and an asset that can't be opened or decoded ends
        // in the catch as null.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
