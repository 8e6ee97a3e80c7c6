package notes.notebook.android.mynotes.backup;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.App;

/**
 * The backup's files on the signed-in account's Google Drive (Drive API v3): the backup record
 * (backup_config.json) and one zip per note. With the drive.file permission that sign-in asks
 * for, the app sees only the files it made itself.
 */
public class DriveServiceHelper {

    /** The fields of a Drive file that the backup reads. */
    private static final String FILE_FIELDS = "id, name, mimeType, modifiedTime, size";

    private static DriveServiceHelper sInstance;

    private final Drive mDriveService;

    private DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    /**
     * The helper for the account signed in now, made on first use after sign-in.
     *
     * @throws IllegalStateException when no Google account is signed in
     */
    public static synchronized DriveServiceHelper getInstance() {
        if (sInstance == null) {
            Context context = App.getAppContext();
            GoogleSignInAccount account = LoginHelper.getGoogleSignInAccount(context);
            if (account == null || account.getAccount() == null) {
                throw new IllegalStateException("No Google account is signed in");
            }
            sInstance = new DriveServiceHelper(DriveConnection.open(context, account));
        }
        return sInstance;
    }

    /**
     * Forgets the helper, after signing out or in: the next getInstance serves the account signed
     * in then.
     */
    public static synchronized void clear() {
        sInstance = null;
    }

    /**
     * The files named so that are not in the trash, over all pages of the answer.
     */
    public List<File> queryFiles(String fileName) throws IOException {
        List<File> files = new ArrayList<>();
        String query = "name = '" + fileName.replace("\\", "\\\\").replace("'", "\\'") + "' and trashed = false";
        String pageToken = null;
        do {
            FileList result = mDriveService.files().list()
                    .setSpaces("drive")
                    .setQ(query)
                    .setFields("nextPageToken, files(" + FILE_FIELDS + ")")
                    .setPageToken(pageToken)
                    .execute();
            if (result.getFiles() != null) {
                files.addAll(result.getFiles());
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
        return files;
    }

    /**
     * Uploads the file as a new Drive file of the same name.
     */
    public File createFile(java.io.File file, String mimeType) throws IOException {
        File metadata = new File()
                .setName(file.getName())
                .setMimeType(mimeType);
        return mDriveService.files().create(metadata, new FileContent(mimeType, file))
                .setFields(FILE_FIELDS)
                .execute();
    }

    /**
     * Replaces the content of the Drive file fileId with the file, and its name with the file's.
     */
    public File updateFile(String fileId, java.io.File file, String mimeType) throws IOException {
        File metadata = new File().setName(file.getName());
        return mDriveService.files().update(fileId, metadata, new FileContent(mimeType, file))
                .setFields(FILE_FIELDS)
                .execute();
    }

    public void deleteFile(String fileId) throws IOException {
        mDriveService.files().delete(fileId).execute();
    }

    /**
     * Saves the content of the Drive file fileId to targetFile, replacing what it held.
     */
    public void downloadFile(String fileId, java.io.File targetFile) throws IOException {
        java.io.File parent = targetFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(targetFile);
        try {
            mDriveService.files().get(fileId).executeMediaAndDownloadTo(out);
        } finally {
            out.close();
        }
    }

    /**
     * The content of the Drive file fileId, to be read and closed by the caller.
     */
    public InputStream openInputStream(String fileId) throws IOException {
        return mDriveService.files().get(fileId).executeMediaAsInputStream();
    }
}
