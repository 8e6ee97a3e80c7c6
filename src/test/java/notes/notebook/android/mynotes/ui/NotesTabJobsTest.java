/*
 * Tests the notes tab under Robolectric. Notes are written straight through DbHelper before any
 * screen starts, then the tests tap real views, dialogs and popup windows and check the database,
 * the list adapters or the intents the home screen starts. start() records every controller so
 * tearDown() can destroy each screen, and until() polls by sleeping and running the main looper
 * while notes load in the background. Helpers build on one another: layOut() creates rows, row()
 * finds one by title, longPress() opens its menu, and shown() and choose() locate and tap a menu
 * item.
 */
package notes.notebook.android.mynotes.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.appwidget.AppWidgetManager;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.SearchNotesActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.TagNotesActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.App;

/** The notes tab's jobs: search, sort, multi-select, the long-press menu, notes of a tag. */
@RunWith(RobolectricTestRunner.class)
public class NotesTabJobsTest {

    /**
     * Fresh databases and paused frames for every test, as in the other home-screen tests.
     */
    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
    }

    /**
     * The screens a test started. EventBus.getDefault() outlives the test, and the home list and
     * the search screen leave it only in onDestroy: they are destroyed after each test so that
     * none of them hears the next test's NotesLoadedEvents.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Pause, stop and destroy follow lifecycle order; the idle runs anything the destroy
        // callbacks posted.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike launch(), this does not idle the main looper; callers idle or wait themselves.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the work posted from background threads lands. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus 20 ms of looper time, about five seconds,
        // stopping as soon as the condition holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // The final check turns a timeout into a test failure.
        assertTrue(done.getAsBoolean());
    }

    private static Note save(long creation, String title, String content) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(content);
        // last changed when made, so the newest-first order is the order of making
        note.setLastModification(creation);
        note.setUserLastModification(creation);
        // Stores the note and returns what updateNote returns; both flags passed are false.
        return DbHelper.getInstance().updateNote(note, false, false);
    }

    private MainActivity launch() {
        // The idle after setup lets the home screen attach its tabs before callers look for the
        // list.
        MainActivity activity = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        NoteAdapter adapter = (NoteAdapter) list.getAdapter();
        // A missing adapter yields an empty list, so polling callers keep waiting instead of
        // throwing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    /** The home list once it shows count notes. */
    private static RecyclerView homeList(MainActivity activity, int count) throws InterruptedException {
        RecyclerView list = activity.listFragment.getView().findViewById(R.id.list);
        // The row count must equal count exactly, so both missing and extra notes end in a timeout
        // failure.
        until(() -> titles(list).size() == count);
        return list;
    }

    /** Home screen, "more" menu, search: the search screen as the home screen starts it. */
    private SearchNotesActivity openSearch() throws InterruptedException {
        MainActivity home = launch();
        // Waits until the home list shows every active note, so the search screen is opened only
        // after the first load has finished.
        homeList(home, DbHelper.getInstance().getNotesActive().size());
        home.listFragment.getView().findViewById(R.id.menu_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.item_search_layout).performClick();
        // Robolectric records started activities without running them, so the search screen is
        // built by hand from the intent the home screen asked for, after checking it targets
        // SearchNotesActivity.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SearchNotesActivity.class.getName(), started.getComponent().getClassName());
        SearchNotesActivity search = start(SearchNotesActivity.class, started);
        // the notes load in the background: wait until the first note's title finds it, then clear
        String first = DbHelper.getInstance().getNotesActive().get(0).getTitle();
        until(() -> searched(search, first).contains(first));
        // Clearing the box takes the screen back to its shortcut view, so every search test starts
        // from the same state.
        search.findViewById(R.id.search_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_scrollview).getVisibility());
        return search;
    }

    /** Types the text in the search box: the titles found, in alphabetical order. */
    private static List<String> searched(SearchNotesActivity search, String text) {
        ((EditText) search.findViewById(R.id.searc_edit)).setText(text);
        // One idle after each text change lets the filter run before the results are read.
        ShadowLooper.idleMainLooper();
        List<String> found = titles(search.findViewById(R.id.notes_list));
        // sort(null) uses String's natural order, which is case-sensitive; "Tagged" comes before
        // "Tea time" because 'a' sorts before 'e'.
        found.sort(null);
        return found;
    }

    @Test
    public void searchByTextFindsTitleContentAndTags() throws Exception {
        // "tea" must match "Tea time" by title, "Shopping" by the upper-case "TEA" in its content
        // and "Tagged" by its #teaparty tag, so matching ignores case; "Coffee" matches in none of
        // them.
        save(1_600_000_000_000L, "Tea time", "with scones");
        save(1_600_000_100_000L, "Shopping", "green TEA and milk");
        Note tagged = new Note();
        tagged.setCreation(1_600_000_200_000L);
        tagged.setTitle("Tagged");
        tagged.setContent("nothing here");
        tagged.setTags("#teaparty");
        DbHelper.getInstance().updateNote(tagged, true);
        save(1_600_000_300_000L, "Coffee", "beans");

        SearchNotesActivity search = openSearch();
        assertEquals(List.of("Shopping", "Tagged", "Tea time"), searched(search, "tea"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.notes_list).getVisibility());

        // A term with no match empties the results and shows the empty layout with the
        // search_no_result text.
        assertEquals(List.of(), searched(search, "cocoa"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(search.getString(R.string.search_no_result),
                ((TextView) search.findViewById(R.id.empty_desc)).getText().toString());
        // clearing the box goes back to the shortcuts, without the "no result" message over them
        search.findViewById(R.id.search_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_scrollview).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void searchByTypeListsTheChecklists() throws Exception {
        save(1_600_000_000_000L, "Plain", "text");
        // Only this note is flagged as a checklist, so the checklist type must list it and leave
        // out the plain note.
        Note checklist = new Note();
        checklist.setCreation(1_600_000_100_000L);
        checklist.setTitle("Packing");
        checklist.setContent("[ ] socks");
        checklist.setChecklist(true);
        DbHelper.getInstance().updateNote(checklist, true);

        SearchNotesActivity search = openSearch();
        RecyclerView types = search.findViewById(R.id.type_recycler);
        // Laying the type list out creates its rows; the loop keeps the row whose label equals the
        // checklist string.
        layOut(types);
        View checklistType = null;
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView name = types.getChildAt(i).findViewById(R.id.type_name);
            if (search.getString(R.string.search_type_checklist).equals(name.getText().toString())) {
                checklistType = types.getChildAt(i);
            }
        }
        assertNotNull(checklistType);
        checklistType.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Packing"), titles(search.findViewById(R.id.notes_list)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.notes_list).getVisibility());
    }

    @Test
    public void searchByFolderTagListsTheFoldersNotes() throws Exception {
        // The folder is stored first and the returned Category is set on the soup note, so the
        // search screen can offer Recipes as a folder tag.
        Category recipes = DbHelper.getInstance().updateCategory(new Category(501L, "Recipes", "cover_1", null, 0L));
        Note soup = new Note();
        soup.setCreation(1_600_000_000_000L);
        soup.setTitle("Soup");
        soup.setContent("leeks");
        soup.setCategory(recipes);
        DbHelper.getInstance().updateNote(soup, true);
        save(1_600_000_100_000L, "Loose", "no folder");

        SearchNotesActivity search = openSearch();
        ViewGroup tags = search.findViewById(R.id.flowlayout);
        View recipesTag = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each child of the flow layout is read as a TextView, and the one labelled Recipes is
            // tapped.
            if ("Recipes".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                recipesTag = tags.getChildAt(i);
            }
        }
        assertNotNull(recipesTag);
        recipesTag.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Soup"), titles(search.findViewById(R.id.notes_list)));
    }

    /** Lays the list out on a phone-sized screen so its rows exist. */
    private static void layOut(RecyclerView list) {
        // Exact measure specs fix the size at 1080 by 1920 whatever the parent, so the rows that
        // fit are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static View row(RecyclerView list, String title) {
        layOut(list);
        // The position is found by title in the adapter; after layOut,
        // findViewHolderForAdapterPosition gives the row that is on screen.
        int position = titles(list).indexOf(title);
        assertTrue(title, position >= 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the note's card and returns the list of the menu it opens. */
    private static ListView longPress(RecyclerView list, String title) {
        // performLongClick returns true only when a long-click listener handled the press, so the
        // assertion checks that the card has one.
        assertTrue(row(list, title).performLongClick());
        ShadowLooper.idleMainLooper();
        // The menu is read from the latest popup window the application has shown, and it must be
        // showing.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView();
    }

    /** The position of the item in the shown menu, -1 when the menu does not show it. */
    private static int shown(ListView menu, int itemId) {
        // Returns the first position whose MenuItem id matches, or -1 after checking every item.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /** Taps an item of the long-press menu. */
    private static void choose(ListView menu, int itemId) {
        int position = shown(menu, itemId);
        assertTrue(position >= 0);
        // The row view comes from the adapter, and the idle runs what the item's handler posts.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, itemId);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Titles sorted into natural order, so stored notes can be compared whatever order the
     * database returns them in.
     */
    private static List<String> sorted(List<Note> notes) {
        List<String> titles = new ArrayList<>();
        for (Note note : notes) {
            titles.add(note.getTitle());
        }
        titles.sort(null);
        return titles;
    }

    @Test
    public void sortByTitleReordersTheList() throws Exception {
        // The notes are saved as Cherry, Apple, Banana with rising modification times, so the
        // newest-first list reads Banana, Apple, Cherry until A-to-Z sorting is chosen.
        save(1_600_000_000_000L, "Cherry", "c");
        save(1_600_000_100_000L, "Apple", "a");
        save(1_600_000_200_000L, "Banana", "b");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 3);
        // newest change first
        assertEquals(List.of("Banana", "Apple", "Cherry"), titles(list));

        home.listFragment.getView().findViewById(R.id.menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_sort_layout).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // a2z only picks the order in the sort dialog; the list changes after btn_ok, and the wait
        // covers the background reload.
        sort.findViewById(R.id.a2z).performClick();
        sort.findViewById(R.id.btn_ok).performClick();
        until(() -> titles(list).equals(List.of("Apple", "Banana", "Cherry")));
    }

    /** The home screen on notes One, Two and Three, in select mode (More, then select). */
    private MainActivity threeNotesInSelectMode() throws InterruptedException {
        // Three notes made in order, each later than the last, so the home list shows Three, Two,
        // One.
        save(1_600_000_000_000L, "One", "1");
        save(1_600_000_100_000L, "Two", "2");
        save(1_600_000_200_000L, "Three", "3");
        MainActivity home = launch();
        homeList(home, 3);
        home.listFragment.getView().findViewById(R.id.menu_more).performClick();
        // Select mode is entered from the "more" dialog, which must be the most recent dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_selected_layout).performClick();
        return home;
    }

    /** In the shown "move to" popup: taps the folder, then the button; returns the popup. */
    private static PopupWindow moveTo(MainActivity home, String folder) {
        // The move popup is the latest popup of the application; its folder list is laid out and
        // the row named after the folder is tapped before the confirm button.
        PopupWindow popup = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView folders = popup.getContentView().findViewById(R.id.rv);
        layOut(folders);
        View row = null;
        for (int i = 0; i < folders.getChildCount(); i++) {
            TextView name = folders.getChildAt(i).findViewById(R.id.name);
            if (folder.equals(name.getText().toString())) {
                row = folders.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.performClick();
        popup.getContentView().findViewById(R.id.button).performClick();
        return popup;
    }

    @Test
    public void multiSelectSelectAllThenTrashMovesTheCheckedNotesToTheTrash() throws Exception {
        MainActivity home = threeNotesInSelectMode();
        View tab = home.listFragment.getView();
        RecyclerView list = homeList(home, 3);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.selected_layout).getVisibility());
        // Select-all ticks every note; the count is the first space-separated word of the
        // selected_num label.
        tab.findViewById(R.id.selected_all).performClick();
        assertEquals("3", ((TextView) tab.findViewById(R.id.selected_num)).getText().toString().trim().split(" ")[0]);
        // a tap in select mode takes one note out again
        row(list, "Two").performClick();
        // Delete asks for confirmation, and btn_ok in that dialog moves the ticked notes to the
        // trash.
        tab.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        // One and Three go to the trash while Two, untapped after select-all, stays active and is
        // the only row left; the selection bar then hides.
        assertEquals(List.of("One", "Three"), sorted(DbHelper.getInstance().getNotesTrashed()));
        assertEquals(List.of("Two"), sorted(DbHelper.getInstance().getNotesActive()));
        assertEquals(List.of("Two"), titles(list));
        assertEquals(View.GONE, tab.findViewById(R.id.selected_layout).getVisibility());
    }

    @Test
    public void multiSelectMoveToFolderMovesTheTickedNotes() throws Exception {
        Category projects = DbHelper.getInstance().updateCategory(new Category(602L, "Projects", "cover_1", null, 0L));
        MainActivity home = threeNotesInSelectMode();
        View tab = home.listFragment.getView();
        RecyclerView list = homeList(home, 3);
        // In select mode each tap ticks a row, so only One and Three are moved.
        row(list, "One").performClick();
        row(list, "Three").performClick();
        tab.findViewById(R.id.move).performClick();
        moveTo(home, "Projects");
        // The move completes in the background, so the test waits for two notes in the folder
        // before comparing titles.
        until(() -> DbHelper.getInstance().getNotesByCategory(projects.getId()).size() == 2);
        assertEquals(List.of("One", "Three"), sorted(DbHelper.getInstance().getNotesByCategory(projects.getId())));
    }

    @Test
    public void longPressPinPutsTheNoteFirst() throws Exception {
        save(1_600_000_000_000L, "Old", "o");
        save(1_600_000_100_000L, "New", "n");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 2);
        assertEquals(List.of("New", "Old"), titles(list));

        // Pinning the older note puts it before the newer one; afterwards only Old has pin state 1
        // and every other note has 0.
        choose(longPress(list, "Old"), R.id.pop_pin);
        until(() -> titles(list).equals(List.of("Old", "New")));
        for (Note note : DbHelper.getInstance().getNotesActive()) {
            assertEquals(note.getTitle(), "Old".equals(note.getTitle()) ? 1 : 0, note.getPinState());
        }
        // a pinned note's menu offers unpin instead
        ListView menu = longPress(list, "Old");
        // A pinned note's menu leaves out pin and offers unpin.
        assertEquals(-1, shown(menu, R.id.pop_pin));
        assertTrue(shown(menu, R.id.pop_unpin) >= 0);
    }

    @Test
    public void longPressDuplicateSavesACopy() throws Exception {
        save(1_600_000_000_000L, "Recipe", "flour and eggs");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 1);

        choose(longPress(list, "Recipe"), R.id.pop_duplicate);
        // The copy's title is "[", the copy string, "]" and then the original title; both notes
        // keep the same content.
        String copy = "[" + home.getString(R.string.copy) + "]Recipe";
        until(() -> DbHelper.getInstance().getNotesActive().size() == 2);
        assertEquals(List.of("Recipe", copy), sorted(DbHelper.getInstance().getNotesActive()));
        for (Note note : DbHelper.getInstance().getNotesActive()) {
            assertEquals("flour and eggs", note.getContent());
        }
    }

    @Test
    public void longPressMoveToFolderSavesTheNoteInTheFolder() throws Exception {
        Category trips = DbHelper.getInstance().updateCategory(new Category(601L, "Trips", "cover_1", null, 0L));
        save(1_600_000_000_000L, "Rome", "colosseum");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 1);

        choose(longPress(list, "Rome"), R.id.pop_move);
        PopupWindow popup = moveTo(home, "Trips");
        until(() -> DbHelper.getInstance().getNotesByCategory(trips.getId()).size() == 1);
        assertEquals("Rome", DbHelper.getInstance().getNotesByCategory(trips.getId()).get(0).getTitle());
        // Once the move is done the folder popup is no longer showing.
        assertFalse(popup.isShowing());
    }

    @Test
    public void longPressEditAndColourOpenTheEditorOnTheNote() throws Exception {
        save(1_600_000_000_000L, "Diary", "today");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 1);
        // Clears anything started during launch, so the next read returns the editor's intent.
        Shadows.shadowOf(home).getNextStartedActivity();

        choose(longPress(list, "Diary"), R.id.pop_edit);
        Intent edit = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The note reaches the editor through the static MainActivity.deliverNote, not through the
        // intent; it is reset to null before the colour action so that action must set it again.
        assertEquals("Diary", MainActivity.deliverNote.getTitle());
        assertFalse(edit.hasExtra("from_daily"));

        MainActivity.deliverNote = null;
        choose(longPress(list, "Diary"), R.id.pop_color);
        Intent colour = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), colour.getComponent().getClassName());
        assertEquals("Diary", MainActivity.deliverNote.getTitle());
        // the editor opens on its background page
        assertEquals(DailyReminderReceiver.NEW_STICK_BG, colour.getIntExtra("from_daily", -1));
    }

    @Test
    public void longPressShareAsTextSendsTitleAndContent() throws Exception {
        save(1_600_000_000_000L, "Packing", "passport");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 1);
        Shadows.shadowOf(home).getNextStartedActivity();

        choose(longPress(list, "Packing"), R.id.pop_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog's options are laid out, and the row labelled share_text is picked.
        RecyclerView ways = share.findViewById(R.id.share_recycleview);
        layOut(ways);
        View text = null;
        for (int i = 0; i < ways.getChildCount(); i++) {
            TextView name = ways.getChildAt(i).findViewById(R.id.item_name);
            if (home.getString(R.string.share_text).equals(name.getText().toString())) {
                text = ways.getChildAt(i);
            }
        }
        assertNotNull(text);
        text.performClick();
        ShadowLooper.idleMainLooper();

        // The home screen starts a chooser that wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Packing", send.getStringExtra(Intent.EXTRA_SUBJECT));
        boolean carriesText = false;
        // No extra key is assumed for the text: any String extra that starts with the title and
        // ends with the content passes.
        for (String key : send.getExtras().keySet()) {
            Object value = send.getExtras().get(key);
            carriesText |= value instanceof String && ((String) value).startsWith("Packing")
                    && ((String) value).endsWith("passport");
        }
        assertTrue(carriesText);
    }

    @Test
    public void longPressLockForAFreeUserLocksTheNoteWithTheirPin() throws Exception {
        App.userConfig.setPwdCode("2468");
        save(1_600_000_000_000L, "Bank", "account");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 1);
        // The user is not a paying one, so choosing lock shows an offer dialog, and its try-it
        // button locks the note.
        assertFalse(App.isVip());

        choose(longPress(list, "Bank"), R.id.pop_lock);
        // the free user's offer: upgrade, or try locking once
        ShadowDialog.getLatestDialog().findViewById(R.id.lock_try_it_btn).performClick();
        ShadowLooper.idleMainLooper();

        Note saved = DbHelper.getInstance().getNotesActive().get(0);
        assertTrue(saved.isLocked());
        assertEquals(1, DbHelper.getInstance().getNotesWithLock(true).size());
        // Once the note is locked, its long-press menu offers unlock.
        assertTrue(shown(longPress(list, "Bank"), R.id.pop_unlock) >= 0);
    }

    @Test
    public void longPressDeleteMovesTheNoteToTheTrashAfterTheConfirmation() throws Exception {
        save(1_600_000_000_000L, "Keep", "k");
        save(1_600_000_100_000L, "Drop", "d");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 2);

        choose(longPress(list, "Drop"), R.id.pop_trash);
        // Trash also asks for confirmation; the note moves to the trash only after btn_ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("Drop"), sorted(DbHelper.getInstance().getNotesTrashed()));
        // The database change is checked at once, while the list refresh is awaited.
        until(() -> titles(list).equals(List.of("Keep")));
    }

    @Test
    public void longPressAddToWidgetOpensTheWidgetPicker() throws Exception {
        // The shadow AppWidgetManager is set to support pinning widgets before the home screen
        // starts.
        Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .setRequestPinAppWidgetSupported(true);
        save(1_600_000_000_000L, "Groceries", "milk");
        MainActivity home = launch();
        RecyclerView list = homeList(home, 1);
        Shadows.shadowOf(home).getNextStartedActivity();

        choose(longPress(list, "Groceries"), R.id.pop_widget);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WidgetSelectActivity.class.getName(), started.getComponent().getClassName());
        // The default of true means only an explicit false for is_sidebar passes.
        assertFalse(started.getBooleanExtra("is_sidebar", true));
    }

    @Test
    public void notesOfOneTagListsTheTaggedNotesOnly() throws Exception {
        Note tagged = new Note();
        tagged.setCreation(1_600_000_000_000L);
        tagged.setTitle("Trip plan");
        tagged.setContent("maps");
        tagged.setTags("#travel");
        DbHelper.getInstance().updateNote(tagged, true);
        // The second note is built from the tagged one and then trashed; the tag screen is
        // expected to list only Trip plan, so trashed notes are left out.
        Note binned = new Note(tagged);
        binned.setCreation(1_600_000_100_000L);
        binned.setTitle("Old trip");
        binned.setTrashed(true);
        DbHelper.getInstance().updateNote(binned, true);
        save(1_600_000_200_000L, "Untagged", "x");

        TagNotesActivity tag = start(TagNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TagNotesActivity.class).putExtra("tags", "#travel"));
        // A fixed 300 ms of looper time lets the screen load its notes before the list is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(List.of("Trip plan"), titles(tag.findViewById(R.id.notes)));
        assertEquals(View.VISIBLE, tag.findViewById(R.id.notes).getVisibility());
        // The toolbar title shows the tag the screen was started with.
        assertEquals("#travel", ((TextView) tag.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title)).getText().toString());

        TagNotesActivity none = start(TagNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TagNotesActivity.class).putExtra("tags", "#nothing"));
        // the empty state is shown shortly after the screen comes up
        until(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // With no matching notes the list itself is hidden while the empty view shows.
        assertEquals(View.GONE, none.findViewById(R.id.notes).getVisibility());
    }
}
