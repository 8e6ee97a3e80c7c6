/*
 * Tests further home-screen behaviour under Robolectric, each starting from fresh databases and
 * paused frames. launch() records every activity controller so tearDown() can destroy all of them.
 * until() alternates short sleeps with main-looper runs, waiting for background work, and fails
 * once about five seconds pass. Notes are written straight through DbHelper by save(), and the
 * home list's content is read back from its NoteAdapter through titles() and homeList().
 */
package notes.notebook.android.mynotes.ui;

import static org.junit.Assert.*;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;

/**
 * Home-screen jobs not covered elsewhere: save-and-exit, grid/list, the quick inline note and
 * the clipboard chip, removing a note's lock.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeResidualJobsTest {

    /**
     * Controllers of the activities launched in the current test, in launch order; the list starts
     * empty for each test because JUnit makes a new instance per test method.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
    }

    /** The home list and its EventBus registration end with each test. */
    @After
    public void tearDown() {
        // Ends every recorded activity in lifecycle order; the idle afterwards runs whatever the
        // destroy callbacks posted.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    private MainActivity launch(Intent intent) {
        // The controller is recorded before the activity is returned, so it is destroyed even if
        // the test fails after launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Runs the main looper until the work posted from background threads lands. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus 20 ms of looper time, about five seconds; the
        // sleep lets background threads finish and the idle delivers what they posted to the main
        // thread.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Checking the condition once more turns a timeout into an assertion failure instead of a
        // silent pass.
        assertTrue(done.getAsBoolean());
    }

    private static Note save(long creation, String title, String content, boolean locked) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(content);
        note.setLocked(locked);
        // Returns what updateNote returns for the note; most tests here ignore it.
        return DbHelper.getInstance().updateNote(note, false, false);
    }

    private static boolean savedWithContent(String content) {
        // Looks only at active notes; on an empty database the loop does not run and the result is
        // false.
        for (Note note : DbHelper.getInstance().getNotesActive()) {
            if (content.equals(note.getContent())) {
                return true;
            }
        }
        return false;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        NoteAdapter adapter = (NoteAdapter) list.getAdapter();
        // A null adapter gives an empty list instead of an exception, so until() can keep polling
        // while the list is still being built.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    private static RecyclerView homeList(MainActivity activity, int count) throws InterruptedException {
        // The count must match exactly, so both too few and too many rows keep the wait going
        // until it fails.
        RecyclerView list = activity.listFragment.getView().findViewById(R.id.list);
        until(() -> titles(list).size() == count);
        return list;
    }

    @Test
    public void saveAndExitSavesTheSubjectAndTextAsANoteAndCloses() {
        Intent intent = new Intent("action_send_and_exit")
                .putExtra(Intent.EXTRA_SUBJECT, "Meeting")
                .putExtra(Intent.EXTRA_TEXT, "bring the slides");
        // Resolving through the package manager checks that an intent filter sends this action to
        // MainActivity, the way another app's intent would reach it.
        assertEquals(MainActivity.class.getName(),
                App.getAppContext().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        MainActivity activity = launch(intent);
        // The activity finishes during setup after storing exactly one note, with the subject as
        // its title and the text as its content.
        assertTrue(activity.isFinishing());
        List<Note> notes = DbHelper.getInstance().getNotesActive();
        assertEquals(1, notes.size());
        assertEquals("Meeting", notes.get(0).getTitle());
        assertEquals("bring the slides", notes.get(0).getContent());
    }

    /** Taps "grid/list" in the home screen's "more" menu. */
    private static void switchView(MainActivity home) {
        // The "more" button opens a dialog, and the grid item is looked up in the most recent
        // dialog, so this relies on that menu being the latest one shown.
        home.listFragment.getView().findViewById(R.id.menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_grid_layout).performClick();
    }

    @Test
    public void theMoreMenuSwitchesBetweenGridAndListAndKeepsTheChoice() throws Exception {
        save(1_600_000_000_000L, "Plans", "p", false);
        // a first start sets up the default folders and the grid
        MainActivity home = launch(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = homeList(home, 1);
        // On a first start the list uses a StaggeredGridLayoutManager; the getBoolean default is
        // the opposite of the expected value, so the check passes only when expanded_view is
        // stored as true.
        until(() -> list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertTrue(home.prefs.getBoolean("expanded_view", false));

        switchView(home);
        until(() -> list.getLayoutManager() instanceof LinearLayoutManager);
        // The default of true means only a stored false passes this check.
        assertFalse(home.prefs.getBoolean("expanded_view", true));

        // the next start of the app shows the list again
        MainActivity again = launch(new Intent(Intent.ACTION_MAIN));
        // A second MainActivity reads the stored choice, so its list starts linear; switching
        // again brings back the grid and stores true.
        RecyclerView list2 = homeList(again, 1);
        until(() -> list2.getLayoutManager() instanceof LinearLayoutManager);

        switchView(again);
        until(() -> list2.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertTrue(again.prefs.getBoolean("expanded_view", false));
    }

    @Test
    public void aQuickNoteTypedInTheListIsSavedAndListed() throws Exception {
        MainActivity home = launch(new Intent(Intent.ACTION_MAIN));
        View root = home.listFragment.getView();
        EditText quick = root.findViewById(R.id.quick_edit);
        // Focusing the quick edit box is what shows the save bar; the idle lets the focus callback
        // run before the visibility check.
        quick.requestFocus();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, root.findViewById(R.id.save_layout).getVisibility());
        quick.setText("call the plumber");
        root.findViewById(R.id.save).performClick();
        // Saving happens off the main thread, so the test waits for the note in the database
        // before checking the other effects.
        until(() -> savedWithContent("call the plumber"));
        // a new note's day counts towards the medals
        until(() -> App.userConfig.getSeriesNotesNumb() == 1);
        // After a save the quick box is emptied, ready for the next note.
        assertEquals("", quick.getText().toString());
        RecyclerView list = root.findViewById(R.id.list);
        // The list refreshes on its own schedule, so the wait requires both exactly one item and
        // that item's content matching the typed text.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && "call the plumber".equals(((NoteAdapter) list.getAdapter()).getItem(0).getContent()));
    }

    @Test
    public void textOnTheClipboardIsOfferedAndBecomesANote() throws Exception {
        // App.userConfig holds app-wide settings that MainActivity reads when it starts, so they
        // are changed before launch.
        App.userConfig.setNewUser(false);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is placed before launch, so it is already on the clipboard when the home list
        // reads it.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "flight BA 117 at 9:40"));
        MainActivity home = launch(new Intent(Intent.ACTION_MAIN));
        View root = home.listFragment.getView();
        View chip = root.findViewById(R.id.clClipboard);
        // the chip shows a second after the list opens
        until(() -> chip.getVisibility() == View.VISIBLE);
        assertEquals("flight BA 117 at 9:40",
                ((TextView) root.findViewById(R.id.tvClipboardContent)).getText().toString());

        // Tapping the chip hides it and copies the clip text into the quick edit box; pressing
        // save then stores that text as a note.
        chip.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, chip.getVisibility());
        assertEquals("flight BA 117 at 9:40", ((EditText) root.findViewById(R.id.quick_edit)).getText().toString());
        root.findViewById(R.id.save).performClick();
        until(() -> savedWithContent("flight BA 117 at 9:40"));
    }

    @Test
    public void withTheClipboardSwitchOffNoChipShows() throws Exception {
        App.userConfig.setNewUser(false);
        // The same setup as the clipboard test above, except that the clipboard switch is turned
        // off.
        App.userConfig.setClipboardSwitch(false);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "secret"));
        MainActivity home = launch(new Intent(Intent.ACTION_MAIN));
        View chip = home.listFragment.getView().findViewById(R.id.clClipboard);
        // With no event to wait for, this runs a fixed 80 rounds of 20 ms, about 1.6 seconds,
        // longer than the one-second delay before the chip appears; assertNotEquals accepts both
        // GONE and INVISIBLE.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertNotEquals(View.VISIBLE, chip.getVisibility());
    }

    /**
     * Each character is turned into the resource name "keyboard_" plus that character, so "2"
     * looks up keyboard_2, and the key with that id in the panel is tapped.
     */
    private static void type(View panel, String digits) {
        for (char c : digits.toCharArray()) {
            int id = panel.getResources().getIdentifier("keyboard_" + c, "id", panel.getContext().getPackageName());
            panel.findViewById(id).performClick();
        }
    }

    @Test
    public void unlockFromTheLongPressMenuRemovesTheLockOnlyAfterTheRightPin() throws Exception {
        // The stored PIN that the unlock dialog checks typed digits against.
        App.userConfig.setPwdCode("2468");
        long creation = 1_600_000_000_000L;
        save(creation, "Bank", "account", true);
        MainActivity home = launch(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = homeList(home, 1);
        // Measuring and laying out at 1080 by 1920 creates the view holders, so position 0 has an
        // itemView to long-press.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        ShadowLooper.idleMainLooper();
        // The long-press menu is a PopupWindow whose content is a ListView of MenuItems; the loop
        // keeps the position whose id is pop_unlock.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        int position = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.pop_unlock) {
                position = i;
            }
        }
        assertTrue("the menu offers unlock", position >= 0);
        // performItemClick is given a row view built by the adapter, its position and the item id,
        // as a real tap would provide.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, R.id.pop_unlock);
        ShadowLooper.idleMainLooper();

        // The lock dialog is added as a child fragment of the list; running pending transactions
        // makes it findable by its tag.
        home.listFragment.getChildFragmentManager().executePendingTransactions();
        DialogLockFragment dialog = (DialogLockFragment) home.listFragment.getChildFragmentManager().findFragmentByTag("322");
        View pin = dialog.getView().findViewById(R.id.pinSetPwdLayout);
        assertEquals(View.VISIBLE, pin.getVisibility());
        // A wrong four-digit PIN shows the wrong_pin text and leaves the stored note locked.
        type(pin, "1111");
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.wrong_pin), ((TextView) pin.findViewById(R.id.pin_pwd_tip)).getText().toString());
        assertTrue(DbHelper.getInstance().getNote(creation).isLocked());

        // The right PIN clears the lock, which is checked both on the note itself and by
        // getNotesWithLock(true) coming back empty.
        type(pin, "2468");
        ShadowLooper.idleMainLooper();
        assertFalse(DbHelper.getInstance().getNote(creation).isLocked());
        assertEquals(0, DbHelper.getInstance().getNotesWithLock(true).size());
    }
}
