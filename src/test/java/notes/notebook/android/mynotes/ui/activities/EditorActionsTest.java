/*
 * Drives EditActivity under Robolectric the way a user would, then reads the stored result back
 * from DbHelper. Each test opens a fresh editor through open() and types a title so there is
 * something to keep. It then performs one action through real clicks on views, dialogs and popups.
 * Finally it ends the editor either by pressing back through leave() or by letting the action
 * itself close it. The ids of every note present before the test are gathered first, so stored()
 * can pick out the single new note by difference rather than by title. The main looper is advanced
 * by hand, and each click is followed by an idle so posted work has run before the next step.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorsAdadpter;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.InputHelperView;

/**
 * The editor's own actions, as a user reaches them in EditActivity: the folder popup at the top,
 * the more menu (favourite, pin, archive, trash, lock), undo and redo, the font panel and the
 * bullet and number tools; each ends with the note as DbHelper then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorActionsTest {

    /** Notes (active, archived or trashed) that DbHelper held before the test. */
    private final Set<Long> before = new HashSet<>();

    /**
     * Runs before each test; JUnit builds a new instance for every test method, so before starts
     * empty each time and is filled here with every id the database holds, whatever the note's
     * status.
     */
    @Before
    public void holdFrames() {
        // With frames paused, frame callbacks wait on the main looper until it is advanced, which
        // keeps drawing under the control of the idle calls below.
        ShadowChoreographer.setPaused(true);
        // deliverNote is static, so a value left by another test is dropped here and again in
        // clear(), keeping tests independent of run order.
        MainActivity.deliverNote = null;
        for (Note note : DbHelper.getInstance().getNotesNoStatus()) {
            before.add(note.get_id());
        }
    }

    @After
    public void clear() {
        MainActivity.deliverNote = null;
    }

    /**
     * Starts the editor as a new note with the edit_from extra set to Personal; setup() takes the
     * activity through create, start and resume, and the 500 ms idle lets work posted during
     * start-up finish before a test touches a view.
     */
    private static EditActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("edit_from", "Personal");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle(500);
        return activity;
    }

    /**
     * Advances the main looper clock by ms and runs the tasks that fall due within that span,
     * delayed ones included.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Focuses the field and replaces its whole text, then idles so work posted by text watchers is
     * done; the field is returned so a test can keep editing it.
     */
    private static EditText type(EditActivity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(field);
        field.requestFocus();
        field.setText(text);
        idle(100);
        return field;
    }

    /** Opens the more menu at the top right and returns the bubble it shows. */
    private static Dialog moreMenu(EditActivity activity) {
        activity.findViewById(R.id.more_action).performClick();
        idle(100);
        // The more menu is a Dialog, so the latest dialog the shadow recorded is the bubble this
        // click opened.
        Dialog bubble = ShadowDialog.getLatestDialog();
        assertNotNull(bubble);
        assertTrue(bubble.isShowing());
        return bubble;
    }

    /** Clicks a view of the latest dialog, which must be showing. */
    private static void clickInLatestDialog(int id) {
        // Always the most recent dialog, so after a click that opens a confirm or lock dialog, the
        // next call targets that new dialog rather than the menu it came from.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View view = dialog.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle(100);
    }

    /** Waits until the editor finishes and returns the one note stored since the start. */
    private Note stored(EditActivity activity) throws InterruptedException {
        // First wait: up to 100 rounds, each sleeping 20 ms for background threads and then
        // running 100 ms of looper time, until the editor is finishing; about 2 s of real time at
        // most.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(activity.isFinishing());
        // Second wait with the same bounds: the save may land after finishing starts, so the
        // database is polled until at least one id outside before shows up.
        List<Note> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(20);
            idle(100);
            for (Note note : DbHelper.getInstance().getNotesNoStatus()) {
                if (!before.contains(note.get_id())) {
                    found.add(note);
                }
            }
        }
        // Exactly one new note must exist; none after all rounds, or two found in the same pass,
        // fails here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * The back key is how these tests save; stored() then also checks that it closed the editor.
     */
    private Note leave(EditActivity activity) throws InterruptedException {
        activity.onBackPressed();
        return stored(activity);
    }

    @Test
    public void folderPickedInTheTopPopupIsTheNotesFolder() throws Exception {
        // The folder is stored first so it is among the popup's rows; the returned object supplies
        // the id compared at the end.
        Category recipes = DbHelper.getInstance().updateCategory(new Category(7001L, "Recipes", "cover_1", null, 0L));
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Soup");

        activity.findViewById(R.id.detail_top_category_layout).performClick();
        idle(100);
        // The folder list is a PopupWindow, not a dialog, so it is taken from the application
        // shadow.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        RecyclerView rows = popup.getContentView().findViewById(R.id.detail_popup_list);
        // With frames paused the RecyclerView has not laid out; measuring it 600 px wide with at
        // most 2000 px height and laying it out creates the row views the loop reads.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 600, rows.getMeasuredHeight());
        View picked = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            android.widget.TextView name = row.findViewById(R.id.detail_popup_name);
            // If a name repeats, the last matching row is the one clicked.
            if ("Recipes".contentEquals(name.getText())) {
                picked = row;
            }
        }
        assertNotNull(picked);
        picked.performClick();
        idle(100);
        // Picking a row must close the popup and show the folder's name in the top bar before
        // anything is saved.
        assertFalse(popup.isShowing());
        android.widget.TextView shown = activity.findViewById(R.id.detail_top_category_tv);
        assertEquals("Recipes", shown.getText().toString());

        Note saved = leave(activity);
        assertEquals("Soup", saved.getTitle());
        assertNotNull(saved.getCategory());
        assertEquals(recipes.getId(), saved.getCategory().getId());
    }

    @Test
    public void favouriteFromTheMoreMenuIsSaved() throws Exception {
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Liked");
        // The returned bubble is not kept; clickInLatestDialog finds it again as the latest
        // dialog.
        moreMenu(activity);
        clickInLatestDialog(R.id.item_favorite);

        Note saved = leave(activity);
        assertEquals(1, saved.getFavorite());
    }

    @Test
    public void pinFromTheMoreMenuIsSaved() throws Exception {
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Pinned");
        moreMenu(activity);
        clickInLatestDialog(R.id.item_dot_pupop_layout2);

        Note saved = leave(activity);
        assertEquals(1, saved.getPinState());
    }

    @Test
    public void archiveFromTheMoreMenuSavesTheNoteArchived() throws Exception {
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Old plan");
        moreMenu(activity);
        clickInLatestDialog(R.id.item_dot_pupop_layout1);
        // The confirm dialog: "archive".
        clickInLatestDialog(R.id.btn_ok);

        // No back press here: stored() only waits, so the confirm button itself must close the
        // editor and save the note, or the finishing check fails.
        Note saved = stored(activity);
        assertEquals("Old plan", saved.getTitle());
        assertTrue(saved.isArchived());
        // Archiving must not trash the note as well.
        assertFalse(saved.isTrashed());
    }

    @Test
    public void deleteFromTheMoreMenuMovesTheNoteToTrash() throws Exception {
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Draft");
        type(activity, R.id.detail_content, "not needed");
        moreMenu(activity);
        clickInLatestDialog(R.id.item_dot_pupop_layout3);
        // The same confirm button id as in the archive test, here on the delete confirmation.
        clickInLatestDialog(R.id.btn_ok);

        Note saved = stored(activity);
        assertEquals("Draft", saved.getTitle());
        assertTrue(saved.isTrashed());
    }

    @Test
    public void lockFromTheMoreMenuLocksTheNoteWithThePin() throws Exception {
        // The user has set a PIN before; a first locked note is offered free once.
        App.userConfig.setPwdCode("2468");
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Secret");
        moreMenu(activity);
        clickInLatestDialog(R.id.item_dot_pupop_layout0);
        clickInLatestDialog(R.id.lock_try_it_btn);

        Note saved = leave(activity);
        assertTrue(saved.isLocked());
        // The test expects the PIN as a number in the note's latitude field: 2468 widens to the
        // double 2468.0.
        assertEquals(Double.valueOf(2468), saved.getLatitude());
    }

    @Test
    public void undoAndRedoStepThroughTheTyping() throws Exception {
        EditActivity activity = open();
        type(activity, R.id.detail_title, "List");
        EditText content = type(activity, R.id.detail_content, "milk");
        // Each append is its own edit after the typed text: milk, then milk and bread, then milk
        // and bread and eggs; undo is expected to step back one append at a time.
        content.getText().append(" and bread");
        content.getText().append(" and eggs");
        idle(100);

        View undo = activity.findViewById(R.id.content_undo);
        View redo = activity.findViewById(R.id.content_redo);
        assertTrue(undo.isEnabled());
        // Nothing has been undone yet, so redo starts disabled.
        assertFalse(redo.isEnabled());
        undo.performClick();
        assertEquals("milk and bread", content.getText().toString());
        undo.performClick();
        assertEquals("milk", content.getText().toString());
        assertTrue(redo.isEnabled());
        // Redo restores only the last undone step; the eggs append stays undone because no second
        // redo follows.
        redo.performClick();
        assertEquals("milk and bread", content.getText().toString());
        idle(100);

        // The note keeps the text shown when leaving, not the longest text ever typed.
        Note saved = leave(activity);
        assertEquals("milk and bread", saved.getContent());
    }

    @Test
    public void fontPanelStylesOnSelectionsAreStoredInTheSpanData() throws Exception {
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Styled");
        // Offsets in this text: one 0-3, two 4-7, three 8-13, four 14-18, five 19-23, six 24-27.
        EditText content = type(activity, R.id.detail_content, "one two three four five six");
        InputHelperView bar = activity.findViewById(R.id.input_helper_view);

        // Each tool acts on the current selection, so every range is set just before its button is
        // pressed.
        content.setSelection(0, 3);
        bar.findViewById(R.id.italic_img).performClick();
        content.setSelection(4, 7);
        bar.findViewById(R.id.under_img).performClick();
        content.setSelection(8, 13);
        android.widget.TextView sizeLabel = bar.findViewById(R.id.size_of_font);
        // The size label holds a whole number; reading it before and after font_upup shows that
        // the step raised it.
        int startSize = Integer.parseInt(sizeLabel.getText().toString());
        bar.findViewById(R.id.font_upup).performClick();
        // The panel shows the size in dp that the selection now has.
        int biggerSize = ScreenUtils.dpToPx(Integer.parseInt(sizeLabel.getText().toString()));
        assertTrue(biggerSize > ScreenUtils.dpToPx(startSize));
        content.setSelection(14, 18);
        // The colour panel, then its second colour (the first cell opens the custom palette).
        bar.findViewById(R.id.font_color_layout).performClick();
        RecyclerView colours = bar.findViewById(R.id.fontcolor_recycler);
        // Measured and laid out like the folder list so the cells exist; child 2 is the colour the
        // check below takes from getFontIds()[1].
        colours.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        colours.layout(0, 0, 600, colours.getMeasuredHeight());
        colours.getChildAt(2).performClick();
        content.setSelection(19, 23);
        // Opening the highlight panel marks the selection with the default highlight.
        bar.findViewById(R.id.font_high_layout).performClick();
        idle(100);

        Note saved = leave(activity);
        // The span data is read from the note's address field; a span is a letter, start/end, an
        // optional value and a comma, so italic on one reads s0/3/2, since Typeface.ITALIC is 2.
        String spans = saved.getAddress();
        assertEquals("one two three four five six", saved.getContent());
        // Passing spans as the message prints the whole span string when a check fails.
        assertTrue(spans, spans.contains("s0/3/" + Typeface.ITALIC));
        assertTrue(spans, spans.contains("u4/7,"));
        // The size is compared in pixels, as converted from the panel's dp label above.
        assertTrue(spans, spans.contains("f8/13/" + biggerSize + ","));
        assertTrue(spans, spans.contains("c14/18/" + Color.parseColor(FontColorsAdadpter.Companion.getFontIds()[1]) + ","));
        assertTrue(spans, spans.contains("h19/23/" + Color.parseColor("#7AFFA88D")));
    }

    @Test
    public void fontSheetStylesTheTextTypedAfterIt() throws Exception {
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Typed");
        // The trailing space makes the text 6 characters long, so the word inserted later spans 6
        // to 12.
        EditText content = type(activity, R.id.detail_content, "plain ");
        // Caret at the end with nothing selected, so the sheet's choices apply to new text rather
        // than to a range.
        content.setSelection(content.length());
        // The "Aa" tool opens the font sheet; its choices hold for what is typed next.
        InputHelperView bar = activity.findViewById(R.id.input_helper_view);
        // actionSelected takes the tool's position in the helper bar: 0 here, 1 and 2 in the list
        // test.
        bar.actionSelected(0);
        idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.italic_view).performClick();
        sheet.findViewById(R.id.underline_view).performClick();
        sheet.findViewById(R.id.font_upup).performClick();
        android.widget.TextView sizeLabel = sheet.findViewById(R.id.size_of_font);
        // Size read after one step up and converted to pixels for the span check.
        int size = ScreenUtils.dpToPx(Integer.parseInt(sizeLabel.getText().toString()));
        RecyclerView colours = sheet.findViewById(R.id.fontcolor_recycler);
        colours.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        colours.layout(0, 0, 600, colours.getMeasuredHeight());
        colours.getChildAt(2).performClick();
        // dialog_save applies the choices and must close the sheet.
        sheet.findViewById(R.id.dialog_save).performClick();
        idle(100);
        assertFalse(sheet.isShowing());

        // Inserting at the caret, rather than calling setText, is what typing after the sheet
        // looks like; plain styled places the new word at 6 to 12.
        content.getText().insert(content.getSelectionStart(), "styled");
        idle(100);

        Note saved = leave(activity);
        String spans = saved.getAddress();
        assertEquals("plain styled", saved.getContent());
        assertTrue(spans, spans.contains("s6/12/" + Typeface.ITALIC + ","));
        assertTrue(spans, spans.contains("u6/12,"));
        assertTrue(spans, spans.contains("f6/12/" + size + ","));
        assertTrue(spans, spans.contains("c6/12/" + Color.parseColor(FontColorsAdadpter.Companion.getFontIds()[1]) + ","));
        // The text before the sheet keeps its plain look.
        assertFalse(spans, spans.matches(".*[sucf]0/.*"));
    }

    @Test
    public void bulletAndNumberToolsMarkTheirLines() throws Exception {
        EditActivity activity = open();
        type(activity, R.id.detail_title, "Steps");
        EditText content = type(activity, R.id.detail_content, "apples\nwash");
        InputHelperView bar = activity.findViewById(R.id.input_helper_view);
        content.setSelection(2);
        bar.actionSelected(1);
        idle(100);
        content.setSelection(content.length());
        bar.actionSelected(2);
        idle(100);

        Note saved = leave(activity);
        String spans = saved.getAddress();
        // A bullet is stored as "d" and a number as "z", each with its line.
        assertTrue(spans, spans.contains("d0,"));
        assertTrue(spans, spans.contains("z1,"));
        // contains rather than equals: the words must survive whatever else the tools put into the
        // content.
        assertTrue(saved.getContent(), saved.getContent().contains("apples"));
        assertTrue(saved.getContent(), saved.getContent().contains("wash"));
    }
}
