/*
 * These tests run DbHelper against a real SQLite database under Robolectric, calling it as the
 * screens do. setUp drops the helper singletons through DbTestSupport.freshDatabases, so
 * getInstance opens this test's own database. Notes and folders are created through
 * DbTestSupport.save and folder with fixed creation keys and ids, which the tests then use to read
 * them back. Lists that go through getAllNotes depend on the "navigation" preference, so each test
 * writes it before such a call. DbTestSupport.titles sorts alphabetically, so these checks test
 * which notes a list holds, not their order.
 */
package notes.notebook.android.mynotes.db;

import static notes.notebook.android.mynotes.db.DbTestSupport.folder;
import static notes.notebook.android.mynotes.db.DbTestSupport.prefs;
import static notes.notebook.android.mynotes.db.DbTestSupport.save;
import static notes.notebook.android.mynotes.db.DbTestSupport.titles;
import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;

/** The jobs of the data layer, through DbHelper and the models as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private DbHelper db;

    /**
     * freshDatabases must run before getInstance. Otherwise getInstance would hand back the helper
     * left over from the previous test, still open on that test's files.
     */
    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabases();
        db = DbHelper.getInstance();
    }

    @Test
    public void checklistNoteWithAttachmentIsSavedAndReadBack() {
        Category work = folder(11L, "Work");
        Note note = new Note();
        note.setTitle("Shopping");
        note.setContent("[ ]eggs\n[x]milk");
        note.setChecklist(true);
        note.setCategory(work);
        note.addAttachment(new Attachment(Uri.parse("file:///pics/cart.jpg"), "image/jpeg"));

        // The note has no creation key set, so the assertion below checks that saving fills one in
        // and returns it on the saved note.
        Note saved = db.updateNote(note, true);
        assertNotNull("a new note gets its creation key", saved.get_id());

        // The note is read back by its creation key, which means title, content, checklist flag,
        // folder and attachment all take a full trip through the database.
        Note read = db.getNote(saved.get_id());
        assertEquals("Shopping", read.getTitle());
        assertEquals("[ ]eggs\n[x]milk", read.getContent());
        assertTrue(read.isChecklist());
        assertEquals("Work", read.getCategory().getName());
        assertEquals(1, read.getAttachmentsList().size());
        Attachment attachment = read.getAttachmentsList().get(0);
        assertEquals(Uri.parse("file:///pics/cart.jpg"), attachment.getUri());
        assertEquals("image/jpeg", attachment.getMime_type());

        // Saving it again with the picture removed drops the attachment row.
        read.setAttachmentsListOld(read.getAttachmentsList());
        // An empty list is set instead of clearing the current one, because the current list was
        // just passed in as the old list. The save is then expected to remove the attachment from
        // the note and from getAllAttachments.
        read.setAttachmentsList(new ArrayList<>());
        db.updateNote(read, true);
        assertTrue(db.getNote(saved.get_id()).getAttachmentsList().isEmpty());
        assertTrue(db.getAllAttachments().isEmpty());
    }

    @Test
    public void notesAreListedByFolder() {
        // Folder ids 1 and 2 are chosen here, and the navigation value "2" below selects the Home
        // folder by that id.
        Category work = folder(1L, "Work");
        Category home = folder(2L, "Home");
        save(100L, "report", "", work);
        save(200L, "plan", "", work);
        save(300L, "garden", "", home);
        save(400L, "loose", "", null);

        // Because titles sorts, "plan" before "report" is alphabetical and says nothing about the
        // order the folder list uses.
        assertEquals(List.of("plan", "report"), titles(db.getNotesByCategory(1L)));
        assertEquals(2, db.getCategorizedCount(work));
        assertEquals(List.of("loose"), titles(db.getNotesUncategorized()));

        // The folder screens list through the navigation preference.
        prefs().edit().putString("navigation", "2").commit();
        // A numeric navigation value is read as a folder id, so getAllNotes(true, false) lists
        // only Home's note. The value "Uncategorized" then lists only the note with no folder.
        assertEquals(List.of("garden"), titles(db.getAllNotes(true, false)));
        prefs().edit().putString("navigation", "Uncategorized").commit();
        assertEquals(List.of("loose"), titles(db.getAllNotes(true, false)));

        // After deleteCategory, the folder can no longer be found by its id.
        db.deleteCategory(home);
        assertNull(db.getCategory(2L));
    }

    @Test
    public void trashedNoteLeavesTheListAndIsRestored() {
        Note note = save(100L, "old", "text", null);
        // Trashing takes the note out of the active list. With navigation set to Trash,
        // getAllNotes lists it.
        db.trashNote(note, true);
        assertTrue(db.getNotesActive().isEmpty());
        assertEquals(List.of("old"), titles(db.getNotesTrashed()));
        prefs().edit().putString("navigation", "Trash").commit();
        assertEquals(List.of("old"), titles(db.getAllNotes(true, false)));

        // Calling trashNote with false restores the note. The note is read fresh from the database
        // first, and it must come back into the active list and leave the trash.
        db.trashNote(db.getNote(100L), false);
        assertEquals(List.of("old"), titles(db.getNotesActive()));
        assertTrue(db.getNotesTrashed().isEmpty());
    }

    @Test
    public void archivedNoteMovesToTheArchive() {
        Category work = folder(1L, "Work");
        Note note = save(100L, "done", "", work);
        // An archived note drops out of both the active list and its folder's plain list, and it
        // no longer counts toward the folder. The folder still lists it when getNotesByCategory is
        // called with true.
        db.archiveNote(note, true);
        assertTrue(db.getNotesActive().isEmpty());
        assertTrue(db.getNotesByCategory(1L).isEmpty());
        assertEquals(List.of("done"), titles(db.getNotesArchived()));
        assertEquals(List.of("done"), titles(db.getNotesByCategory(1L, true)));
        assertEquals(0, db.getCategorizedCount(work));

        // Archiving with false brings the note back into the active list.
        db.archiveNote(db.getNote(100L), false);
        assertEquals(List.of("done"), titles(db.getNotesActive()));
    }

    @Test
    public void deletedNoteIsGoneWithItsAttachments() {
        Note note = new Note();
        note.setCreation(100L);
        note.setTitle("gone");
        note.addAttachment(new Attachment(5L, Uri.parse("file:///a.m4a"), "a", 1, 2, "audio/m4a"));
        db.updateNote(note, true);
        // Only trashed notes are removed by emptyTrash, so the note is trashed first. Note 200 is
        // left untouched as a control.
        db.trashNote(note, true);
        save(200L, "kept", "", null);

        db.emptyTrash();

        // After emptyTrash, getNote returns null and the attachment rows are gone. The raw query
        // below, however, still finds the note's row with STATUS_DELETE.
        assertNull(db.getNote(100L));
        assertEquals(List.of("kept"), titles(db.getAllNotes(false, false)));
        assertTrue(db.getAllAttachments().isEmpty());
        // The row itself stays, marked deleted.
        assertEquals(DbHelper.STATUS_DELETE, db.getNotes(" WHERE creation = 100", false, true).get(0).getStatus());
    }

    @Test
    public void searchFindsTitleOrTextButOnlyTheTitleOfLockedNotes() {
        // Four notes are set up: one matches on its text, one holds literal % and _, one locked
        // note has "milk" only in its text, and one trashed note has "milk" in its title.
        save(100L, "Groceries", "buy milk", null);
        save(200L, "Ideas", "50% off_sale", null);
        Note secret = save(300L, "Diary", "milk secret", null);
        secret.setLocked(true);
        db.updateNote(secret, false);
        Note trashed = save(400L, "milk run", "", null);
        db.trashNote(trashed, true);

        // The search ignores case. "MILK" finds only Groceries: Diary is skipped because only a
        // locked note's title is searched, and "milk run" is skipped because it is in the trash.
        assertEquals(List.of("Groceries"), titles(db.getNotesByPattern("MILK")));
        assertEquals(List.of("Diary"), titles(db.getNotesByPattern("diar")));
        // % and _ are matched literally, and a quote does not break the query.
        assertEquals(List.of("Ideas"), titles(db.getNotesByPattern("50% off_")));
        // If % were a wildcard, "0%s" would match "50% off_sale", and if _ were one, "o_f" would
        // match "off". Neither may match here, so both characters must be taken literally.
        assertTrue(db.getNotesByPattern("0%s").isEmpty());
        assertTrue(db.getNotesByPattern("o_f").isEmpty());
        assertTrue(db.getNotesByPattern("it's").isEmpty());

        prefs().edit().putString("navigation", "Trash").commit();
        // With navigation on Trash, the search looks in the trash, so the trashed note is found.
        assertEquals(List.of("milk run"), titles(db.getNotesByPattern("milk")));
    }

    @Test
    public void reminderIsStoredListedAndMarkedFired() {
        long now = System.currentTimeMillis();
        Note soon = save(100L, "call", "", null);
        // The alarm is set one minute ahead with a daily rule. The other alarm is three days back,
        // at 86,400,000 ms per day.
        soon.setAlarm(now + 60_000L);
        soon.setRecurrenceRule("FREQ=DAILY");
        db.updateNote(soon, false);
        Note past = save(200L, "missed", "", null);
        past.setAlarm(now - 86_400_000L * 3);
        db.updateNote(past, false);
        save(300L, "plain", "", null);

        Note read = db.getNote(100L);
        // The alarm comes back as the string of its millisecond value.
        assertEquals(String.valueOf(now + 60_000L), read.getAlarm());
        assertEquals("FREQ=DAILY", read.getRecurrenceRule());
        assertFalse(read.isReminderFired());
        // With false, both notes that have an alarm are listed. With true, only "call", the one
        // whose alarm is still ahead, is listed, and it is also the only one in today's reminders.
        assertEquals(2, db.getNotesWithReminder(false).size());
        assertEquals(List.of("call"), titles(db.getNotesWithReminder(true)));
        assertEquals(List.of("call"), titles(db.getTodayReminders()));

        // Once note 100 is marked fired, only "missed" is left among the reminders that have not
        // fired.
        db.setReminderFired(100L, true);
        assertTrue(db.getNote(100L).isReminderFired());
        assertEquals(List.of("missed"), titles(db.getNotesWithReminderNotFired()));
    }
}
