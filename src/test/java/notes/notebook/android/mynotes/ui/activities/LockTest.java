/*
 * Robolectric tests of the app's PIN lock. The first test sets a PIN through the lock activity's
 * dialog: it switches from pattern entry to PIN entry, types the PIN twice and answers the
 * security question. It then opens a second dialog for unlocking and checks that a wrong PIN shows
 * an error and the right one reports success through the callback. The other two tests store a PIN
 * and turn the lock switch on in the shared App.userConfig, send the home screen to the background
 * and back, and check whether the lock screen was started, with and without VIP.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    @Before
    public void holdFrames() {
        // With the Choreographer paused, frame callbacks run only when a test runs the looper or
        // moves the clock, so no animation can keep the main thread busy.
        ShadowChoreographer.setPaused(true);
    }

    private static void idle() {
        // Runs every main-looper task that is already due, without moving the clock; work posted
        // with a delay stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks one keypad view per character, found by the resource id named "keyboard_" plus that
     * character in the app's package, so "1234" clicks keyboard_1, keyboard_2, keyboard_3 and
     * keyboard_4 in that order. Only characters that have such a view can be typed.
     */
    private static void type(View panel, String digits) {
        for (char c : digits.toCharArray()) {
            int id = panel.getResources().getIdentifier("keyboard_" + c, "id", panel.getContext().getPackageName());
            panel.findViewById(id).performClick();
        }
    }

    @Test
    public void aPinSetThroughTheLockScreenRefusesAWrongPinAndUnlocksWithTheRightOne() {
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // Tapping the change-password row shows the set-PIN dialog as a fragment; executing
        // pending transactions attaches it at once, so findFragmentByTag and getView return it.
        lock.findViewById(R.id.lock_change_pwd_layout).performClick();
        lock.getSupportFragmentManager().executePendingTransactions();
        DialogLockFragment set = (DialogLockFragment) lock.getSupportFragmentManager().findFragmentByTag("322");
        View root = set.getView();
        // The dialog opens on pattern entry; the change-type button inside the pattern layout
        // switches it to PIN entry.
        root.findViewById(R.id.setPatternPwdLayout).findViewById(R.id.pattern_pwd_change_type).performClick();
        View pin = root.findViewById(R.id.pinSetPwdLayout);
        assertEquals(View.VISIBLE, pin.getVisibility());
        // The first entry sets the PIN and the second confirms it; only after a matching second
        // entry does the question layout become visible.
        type(pin, "1234");
        type(pin, "1234");
        View question = root.findViewById(R.id.questionLayout);
        assertEquals(View.VISIBLE, question.getVisibility());
        ((EditText) question.findViewById(R.id.question_answer)).setText("Rex");
        // Confirming the answer saves the PIN; idle lets the posted work finish before the stored
        // value is read back.
        question.findViewById(R.id.question_confirm).performClick();
        idle();
        assertEquals("1234", App.userConfig.getPwdCode());

        // a locked note is opened the way the note list does it
        List<Boolean> unlocked = new ArrayList<>();
        // The listener records each unlockSucceed result, so the test can tell both whether the
        // callback fired and how many times.
        DialogLockFragment unlock = new DialogLockFragment(lock, 4, new DialogLockFragment.OnUnlockStateInterface() {
            @Override public void unlockSucceed(boolean isUnlock) { unlocked.add(isUnlock); }
            @Override public void setPwdSucceed() { }
        });
        unlock.show(lock.getSupportFragmentManager(), "322");
        lock.getSupportFragmentManager().executePendingTransactions();
        pin = unlock.getView().findViewById(R.id.pinSetPwdLayout);
        assertEquals(View.VISIBLE, pin.getVisibility());
        type(pin, "0000");
        // Four wrong digits leave the tip showing the wrong-PIN string, and the callback has not
        // fired.
        assertEquals(lock.getString(R.string.wrong_pin), ((TextView) pin.findViewById(R.id.pin_pwd_tip)).getText().toString());
        assertTrue(unlocked.isEmpty());
        type(pin, "1234");
        idle();
        // "[true]" proves the callback fired exactly once, with true.
        assertEquals("[true]", unlocked.toString());
    }

    /**
     * Takes started intents off the activity's queue until one targets LockAppActivity and returns
     * true; otherwise it empties the queue and returns false. Because each intent read is
     * consumed, a later call sees only activities started after this one.
     */
    private static boolean lockScreenStarted(MainActivity main) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && LockAppActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores VIP state, PIN "1234" and the lock switch before building the home screen. The first
     * lockScreenStarted call only drains what the launch started, so the return value reflects the
     * stop-and-restart cycle alone, which mimics leaving the app and coming back.
     */
    private static boolean comeBack(boolean vip) {
        App.userConfig.setHasBuyed(vip);
        App.userConfig.setPwdCode("1234");
        App.userConfig.setLockAppSwitch(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        lockScreenStarted(main);
        controller.pause().stop();
        controller.restart().start().resume();
        idle();
        return lockScreenStarted(main);
    }

    @Test
    public void comingBackToTheAppShowsTheLockScreenForAVipWithTheSwitchOn() {
        assertTrue(comeBack(true));
    }

    @Test
    public void withoutVipComingBackShowsNoLockScreen() {
        assertFalse(comeBack(false));
    }
}
