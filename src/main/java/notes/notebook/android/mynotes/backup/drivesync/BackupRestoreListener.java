/*
 * Callback contract for backup and restore jobs: integer percent progress updates, then a finish
 * call with a BackupHelper response.
 */
package notes.notebook.android.mynotes.backup.drivesync;

public interface BackupRestoreListener {
    void onBackupFinish(BackupHelper.BackupRestoreResponse response);
    void onBackupProgressUpdate(int percent);
    void onRestoreFinish(BackupHelper.BackupRestoreResponse response);
    void onRestoreProgressUpdate(int percent);
}
