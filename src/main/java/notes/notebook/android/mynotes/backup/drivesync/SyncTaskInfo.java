/*
 * Per-note work item for a Drive sync. It ties a SyncInfo record to its Note and carries the local
 * zip files used for backup or restore, the Drive file object linked to the upload, and separate
 * upload and download status codes. The status fields are meant to hold the WAIT, RUNNING, SUCCESS
 * or FAIL constants, but they start at the int default 0, which matches none of them, until a
 * setter runs. The zip files and the Drive file stay null until set.
 */
package notes.notebook.android.mynotes.backup.drivesync;

import java.io.File;
import java.io.Serializable;

import notes.notebook.android.mynotes.models.Note;

public class SyncTaskInfo implements Serializable {

    /**
     * Status codes for uploadStatus and downloadStatus; none of them is 0, so an unset status is
     * distinguishable.
     */
    public static final int WAIT = 1;
    public static final int RUNNING = 2;
    public static final int SUCCESS = 3;
    public static final int FAIL = 4;
    private SyncInfo syncInfo;
    private Note noteEntry;

    private File backupZipFile;
    private File restoreZipFile;

    /**
     * Drive API file model, written fully qualified because java.io.File is already imported for
     * the zip files.
     */
    private com.google.api.services.drive.model.File uploadFile;
    private int uploadStatus;
    private int downloadStatus;

    private boolean createNew;

    /**
     * Only syncInfo, noteEntry and createNew are set here; both statuses start at 0.
     */
    public SyncTaskInfo(SyncInfo syncInfo, Note noteEntry, boolean isCreateNew){
        this.syncInfo = syncInfo;
        this.noteEntry = noteEntry;
        this.createNew = isCreateNew;
    }

    public File getBackupZipFile() {
        return backupZipFile;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public Note getNoteEntry() {
        return noteEntry;
    }

    public File getRestoreZipFile() {
        return restoreZipFile;
    }

    public SyncInfo getSyncInfo() {
        return syncInfo;
    }

    public com.google.api.services.drive.model.File getUploadFile() {
        return uploadFile;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public boolean isCreateNew() {
        return createNew;
    }

    public void setBackupZipFile(File backupZipFile) {
        this.backupZipFile = backupZipFile;
    }

    public void setCreateNew(boolean createNew) {
        this.createNew = createNew;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setNoteEntry(Note noteEntry) {
        this.noteEntry = noteEntry;
    }

    public void setRestoreZipFile(File restoreZipFile) {
        this.restoreZipFile = restoreZipFile;
    }

    public void setSyncInfo(SyncInfo syncInfo) {
        this.syncInfo = syncInfo;
    }

    public void setUploadFile(com.google.api.services.drive.model.File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Override
    public String toString() {
        return "SyncTaskInfo{" +
                "syncInfo=" + syncInfo +
                ", noteEntry=" + noteEntry +
                ", backupZipFile=" + backupZipFile +
                ", restoreZipFile=" + restoreZipFile +
                ", uploadFile=" + uploadFile +
                ", uploadStatus=" + uploadStatus +
                ", downloadStatus=" + downloadStatus +
                ", createNew=" + createNew +
                '}';
    }
}
