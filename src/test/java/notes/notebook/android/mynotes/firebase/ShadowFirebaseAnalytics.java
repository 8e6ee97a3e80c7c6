/*
 * Robolectric shadow for FirebaseAnalytics. getInstance hands out one instance made on first use,
 * and logEvent records each event name and its bundle in two static lists. setUserProperty ignores
 * its input. The lists are static and outlive a single test, so tests clear them before relying on
 * them.
 */
package notes.notebook.android.mynotes.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/** Firebase Analytics as a test sees it: the events logged, in order. */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {

    /**
     * events and params grow in step: entry i of each comes from the same logEvent call, and the
     * bundle may be null.
     */
    public static final List<String> events = new ArrayList<>();
    public static final List<Bundle> params = new ArrayList<>();
    private static FirebaseAnalytics instance;

    @Implementation
    protected static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            // Shadow.newInstanceOf builds the object without running the real constructor, so no
            // Firebase setup is needed.
            instance = Shadow.newInstanceOf(FirebaseAnalytics.class);
        }
        return instance;
    }

    @Implementation
    protected void logEvent(String name, Bundle bundle) {
        events.add(name);
        params.add(bundle);
    }

    /**
     * User properties are dropped, so tests cannot check them.
     */
    @Implementation
    protected void setUserProperty(String name, String value) {
    }
}
