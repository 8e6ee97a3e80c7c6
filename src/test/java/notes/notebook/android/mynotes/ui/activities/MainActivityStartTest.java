/*
 * Tests that MainActivity handles intents other than the launcher's. The recreate action must
 * resolve to MainActivity through the package manager and show the home screen. "action_shortcut"
 * must start EditActivity with "outside" set and leave a note in the static
 * MainActivity.deliverNote, and "action_widget_checklist" must start EditActivity with note_type
 * 1.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.edit.view.constants.ActivityActions;

/** MainActivity started by something other than the launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Before
    public void setUp() {
        // Frames are held, so only looper idling by the test runs posted work.
        ShadowChoreographer.setPaused(true);
        // Notifications are allowed, so the home screen starts nothing but what the test looks for.
        shadowOf(App.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void recreateActionResolvesToMainActivityAndShowsHome() {
        Intent relaunch = new Intent(ActivityActions.MIND_GO_TO_RECREATE);
        // Resolving through the package manager with no flags checks that the manifest really
        // routes this action to an activity; a null result means nothing handles it.
        ResolveInfo info = App.getAppContext().getPackageManager().resolveActivity(relaunch, 0);
        assertNotNull(info);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // Copying the resolved package and class onto the intent makes it explicit while keeping
        // the recreate action, which is what the activity reads on start.
        relaunch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.bottom_tools_bar));
        assertTrue(activity.findViewById(R.id.notes).isShown());
    }

    @Test
    public void launcherShortcutOpensTheEditor() {
        Intent shortcut = new Intent(App.getAppContext(), MainActivity.class).setAction("action_shortcut");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shortcut).setup().get();

        // The editor is started during setup, so it is the first intent in the started-activity
        // queue.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("outside", false));
        assertNotNull(MainActivity.deliverNote);
    }

    @Test
    public void widgetChecklistOpensTheEditorOnAChecklist() {
        Intent widget = new Intent(App.getAppContext(), MainActivity.class).setAction("action_widget_checklist");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, widget).setup().get();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("note_type", -1));
    }
}
