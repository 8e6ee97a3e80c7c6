package notes.notebook.android.mynotes.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.models.Attachment;

/**
 * Content Uris for the app's own files, so other apps (camera, share targets, viewers) can be
 * granted access to them. The manifest declares the FileProvider under the authority
 * "<package>.fileprovider".
 */
public class FileProviderHelper {
    private static final String TAG = "FileProviderHelper";

    private static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * The content Uri of a file in the app's storage, or null for no file.
     */
    public static Uri getFileProvider(File file) {
        if (file == null) {
            return null;
        }
        Context context = App.getAppContext();
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    /**
     * The Uri to hand to another app for an attachment: attachments stored as files get a
     * content Uri, content Uris are shared as they are.
     */
    public static Uri getShareableUri(Attachment attachment) {
        Uri uri = attachment.getUri();
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            try {
                return getFileProvider(new File(uri.getPath()));
            } catch (IllegalArgumentException e) {
                // A file outside the provider's folders can't be given a content Uri.
                Log.w(TAG, "getShareableUri " + uri + ": " + e);
            }
        }
        return uri;
    }
}
