/*
 * These tests run the background tasks and batch processors that the list screens use, with a
 * Screen object registered on the default EventBus to catch what they post. The tasks run on the
 * thread pool. get() waits for the background work to finish, and idling the main looper then runs
 * the post-execute step, so the events and callbacks reach the test. The processors are called
 * through process() and checked right away, with no waiting. Screen is unregistered after each
 * test so the shared default bus does not keep it for the next one.
 */
package notes.notebook.android.mynotes.db;

import static notes.notebook.android.mynotes.db.DbTestSupport.prefs;
import static notes.notebook.android.mynotes.db.DbTestSupport.save;
import static notes.notebook.android.mynotes.db.DbTestSupport.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.async.bus.NotesUpdatedEvent;
import notes.notebook.android.mynotes.async.notes.NoteLoaderTask;
import notes.notebook.android.mynotes.async.notes.NoteProcessorArchive;
import notes.notebook.android.mynotes.async.notes.NoteProcessorDelete;
import notes.notebook.android.mynotes.async.notes.NoteProcessorTrash;
import notes.notebook.android.mynotes.async.notes.SaveNoteTask;
import notes.notebook.android.mynotes.models.Note;

/** The background tasks and batch processors the list screens run. */
@RunWith(RobolectricTestRunner.class)
public class NoteTasksTest {

    /** Stands where ListFragment subscribes to the bus. */
    public static class Screen {
        /**
         * Each list keeps every event of its type in arrival order, so the tests can check both
         * how many events came and which notes each one carried.
         */
        public final List<NotesLoadedEvent> loaded = new ArrayList<>();
        public final List<NotesUpdatedEvent> updated = new ArrayList<>();

        /**
         * The handlers are public and named onEvent, which is how EventBus of this package finds
         * them by the event type they take.
         */
        public void onEvent(NotesLoadedEvent event) {
            loaded.add(event);
        }

        public void onEvent(NotesUpdatedEvent event) {
            updated.add(event);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets its own empty Screen.
     */
    private final Screen screen = new Screen();
    private DbHelper db;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabases();
        db = DbHelper.getInstance();
        // Registration happens before any task runs, so the first event is caught too.
        EventBus.getDefault().register(screen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
    }

    @Test
    public void loaderPostsTheNotesOfTheCurrentView() throws Exception {
        save(1L, "kept", "", null);
        Note old = save(2L, "old", "", null);
        db.archiveNote(old, true);
        // The loader is expected to follow the navigation preference, so with Archive it should
        // post only the archived note.
        prefs().edit().putString("navigation", "Archive").commit();

        NoteLoaderTask task = NoteLoaderTask.getInstance();
        // The task is asked for the getAllNotes list with the same flags the database tests pass
        // directly.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getAllNotes", true, false);
        // get() blocks until the background work is done. The idle that follows runs the
        // main-looper step, which is where the event is expected to arrive.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one loaded event is expected for one run.
        assertEquals(1, screen.loaded.size());
        assertEquals(Arrays.asList("old"), titles(screen.loaded.get(0).notes));
    }

    @Test
    public void saveTaskWritesTheNoteAndCallsTheListener() throws Exception {
        Note note = new Note();
        note.setTitle("quick note");
        note.setContent("typed in the list");
        List<Note> saved = new ArrayList<>();

        // saved::add is the listener, so the list collects every note the task reports as saved.
        SaveNoteTask task = new SaveNoteTask(saved::add, true);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The note had no creation key when it went in, so the key checked here is the one set by
        // the save.
        assertEquals(1, saved.size());
        Long id = saved.get(0).get_id();
        assertNotNull(id);
        assertEquals("typed in the list", db.getNote(id).getContent());
    }

    @Test
    public void processorsTrashRestoreArchiveAndDeleteTheSelection() {
        List<Note> selected = new ArrayList<>(Arrays.asList(save(1L, "a", "", null), save(2L, "b", "", null)));
        save(3L, "other", "", null);

        // process() is checked right after it returns, with no waiting. Each of the four processor
        // calls in this test must post one updated event, which is where the count of 4 at the end
        // comes from.
        new NoteProcessorTrash(selected, true).process();
        assertEquals(Arrays.asList("a", "b"), titles(db.getNotesTrashed()));
        // The first event carries the two trashed notes, not the untouched "other".
        assertEquals(Arrays.asList("a", "b"), titles(screen.updated.get(0).notes));

        new NoteProcessorTrash(selected, false).process();
        assertTrue(db.getNotesTrashed().isEmpty());

        new NoteProcessorArchive(selected, true).process();
        assertEquals(Arrays.asList("other"), titles(db.getNotesActive()));
        assertEquals(2, db.getNotesArchived().size());

        // The deleted notes are the archived ones, and afterwards only "other" is left among the
        // live notes.
        new NoteProcessorDelete(selected).process();
        assertNull(db.getNote(1L));
        assertNull(db.getNote(2L));
        assertEquals(Arrays.asList("other"), titles(db.getAllNotes(false, false)));
        assertEquals(4, screen.updated.size());
    }
}
