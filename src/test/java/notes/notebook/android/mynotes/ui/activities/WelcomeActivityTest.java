/*
 * Robolectric tests for the onboarding activity: each starts it with an "action" extra of 1 or 2,
 * checks that its page list has items, taps the jump button, and checks which activity comes next
 * and that onboarding finishes.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityNormal;

import static org.robolectric.Shadows.shadowOf;

/** Onboarding: started with action 1 or 2 it lists its pages, and "continue" goes on to the VIP page or home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Before
    public void holdFrames() {
        // Frame callbacks are held so posted work runs only when the test idles the main looper.
        ShadowChoreographer.setPaused(true);
    }

    private WelcomeActivity start(int action) {
        // The action extra picks the onboarding flow; only values 1 and 2 are exercised here.
        Intent intent = new Intent(App.getAppContext(), WelcomeActivity.class).putExtra("action", action);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Idling lets the page list get its adapter and items before the tests read it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void actionOneShowsItsPagesAndGoesOnToTheVipPage() {
        WelcomeActivity activity = start(1);
        RecyclerView pages = activity.findViewById(R.id.recycler_view);
        assertNotNull(pages.getAdapter());
        assertTrue(pages.getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.jump).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipBillingActivityNormal.class.getName(), next.getComponent().getClassName());
        // From action 1 the VIP page is told its reason, welcomeB, and that it comes from
        // onboarding.
        assertEquals("welcomeB", next.getStringExtra("reason"));
        assertTrue(next.getBooleanExtra("welcome", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionTwoGoesHomeForAVipUser() {
        // Marking the user as having bought makes action 2 skip the VIP page and go straight home.
        App.userConfig.setHasBuyed(true);
        WelcomeActivity activity = start(2);
        RecyclerView pages = activity.findViewById(R.id.recycler_view);
        assertTrue(pages.getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.jump).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
