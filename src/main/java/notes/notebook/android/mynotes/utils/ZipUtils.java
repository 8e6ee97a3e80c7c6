package notes.notebook.android.mynotes.utils;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;

/**
 * The zips of a backup. A note's zip holds its note.json and, beside it, the files of its
 * attachments under their own names; a local backup is one zip of all the notes' zips. A restore
 * unzips them again, each entry by its path in the zip.
 */
public class ZipUtils {
    private static final String TAG = "ZipUtils";

    private static final int BUFFER_SIZE = 8192;

    private ZipUtils() {
    }

    /**
     * Zips everything in the folder into zipFile, with paths relative to the folder. False when
     * the folder is missing or the zip can't be written.
     */
    public static boolean zipFolder(File folder, File zipFile) {
        return zip(folder, null, zipFile);
    }

    /**
     * Zips the note's folder (its note.json) together with the files of the note's attachments,
     * which go at the top of the zip under their file names. Attachments whose file is gone are
     * left out. Unless sizeSoFar is negative, BackupHelper.fileSize becomes sizeSoFar plus this
     * zip's size, so a backup adds up the size of all its zips.
     */
    public static boolean zipFolder(File folder, File zipFile, Note note, long sizeSoFar) {
        boolean zipped = zip(folder, note, zipFile);
        if (zipped && sizeSoFar >= 0) {
            BackupHelper.fileSize = sizeSoFar + zipFile.length();
        }
        return zipped;
    }

    private static boolean zip(File folder, Note note, File zipFile) {
        if (folder == null || !folder.isDirectory() || zipFile == null) {
            return false;
        }
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            Set<String> names = new HashSet<>();
            addFolder(out, folder, "", names);
            if (note != null && note.getAttachmentsList() != null) {
                for (Attachment attachment : note.getAttachmentsList()) {
                    File file = attachmentFile(attachment);
                    if (file != null && names.add(file.getName())) {
                        addFile(out, file, file.getName());
                    }
                }
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            Log.w(TAG, "zipFolder " + folder + ": " + e);
            return false;
        } finally {
            FileUtils.closeStream(out);
        }
    }

    private static void addFolder(ZipOutputStream out, File folder, String prefix, Set<String> names) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                addFolder(out, child, name + "/", names);
            } else {
                names.add(name);
                addFile(out, child, name);
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            copy(in, out);
        } finally {
            FileUtils.closeStream(in);
        }
        out.closeEntry();
    }

    /**
     * The local file of an attachment, or null when it has none or the file is gone.
     */
    private static File attachmentFile(Attachment attachment) {
        if (attachment == null) {
            return null;
        }
        Uri uri = attachment.getUri();
        if (uri == null || uri.getPath() == null || !"file".equals(uri.getScheme())) {
            return null;
        }
        File file = new File(uri.getPath());
        return file.isFile() ? file : null;
    }

    /**
     * Unzips zipFile into targetDir, making the folders its entries name. An entry that would land
     * outside targetDir stops the unzip with an IOException.
     */
    public static void unzipFolder(File zipFile, File targetDir) throws IOException {
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("Can't make " + targetDir);
        }
        String targetPath = targetDir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(targetDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    copy(in, out);
                } finally {
                    FileUtils.closeStream(out);
                }
                in.closeEntry();
            }
        } finally {
            FileUtils.closeStream(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
