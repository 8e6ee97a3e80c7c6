/*
 * Checks the folders tab and the calendar tab of MainActivity under Robolectric against data
 * written through DbHelper. The tests cover the system entry counters, the folder grid, restoring
 * from the trash, notes listed for a picked calendar day, and creating a folder through
 * CoverActivity. Each test saves its data, launches or relaunches the home screen and switches
 * tabs by clicking their views. It uses until to wait for lists that fill from background work.
 * CoverActivity's result is handed back to MainActivity through the activity shadow.
 */
package notes.notebook.android.mynotes.ui.fragments;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.CoverActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;

/** The folders tab and the calendar tab, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class FoldersAndCalendarTabsTest {

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
    }

    /** Runs the main looper (and the frames) until the UI work posted from App.sGlobalExecutor lands. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep plus 20 ms of looper time, about 2 s of waiting,
        // before the final assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Saves a note in or out of the trash; its content is the title followed by " body".
     */
    private static Note saveNote(long creation, String title, boolean trashed) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(title + " body");
        note.setTrashed(trashed);
        return DbHelper.getInstance().updateNote(note, true);
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activities started during launch are not drained here; the folder-creation test drains
        // them itself before clicking.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads the labels of attached tiles only, the create tile included; tiles not yet laid out
     * are missing from the list.
     */
    private static List<String> folderNames(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            names.add(((TextView) child.findViewById(R.id.folder_name)).getText().toString());
        }
        return names;
    }

    private static void openFoldersTab(MainActivity activity) {
        activity.findViewById(R.id.categories).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void foldersTabShowsTheSavedFoldersAndTheSystemEntries() throws Exception {
        MainActivity first = launch();
        // The folder and notes are saved while a first home screen is up; that one then finishes
        // and a fresh one launches, so the tab reads them as it is built.
        DbHelper.getInstance().updateCategory(new Category(501L, "Recipes", "cover_1", null, 900L));
        saveNote(1_600_000_000_000L, "gone", true);
        saveNote(1_600_000_100_000L, "kept", false);
        first.finish();

        MainActivity activity = launch();
        openFoldersTab(activity);
        View tab = activity.findViewById(R.id.cate_recycle);
        RecyclerView recycler = (RecyclerView) tab;
        // The trash counter reaching "1", the one trashed note, marks that the counts have loaded;
        // the kept note is not counted there.
        until(() -> recycler.getAdapter() != null && "1".equals(((TextView) activity.findViewById(R.id.deletednote_num)).getText().toString()));
        for (int id : new int[]{R.id.allnotes, R.id.no_cate_notes, R.id.fav_notes, R.id.delete_notes, R.id.archive_notes, R.id.locked_notes}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // No archived notes were saved, so the archive counter reads 0.
        assertEquals("0", ((TextView) activity.findViewById(R.id.archivednote_num)).getText().toString());
        until(() -> folderNames(recycler).toString().contains("Recipes"));
        // the folders plus the create tile
        assertEquals(DbHelper.getInstance().getCategories().size() + 1, recycler.getAdapter().getItemCount());
    }

    @Test
    public void trashListsTheTrashedNoteAndRestoringBringsItBack() throws Exception {
        MainActivity activity = launch();
        Note trashed = saveNote(1_600_000_000_000L, "in the bin", true);
        openFoldersTab(activity);
        // The trash entry opens NoteListOfCateFragment listing the trashed notes.
        activity.findViewById(R.id.delete_notes).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        NoteListOfCateFragment list = (NoteListOfCateFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_SUB_CATE_LIST_TAG);
        assertNotNull(list);
        RecyclerView notes = list.getView().findViewById(R.id.notes_list);
        until(() -> notes.getAdapter() != null && notes.getAdapter().getItemCount() == 1);

        // Multi-select runs in this order: open the more menu, pick its selection item, select
        // all, then restore. The restore asks for confirmation before anything is written.
        list.getView().findViewById(R.id.menu_more).performClick();
        // the more menu is a bubble dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.item_selected_layout).performClick();
        list.getView().findViewById(R.id.selected_all).performClick();
        list.getView().findViewById(R.id.restore).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        // Restoring completes only after background work, so the test waits until the trash is
        // empty.
        until(() -> DbHelper.getInstance().getNotesTrashed().isEmpty());

        List<String> active = new ArrayList<>();
        for (Note note : DbHelper.getInstance().getNotesActive()) {
            active.add(note.getTitle());
        }
        assertTrue(active.contains(trashed.getTitle()));
        // The trash list no longer shows the restored note.
        assertEquals(0, notes.getAdapter().getItemCount());
    }

    @Test
    public void calendarTabShowsTheMonthAndListsTheNoteOfThePickedDay() throws Exception {
        // Day 10 of the current month at 12:00; the same instant serves as both creation time and
        // show date.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.DAY_OF_MONTH, 10);
        day.set(java.util.Calendar.HOUR_OF_DAY, 12);
        MainActivity first = launch();
        Note note = new Note();
        note.setCreation(day.getTimeInMillis());
        // a note made from the calendar keeps the day it was made for
        note.setCalendarCreate(1);
        note.setShowDate(day.getTimeInMillis());
        note.setTitle("tenth");
        note.setContent("on the tenth");
        DbHelper.getInstance().updateNote(note, true);
        first.finish();

        MainActivity activity = launch();
        activity.findViewById(R.id.calendar).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        CalendarFragment calendar = (CalendarFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_CALE_TAG);
        View root = calendar.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.calendarView).getVisibility());
        assertFalse(((TextView) root.findViewById(R.id.tvDate)).getText().toString().isEmpty());

        com.haibin.calendarview.CalendarView month = root.findViewById(R.id.calendarView);
        RecyclerView dayList = root.findViewById(R.id.rvNotesList);
        // scrollToCalendar takes a month counted from 1, while java.util.Calendar counts from 0,
        // hence the + 1. Picking the 11th first must show no notes.
        month.scrollToCalendar(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, 11, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        until(() -> dayList.getAdapter() != null);
        assertEquals(0, dayList.getAdapter().getItemCount());

        // Moving to the 10th lists the one note, showing that the list follows the picked day
        // rather than the month.
        month.scrollToCalendar(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, 10, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, dayList.getAdapter().getItemCount());
    }

    @Test
    public void creatingAFolderThroughCoverActivityStoresIt() throws Exception {
        MainActivity activity = launch();
        openFoldersTab(activity);
        RecyclerView recycler = activity.findViewById(R.id.cate_recycle);
        until(() -> recycler.getAdapter() != null && recycler.getChildCount() > 0);
        int before = DbHelper.getInstance().getCategories().size();
        // Empties the started-activity queue so the next intent read is the one the create tile
        // starts.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // activities the home screen started on its own
        }
        // the create tile comes first
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CoverActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("create_folder", false));

        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((EditText) cover.findViewById(R.id.feedback_edit)).setText("Travel");
        cover.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(cover.isFinishing());

        List<String> names = new ArrayList<>();
        for (Category category : DbHelper.getInstance().getCategories()) {
            names.add(category.getName());
        }
        // CoverActivity writes the folder itself: the database already holds one more folder
        // before the home screen receives the result.
        assertEquals(before + 1, names.size());
        assertTrue(names.contains("Travel"));

        // the result puts the new folder's tile into the open list
        Shadows.shadowOf(activity).receiveResult(started, Shadows.shadowOf(cover).getResultCode(),
                Shadows.shadowOf(cover).getResultIntent());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The adapter holds the folders plus the create tile. With before folders that was before
        // + 1, and after the new folder it is before + 2.
        assertEquals(before + 2, recycler.getAdapter().getItemCount());
        until(() -> folderNames(recycler).contains("Travel"));
    }
}
