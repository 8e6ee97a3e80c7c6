/*
 * With no Firebase project set up, RemoteConfig answers from in-app defaults: 3 for
 * "red_gap_times", 0 for "vote_show", 0 for a key it does not know, 0 from getRemoteLong, and an
 * empty string for "vote_link".
 */
package notes.notebook.android.mynotes.firebase;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import notes.notebook.android.mynotes.App;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /** No Firebase project here: the app reads its in-app defaults and keeps going. */
    @Test
    public void withoutFirebaseTheInAppDefaultsAnswer() {
        // Precondition: Firebase must be uninitialised, or the values below might come from a live
        // configuration.
        assertFalse(App.hasInitFirebase);
        assertEquals(3L, RemoteConfig.getLong("red_gap_times"));
        assertEquals(0L, RemoteConfig.getLong("vote_show"));
        assertEquals(0L, RemoteConfig.getLong("no_such_key"));
        assertEquals(0L, RemoteConfig.getRemoteLong("remote_edit_auto_save_time"));
        assertEquals("", RemoteConfig.getString("vote_link"));
    }
}
