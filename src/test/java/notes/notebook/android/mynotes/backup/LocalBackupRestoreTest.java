package notes.notebook.android.mynotes.backup;

import static notes.notebook.android.mynotes.backup.BackupTestSupport.assertResult;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.byTitle;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.saveNote;
import static notes.notebook.android.mynotes.backup.BackupTestSupport.titles;
import static org.junit.Assert.*;

import android.app.Activity;
import android.net.Uri;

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
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;

/**
 * The local backup of the backup screen: "Back up" zips every note, its folder and its pictures into
 * one file; "Restore" with that file picked brings them back on a phone with no notes.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupRestoreTest {

    private static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.freshState();
    }

    @Test
    public void localBackupRestoresNotesIntoAnEmptyDatabase() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Category work = DbHelper.getInstance().updateCategory(new Category(1700000000500L, "Work", "cover_1", null, 0L));
        Note groceries = saveNote(1700000000000L, "Groceries", work, PICTURE);
        saveNote(1700000100000L, "Ideas", null, null);
        File picture = new File(groceries.getAttachmentsList().get(0).getUri().getPath());

        BackupTestSupport.Results results = new BackupTestSupport.Results();
        BackupHelper.getInstance().backup(0, activity, results);
        assertResult(results.awaitBackup(), BackupHelper.BackupRestoreResponse::isAllSuccess);

        // The backup zip is kept in the app's files, where "Restore" can pick it.
        File[] zips = new File(App.getAppContext().getFilesDir(), "note")
                .listFiles((dir, name) -> name.startsWith("backup_") && name.endsWith(".zip"));
        assertEquals(1, zips.length);

        BackupTestSupport.emptyDatabase();
        assertTrue(picture.delete());
        assertTrue(DbHelper.getInstance().getNotesActive().isEmpty());

        BackupHelper.getInstance().restore(0, Uri.fromFile(zips[0]), activity, results);
        BackupHelper.BackupRestoreResponse restored = results.awaitRestore();
        assertTrue(restored.isAllSuccess());
        assertEquals(2, restored.getTotalCount());

        List<Note> notes = DbHelper.getInstance().getNotesActive();
        assertEquals(List.of("Groceries", "Ideas"), titles(notes));
        Note back = byTitle(notes, "Groceries");
        assertEquals("Groceries text", back.getContent());
        assertEquals("Work", back.getCategory().getName());
        assertNull(byTitle(notes, "Ideas").getCategory());
        assertEquals(List.of("Work"), DbHelper.getInstance().getCategories().stream().map(Category::getName).toList());

        // The picture comes back to its place with its bytes.
        Attachment attachment = back.getAttachmentsList().get(0);
        assertEquals(Uri.fromFile(picture), attachment.getUri());
        assertArrayEquals(PICTURE, Files.readAllBytes(picture.toPath()));
    }
}
