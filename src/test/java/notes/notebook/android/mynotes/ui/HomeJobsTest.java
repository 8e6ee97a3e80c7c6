/*
 * Tests the home screen under Robolectric by launching MainActivity with a chosen intent, clicking
 * its views and checking which fragment is visible, which activity it starts, or which notes
 * DbHelper holds afterwards. Before each test the choreographer is paused and the databases are
 * reset, so each test drives rendering through explicit main-looper idles. The shown() and
 * noteAdapter() helpers read state back from the fragment manager and the view tree. The
 * saved-notes test polls because the notes list fills in from a background load.
 */
package notes.notebook.android.mynotes.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Runs before every test, so no state carries over from one test to the next; pausing frames
     * keeps choreographer callbacks waiting until the test pumps the main looper.
     */
    @Before
    public void holdFrames() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Each test has new files: the database singleton of the last test is dropped.
        DbTestSupport.freshDatabases();
    }

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards runs the
     * work those callbacks posted, so the first tab's fragment is attached when the activity is
     * returned.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the one fragment that is added and not hidden, or null when there is none; the
     * assertion fails if a second one is visible, which catches a tab switch that leaves the
     * previous fragment showing.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull("one tab fragment at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals("ListFragment", shown(activity).getClass().getSimpleName());
        // tabs[i] pairs with fragments[i]; the last tap returns to the notes tab, so the loop also
        // checks that ListFragment is shown again after the others.
        int[] tabs = {R.id.categories, R.id.calendar, R.id.mines, R.id.notes};
        String[] fragments = {"CategoryFragment", "CalendarFragment", "MineFragment", "ListFragment"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Fragment transactions from the click are queued; running them here brings the hidden
            // and shown flags up to date before shown() reads them.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(fragments[i], shown(activity).getClass().getSimpleName());
        }
    }

    @Test
    public void createButtonOpensTheEditor() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Discards an activity that may have been started during launch, so the next read returns
        // only what the create button starts.
        Shadows.shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.create2).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Personal", started.getStringExtra("edit_from"));
    }

    @Test
    public void textSharedFromAnotherAppBecomesANote() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "shared grocery list");
        MainActivity activity = launch(share);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // Skips started intents with no component or with a component other than EditActivity; the
        // loop ends on the editor's intent or on null once the queue is empty.
        while (started != null && (started.getComponent() == null
                || !EditActivity.class.getName().equals(started.getComponent().getClassName()))) {
            started = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the editor opens", started);
        assertEquals("outside_share", started.getStringExtra("edit_from"));

        // The recorded intent is replayed into a real EditActivity; pressing back there is what
        // saves the shared text, so the database is searched only after that and one more idle.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        editor.onBackPressed();
        ShadowLooper.idleMainLooper();
        boolean found = false;
        for (Note note : DbHelper.getInstance().getAllNotes(false, false)) {
            found |= "shared grocery list".equals(note.getContent());
        }
        assertTrue(found);
    }

    /**
     * Depth-first search of the view tree for the first RecyclerView backed by a NoteAdapter;
     * returns null when there is none, which keeps the caller's polling loop running.
     */
    private static NoteAdapter noteAdapter(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NoteAdapter) {
            return (NoteAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NoteAdapter found = noteAdapter(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void notesTabListsTheSavedNotes() throws Exception {
        long created = System.currentTimeMillis();
        for (String title : new String[] {"first saved", "second saved"}) {
            Note note = new Note();
            // The post-increment gives the two notes creation times one millisecond apart, so they
            // do not share a key.
            note.setCreation(created++); // the creation time is the note's key
            note.setTitle(title);
            note.setContent(title + " body");
            DbHelper.getInstance().updateNote(note, true);
        }
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        NoteAdapter adapter = null;
        // At most 30 rounds of a 100 ms sleep plus 100 ms of looper time, about three seconds in
        // total; the loop stops early once the adapter holds at least two items.
        for (int wait = 0; wait < 30 && (adapter == null || adapter.getItemCount() < 2); wait++) {
            Thread.sleep(100); // the list loads off the main thread
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            adapter = noteAdapter(activity.listFragment.getView());
        }
        assertNotNull("the list has its adapter", adapter);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        // Checks membership, not order; the message prints the titles found when the assertion
        // fails.
        assertTrue(titles.toString(), titles.contains("first saved") && titles.contains("second saved"));
    }
}
