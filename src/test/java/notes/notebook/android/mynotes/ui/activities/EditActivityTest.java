package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.view.InputHelperView;

/**
 * The note editor as the home screen's create button and a list open it: EditActivity with
 * DetailFragment, typed into, left with back; DbHelper then holds the note.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Before
    public void holdFrames() {
        ShadowChoreographer.setPaused(true);
        MainActivity.deliverNote = null;
        for (Note note : DbHelper.getInstance().getNotesActive()) {
            before.add(note.get_id());
        }
    }

    @After
    public void clear() {
        MainActivity.deliverNote = null;
    }

    private EditActivity open(Intent intent) {
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    private static Intent createIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("edit_from", "Personal");
    }

    /** Notes that DbHelper (one helper per test run) held before the test. */
    private final Set<Long> before = new HashSet<>();

    /** The active notes stored since the test began, after letting the background save finish. */
    private List<Note> newNotes() throws InterruptedException {
        List<Note> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Note note : DbHelper.getInstance().getNotesActive()) {
                if (!before.contains(note.get_id())) {
                    found.add(note);
                }
            }
        }
        return found;
    }

    private static void type(EditActivity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(field);
        field.requestFocus();
        field.setText(text);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Leaves with back, as the exit button does, and returns the one note stored since the start. */
    private Note leave(EditActivity activity) throws InterruptedException {
        activity.onBackPressed();
        return stored(activity);
    }

    /** Waits for the editor to finish and returns the one note stored since the start. */
    private Note stored(EditActivity activity) throws InterruptedException {
        // The editor finishes once the save task has written the note.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
        List<Note> notes = newNotes();
        assertEquals(1, notes.size());
        return notes.get(0);
    }

    @Test
    public void typedNoteIsSavedOnBack() throws Exception {
        EditActivity activity = open(createIntent());
        type(activity, R.id.detail_title, "Shopping");
        type(activity, R.id.detail_content, "milk and bread");

        Note saved = leave(activity);
        assertEquals("Shopping", saved.getTitle());
        assertEquals("milk and bread", saved.getContent());
    }

    @Test
    public void savedNoteOpenedFromAListIsUpdated() throws Exception {
        EditActivity first = open(createIntent());
        type(first, R.id.detail_title, "Plan");
        type(first, R.id.detail_content, "first draft");
        Note saved = leave(first);

        // As a list opens a note: the note through MainActivity.deliverNote, a bare intent.
        MainActivity.deliverNote = saved;
        EditActivity second = open(new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
        EditText content = second.findViewById(R.id.detail_content);
        assertEquals("first draft", content.getText().toString());
        type(second, R.id.detail_content, "second draft");

        second.onBackPressed();
        Note updated = saved;
        for (int i = 0; i < 100 && !"second draft".equals(updated.getContent()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            updated = DbHelper.getInstance().getNote(saved.get_id());
        }
        assertEquals(1, newNotes().size());
        assertEquals("Plan", updated.getTitle());
        assertEquals("second draft", updated.getContent());
    }

    @Test
    public void checklistOnIsSavedAsAChecklist() throws Exception {
        EditActivity activity = open(createIntent());
        type(activity, R.id.detail_title, "Errands");
        type(activity, R.id.detail_content, "eggs\nbutter");
        // The checklist tool in the bottom row (its fourth item).
        InputHelperView bar = activity.findViewById(R.id.input_helper_view);
        bar.actionSelected(3);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A new checklist without a reminder is offered one on the way out, unless it was offered
        // before in this run; "not now" leaves.
        Dialog promo = ShadowDialog.getLatestDialog();
        if (promo != null && promo.isShowing() && promo.findViewById(R.id.cancel) != null) {
            promo.findViewById(R.id.cancel).performClick();
        }
        Note saved = stored(activity);
        assertTrue(saved.isChecklist());
        assertTrue(saved.getContent(), saved.getContent().contains("eggs"));
        assertTrue(saved.getContent(), saved.getContent().contains("butter"));
    }

    @Test
    public void boldOnASelectionIsStoredInTheSpanData() throws Exception {
        EditActivity activity = open(createIntent());
        type(activity, R.id.detail_title, "Styled");
        type(activity, R.id.detail_content, "hello world");
        EditText content = activity.findViewById(R.id.detail_content);
        content.setSelection(0, 5);
        InputHelperView bar = activity.findViewById(R.id.input_helper_view);
        bar.findViewById(R.id.bold_img).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Note saved = leave(activity);
        assertEquals("hello world", saved.getContent());
        // A bold StyleSpan over 0..5 is written as "0/5/1" after its type code.
        assertTrue(saved.getAddress(), saved.getAddress().contains("0/5/" + Typeface.BOLD));
    }
}
