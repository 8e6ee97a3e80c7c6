/*
 * One launcher test: MainActivity goes through its full setup, the main looper is drained, and
 * then the bottom bar and each of its four tabs must be present and visible.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void holdFrames() {
        // The home screen's pulse and wave animations repeat forever: frames come only when a test
        // moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void launcherShowsTheHomeScreenWithItsTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that setup posted and that are due now; since frames are paused, no
        // animation frame runs.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.bottom_tools_bar));
        for (int id : new int[] {R.id.notes, R.id.categories, R.id.calendar, R.id.mines}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
