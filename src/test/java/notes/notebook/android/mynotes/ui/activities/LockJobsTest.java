/*
 * Exercises the lock features end to end under Robolectric: setting a pattern or PIN, the security
 * question that guards a forgotten password, locking a note from the home list, and unlocking the
 * whole app by fingerprint. The helpers act as the user does. draw sends touch events across the 3
 * by 3 pattern view, type presses keypad buttons found by resource name, and answer fills in the
 * question and confirms it. Password dialogs are DialogLockFragment instances fetched by the tag
 * 322, after pending transactions are forced through, from LockActivity's manager or from the home
 * list fragment's child manager. Results are checked in App.userConfig, in the note stored by
 * DbHelper and in the activity starts the shadows record.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;
import notes.notebook.android.mynotes.view.lock.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // App.userConfig is a static shared with other test classes; it is replaced for each test
        // so an instance built in an earlier test is not reused.
        App.userConfig = new UserConfig(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock, unlike the
        // timed idle used in row().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws through the given dots (0..8, row by row) with one finger, as a user does. */
    private static void draw(View panel, int... dots) {
        // Measured and laid out as a 600 px square on each call, which fixes where the dots lie.
        LockPatternView view = panel.findViewById(R.id.pattern_pwd_view);
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 600, 600);
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            // the dots' centres lie at a sixth, a half and five sixths of the side
            x = 100 + 200 * (dots[i] % 3);
            y = 100 + 200 * (dots[i] / 3);
            // The first dot is a press and every later one a move; all events share one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift happens at the last dot; with no dots, only this event is sent, at 0,0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Each digit needs a key view whose id name is keyboard_ followed by that digit; the id is
     * looked up by name in the app's package.
     */
    private static void type(View panel, String digits) {
        for (char c : digits.toCharArray()) {
            int id = panel.getResources().getIdentifier("keyboard_" + c, "id", panel.getContext().getPackageName());
            panel.findViewById(id).performClick();
        }
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /** The password dialog the lock settings open on "change password". */
    private static View changePassword(LockActivity lock) {
        lock.findViewById(R.id.lock_change_pwd_layout).performClick();
        // Forces the dialog's transaction through so the fragment is attached and has a view
        // before the tag lookup.
        lock.getSupportFragmentManager().executePendingTransactions();
        return ((DialogLockFragment) lock.getSupportFragmentManager().findFragmentByTag("322")).getView();
    }

    /**
     * Replaces any earlier answer text, confirms, then idles so posted results run.
     */
    private static void answer(View question, String answer) {
        ((EditText) question.findViewById(R.id.question_answer)).setText(answer);
        question.findViewById(R.id.question_confirm).performClick();
        idle();
    }

    /**
     * Depth-first search for the home list: the first RecyclerView whose adapter is a NoteAdapter,
     * or null when the tree holds none.
     */
    private static RecyclerView noteList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NoteAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = noteList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The note's row in the home list, laid out so that it can be tapped. */
    private static View row(MainActivity main, String title) throws InterruptedException {
        RecyclerView list = null;
        // Up to 30 rounds of 100 ms sleep and 100 ms of looper time, until the list exists and has
        // rows; about 3 s at most.
        for (int wait = 0; wait < 30 && (list == null || list.getAdapter().getItemCount() == 0); wait++) {
            Thread.sleep(100); // the list loads off the main thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list = noteList(main.listFragment.getView());
        }
        // Measured 1000 px wide and laid out 3000 px tall so view holders exist for the rows that
        // fit and can be found by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 3000);
        NoteAdapter adapter = (NoteAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                // The first title match in adapter order wins; a row beyond the laid-out height
                // has no view holder, so the lookup gives null for it.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static View lockDialog(MainActivity main) {
        // The dialog opened from the list is a child fragment of the list fragment, so it is
        // looked up in that manager rather than the activity's.
        main.listFragment.getChildFragmentManager().executePendingTransactions();
        return ((DialogLockFragment) main.listFragment.getChildFragmentManager().findFragmentByTag("322")).getView();
    }

    @Test
    public void aNoteLockedWithAPatternFromTheListOpensOnlyWithThatPattern() throws Exception {
        // Starts from empty databases so diary is the only note in the list.
        DbTestSupport.freshDatabases();
        Note diary = new Note();
        diary.setTitle("diary");
        diary.setContent("dear diary");
        // updateNote returns the stored note; its id is used later to read the note back.
        long id = DbHelper.getInstance().updateNote(diary, true).get_id();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // long press, "lock" in the menu; a user without VIP may try the lock once
        row(main, "diary").performLongClick();
        idle();
        // The long press shows a PopupWindow whose ListView holds MenuItem entries; the pop_lock
        // entry is clicked through the list as a tap would be.
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.pop_lock) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
            }
        }
        idle();
        // lock_try_it_btn takes the single free try before the lock dialog opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.lock_try_it_btn).performClick();
        View root = lockDialog(main);
        View pattern = root.findViewById(R.id.setPatternPwdLayout);
        assertEquals(View.VISIBLE, pattern.getVisibility());
        // Two dots are too few: the tip asks for at least four and the pattern is not kept.
        draw(pattern, 0, 1);
        assertEquals(main.getString(R.string.connect_at_least_4_dots), text(pattern, R.id.pattern_pwd_tip));
        // Four dots, 0 3 6 7: down the left column, then one step right; the dialog then asks for
        // the pattern again.
        draw(pattern, 0, 3, 6, 7);
        assertEquals(main.getString(R.string.draw_the_pattern_again), text(pattern, R.id.pattern_pwd_title));
        draw(pattern, 0, 3, 6, 7);
        View question = root.findViewById(R.id.questionLayout);
        assertEquals(View.VISIBLE, question.getVisibility());
        answer(question, "Rex");
        // The pattern is stored as the dot indices in drawing order, so 0, 3, 6, 7 becomes 0367,
        // the same value the locked note carries.
        assertEquals("0367", App.userConfig.getPatternPassword());
        Note locked = DbHelper.getInstance().getNote(id);
        assertTrue(locked.isLocked());
        assertEquals("0367", locked.getPattern());

        // tapping the note asks for the pattern: a wrong one is refused, the right one opens it
        while (shadowOf(main).getNextStartedActivity() != null) { }
        row(main, "diary").performClick();
        pattern = lockDialog(main).findViewById(R.id.setPatternPwdLayout);
        assertEquals(View.VISIBLE, pattern.getVisibility());
        // Four dots that differ from 0367 must be refused with the wrong pattern tip and must
        // start nothing.
        draw(pattern, 0, 1, 2, 5);
        assertEquals(main.getString(R.string.wrong_pattern), text(pattern, R.id.pattern_pwd_tip));
        assertNull(shadowOf(main).getNextStartedActivity());
        draw(pattern, 0, 3, 6, 7);
        idle();
        // The right pattern starts EditActivity and hands the note over through the static
        // deliverNote.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("diary", MainActivity.deliverNote.getTitle());
    }

    /**
     * Returns the view itself if it has the type; otherwise the first match among descendants in
     * child order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aForgottenPinIsResetOnlyWithTheRightAnswerToTheSecurityQuestion() {
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        View root = changePassword(lock);
        // The dialog opens on pattern setup; pattern_pwd_change_type switches it to the PIN pad.
        root.findViewById(R.id.setPatternPwdLayout).findViewById(R.id.pattern_pwd_change_type).performClick();
        View pin = root.findViewById(R.id.pinSetPwdLayout);
        // Entered twice: once to set the PIN and once to confirm it.
        type(pin, "1234");
        type(pin, "1234");
        // the question is picked from the list before it is answered
        View question = root.findViewById(R.id.questionLayout);
        // Tapping the question text opens the question list, which is then laid out so the row at
        // position 2 exists.
        question.findViewById(R.id.question_text).performClick();
        RecyclerView list = question.findViewById(R.id.question_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.input_type_text).performClick();
        // The third string of question_list is what the row at position 2 shows; it must appear
        // after the pick and again when the PIN is forgotten.
        String picked = lock.getResources().getStringArray(R.array.question_list)[2];
        assertEquals(picked, text(question, R.id.question_text));
        answer(question, "Rex");
        assertEquals("1234", App.userConfig.getPwdCode());

        // the PIN is forgotten: "change password" asks for it, and the way out is the question
        root = changePassword(lock);
        View verify = root.findViewById(R.id.changePinPwdLayout);
        assertEquals(View.VISIBLE, verify.getVisibility());
        verify.findViewById(R.id.pin_pwd_forgot).performClick();
        question = root.findViewById(R.id.questionLayout);
        assertEquals(picked, text(question, R.id.question_text));
        answer(question, "Max");
        // A wrong answer keeps the user on the question with the wrong answer tip, and the PIN pad
        // stays hidden.
        assertEquals(lock.getString(R.string.wrong_answer), text(question, R.id.question_tip));
        assertEquals(View.GONE, root.findViewById(R.id.pinSetPwdLayout).getVisibility());
        // rex passes although Rex was given, so the test expects the answer to match regardless of
        // case.
        answer(question, "rex");
        pin = root.findViewById(R.id.pinSetPwdLayout);
        assertEquals(View.VISIBLE, pin.getVisibility());
        // The new PIN is entered and confirmed; it replaces 1234.
        type(pin, "5678");
        type(pin, "5678");
        idle();
        assertEquals("5678", App.userConfig.getPwdCode());
    }

    private static boolean lockScreenStarted(MainActivity main, List<Intent> found) {
        Intent next;
        // Takes started intents one at a time until one targets LockAppActivity, which is added to
        // found; intents before it are consumed, and false means the queue ran empty.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && LockAppActivity.class.getName().equals(next.getComponent().getClassName())) {
                found.add(next);
                return true;
            }
        }
        return false;
    }

    @Test
    public void withAFingerprintEnrolledAVipsAppLockOpensByFingerprint() {
        // The fake device reports the fingerprint feature, detected hardware and one enrolled
        // fingerprint; the settings screen is then expected to show the fingerprint row.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        App.userConfig.setHasBuyed(true);

        ActivityController<LockActivity> settings = Robolectric.buildActivity(LockActivity.class).setup();
        LockActivity lock = settings.get();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_fingerprint_layout).getVisibility());
        View root = changePassword(lock);
        root.findViewById(R.id.setPatternPwdLayout).findViewById(R.id.pattern_pwd_change_type).performClick();
        View pin = root.findViewById(R.id.pinSetPwdLayout);
        type(pin, "1234");
        type(pin, "1234");
        answer(root.findViewById(R.id.questionLayout), "Rex");
        // After the PIN is set and the question answered, the fingerprint switch is expected to be
        // on without a separate tap.
        assertTrue(App.userConfig.getEnableFingerprintSwitch());
        lock.findViewById(R.id.lock_app_layout).performClick();
        idle();
        assertTrue(App.userConfig.getLockAppSwitch());
        // The settings screen is taken through full teardown before the home screen is built.
        settings.pause().stop().destroy();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        List<Intent> found = new ArrayList<>();
        // The first call clears any lock screen launched at start-up, and found is emptied, so
        // only the return to the foreground counts.
        lockScreenStarted(controller.get(), found);
        found.clear();
        controller.pause().stop();
        // Stop, then restart, start and resume: the path of coming back from the background, which
        // must start the lock screen.
        controller.restart().start().resume();
        idle();
        assertTrue(lockScreenStarted(controller.get(), found));

        // The lock screen is built from the very intent the home screen sent, so any extras in it
        // are used.
        LockAppActivity lockScreen = Robolectric.buildActivity(LockAppActivity.class, found.get(0)).setup().get();
        View panel = lockScreen.findViewById(R.id.pinSetPwdLayout);
        assertEquals(lockScreen.getString(R.string.touch_the_fingerprint_sensor), text(panel, R.id.pin_pwd_tip));
        // A failed read changes the tip and keeps the lock screen open; only a matching read
        // finishes it.
        sensor.authenticationFails();
        idle();
        assertEquals(lockScreen.getString(R.string.fingerprint_not_recognized), text(panel, R.id.pin_pwd_tip));
        assertFalse(lockScreen.isFinishing());
        sensor.authenticationSucceeds();
        idle();
        assertTrue(lockScreen.isFinishing());
    }
}
