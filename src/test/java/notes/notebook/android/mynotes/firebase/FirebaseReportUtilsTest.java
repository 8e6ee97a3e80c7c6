package notes.notebook.android.mynotes.firebase;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import notes.notebook.android.mynotes.App;

/** Events reach Firebase Analytics; a new user's are sent a second time under "newUser_". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class FirebaseReportUtilsTest {

    @Test
    public void eventsReachFirebaseAnalytics() {
        App.userConfig.setNewUser(true);
        ShadowFirebaseAnalytics.events.clear();
        ShadowFirebaseAnalytics.params.clear();

        FirebaseReportUtils.getInstance().reportNew("rate_us_theme_5_star_click");
        FirebaseReportUtils.getInstance().report("home show", null);
        FirebaseReportUtils.getInstance().showAdReport("notes_home_banner");

        assertEquals(Arrays.asList("rate_us_theme_5_star_click", "newUser_rate_us_theme_5_star_click",
                "homeshow", "ad_notes_home_banner_adshow"), ShadowFirebaseAnalytics.events);
        assertNotNull(ShadowFirebaseAnalytics.params.get(2));
    }
}
