package notes.notebook.android.mynotes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;

/**
 * Small file chores: closing streams, deleting trees, reading and writing text files, saving a
 * picture to share.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Folder under the app's external files where pictures made for sharing are saved. */
    private static final String SHARE_DIR = "share";

    private FileUtils() {
    }

    /**
     * Closes the stream, if any, and ignores a failure to close.
     */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.w(TAG, "closeStream " + e);
        }
    }

    /**
     * Deletes the file, or the folder with everything in it. True when nothing is left of it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * The file path behind a Uri (a file Uri's path, or a content Uri's data column), or null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        return FileHelper.getPath(context, uri);
    }

    /**
     * True when a backup of the notes has been made on this device: BackupHelper zips each local
     * backup as "backup_<time>.zip" into the app's files/note folder and keeps it there.
     */
    public static boolean isExitAccountFile(Context context) {
        if (context == null) {
            return false;
        }
        File[] files = BackupHelper.getZipDir().listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().startsWith("backup_") && file.getName().endsWith(".zip")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one of the files exists.
     */
    public static boolean isFileExists(File[] files) {
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file != null && file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text of a UTF-8 file; with keepLineBreaks its lines end in "\n", otherwise they are
     * joined as they are. Null when the file can't be read.
     */
    public static String readFile(File file, boolean keepLineBreaks) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readLines(in, keepLineBreaks);
        } catch (IOException e) {
            Log.w(TAG, "readFile " + file + ": " + e);
            return null;
        } finally {
            closeStream(in);
        }
    }

    /**
     * All the UTF-8 text of the stream, which is closed afterwards. Null when it can't be read.
     */
    public static String readString(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            return readLines(in, true);
        } catch (IOException e) {
            Log.w(TAG, "readString " + e);
            return null;
        } finally {
            closeStream(in);
        }
    }

    private static String readLines(InputStream in, boolean keepLineBreaks) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
            if (keepLineBreaks) {
                builder.append('\n');
            }
        }
        return builder.toString();
    }

    /**
     * Writes the text to the file as UTF-8, replacing what it held and making its folder if
     * needed. False when it can't be written.
     */
    public static boolean saveJsonToFile(String json, File file) {
        if (json == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(json);
            writer.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "saveJsonToFile " + file + ": " + e);
            return false;
        } finally {
            closeStream(writer);
        }
    }

    /**
     * Saves the picture as a PNG named fileName in the app's share folder and returns the content
     * Uri to hand to other apps, or null when it can't be saved.
     */
    public static Uri saveBitmapToPng(Context context, Bitmap bitmap, String fileName) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = context.getExternalFilesDir(SHARE_DIR);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "saveBitmapToPng " + file + ": " + e);
            return null;
        } finally {
            closeStream(out);
        }
        return FileProviderHelper.getFileProvider(file);
    }
}
