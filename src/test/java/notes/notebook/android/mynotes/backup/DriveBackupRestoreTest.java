package notes.notebook.android.mynotes.backup;

import static notes.notebook.android.mynotes.backup.BackupTestSupport.assertResult;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.byTitle;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.saveNote;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;

/**
 * The Drive backup of the backup screen, signed in to Google: "Back up" puts each note's zip and
 * the backup record on the account's Drive (here the stand-in Drive on this machine), "Restore"
 * brings the notes back on a phone with no notes, "Sync" does both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupRestoreTest {

    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 9, 8, 7};

    private Activity activity;
    private final BackupTestSupport.Results results = new BackupTestSupport.Results();

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.freshState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What Google sign-in leaves behind once the user has picked an account.
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("reader@example.com", "com.google"));
        Storage.getInstance(activity).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    @Test
    public void driveBackupRestoresNotesIntoAnEmptyDatabase() throws Exception {
        assertNull("no backup on Drive yet", BackupHelper.queryConfigFileDriveId());
        Category home = DbHelper.getInstance().updateCategory(new Category(1700000000700L, "Home", "cover_2", null, 0L));
        Note plants = saveNote(1700000000000L, "Plants", home, PICTURE);
        saveNote(1700000200000L, "Books", null, null);
        File picture = new File(plants.getAttachmentsList().get(0).getUri().getPath());

        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        // The screen shows when the last backup was made from the record's time on Drive.
        long backupTime = BackupHelper.queryConfigDriveFileTime();
        assertTrue(Math.abs(System.currentTimeMillis() - backupTime) < 60_000);

        BackupTestSupport.emptyDatabase();
        assertTrue(picture.delete());

        BackupHelper.getInstance().restore(1, null, activity, results);
        assertResult(results.awaitRestore(), BackupHelper.BackupRestoreResponse::isAllSuccess);

        List<Note> notes = DbHelper.getInstance().getNotesActive();
        assertEquals(List.of("Books", "Plants"), titles(notes));
        Note back = byTitle(notes, "Plants");
        assertEquals("Home", back.getCategory().getName());
        assertEquals(Uri.fromFile(picture), back.getAttachmentsList().get(0).getUri());
        assertArrayEquals(PICTURE, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void noteDeletedOnThePhoneLeavesDriveAtTheNextBackup() throws Exception {
        saveNote(1700000000000L, "Keep", null, null);
        Note gone = saveNote(1700000300000L, "Gone", null, null);
        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isAllSuccess);

        String goneZip = "backup_" + gone.getCreation() + "_" + gone.getLastModification() + ".zip";
        assertEquals(1, DriveServiceHelper.getInstance().queryFiles(goneZip).size());

        DbHelper.getInstance().deleteNote(gone);
        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        assertTrue(DriveServiceHelper.getInstance().queryFiles(goneZip).isEmpty());

        BackupTestSupport.emptyDatabase();
        BackupHelper.getInstance().restore(1, null, activity, results);
        assertResult(results.awaitRestore(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        assertEquals(List.of("Keep"), titles(DbHelper.getInstance().getNotesActive()));
    }

    @Test
    public void syncBringsDriveNotesInAndPhoneNotesUp() throws Exception {
        saveNote(1700000000000L, "From the old phone", null, null);
        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isAllSuccess);

        BackupTestSupport.emptyDatabase();
        saveNote(1700000400000L, "Written on the new phone", null, null);
        BackupHelper.getInstance().sync(activity, results, false);
        assertTrue(BackupHelper.isSyncing);
        assertResult(results.awaitRestore(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        assertFalse(BackupHelper.isSyncing);
        assertEquals(List.of("From the old phone", "Written on the new phone"), titles(DbHelper.getInstance().getNotesActive()));

        BackupTestSupport.emptyDatabase();
        BackupHelper.getInstance().restore(1, null, activity, results);
        assertResult(results.awaitRestore(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        assertEquals(List.of("From the old phone", "Written on the new phone"), titles(DbHelper.getInstance().getNotesActive()));
    }

    @Test
    public void withoutNetworkTheBackupStopsBeforeDrive() throws Exception {
        saveNote(1700000000000L, "Offline", null, null);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isNetworkFail);
        assertNull(BackupHelper.queryConfigFileDriveId());
    }
}
