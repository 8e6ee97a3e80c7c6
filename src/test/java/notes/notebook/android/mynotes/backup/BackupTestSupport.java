/*
 * Shared helpers for the backup tests. Each test resets the backup and Drive helpers and the
 * databases, and marks the device online. It then saves notes through DbHelper the way the editor
 * does. Backups and restores report back later, so await polls a condition while draining the main
 * looper. Results keeps the latest backup and restore responses until a test takes them.
 */
package notes.notebook.android.mynotes.backup;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;
import notes.notebook.android.mynotes.backup.drivesync.BackupRestoreListener;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.StorageHelper;

/** Notes to back up, an emptied database, and waiting for a backup or restore to report. */
final class BackupTestSupport {

    private BackupTestSupport() {
    }

    /** Each test starts online, with a new BackupHelper and the database of its own files. */
    static void freshState() throws Exception {
        // Dropping the static helper instance and the Drive helper's state keeps one test's backup
        // state from reaching the next.
        BackupHelper.sInstance = null;
        DriveServiceHelper.clear();
        dropDatabaseHelper();
        // The active network is given the internet capability so the device counts as online. The
        // offline test removes the network info afterwards to reach the other branch.
        ConnectivityManager manager = App.getAppContext().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** The phone the backup is restored on: no notes, no folders. */
    static void emptyDatabase() throws Exception {
        dropDatabaseHelper();
        // The database file is deleted after its helper is dropped, so later DbHelper reads find
        // no notes and no folders, like a new phone.
        App.getAppContext().deleteDatabase("my-notes");
    }

    private static void dropDatabaseHelper() throws Exception {
        DbTestSupport.freshDatabases();
    }

    /** A note saved as the editor saves it, with a picture attachment when picture is given. */
    static Note saveNote(long creation, String title, Category category, byte[] picture) throws IOException {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(title + " text");
        note.setCategory(category);
        if (picture != null) {
            // The picture goes into a new attachment file before the note is saved, so the
            // attachment's Uri points at real bytes that a backup can zip and a restore must put
            // back.
            File file = StorageHelper.createNewAttachmentFile(App.getAppContext(), ".jpeg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(picture);
            }
            note.addAttachment(new Attachment(Uri.fromFile(file), "image/jpeg"));
        }
        // Tests read the attachment path and the creation and last-modification times from this
        // returned note.
        return DbHelper.getInstance().updateNote(note, true);
    }

    static List<String> titles(List<Note> notes) {
        List<String> titles = new ArrayList<>();
        for (Note note : notes) {
            titles.add(note.getTitle());
        }
        // A null comparator sorts Strings in natural order, so comparing against a fixed list does
        // not depend on the order the database returns notes in.
        titles.sort(null);
        return titles;
    }

    static Note byTitle(List<Note> notes, String title) {
        for (Note note : notes) {
            if (title.equals(note.getTitle())) {
                return note;
            }
        }
        // fail throws an AssertionError, so the return after it is never reached.
        fail("no note " + title);
        return null;
    }

    /** Backups and restores run on the backup thread and report through the main looper. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline is checked between polls. Each pass sleeps 20 ms so other threads can run,
        // then idles the main looper so callbacks posted there are delivered.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("not done within a minute");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The response must pass the check; a failure names the response. */
    static void assertResult(BackupHelper.BackupRestoreResponse response,
                             java.util.function.Predicate<BackupHelper.BackupRestoreResponse> check) {
        assertTrue(String.valueOf(response), check.test(response));
    }

    /** Hears the result the way the backup screen does, on the main thread. */
    static final class Results implements BackupRestoreListener {
        /**
         * Volatile, so a response written on any thread is seen by the polling lambdas.
         */
        volatile BackupHelper.BackupRestoreResponse backup;
        volatile BackupHelper.BackupRestoreResponse restore;

        @Override
        public void onBackupFinish(BackupHelper.BackupRestoreResponse response) {
            backup = response;
        }

        /**
         * Progress is ignored; only the final responses are checked.
         */
        @Override
        public void onBackupProgressUpdate(int percent) {
        }

        @Override
        public void onRestoreFinish(BackupHelper.BackupRestoreResponse response) {
            restore = response;
        }

        @Override
        public void onRestoreProgressUpdate(int percent) {
        }

        BackupHelper.BackupRestoreResponse awaitBackup() throws InterruptedException {
            await(() -> backup != null);
            // The field is reset once taken, so the next awaitBackup waits for a new response
            // instead of returning this one again. Tests that back up twice rely on this.
            BackupHelper.BackupRestoreResponse response = backup;
            backup = null;
            return response;
        }

        BackupHelper.BackupRestoreResponse awaitRestore() throws InterruptedException {
            await(() -> restore != null);
            BackupHelper.BackupRestoreResponse response = restore;
            restore = null;
            return response;
        }
    }
}
