/*
 * Opens MainActivity with ShadowFirebaseAnalytics standing in for the real analytics class, with
 * the user marked as new. It checks the logged events in two phases: first the page-show event
 * followed directly by its "newUser_" copy, then the events and parameters from a tap on the
 * create button. Before each phase the shadow's static event and parameter lists are cleared, so
 * indexes and lookups cover only that phase's events.
 */
package notes.notebook.android.mynotes.firebase;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.ui.activities.MainActivity;

/**
 * The home screen's events reach Firebase Analytics through FirebaseReportUtils; a new user's are
 * sent a second time under "newUser_".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class FirebaseReportUtilsTest {

    @Test
    public void homeScreenEventsReachFirebaseAnalytics() {
        // While Choreographer is paused, frame callbacks do not run on their own, which keeps the
        // logged events tied to the explicit looper idling below.
        ShadowChoreographer.setPaused(true);
        // The new-user flag is set before the activity starts, because the "newUser_" copies
        // checked below depend on it.
        App.userConfig.setNewUser(true);
        ShadowFirebaseAnalytics.events.clear();
        ShadowFirebaseAnalytics.params.clear();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup().get();
        ShadowLooper.idleMainLooper();
        int shown = ShadowFirebaseAnalytics.events.indexOf("M_mainpage_show");
        // The failure message prints the whole event list, so an unexpected name or order can be
        // seen at once.
        assertTrue(ShadowFirebaseAnalytics.events.toString(), shown >= 0);
        // The copy must sit at the very next index, not just somewhere later in the list.
        assertEquals("newUser_M_mainpage_show", ShadowFirebaseAnalytics.events.get(shown + 1));

        // A tap on the create button reports where the note was created from.
        ShadowFirebaseAnalytics.events.clear();
        ShadowFirebaseAnalytics.params.clear();
        activity.findViewById(R.id.create2).performClick();
        // lastIndexOf gives the position of the most recent M_create. Since the shadow appends to
        // events and params together, that same index selects its parameter bundle.
        int create = ShadowFirebaseAnalytics.events.lastIndexOf("M_create");
        assertTrue(ShadowFirebaseAnalytics.events.toString(), create >= 0);
        assertTrue(ShadowFirebaseAnalytics.events.contains("M_create_old"));
        // With params cleared at the same time as events, the index from events points at
        // M_create's own bundle.
        assertEquals("main_page", ShadowFirebaseAnalytics.params.get(create).getString("M_create_from"));
    }
}
