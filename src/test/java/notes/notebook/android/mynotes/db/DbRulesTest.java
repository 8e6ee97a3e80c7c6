/*
 * These tests check the rules the note lists rest on. The sort comes from the "sorting_column" and
 * "sort_accend" preferences. Navigation text is turned into a view code or a folder id,
 * getNaviGaToList gives the fixed views, and Note.isEmpty defines an empty note. Unlike
 * DbTestSupport.titles, the local titles helper keeps the order the list came in and adds
 * "/content" when a note has text, so two notes with equal titles can be told apart.
 */
package notes.notebook.android.mynotes.db;

import static notes.notebook.android.mynotes.db.DbTestSupport.prefs;
import static notes.notebook.android.mynotes.db.DbTestSupport.save;
import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.Navigation;

/** The rules the lists rest on: sort order, the navigation filters, what an empty note is. */
@RunWith(RobolectricTestRunner.class)
public class DbRulesTest {

    private DbHelper db;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabases();
        db = DbHelper.getInstance();
    }

    private static List<String> titles(List<Note> notes) {
        List<String> titles = new ArrayList<>();
        for (Note note : notes) {
            // The content is appended only when it is not empty, so "apple" with text "a2" shows
            // as "apple/a2" and "Apple" stays bare.
            titles.add(note.getTitle() + (note.getContent().isEmpty() ? "" : "/" + note.getContent()));
        }
        return titles;
    }

    /** Saved keeping the given edit time, as a save that is not a user edit does. */
    private void saveEditedAt(long creation, String title, String content, long editedAt) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(content);
        note.setUserLastModification(editedAt);
        // The false flag is what keeps the edit time set here. The sort test relies on it for its
        // fixed order of edit times.
        db.updateNote(note, false);
    }

    /** The four choices of the sort dialog, as ListFragment stores them. */
    @Test
    public void listsFollowTheChosenSort() {
        // The edit times are banana 3000, cherry 2000, Apple 1000 and apple 500. Value 0 lists
        // them newest first, and value 1 reverses that order.
        saveEditedAt(1L, "banana", "", 3000L);
        saveEditedAt(2L, "Apple", "", 1000L);
        saveEditedAt(3L, "cherry", "", 2000L);
        saveEditedAt(4L, "apple", "a2", 500L);

        prefs().edit().putString("sorting_column", "user_last_modification").putInt("sort_accend", 0).commit();
        assertEquals(Arrays.asList("banana", "cherry", "Apple", "apple/a2"), titles(db.getNotesActive()));
        prefs().edit().putInt("sort_accend", 1).commit();
        assertEquals(Arrays.asList("apple/a2", "Apple", "cherry", "banana"), titles(db.getNotesActive()));
        // By title without regard to case; equal titles are ordered by their text.
        prefs().edit().putString("sorting_column", "title").putInt("sort_accend", 2).commit();
        // "Apple" and "apple" tie when case is ignored. Apple's empty text sorts before "a2", so
        // it comes first. With value 3 the whole order flips, ties included.
        assertEquals(Arrays.asList("Apple", "apple/a2", "banana", "cherry"), titles(db.getNotesActive()));
        prefs().edit().putInt("sort_accend", 3).commit();
        assertEquals(Arrays.asList("cherry", "banana", "apple/a2", "Apple"), titles(db.getNotesActive()));
    }

    @Test
    public void navigationTextNamesAFixedViewOrAFolder() {
        // With no navigation stored, the code is 0 and there is no folder.
        assertEquals(0, Navigation.getNavigation());
        assertNull(Navigation.getCategory());
        prefs().edit().putString("navigation", "Locked").commit();
        // "Locked" maps to code 7. A numeric text such as "42" is a folder: checkNavigation(6)
        // holds and getCategory returns 42.
        assertEquals(7, Navigation.getNavigation());
        prefs().edit().putString("navigation", "42").commit();
        assertTrue(Navigation.checkNavigation(6));
        assertEquals(Long.valueOf(42L), Navigation.getCategory());
        assertTrue(Navigation.isCustomCategory("42"));
        assertFalse(Navigation.isCustomCategory("Trash"));
        // Null is not a folder either.
        assertFalse(Navigation.isCustomCategory(null));
    }

    @Test
    public void fixedViewsFilterTheNotes() {
        // Four notes are saved: plain, favourite, locked, and one that is both favourite and
        // archived, so the views can be told apart.
        save(1L, "plain", "", null);
        Note fav = save(2L, "fav", "", null);
        fav.setFavorite(1);
        db.updateNote(fav, false);
        Note locked = save(3L, "locked", "", null);
        locked.setLocked(true);
        db.updateNote(locked, false);
        Note archivedFav = save(4L, "archivedFav", "", null);
        archivedFav.setFavorite(1);
        archivedFav.setArchived(true);
        db.updateNote(archivedFav, false);

        // View 0 holds the three live notes and leaves out the archived one. View 1 is the
        // archive, view 5 the favourites (without the archived favourite), and view 7 the locked
        // notes.
        assertEquals(3, db.getNaviGaToList(0).size());
        assertEquals(Arrays.asList("archivedFav"), titles(db.getNaviGaToList(1)));
        assertEquals(Arrays.asList("fav"), titles(db.getNaviGaToList(5)));
        assertEquals(Arrays.asList("locked"), titles(db.getNaviGaToList(7)));
        assertTrue("reminders and folders are not fixed lists", db.getNaviGaToList(2).isEmpty());

        // Without checkNavigation the navigation is ignored and every live note is listed.
        prefs().edit().putString("navigation", "Favorites").commit();
        assertEquals(Arrays.asList("fav"), titles(db.getAllNotes(true, false)));
        // getAllNotes(false, false) lists all four notes, the archived one among them.
        assertEquals(4, db.getAllNotes(false, false).size());
    }

    @Test
    public void emptyNoteHasNoTitleNoTextAndNoAttachment() {
        Note note = new Note();
        // A new note counts as empty, and so does one whose title and text are only whitespace.
        // One attachment, or any real text, makes it non-empty.
        assertTrue(note.isEmpty());
        note.setTitle("  ");
        note.setContent("\n\t");
        assertTrue(note.isEmpty());
        note.addAttachment(new Attachment(Uri.parse("file:///p.png"), "image/png"));
        assertFalse(note.isEmpty());
        Note text = new Note();
        text.setContent("x");
        assertFalse(text.isEmpty());
    }
}
