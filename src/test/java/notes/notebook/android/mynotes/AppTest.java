/*
 * Checks, under Robolectric, the process-wide state that App sets up at start, and the lock flag
 * it raises when the app goes to the background. That flag stays raised until it is cleared by
 * hand.
 */
package notes.notebook.android.mynotes;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startSetsUpSettingsHandlerAndFirstRun() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.app);
        assertSame(app, App.getAppContext());
        assertNotNull(App.userConfig);
        assertNotNull(app.getsGlobalHandler());
        assertTrue(App.userConfig.getFirstTime() > 0);
        assertFalse(App.isVip());
    }

    @Test
    public void goingToTheBackgroundRaisesTheLock() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(App.app.isLockOn());
        controller.pause().stop();
        assertTrue(App.app.isLockOn());
        // The lock is cleared by hand before start, so the final assertion shows that coming back
        // to the foreground does not raise it again.
        App.app.setIsLockOn(false);
        controller.start();
        assertFalse(App.app.isLockOn());
    }
}
