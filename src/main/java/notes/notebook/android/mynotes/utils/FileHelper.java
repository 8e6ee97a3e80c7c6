package notes.notebook.android.mynotes.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import notes.notebook.android.mynotes.App;

/**
 * File names and paths behind Uris, drawables looked up by name, and the copy of a local backup
 * that the user can reach.
 */
public class FileHelper {
    private static final String TAG = "FileHelper";

    /**
     * Where the last local backup was copied, shown to the user once the backup is done and then
     * cleared. Empty when the copy failed.
     */
    public static String LOCAL_BACKUP_PATH = "";

    /**
     * The file path behind a Uri: the path of a file Uri, or the data column of a content Uri
     * when its provider has one. Null when there is no such path.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        }
        return null;
    }

    /**
     * The name to show for a picked or shared Uri: its display name when the provider gives one,
     * otherwise the last segment of its path.
     */
    public static String getNameFromUri(Context mContext, Uri uri) {
        if (uri == null) {
            return "";
        }
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            name = queryColumn(mContext, uri, OpenableColumns.DISPLAY_NAME);
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        return name == null ? "" : name;
    }

    /**
     * Same as getNameFromUri, through the application context. Null when the Uri has no name.
     */
    public static String getFileName(Uri uri) {
        String name = getNameFromUri(App.getAppContext(), uri);
        return TextUtils.isEmpty(name) ? null : name;
    }

    /**
     * The id of the drawable with this resource name (no extension), or 0 when there is none.
     */
    public static int getDrawableResourceId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The drawable with this resource name, e.g. "cover_blue", or null when there is none.
     */
    public static Drawable getDrawableResource(Context context, String name) {
        int id = getDrawableResourceId(context, name);
        if (id == 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(context, id);
        } catch (Exception e) {
            Log.w(TAG, "getDrawableResource " + name + ": " + e);
            return null;
        }
    }

    /**
     * Copies a local backup zip into the public Download folder, where it outlives the app and
     * can be picked again for a restore, and records the place in LOCAL_BACKUP_PATH.
     */
    public static void copyFileToPath(File file) {
        LOCAL_BACKUP_PATH = "";
        if (file == null || !file.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && copyToDownloads(file)) {
            return;
        }
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File target = new File(dir, file.getName());
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
            LOCAL_BACKUP_PATH = target.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "copyFileToPath " + e);
        }
    }

    /**
     * From Android 10 the public Download folder is written through MediaStore.
     */
    private static boolean copyToDownloads(File file) {
        ContentResolver resolver = App.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/zip");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        Uri target = null;
        try {
            target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (target == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = resolver.openOutputStream(target)) {
                if (out == null) {
                    throw new IOException("No output stream for " + target);
                }
                copy(in, out);
            }
            LOCAL_BACKUP_PATH = Environment.DIRECTORY_DOWNLOADS + "/" + file.getName();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "copyToDownloads " + e);
            if (target != null) {
                try {
                    resolver.delete(target, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        if (context == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "query " + column + " of " + uri + ": " + e);
        }
        return null;
    }
}
