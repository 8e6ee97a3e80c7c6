/*
 * Checks three editor features on a note stored before each test and opened in EditActivity.
 * Recognised speech is inserted at the cursor. A plain colour background is saved to the note's
 * sticky colour. A picture background is saved by its name and drawn again when the note is opened
 * once more. The DetailFragment is driven through its own methods, and the database is polled
 * after each save because the save finishes later than the call that starts it.
 */
package notes.notebook.android.mynotes.edit;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.constant.ConstantsColorBg;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.model.EditBgModel;

@RunWith(RobolectricTestRunner.class)
public class EditorExtrasTest {

    /**
     * The stored note, whose id is used to read it back after each save.
     */
    private Note saved;
    private DetailFragment fragment;

    @Before
    public void openSavedNote() {
        ShadowChoreographer.setPaused(true);
        Note note = new Note();
        note.setCreation(System.currentTimeMillis());
        note.setTitle("Diary");
        note.setContent("Today ");
        saved = DbHelper.getInstance().updateNote(note, true);
        MainActivity.deliverNote = saved;
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        fragment = (DetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void clear() {
        MainActivity.deliverNote = null;
    }

    /**
     * The note body's private EditText, read by reflection from the fragment.
     */
    private EditText content() throws Exception {
        Field field = DetailFragment.class.getDeclaredField("content");
        field.setAccessible(true);
        return (EditText) field.get(fragment);
    }

    @Test
    public void recognisedSpeechIsInsertedAtTheCursor() throws Exception {
        EditText content = content();
        content.requestFocus();
        // Puts the cursor after "Today " so the insertion position is known.
        content.setSelection(content.length());
        fragment.updateSpeechResult("it rained");
        // Inserted at the end, "Today " plus "it rained" gives "Today it rained".
        assertEquals("Today it rained", content.getText().toString());
    }

    @Test
    public void pureColourBackgroundIsStoredOnTheNote() throws Exception {
        // Any entry of the plain colour list would do; the stored colour must equal its pure
        // string.
        int index = 3;
        EditBgModel model = ConstantsColorBg.BG_PURE_LIST.get(index);
        // False marks a plain colour here; the picture test below passes true with a dark-list
        // model.
        fragment.colorSelected(index, false, model);
        fragment.clickOkBtn();
        // Saves and leaves the editor.
        fragment.saveAndExit(null);
        // Up to 40 rounds of 50 ms sleep and 50 ms idle; the test returns as soon as the stored
        // colour matches, and otherwise the assert after the loop reports the mismatch.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Note stored = DbHelper.getInstance().getNote(saved.get_id());
            if (model.getPureString().equals(stored.getStickyColor())) {
                return;
            }
        }
        assertEquals(model.getPureString(), DbHelper.getInstance().getNote(saved.get_id()).getStickyColor());
    }

    @Test
    public void freePictureBackgroundIsDrawnAgainWhenTheNoteIsReopened() throws Exception {
        EditBgModel model = null;
        for (EditBgModel m : ConstantsColorBg.INSTANCE.getBG_DARK_LIST()) {
            // Picks the free entry named darking_bg02, so no paid check stands in the way.
            if ("darking_bg02".equals(m.getColorImgBg()) && !m.isVip()) model = m;
        }
        fragment.colorSelected(0, true, model);
        fragment.clickOkBtn();
        // The picture shows at once, before any save.
        assertPicture(fragment.getActivity());
        fragment.saveAndExit(null);
        // The picture background is stored on the note as its name, darking_bg02, and the loop
        // waits for that.
        for (int i = 0; i < 40 && !"darking_bg02".equals(DbHelper.getInstance().getNote(saved.get_id()).getStickyColor()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Reloaded from the database so the reopened editor sees only what was saved.
        MainActivity.deliverNote = DbHelper.getInstance().getNote(saved.get_id());
        EditActivity reopened = Robolectric.buildActivity(EditActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertPicture(reopened);
    }

    private static void assertPicture(Activity activity) {
        ImageView picture = activity.findViewById(R.id.background_img);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // A BitmapDrawable shows that a picture was loaded, not merely that a colour was set.
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
    }
}
