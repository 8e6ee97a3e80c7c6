/*
 * Runs the backup screen's local backup and restore under Robolectric. It saves one note with a
 * folder and a picture and one note without either, then backs up through the screen's dialog. It
 * empties the database, deletes the picture, and restores from the zip picked through the chooser.
 * The restored notes, folder, attachment path and bytes are compared with what was saved. A last
 * restore from a file that does not exist must finish without the success toast.
 */
package notes.notebook.android.mynotes.backup;

import static notes.notebook.android.mynotes.backup.BackupTestSupport.await;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.byTitle;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.saveNote;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity;

/**
 * The local backup of the backup screen: "Back up" zips every note, its folder and its pictures into
 * one file; "Restore" with that file picked brings them back on a phone with no notes.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupRestoreTest {

    /**
     * The test picture's bytes; only their exact return is checked.
     */
    private static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.freshState();
    }

    @Test
    public void localBackupRestoresNotesIntoAnEmptyDatabase() throws Exception {
        Category work = DbHelper.getInstance().updateCategory(new Category(1700000000500L, "Work", "cover_1", null, 0L));
        Note groceries = saveNote(1700000000000L, "Groceries", work, PICTURE);
        saveNote(1700000100000L, "Ideas", null, null);
        File picture = new File(groceries.getAttachmentsList().get(0).getUri().getPath());

        BackupAndRestoreActivity activity = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
        activity.findViewById(R.id.local_backup_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TextView localRestoreText = activity.findViewById(R.id.local_restore_tv2);
        String backedUp = activity.getString(R.string.local_backup_path);
        // The backup counts as finished when the local-restore label shows the backup path text.
        await(() -> backedUp.contentEquals(localRestoreText.getText()));

        // The copy in Downloads goes through MediaStore, which has no provider here; the same zip
        // stays in the app's files.
        File[] zips = new File(App.getAppContext().getFilesDir(), "note")
                .listFiles((dir, name) -> name.startsWith("backup_") && name.endsWith(".zip"));
        // Exactly one backup zip must be in the note folder; it is the file handed to the restore
        // picker.
        assertEquals(1, zips.length);

        BackupTestSupport.emptyDatabase();
        assertTrue(picture.delete());
        // The restore starts from nothing, so every note afterwards came from the zip.
        assertTrue(DbHelper.getInstance().getNotesActive().isEmpty());

        activity.findViewById(R.id.local_restore_layout).performClick();
        // Tapping restore opens a chooser; the test answers it as a picker would, with the zip's
        // file Uri.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zips[0])));
        Button restore = DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE);
        assertTrue(restore.isEnabled());
        restore.performClick();
        String restored = activity.getString(R.string.settings_backup_restore_success);
        await(() -> restored.equals(ShadowToast.getTextOfLatestToast()));

        List<Note> notes = DbHelper.getInstance().getNotesActive();
        assertEquals(List.of("Groceries", "Ideas"), titles(notes));
        Note back = byTitle(notes, "Groceries");
        assertEquals("Groceries text", back.getContent());
        assertEquals("Work", back.getCategory().getName());
        // Ideas was saved without a folder and comes back without one, and the restore creates the
        // Work folder once.
        assertNull(byTitle(notes, "Ideas").getCategory());
        assertEquals(List.of("Work"), DbHelper.getInstance().getCategories().stream().map(Category::getName).toList());

        // The picture comes back to its place with its bytes.
        Attachment attachment = back.getAttachmentsList().get(0);
        assertEquals(Uri.fromFile(picture), attachment.getUri());
        assertArrayEquals(PICTURE, Files.readAllBytes(picture.toPath()));

        // A picked file that can't be read restores nothing and is not reported as restored.
        ShadowToast.reset();
        // Toasts were reset just before, so a null latest toast at the end means this restore
        // raised none.
        activity.findViewById(R.id.local_restore_layout).performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(zips[0].getParentFile(), "missing.zip"))));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        // Waits until a dialog other than the confirm one is showing and has no progressPercent
        // view, so the restore has moved past any progress display.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.progressPercent) == null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
