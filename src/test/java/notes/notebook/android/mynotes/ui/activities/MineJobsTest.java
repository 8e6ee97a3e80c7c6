/*
 * Robolectric tests of actions on the home screen's mine tab: Google account rename and sign-out,
 * theme choice with VIP gating, the rate dialog's two outcomes, and the translation help mail.
 * Firebase Analytics is replaced by a shadow whose static lists record each logged event and its
 * parameters by matching index. setUp clears those lists and replaces App.userConfig with a new
 * UserConfig. Every test first calls mineTab(), which stores the controller and activity in fields
 * that tap() and rate() read, so it must run before them.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.firebase.ShadowFirebaseAnalytics;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.backup.LoginHelper;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.ui.activities.account.AccountActivity;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityNormal;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class MineJobsTest {


    /**
     * The controller is kept so a test can pause and resume the home screen and make it show state
     * changed by another screen.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // Replaces the static config object, so this test does not work through an instance left
        // by an earlier one.
        App.userConfig = new UserConfig(RuntimeEnvironment.getApplication());
        // events and params are parallel lists, with params at index i belonging to the event at
        // index i, so both are cleared together.
        ShadowFirebaseAnalytics.events.clear();
        ShadowFirebaseAnalytics.params.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen with the mine tab tapped, and what the start opened drained. */
    private void mineTab() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        idle();
        main.findViewById(R.id.mines).performClick();
        idle();
        // The empty loop drains every intent queued by the start and the tab switch, so tap() and
        // later reads return only new starts.
        while (shadowOf(main).getNextStartedActivity() != null) { }
    }

    /**
     * Clicks a view on the home screen, runs due main-looper work, and returns the next queued
     * started intent, or null if the click started nothing.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out; exactly 1000 px
     * wide and at most 4000 px high gives the early rows room, so findViewHolderForAdapterPosition
     * can return them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
    }

    /**
     * Depth-first search that checks the view itself before its children, in child-index order; it
     * returns the first view of the type, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theAccountIsRenamedAndSignedOutFromTheMineTab() {
        mineTab();
        // nobody is signed in: the profile asks Google for sign-in, which can't be had here
        main.findViewById(R.id.profile_photo_layout).performClick();
        // Checking the request code shows the tap asked for sign-in for a result rather than
        // opening another screen.
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginHelper.REQUEST_CODE_SIGN_IN, signIn.requestCode);

        // the account as Google's sign-in screen leaves it on the device (zbn is the library's
        // store of the signed-in account, which that screen saves to)
        zbn.zbc(main).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN,
                GoogleSignInAccount.fromAccount(new Account("ann@example.com", "com.google")));
        // Pausing and resuming the home screen makes the mine tab pick up the account that is now
        // stored, which the mail text check relies on.
        home.pause().resume();
        idle();
        assertEquals("ann@example.com", ((TextView) main.findViewById(R.id.mail_text_view)).getText().toString());
        Intent opened = tap(R.id.profile_photo_layout);
        assertEquals(AccountActivity.class.getName(), opened.getComponent().getClassName());

        // AccountActivity is built from the exact intent the tap produced, so it gets whatever
        // extras the home screen put there.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, opened).setup().get();
        assertEquals("ann@example.com", ((TextView) account.findViewById(R.id.email_text_view)).getText().toString());
        account.findViewById(R.id.name_layout).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name_edit_text)).setText("Ann");
        // After OK, the account screen shows the new name at once; the home screen shows it only
        // after its own pause and resume.
        rename.findViewById(R.id.ok_btn).performClick();
        idle();
        assertEquals("Ann", ((TextView) account.findViewById(R.id.user_name_text_view)).getText().toString());
        home.pause().resume();
        idle();
        assertEquals("Ann", ((TextView) main.findViewById(R.id.user_name_text_view)).getText().toString());

        // Auto-backup is switched on first, so the later check that it is off shows sign-out
        // turned it off.
        App.userConfig.setAutoBackupSwitch(true);
        account.findViewById(R.id.google_account_layout).performClick();
        // The confirm dialog's OK signs out, finishes the account screen, clears auto-backup and
        // logs "mine_account_logout_ok", as the assertions below check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(account.isFinishing());
        assertNull(LoginHelper.getGoogleSignInAccount(account));
        assertFalse(App.userConfig.getAutoBackupSwitch());
        assertTrue(ShadowFirebaseAnalytics.events.contains("mine_account_logout_ok"));
    }

    /**
     * Lays out the colour list, clicks the item at the given adapter position, expects a
     * ThemeActivity preview intent, and returns that activity built from it.
     */
    private ThemeActivity pickColourTheme(ThemeChooseActivity choose, int position) {
        RecyclerView colours = choose.findViewById(R.id.color_recycle);
        layout(colours);
        colours.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rootlayout).performClick();
        Intent preview = shadowOf(choose).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), preview.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeActivity.class, preview).setup().get();
    }

    @Test
    public void aFreeThemeIsAppliedAndRelaunchesTheAppWhileAVipThemeStaysLocked() {
        mineTab();
        Intent opened = tap(R.id.theme_layout);
        assertEquals(ThemeChooseActivity.class.getName(), opened.getComponent().getClassName());
        ThemeChooseActivity choose = Robolectric.buildActivity(ThemeChooseActivity.class, opened).setup().get();

        // green is the fourth colour, a VIP one: without VIP the apply button leads to the VIP page
        ThemeActivity vipTheme = pickColourTheme(choose, 3);
        vipTheme.findViewById(R.id.vip_btn).performClick();
        idle();
        Intent vipPage = shadowOf(vipTheme).getNextStartedActivity();
        assertEquals(VipBillingActivityNormal.class.getName(), vipPage.getComponent().getClassName());
        assertEquals("skin_green", vipPage.getStringExtra("reason"));
        // While VIP is refused, the current theme stays unchanged and the home screen keeps
        // running.
        assertNotEquals("green", App.userConfig.getCurrentTheme());
        assertFalse(main.isFinishing());

        // blue is free
        ThemeActivity theme = pickColourTheme(choose, 2);
        theme.findViewById(R.id.vip_btn).performClick();
        idle();
        assertEquals("blue", App.userConfig.getCurrentTheme());
        // Applying a free theme finishes both the home screen and the preview. It then starts the
        // recreate action, which the package manager resolves back to MainActivity, so the app
        // comes back up with the new theme.
        assertTrue(main.isFinishing());
        assertTrue(theme.isFinishing());
        Intent relaunch = shadowOf(theme).getNextStartedActivity();
        assertEquals("mind.go.to.recreate", relaunch.getAction());
        assertEquals(MainActivity.class.getName(),
                main.getPackageManager().resolveActivity(relaunch, 0).activityInfo.name);
    }

    /**
     * Opens the rate dialog, moves the clock 100 ms so the delayed shown-callback runs, and
     * returns the first RatingBar in the latest alert dialog's window.
     */
    private RatingBar rate() {
        main.findViewById(R.id.rate_layout).performClick();
        // the dialog hears it is shown a frame later
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), RatingBar.class);
    }

    /**
     * Sets the star count and presses the positive button of the latest alert dialog, then runs
     * due tasks so the chosen outcome has happened before the test checks it.
     */
    private void submit(RatingBar stars, int rating) {
        stars.setRating(rating);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void fiveStarsGoToTheStoreAndFewerOpenTheFeedbackForm() {
        mineTab();
        submit(rate(), 5);
        // Five stars open the store listing for this package with an ACTION_VIEW market intent.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        // Two stars start no activity and show the feedback dialog instead.
        submit(rate(), 2);
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        feedback.findViewById(R.id.question1).performClick();
        ((EditText) feedback.findViewById(R.id.question_input)).setText("too slow");
        feedback.findViewById(R.id.question_ok).performClick();
        idle();
        assertFalse(feedback.isShowing());
        assertTrue(ShadowFirebaseAnalytics.events.toString(), ShadowFirebaseAnalytics.events.contains("Mine_rate_click_2_star"));
        List<Object> answers = new ArrayList<>();
        // Walks events by index and collects the key_feedback parameter of each
        // user_feedback_click, which relies on params staying index-aligned with events. The
        // tapped option reports "a" and the typed text reports "e_" plus the text, while the
        // untapped option "b" must be absent.
        for (int i = 0; i < ShadowFirebaseAnalytics.events.size(); i++) {
            if ("user_feedback_click".equals(ShadowFirebaseAnalytics.events.get(i))) {
                answers.add(ShadowFirebaseAnalytics.params.get(i).get("key_feedback"));
            }
        }
        assertTrue(answers.toString(), answers.contains("a") && answers.contains("e_too slow"));
        assertFalse(answers.contains("b"));
    }

    @Test
    public void translationHelpWritesToTheTranslators() {
        mineTab();
        // Settings open from the mine tab, help opens from settings, and the translation screen
        // opens from help.
        Intent settingsPage = tap(R.id.settings_layout);
        SettingActivityNew settings = Robolectric.buildActivity(SettingActivityNew.class, settingsPage).setup().get();
        settings.findViewById(R.id.help_layout).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), help.getComponent().getClassName());

        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class, help).setup().get();
        // The translation list must contain at least one entry.
        assertTrue(((RecyclerView) translate.findViewById(R.id.translate_list)).getAdapter().getItemCount() > 0);
        translate.findViewById(R.id.translate_help_now).performClick();
        Intent mail = shadowOf(translate).getNextStartedActivity();
        // The send intent may arrive wrapped in a chooser; unwrapping EXTRA_INTENT lets the same
        // checks read the send intent either way.
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
            mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("translate@notesapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(translate.getString(R.string.email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
