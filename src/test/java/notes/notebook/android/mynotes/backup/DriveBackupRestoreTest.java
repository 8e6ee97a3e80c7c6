/*
 * Runs Drive backup, restore and sync end to end under Robolectric, with a Google account signed
 * in before each test and signed out after. One test goes through the backup screen's buttons and
 * dialogs and waits on toasts. The others call BackupHelper directly with a shared Results
 * listener. They check the response, the notes in the database and the files on Drive. The
 * database is emptied between backing up and restoring, so every note found afterwards must have
 * come from Drive.
 */
package notes.notebook.android.mynotes.backup;

import static notes.notebook.android.mynotes.backup.BackupTestSupport.assertResult;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.await;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.byTitle;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.saveNote;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;

/**
 * The Drive backup of the backup screen, signed in to Google: "Back up" puts each note's zip and
 * the backup record on the account's Drive (here the stand-in Drive on this machine), "Restore"
 * brings the notes back on a phone with no notes, "Sync" does both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupRestoreTest {

    /**
     * The test picture's bytes; the restore must write back exactly these.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 9, 8, 7};

    private Activity activity;
    /**
     * One listener serves every backup and restore call in a test; its await methods clear each
     * response as they return it.
     */
    private final BackupTestSupport.Results results = new BackupTestSupport.Results();

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.freshState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What Google's sign-in screen records once the user has picked an account (play-services-auth
        // keeps the signed-in account in its internal store, zbn).
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("reader@example.com", "com.google"));
        zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // LoginHelper must find the recorded account; the backup screen later shows it as the
        // signed-in account.
        assertNotNull(LoginHelper.getGoogleSignInAccount(activity));
    }

    @After
    public void signOut() {
        // The stored account is cleared, so the next test is signed out until its own setUp signs
        // in.
        zbn.zbc(activity).zbd();
        assertNull(LoginHelper.getGoogleSignInAccount(activity));
    }

    @Test
    public void driveBackupRestoresNotesIntoAnEmptyDatabase() throws Exception {
        Category home = DbHelper.getInstance().updateCategory(new Category(1700000000700L, "Home", "cover_2", null, 0L));
        Note plants = saveNote(1700000000000L, "Plants", home, PICTURE);
        saveNote(1700000200000L, "Books", null, null);
        // Kept so the picture can be deleted before restoring and its path and bytes checked
        // afterwards.
        File picture = new File(plants.getAttachmentsList().get(0).getUri().getPath());

        BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
        assertEquals("reader@example.com", ((TextView) screen.findViewById(R.id.backup_account_tv2)).getText().toString());
        screen.findViewById(R.id.backup_backup_layout).performClick();
        // The confirm dialog's OK button starts the backup; success is seen only through the toast
        // text, polled by await.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        String backedUp = screen.getString(R.string.settings_backup_backup_success);
        await(() -> backedUp.equals(ShadowToast.getTextOfLatestToast()));

        // The screen shows when the last backup was made, from the backup record's time on Drive.
        TextView lastBackup = screen.findViewById(R.id.backup_backup_tv2);
        String notYet = screen.getString(R.string.settings_backup_backup_not_yet);
        // The last-backup label leaves its not-yet text once the screen has read the record's
        // time. Waiting for that avoids reading the label too early.
        await(() -> !notYet.contentEquals(lastBackup.getText()));
        long backupTime = BackupHelper.queryConfigDriveFileTime();
        // The record's time must be within a minute of now, so this backup wrote it rather than an
        // earlier one.
        assertTrue(Math.abs(System.currentTimeMillis() - backupTime) < 60_000);
        assertEquals(screen.getString(R.string.settings_backup_backup_time, screen.getMDateFormat().format(backupTime)),
                lastBackup.getText().toString());

        BackupTestSupport.emptyDatabase();
        // With both the database and the picture file gone, anything that comes back can only come
        // from Drive.
        assertTrue(picture.delete());

        screen.findViewById(R.id.backup_restore_layout).performClick();
        Button restore = DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE);
        // The positive button must be enabled before the click, since a disabled button ignores
        // it.
        assertTrue(restore.isEnabled());
        restore.performClick();
        String restored = screen.getString(R.string.settings_backup_restore_success);
        await(() -> restored.equals(ShadowToast.getTextOfLatestToast()));

        List<Note> notes = DbHelper.getInstance().getNotesActive();
        assertEquals(List.of("Books", "Plants"), titles(notes));
        Note back = byTitle(notes, "Plants");
        assertEquals("Home", back.getCategory().getName());
        // The attachment points at the original path again, and the file there holds the original
        // bytes.
        assertEquals(Uri.fromFile(picture), back.getAttachmentsList().get(0).getUri());
        assertArrayEquals(PICTURE, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void noteDeletedOnThePhoneLeavesDriveAtTheNextBackup() throws Exception {
        saveNote(1700000000000L, "Keep", null, null);
        Note gone = saveNote(1700000300000L, "Gone", null, null);
        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isAllSuccess);

        // The zip name is built from the note's creation and last-modification times, which lets
        // the test find the deleted note's file on Drive.
        String goneZip = "backup_" + gone.getCreation() + "_" + gone.getLastModification() + ".zip";
        assertEquals(1, DriveServiceHelper.getInstance().queryFiles(goneZip).size());

        DbHelper.getInstance().deleteNote(gone);
        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        // The next backup after a local delete removes that note's zip from Drive, so the later
        // restore brings back only Keep.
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
        // sync raises isSyncing at once and has cleared it by the time its result arrives, which
        // comes through onRestoreFinish.
        BackupHelper.getInstance().sync(activity, results, false);
        assertTrue(BackupHelper.isSyncing);
        assertResult(results.awaitRestore(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        assertFalse(BackupHelper.isSyncing);
        assertEquals(List.of("From the old phone", "Written on the new phone"), titles(DbHelper.getInstance().getNotesActive()));

        // A second restore into an empty database shows that sync also uploaded the note written
        // on the new phone.
        BackupTestSupport.emptyDatabase();
        BackupHelper.getInstance().restore(1, null, activity, results);
        assertResult(results.awaitRestore(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        assertEquals(List.of("From the old phone", "Written on the new phone"), titles(DbHelper.getInstance().getNotesActive()));
    }

    @Test
    public void aSubscriberTappingSyncOnTheHomeScreenSyncsWithDrive() throws Exception {
        saveNote(1700000000000L, "From the old phone", null, null);
        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isAllSuccess);
        BackupTestSupport.emptyDatabase();
        // The sync tap is made as a subscriber, matching the case this test names.
        App.userConfig.setHasBuyed(true);
        // The home screen's animations would otherwise keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(home.get()).clickMenuItem(R.id.menu_sync);
        // No listener is involved here, so the test polls the database until the note from Drive
        // appears.
        await(() -> titles(DbHelper.getInstance().getNotesActive()).equals(List.of("From the old phone")));
        // The home activity's lifecycle is ended before the test finishes.
        home.pause().stop().destroy();
    }

    @Test
    public void withoutNetworkTheBackupStopsBeforeDrive() throws Exception {
        saveNote(1700000000000L, "Offline", null, null);
        // With no active network info, the backup must report a network failure and leave no
        // backup record on Drive.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        BackupHelper.getInstance().backup(1, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isNetworkFail);
        assertNull(BackupHelper.queryConfigFileDriveId());
    }
}
