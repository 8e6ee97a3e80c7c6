package notes.notebook.android.mynotes.ads;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import notes.notebook.android.mynotes.App;
import src.ad.AdConfig;
import src.ad.adapters.AdBaseListener;
import src.ad.adapters.AdLoader;

/**
 * The home banner asks AdLoader the way the notes list does. No ad network answers here: every
 * load ends at the listener with "no ad" and the scene hands out nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerAdTest {

    private static class Result extends AdBaseListener {
        final List<String> errors = new ArrayList<>();
        int loaded;

        @Override
        public void onAdLoaded() {
            loaded++;
        }

        @Override
        public void onError(String error) {
            super.onError(error);
            errors.add(error);
        }
    }

    @Test
    public void homeBannerLoadEndsWithNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoader loader = AdLoader.get("notes_home_banner", activity);

        // Remote Config (not set up here) gives the scene no sources.
        Result noSource = new Result();
        loader.loadAd(activity, 2, 500L, noSource);
        assertEquals(Arrays.asList("Wrong config"), noSource.errors);

        // An AdMob source is passed over while the AdMob SDK was never started: the last source
        // finishing without an ad reports "No Fill".
        loader.addAdConfig(new AdConfig("ab_banner", "home-banner-unit", 3000));
        loader.addAdConfig(new AdConfig("fb", "not-loaded-by-this-app", 3000));
        Result noFill = new Result();
        loader.loadAd(activity, 2, 500L, noFill);
        assertEquals(Arrays.asList("No Fill"), noFill.errors);
        assertEquals(0, noFill.loaded);
        assertFalse(loader.hasValidCache());
        assertNull(AdLoader.getAllTopAdByScenes(activity,
                Arrays.asList("ab_banner_h", "ab_banner"), "notes_home_banner"));

        // A VIP user's scenes are ad free.
        App.userConfig.setHasBuyed(true);
        Result vip = new Result();
        loader.loadAd(activity, 2, 500L, vip);
        assertEquals(Arrays.asList("AD free version"), vip.errors);
    }
}
