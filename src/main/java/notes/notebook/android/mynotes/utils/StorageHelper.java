package notes.notebook.android.mynotes.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import notes.notebook.android.mynotes.models.Attachment;

/**
 * Attachment files live in the app's private folder on external storage
 * (getExternalFilesDir(null)): pictures, drawings, recordings and custom backgrounds each get a
 * new file there, and picked or shared content is copied in.
 */
public class StorageHelper {
    private static final String TAG = "StorageHelper";

    private static final String HEAD_PORTRAIT_NAME = "head_portrait.jpeg";

    private static long lastAttachmentTime = 0;

    /**
     * A new, not yet existing file for an attachment, named after the current time, e.g.
     * "20240309_141503_120.jpeg" for ".jpeg". Null when external storage is unavailable.
     */
    public static synchronized File createNewAttachmentFile(Context mContext, String extension) {
        File dir = getAttachmentDir(mContext);
        if (dir == null) {
            return null;
        }
        String ext = extension == null ? "" : extension;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
        File file;
        do {
            // One name per millisecond, so files made in quick succession never share a name.
            lastAttachmentTime = Math.max(System.currentTimeMillis(), lastAttachmentTime + 1);
            file = new File(dir, format.format(new Date(lastAttachmentTime)) + ext);
        } while (file.exists());
        return file;
    }

    /**
     * The file the account's profile picture is taken into. Null when external storage is
     * unavailable.
     */
    public static File createNewHeadPortraitFile(Context mContext) {
        File dir = getAttachmentDir(mContext);
        if (dir == null) {
            return null;
        }
        return new File(dir, HEAD_PORTRAIT_NAME);
    }

    /**
     * Copies the content behind a picked or shared Uri into a new attachment file and returns the
     * attachment for it, with the content's mime type. Null when the content can't be read or
     * written.
     */
    public static Attachment createAttachmentFromUri(Context mContext, Uri uri) {
        if (mContext == null || uri == null) {
            return null;
        }
        String mimeType = getMimeType(mContext, uri);
        String extension = null;
        if (mimeType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (TextUtils.isEmpty(extension)) {
            extension = getExtension(FileHelper.getNameFromUri(mContext, uri));
        }
        File file = createNewAttachmentFile(mContext, TextUtils.isEmpty(extension) ? "" : "." + extension);
        if (file == null) {
            return null;
        }
        if (!copyFile(mContext, uri, file)) {
            file.delete();
            return null;
        }
        Attachment attachment = new Attachment(Uri.fromFile(file), mimeType);
        attachment.setSize(file.length());
        return attachment;
    }

    /**
     * The mime type of a Uri: what its provider reports, otherwise the one its file extension
     * stands for. Null when neither is known.
     */
    public static String getMimeType(Context mContext, Uri uri) {
        if (uri == null) {
            return null;
        }
        String mimeType = null;
        if (mContext != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                mimeType = mContext.getContentResolver().getType(uri);
            } catch (Exception e) {
                Log.w(TAG, "getMimeType " + uri + ": " + e);
            }
        }
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (TextUtils.isEmpty(extension)) {
                extension = getExtension(uri.getLastPathSegment());
            }
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
            }
        }
        return mimeType;
    }

    /**
     * Deletes the attachment file with this name from the app's folder. False when there is no
     * such file or it can't be deleted.
     */
    public static boolean deleteExternalStoragePrivateFile(Context mContext, String name) {
        File dir = getAttachmentDir(mContext);
        if (dir == null || TextUtils.isEmpty(name)) {
            return false;
        }
        File file = new File(dir, name);
        return file.isFile() && file.delete();
    }

    private static File getAttachmentDir(Context mContext) {
        if (mContext == null) {
            return null;
        }
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private static String getExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : null;
    }

    private static boolean copyFile(Context mContext, Uri uri, File file) {
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "copyFile " + uri + ": " + e);
            return false;
        }
    }
}
