/*
 * Drives folder and note-list jobs end to end through the real home screen under Robolectric. Each
 * test seeds the database through DbHelper, launches MainActivity on the folders tab, and acts on
 * views through long-press menus, dialogs or CoverActivity. It then checks both the stored rows
 * and what the lists show. The helpers form one path: launch drains stray started activities, tile
 * and pickFromMenu find and press views, and nextCoverIntent, openCover and saveCover carry a
 * CoverActivity round trip and its result back. Meanwhile until polls while background work lands
 * on the main looper.
 */
package notes.notebook.android.mynotes.ui.fragments;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.constant.ConstantCoverBeans;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.ui.activities.CoverActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.view.CoverSlideView;

/** Folder jobs (rename, re-cover, delete, subfolders, a folder's notes, trash, archive, favourites), from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class FolderJobsTest {

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, frames are only delivered as the main looper's clock is
        // moved forward, which is why the helpers idle for timed spans instead of just draining
        // the queue.
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
        // These static fields keep their values across activities and tests run in the same JVM,
        // so each is cleared to stop a folder chosen in one test from steering the next.
        CategoryFragment.CURRENT_CATEGORY = null;
        CategoryFragment.TRANS_CATE = null;
        CategoryFragment.TRANS_EDIT_CATE = null;
        MainActivity.deliverCategory = null;
    }

    /**
     * Polls the condition for up to 100 rounds. Each round sleeps 20 ms so background threads can
     * finish, then runs 20 ms of main-looper time so the results they posted are delivered. A
     * condition that is already true returns at once; one still false after about 2 s of sleeping
     * fails the test.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Advances the main looper by 100 ms, running whatever was posted to run within that span,
     * fragment transactions and frames included.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static MainActivity launch() {
        // setup() takes the activity through create, start, resume and visible; the untimed idle
        // that follows runs what was already due.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes each intent as it returns it, so this empty loop discards
        // everything started during launch. Later checks such as nextCoverIntent then see only
        // intents caused by the test itself.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // activities the home screen started on its own
        }
        return activity;
    }

    private static MainActivity launchOnFoldersTab() {
        MainActivity activity = launch();
        // Clicking the categories view switches to the folders tab, where the tests then find the
        // folder grid cate_recycle.
        activity.findViewById(R.id.categories).performClick();
        idle();
        return activity;
    }

    /**
     * Builds an unsaved note whose content is the title followed by " body". The category may be
     * null, as the trash, archive and favourites tests pass it.
     */
    private static Note note(long creation, String title, Category category) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(title + " body");
        note.setCategory(category);
        return note;
    }

    /**
     * Writes the note through DbHelper.updateNote and returns what that call hands back.
     */
    private static Note store(Note note) {
        return DbHelper.getInstance().updateNote(note, true);
    }

    /** The folder tile of the grid showing the name, or null. */
    private static View tile(RecyclerView grid, String name) {
        // Only the views the grid currently has attached are scanned, so a tile that is not yet
        // laid out reads as missing; callers therefore wait for it with until. Every attached
        // child must carry a folder_name TextView.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.folder_name)).getText().toString())) {
                // Returns the inner root view, not the tile itself, because clicks and long clicks
                // are pressed on that view.
                return child.findViewById(R.id.root);
            }
        }
        return null;
    }

    private static List<String> categoryNames() {
        List<String> names = new ArrayList<>();
        for (Category category : DbHelper.getInstance().getCategories()) {
            names.add(category.getName());
        }
        return names;
    }

    private static List<String> titles(List<Note> notes) {
        List<String> titles = new ArrayList<>();
        for (Note note : notes) {
            titles.add(note.getTitle());
        }
        return titles;
    }

    /**
     * Depth-first search that returns the first ListView met in pre-order, or null when the
     * subtree holds none; the popup menu's item list sits somewhere under the popup's content
     * view.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of the long-press menu that is on show. */
    private static void pickFromMenu(int itemId) {
        // The most recent popup window the application shadow recorded is taken to be the
        // long-press menu, so this must run right after the long click that opened it.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ListView list = findList(popup.getContentView());
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The adapter's items are MenuItems, so matching on their ids keeps the lookup working
            // whatever position the item holds.
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                // The item view is passed as null; the menu's item-click listener gets the
                // position and id.
                list.performItemClick(null, i, items.getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no item matched, and names the missing id in the failure.
        fail("the menu offers no item " + itemId);
    }

    private static Intent nextCoverIntent(MainActivity activity) {
        // Pops the next intent the home screen started; because launch drained the earlier ones,
        // it belongs to the action just taken.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CoverActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static CoverActivity openCover(Intent started) {
        // Builds CoverActivity from the very intent the home screen sent, so its extras (rename,
        // create, has_first) shape the screen as they would in the app.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, started).setup().get();
        idle();
        return cover;
    }

    /** Saves in CoverActivity and hands its result back to the home screen, as Android does. */
    private static void saveCover(MainActivity activity, Intent started, CoverActivity cover) {
        // The save click must finish the activity before its result code and data are read.
        // receiveResult passes them along with the original intent so the home screen can match
        // them to its request.
        cover.findViewById(R.id.save).performClick();
        idle();
        assertTrue(cover.isFinishing());
        Shadows.shadowOf(activity).receiveResult(started, Shadows.shadowOf(cover).getResultCode(),
                Shadows.shadowOf(cover).getResultIntent());
        idle();
    }

    private static NoteListOfCateFragment noteList(MainActivity activity) {
        // Finds the folder note list by the tag MainActivity adds it under, and fails if no such
        // fragment is attached.
        NoteListOfCateFragment list = (NoteListOfCateFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_SUB_CATE_LIST_TAG);
        assertNotNull(list);
        return list;
    }

    /** Opens a system entry of the folders tab and waits for its notes. */
    private static RecyclerView openEntry(MainActivity activity, int entry, int count) throws InterruptedException {
        activity.findViewById(entry).performClick();
        idle();
        RecyclerView notes = noteList(activity).getView().findViewById(R.id.notes_list);
        // Waits until both the item count and the attached children equal count, so rows exist for
        // getChildAt and long presses.
        until(() -> notes.getAdapter() != null && notes.getAdapter().getItemCount() == count && notes.getChildCount() == count);
        return notes;
    }

    @Test
    public void renamingAndRecoveringAFolderStoreItAndUpdateItsTile() throws Exception {
        // The fourth constructor argument holds the parent's id as a string: Soups and Cakes point
        // at 501, so renaming Recipes has to reach them.
        DbHelper.getInstance().updateCategory(new Category(501L, "Recipes", "cover_blue", null, 900L));
        DbHelper.getInstance().updateCategory(new Category(502L, "Soups", "cover_blue", "501", 901L));
        DbHelper.getInstance().updateCategory(new Category(503L, "Cakes", "cover_blue", "501", 902L));
        MainActivity activity = launchOnFoldersTab();
        RecyclerView grid = activity.findViewById(R.id.cate_recycle);
        // The grid fills asynchronously, so the tile is awaited before it is pressed.
        until(() -> tile(grid, "Recipes") != null);

        tile(grid, "Recipes").performLongClick();
        pickFromMenu(R.id.pop_rename);
        Intent started = nextCoverIntent(activity);
        // The rename extra makes CoverActivity open on the folder's current name, which the next
        // lines check.
        assertTrue(started.getBooleanExtra("folder_rename", false));
        CoverActivity cover = openCover(started);
        EditText name = cover.findViewById(R.id.feedback_edit);
        assertEquals("Recipes", name.getText().toString());
        name.setText("Cooking");
        saveCover(activity, started, cover);
        assertEquals("Cooking", DbHelper.getInstance().getCategory(501L).getName());
        // Both subfolders show the new parent name.
        assertEquals("Cooking", DbHelper.getInstance().getCategory(502L).getSecondLevelNameString());
        assertEquals("Cooking", DbHelper.getInstance().getCategory(503L).getSecondLevelNameString());
        // The tile's label catches up with the stored name only after later main-looper work, so
        // it is awaited.
        until(() -> tile(grid, "Cooking") != null);

        tile(grid, "Cooking").performLongClick();
        pickFromMenu(R.id.pop_cover);
        started = nextCoverIntent(activity);
        cover = openCover(started);
        // the first page holds the hot covers; the third of them is the yellow one, free for all
        ViewPager pages = cover.findViewById(R.id.cover_viewpager);
        // The pager's first page is a CoverSlideView whose first child is the RecyclerView of
        // covers. Its item count must equal HOT_COVERS so that position 2 maps to
        // HOT_COVERS.get(2).
        RecyclerView covers = (RecyclerView) ((CoverSlideView) pages.getChildAt(0)).getChildAt(0);
        assertEquals(ConstantCoverBeans.HOT_COVERS.size(), covers.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns only bound holders, so this relies on position
        // 2 having been laid out during openCover's idle.
        covers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root).performClick();
        saveCover(activity, started, cover);

        // Re-covering must keep the earlier rename: the stored row carries the new cover and still
        // the name Cooking.
        Category stored = DbHelper.getInstance().getCategory(501L);
        assertEquals(ConstantCoverBeans.HOT_COVERS.get(2).getSrcName(), stored.getCoverName());
        assertEquals("Cooking", stored.getName());
    }

    @Test
    public void deletingAFolderRemovesItAndItsTile() throws Exception {
        DbHelper.getInstance().updateCategory(new Category(502L, "Old stuff", "cover_blue", null, 900L));
        MainActivity activity = launchOnFoldersTab();
        RecyclerView grid = activity.findViewById(R.id.cate_recycle);
        until(() -> tile(grid, "Old stuff") != null);
        // The item count is taken before the delete, so a drop of exactly one shows that a single
        // tile went.
        int tiles = grid.getAdapter().getItemCount();

        tile(grid, "Old stuff").performLongClick();
        pickFromMenu(R.id.pop_delete);
        // Delete asks first; the latest dialog is that confirmation, and btn_ok is its yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        assertFalse(categoryNames().contains("Old stuff"));
        // The adapter count falls right after the confirm, but the attached tile view only leaves
        // after later layout, hence the wait.
        assertEquals(tiles - 1, grid.getAdapter().getItemCount());
        until(() -> tile(grid, "Old stuff") == null);
    }

    @Test
    public void aSubfolderIsCreatedInAFolderAndOpensOnItsNotes() throws Exception {
        // School gets one note of its own so the subfolder screen has something to list under its
        // subfolders.
        Category school = DbHelper.getInstance().updateCategory(new Category(601L, "School", "cover_blue", null, 900L));
        store(note(1_600_000_000_000L, "timetable", school));
        MainActivity activity = launchOnFoldersTab();
        RecyclerView grid = activity.findViewById(R.id.cate_recycle);
        until(() -> tile(grid, "School") != null);

        // A plain tap on a folder opens SubCategoryFragment under FRAGMENT_SUB_CATE_TAG.
        tile(grid, "School").performClick();
        idle();
        SubCategoryFragment sub = (SubCategoryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_SUB_CATE_TAG);
        assertNotNull(sub);
        assertTrue(sub.isVisible());
        // the folder's own notes are listed under its subfolders
        RecyclerView ownNotes = sub.getView().findViewById(R.id.notes_list);
        until(() -> ownNotes.getAdapter() != null && ownNotes.getAdapter().getItemCount() == 1);
        RecyclerView subGrid = sub.getView().findViewById(R.id.cate_recycle);
        // One attached child means only the create tile is there, since School has no subfolders
        // yet.
        until(() -> subGrid.getAdapter() != null && subGrid.getChildCount() == 1);

        // the create tile comes first
        subGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        Intent started = nextCoverIntent(activity);
        // The subfolder screen's create tile sets both create_folder and has_first on the
        // CoverActivity intent.
        assertTrue(started.getBooleanExtra("create_folder", false));
        assertTrue(started.getBooleanExtra("has_first", false));
        CoverActivity cover = openCover(started);
        ((EditText) cover.findViewById(R.id.feedback_edit)).setText("Maths");
        saveCover(activity, started, cover);

        // The new folder's id is not known beforehand, so it is found by name; if names repeat,
        // the last match wins.
        Category maths = null;
        for (Category category : DbHelper.getInstance().getCategories()) {
            if ("Maths".equals(category.getName())) {
                maths = category;
            }
        }
        assertNotNull(maths);
        // The subfolder stores the id of its parent, School, as the string "601".
        assertEquals("601", maths.getSecondLevelName());
        until(() -> tile(subGrid, "Maths") != null);

        // These notes are added after Maths exists but before it is opened, so the note list must
        // read them when it opens; two rows and a hidden empty view show that it did.
        store(note(1_600_000_100_000L, "algebra", maths));
        store(note(1_600_000_200_000L, "geometry", maths));
        tile(subGrid, "Maths").performClick();
        idle();
        NoteListOfCateFragment list = noteList(activity);
        assertTrue(list.isVisible());
        RecyclerView notes = list.getView().findViewById(R.id.notes_list);
        until(() -> notes.getAdapter() != null && notes.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, list.getView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void deletingForeverFromTheTrashLeavesTheNoteNowhere() throws Exception {
        // A single trashed note, so the trash entry should list exactly one row.
        Note note = note(1_600_000_000_000L, "shred me", null);
        note.setTrashed(true);
        store(note);
        MainActivity activity = launchOnFoldersTab();
        RecyclerView notes = openEntry(activity, R.id.delete_notes, 1);

        notes.getChildAt(0).performLongClick();
        // In the trash, the menu's delete removes the note for good once the confirmation is
        // accepted.
        pickFromMenu(R.id.pop_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        // Checking all three lists shows the note was dropped, not moved back to the active notes
        // or the archive.
        assertTrue(DbHelper.getInstance().getNotesTrashed().isEmpty());
        assertFalse(titles(DbHelper.getInstance().getNotesActive()).contains("shred me"));
        assertFalse(titles(DbHelper.getInstance().getNotesArchived()).contains("shred me"));
        assertEquals(0, notes.getAdapter().getItemCount());
    }

    @Test
    public void unarchivingBringsTheNoteBackToTheActiveNotes() throws Exception {
        Note note = note(1_600_000_000_000L, "old plans", null);
        note.setArchived(true);
        store(note);
        MainActivity activity = launchOnFoldersTab();
        RecyclerView notes = openEntry(activity, R.id.archive_notes, 1);

        notes.getChildAt(0).performLongClick();
        pickFromMenu(R.id.pop_unarchive);
        // Unarchiving lands only after background work, so the test waits for the archive to empty
        // instead of asserting at once.
        until(() -> DbHelper.getInstance().getNotesArchived().isEmpty());

        assertTrue(titles(DbHelper.getInstance().getNotesActive()).contains("old plans"));
        assertEquals(0, notes.getAdapter().getItemCount());
    }

    @Test
    public void unfavouritingTakesTheNoteOutOfTheFavourites() throws Exception {
        // Two favourites give two rows, so unfavouriting one must leave exactly the other.
        Note kept = note(1_600_000_000_000L, "still loved", null);
        kept.setFavorite(1);
        store(kept);
        Note note = note(1_600_000_100_000L, "no longer", null);
        note.setFavorite(1);
        store(note);
        MainActivity activity = launchOnFoldersTab();
        RecyclerView notes = openEntry(activity, R.id.fav_notes, 2);

        View row = null;
        // Rows are matched by title through their adapter position, since the order of the list is
        // set by the app's sort.
        for (int i = 0; i < notes.getChildCount(); i++) {
            View child = notes.getChildAt(i);
            int position = notes.getChildAdapterPosition(child);
            if ("no longer".equals(((NoteAdapter) notes.getAdapter()).getItem(position).getTitle())) {
                row = child;
            }
        }
        assertNotNull(row);
        row.performLongClick();
        pickFromMenu(R.id.pop_unfav);

        // Asserted straight after the menu pick, so unfavouriting has landed within pickFromMenu's
        // idle. The note stays active; only its favourite mark is gone.
        assertEquals(List.of("still loved"), titles(DbHelper.getInstance().getNotesFavorited()));
        assertTrue(titles(DbHelper.getInstance().getNotesActive()).contains("no longer"));
        assertEquals(1, notes.getAdapter().getItemCount());
    }
}
