package notes.notebook.android.mynotes.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import src.ad.AdConfig;
import src.ad.adapters.AdBaseListener;
import src.ad.adapters.AdLoader;

/**
 * The home banner asks AdLoader the way the notes list does. No ad network answers here: every
 * load ends at the listener with "no ad", the scene hands out nothing, and the home screen shows
 * its notes without a banner.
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

    private static NoteAdapter noteAdapter(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NoteAdapter) {
            return (NoteAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NoteAdapter found = noteAdapter(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The titles the notes list shows, once its background load has filled it. */
    private static List<String> listed(MainActivity activity) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int wait = 0; wait < 30 && titles.isEmpty(); wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            NoteAdapter adapter = noteAdapter(activity.listFragment.getView());
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                titles.add(adapter.getItem(i).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void homeBannerLoadEndsWithNoAd() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The device is online, so the notes list asks AdLoader for its banner.
        ConnectivityManager connectivity = App.app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        Note note = new Note();
        note.setTitle("groceries");
        note.setContent("milk");
        DbHelper.getInstance().updateNote(note, true);
        // The home screen: its notes list asks for the banner as it shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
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

        // The list asks again as its tab comes back: no ad, and the list shows the note.
        activity.findViewById(R.id.categories).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.notes).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.listFragment.isVisible());
        assertEquals(Arrays.asList("groceries"), listed(activity));
        ViewGroup banner = activity.listFragment.getView().findViewById(R.id.ad_container);
        assertEquals(0, banner.getChildCount());

        // A VIP user's scenes are ad free.
        App.userConfig.setHasBuyed(true);
        Result vip = new Result();
        loader.loadAd(activity, 2, 500L, vip);
        assertEquals(Arrays.asList("AD free version"), vip.errors);
    }
}
