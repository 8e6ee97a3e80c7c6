/*
 * Robolectric tests that reach the settings screen the way a user does, from the home activity's
 * mine tab, tap its rows, and check both the stored user config and what the app shows or starts
 * next. Each test gets fresh databases and a new App.userConfig, and frame callbacks are held so
 * posted work runs only when a test idles the main looper. settingsFromTheMineTab builds the home
 * activity, keeps it in homeController and main for later resume and finishing checks, and builds
 * the settings activity from the intent the home screen fired. choose drives the list dialogs, and
 * relaunchedFrom follows the recreate intent to a new home activity.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.subs.SubsListActivity;
import notes.notebook.android.mynotes.ui.fragments.CalendarFragment;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.calendar.CustomWeekBar;

/** The settings screen's rows, from the mine tab, and what the app shows or starts after each. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Captured when the test instance is made, so restoreLocale can put back the JVM default
     * locale if a test such as the language one changes it, keeping that locale out of later
     * tests.
     */
    private final Locale startLocale = Locale.getDefault();
    /**
     * Set by settingsFromTheMineTab, and driven through pause and resume by the Monday test to
     * bring the home screen back once settings has finished.
     */
    private ActivityController<MainActivity> homeController;
    /**
     * The home activity that opened settings; relaunchedFrom asserts that it is finishing along
     * with the settings screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, frame callbacks do not run on their own, so the state
        // seen by each assertion comes only from explicit looper idles.
        ShadowChoreographer.setPaused(true);
        // Wiping the databases and building a new UserConfig gives every test the default
        // preferences, which is why the clipboard and notification switches are asserted to start
        // checked.
        DbTestSupport.freshDatabases();
        App.userConfig = new UserConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a separate home activity through create, start and resume, then drains the looper;
     * clipboardChipOfANewHome uses it to check what a newly started home list shows.
     */
    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    private ActivityController<SettingActivityNew> settingsFromTheMineTab() {
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        main = homeController.get();
        idle();
        main.findViewById(R.id.mines).performClick();
        idle();
        // The empty loop drains the queue of started activities, so the next read returns the
        // intent fired by the settings row rather than anything the home screen started by itself.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.settings_layout).performClick();
        idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivityNew.class.getName(), opened.getComponent().getClassName());
        // Building from the exact intent the home screen fired means any extras it carries reach
        // the settings activity.
        return Robolectric.buildActivity(SettingActivityNew.class, opened).setup();
    }

    /**
     * Depth-first search that returns the first view of the given type whose text equals the given
     * text, ignoring case, or the first of that type when text is null; null if none matches. A
     * non-null text casts to TextView, so it suits only TextView types. For example, a null text
     * finds the dialog's RecyclerView.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equalsIgnoreCase(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a settings row that opens a choice list, picks a row and confirms. */
    private static void choose(SettingActivityNew settings, int rowId, int position) {
        settings.findViewById(rowId).performClick();
        idle();
        // Relies on the tapped row having opened the most recent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class, null);
        // The list is measured at 600 pixels wide and up to 4000 tall and laid out by hand,
        // because with frames paused nothing lays it out, and view holders are needed before a row
        // can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // After the row is picked, the confirm button is found by the text of the select string
        // and tapped.
        find(dialog.getWindow().getDecorView(), TextView.class, settings.getString(R.string.select)).performClick();
        idle();
    }

    /** The app restarts on its recreate action, which the home screen answers. */
    private MainActivity relaunchedFrom(SettingActivityNew settings) {
        // Both the settings screen and the home screen must be finishing, so the old home does not
        // stay under the relaunched one.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        Intent relaunch = shadowOf(settings).getNextStartedActivity();
        assertEquals("mind.go.to.recreate", relaunch.getAction());
        // The relaunch names an action rather than a class, so resolving it through the package
        // manager checks that the manifest routes it to MainActivity.
        assertEquals(MainActivity.class.getName(),
                settings.getPackageManager().resolveActivity(relaunch, 0).activityInfo.name);
        // The new home activity is built from the relaunch intent, as the system would start it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        idle();
        return again;
    }

    @Test
    public void aLanguageIsKeptAndTheAppRelaunchesInIt() {
        SettingActivityNew settings = settingsFromTheMineTab().get();
        // row 3 of the list is Deutsch
        choose(settings, R.id.language_layout, 3);
        // The choice is stored in two places, the ScreenUtils selected language and the user
        // config's language index, and both must hold 3.
        assertEquals(3, ScreenUtils.getInstance(settings).getSelectLanguage());
        assertEquals(3, App.userConfig.getDefaultLanguageIndex());

        MainActivity again = relaunchedFrom(settings);
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A freshly built settings screen shows the stored choice's display name, proving the
        // label is read back from storage.
        SettingActivityNew reopened = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        assertEquals("Deutsch", ((TextView) reopened.findViewById(R.id.language_tv2)).getText().toString());
    }

    @Test
    @Config(qualifiers = "night")
    public void followingTheSystemInNightModeRelaunchesTheAppDark() {
        SettingActivityNew settings = settingsFromTheMineTab().get();
        // The night qualifier puts the emulated system in night mode, yet before the change the
        // app's theme is not dark.
        assertFalse(Constants.isDarkTheme());
        // row 2: follow the system
        choose(settings, R.id.dark_layout, 2);
        assertEquals("system", App.userConfig.getCurrentTheme());
        // Follow-the-system is stored both as the theme name "system" and as index 2.
        assertEquals(2, App.userConfig.getDefaultDarkIndex());

        MainActivity again = relaunchedFrom(settings);
        assertTrue(Constants.isDarkTheme());
        // The relaunched home, read through ReflectionHelpers, uses the dark base theme because
        // the system is in night mode.
        assertEquals(R.style.MyMaterialTheme_Base_Dark, (int) ReflectionHelpers.callInstanceMethod(again, "getThemeResId"));
        SettingActivityNew reopened = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        // The label for the follow-the-system choice is the default_theme string.
        assertEquals(reopened.getString(R.string.default_theme),
                ((TextView) reopened.findViewById(R.id.dark_tv2)).getText().toString());
    }

    @Test
    public void mondayAsWeekStartLeadsTheCalendarsWeek() {
        SettingActivityNew settings = settingsFromTheMineTab().get();
        // Row 1 of the first-day list is Monday, as the stored value and the row's label below
        // show.
        choose(settings, R.id.firstday_layout, 1);
        assertEquals(1, App.userConfig.getDefaultStartWeek());
        assertEquals(settings.getString(R.string.calendar_start_week_monday),
                ((TextView) settings.findViewById(R.id.day_tv2)).getText().toString());

        // back on the home screen
        settings.finish();
        // Pausing and resuming the home controller puts the home screen back in front after
        // settings finishes, before its calendar tab is tapped.
        homeController.pause().resume();
        main.findViewById(R.id.calendar).performClick();
        // Idles 100 ms of looper time so the calendar fragment is added and its week bar drawn.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        CalendarFragment calendar = (CalendarFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_CALE_TAG);
        CustomWeekBar week = find(calendar.getView(), CustomWeekBar.class, null);
        // With Monday as week start the bar's first child reads Mon and its seventh reads Sun.
        assertEquals("Mon", ((TextView) week.getChildAt(0)).getText().toString());
        assertEquals("Sun", ((TextView) week.getChildAt(6)).getText().toString());
    }

    /** The home list offers what the clipboard holds a second after it starts. */
    private static View clipboardChipOfANewHome() throws InterruptedException {
        MainActivity home = home();
        View chip = home.findViewById(R.id.clClipboard);
        // the list's timer posts the chip from its own thread after a second: waits up to 4 s
        for (int i = 0; i < 20 && chip.getVisibility() != View.VISIBLE; i++) {
            // The real sleep lets the timer thread run; idling then runs the chip update it
            // posted. At most 20 rounds of 200 ms.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return chip;
    }

    @Test
    public void turningTheClipboardSwitchOffTakesTheChipOffTheHomeList() throws Exception {
        App.userConfig.setNewUser(false);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", "buy milk"));
        // Baseline: with the switch at its default, a copied text shows the chip on a new home
        // list.
        assertEquals(View.VISIBLE, clipboardChipOfANewHome().getVisibility());

        SettingActivityNew settings = settingsFromTheMineTab().get();
        Switch clipboard = settings.findViewById(R.id.switch_clipboard_bg);
        assertTrue(clipboard.isChecked());
        // Tapping the row, not the switch itself, toggles it; the change is checked at once, with
        // no looper idle.
        settings.findViewById(R.id.clipboard_bg_layout).performClick();
        assertFalse(clipboard.isChecked());
        assertFalse(App.userConfig.getClipboardSwitch());

        // A home list built after the switch is off keeps the chip gone even though the clip is
        // still there; the helper then waits all its rounds, since the chip never becomes visible.
        assertEquals(View.GONE, clipboardChipOfANewHome().getVisibility());
    }

    @Test
    public void theNotificationsSwitchTurnsTheAppsNotificationsOffAndOn() {
        SettingActivityNew settings = settingsFromTheMineTab().get();
        // The notifications row opens its own activity, which is built here from the intent that
        // row fired.
        settings.findViewById(R.id.notification_layout).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(NotificationSettingActivity.class.getName(), opened.getComponent().getClassName());
        NotificationSettingActivity notifications = Robolectric.buildActivity(NotificationSettingActivity.class, opened).setup().get();
        View row = notifications.findViewById(R.id.app_notification_layout);
        Switch appNotifications = notifications.findViewById(R.id.switch_app_notification);
        assertTrue(appNotifications.isChecked());

        // off: the keep-alive job then arms no daily reminder (EasyNotesJobServiceTest)
        row.performClick();
        assertFalse(appNotifications.isChecked());
        assertFalse(App.userConfig.getAppNotificationSwitch());
        // A second tap turns the flag back on, so the row toggles rather than only clearing.
        row.performClick();
        assertTrue(App.userConfig.getAppNotificationSwitch());
    }

    @Test
    public void lockSubscriptionsAndPrivacyRowsOpenTheirPages() {
        ActivityController<SettingActivityNew> controller = settingsFromTheMineTab();
        SettingActivityNew settings = controller.get();
        // the subscriptions row is there only for a subscriber
        assertEquals(View.GONE, settings.findViewById(R.id.subs_layout).getVisibility());
        App.userConfig.setHasSubscribe(true);
        // The subscriptions row is hidden at first; after the flag is set, a pause and resume is
        // enough for it to show, so its visibility is refreshed on resume.
        controller.pause().resume();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.subs_layout).getVisibility());

        settings.findViewById(R.id.subs_layout).performClick();
        assertEquals(SubsListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.lock_layout).performClick();
        assertEquals(LockActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.policy_layout).performClick();
        // The privacy row opens an external https page through a view intent rather than an
        // activity of the app.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
    }

    @Test
    public void shareAppSendsTheStoreLinkThroughTheChooser() {
        SettingActivityNew settings = settingsFromTheMineTab().get();
        settings.findViewById(R.id.share_layout).performClick();
        idle();
        // The share row opens a dialog, and its share_now button starts the chooser.
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), TextView.class, settings.getString(R.string.share_now)).performClick();
        idle();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The failure message is the whole shared text, so a mismatch shows what was sent; the
        // link must name this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT),
                share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=" + settings.getPackageName()));
    }
}
