package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.fragments.ListFragment;
import notes.notebook.android.mynotes.utils.IntentChecker;

/** The promotions the home screen schedules on its start, each shown when its conditions hold. */
@RunWith(RobolectricTestRunner.class)
public class MainPromotionsTest {

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Notifications are allowed, so the start asks for nothing else.
        shadowOf(App.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // DbHelper is a static singleton: kept, it would serve the last test's database (and its
        // notes) to this one. Each test has its own files, so it is dropped.
        DbTestSupport.freshDatabases();
        // Statics the editor and the notification leave behind for the next start.
        DetailFragment.meetBillingRule = false;
        MainActivity.deliverNote = null;
        ListFragment.note2 = null;
    }

    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // In steps: the home screen posts its promotion pass from views that are attached only on
        // the first frame.
        for (int step = 0; step < 10; step++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    private static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    private static long created = System.currentTimeMillis() - 60_000;

    /** A note saved as the editor saves it; each has its own creation time, the note's key. */
    private static Note save(String title) {
        Note note = new Note();
        note.setCreation(++created);
        note.setTitle(title);
        note.setContent(title + " body");
        return DbHelper.getInstance().updateNote(note, true);
    }

    @Test
    public void ratePromptShowsAfterAThemeChange() {
        // A new theme relaunches the app with this flag set.
        App.userConfig.setReplaceTheme(true);
        MainActivity activity = launch();

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the rate prompt shows", rate);
        assertTrue(rate.isShowing());
        assertEquals(activity.getString(R.string.rate_us_title2), shadowOf(rate).getTitle().toString());
        assertFalse("shown once", App.userConfig.getReplaceTheme());
    }

    @Test
    public void ratePromptShowsOnTheSecondNote() {
        App.userConfig.setNewUser(true);
        App.userConfig.setNewReleasePromoteShow(true);
        save("first");
        save("second");
        MainActivity activity = launch();

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the rate prompt shows", rate);
        assertTrue(rate.isShowing());
        assertEquals(activity.getString(R.string.five_stars_one_note_title), shadowOf(rate).getTitle().toString());
        assertTrue("shown once", App.getSharedPreferences().getBoolean("rateshow", false));
    }

    @Test
    public void newThemeDialogShowsToAnExistingUser() {
        App.userConfig.setNewUser(false);
        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_banner));
        assertTrue(App.userConfig.getSkinNewReleaseShowed());
    }

    @Test
    public void newCoversGuideShowsOnceTheThemeDialogWasSeen() {
        App.userConfig.setNewUser(false);
        App.userConfig.setSkinNewReleaseShowed(true);
        MainActivity activity = launch();

        assertNotNull("the covers guide lies over the home screen",
                activity.getWindow().getDecorView().findViewById(R.id.new_cover_1));
        assertTrue(App.userConfig.getCoverNewReleaseShowed());
    }

    @Test
    public void newReleaseDialogShowsWithTwoNotes() {
        App.userConfig.setNewUser(true);
        save("first");
        save("second");
        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.new_grid));
        assertTrue(App.userConfig.isNewReleasePromoteShow());
    }

    @Test
    public void backPressOffersTheLockPopupOnce() {
        App.userConfig.setNewUser(true);
        App.userConfig.setNewReleasePromoteShow(true);
        save("one");
        save("two");
        save("three");
        MainActivity activity = launch();

        activity.onBackPressed();
        PopupWindow popup = shadowOf(App.app).getLatestPopupWindow();
        assertNotNull("the lock popup shows", popup);
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.button));
        assertFalse(activity.isFinishing());
        assertFalse("offered once", App.userConfig.getBackLockPullShow());
    }

    @Test
    @Config(instrumentedPackages = "notes.notebook.android.mynotes.ui.activities")
    public void voteDialogShowsInsideTheVoteWindow() {
        // MainActivity's package runs on the test's clock (its System.currentTimeMillis() answers
        // SystemClock.uptimeMillis()), set here to 2 November 2023, inside the vote's window.
        Calendar day = Calendar.getInstance();
        day.set(2023, Calendar.NOVEMBER, 2, 12, 0);
        ShadowSystemClock.advanceBy(day.getTimeInMillis() - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        App.userConfig.setNewUser(true);
        launch();

        Dialog vote = ShadowDialog.getLatestDialog();
        assertNotNull(vote);
        assertNotNull(vote.findViewById(R.id.dialog_ok));
        assertTrue(vote.isShowing());
        assertEquals(1, App.userConfig.getVoteMindNotesCount());
    }

    @Test
    public void notificationNoteIdOpensThatNoteInTheEditor() {
        Note saved = save("dentist");
        // The reminder notification's edit action, as AlarmReceiver builds it; the process that
        // posted it is gone, so no note waits in ListFragment.note2.
        PendingIntent edit = IntentChecker.getNotePendingIntent(App.app, MainActivity.class,
                "action_notification_click", saved);
        MainActivity activity = launch(shadowOf(edit).getSavedIntent());

        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started != null && !EditActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the editor opens", started);
        assertEquals(saved.get_id(), MainActivity.deliverNote.get_id());

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("dentist", ((EditText) editor.findViewById(R.id.detail_title)).getText().toString());
    }
}
