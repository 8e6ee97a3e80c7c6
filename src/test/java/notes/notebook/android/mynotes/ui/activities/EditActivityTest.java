/*
 * Robolectric tests that open EditActivity from an intent, type into its fields, use its toolbar
 * and reminder dialogs, leave with back and then read what DbHelper stored. holdFrames records the
 * ids of active notes before each test, so newNotes can tell which notes the test created. The
 * save finishes off the test thread, so stored, newNotes and write poll with short sleeps and
 * main-looper idles, up to 100 rounds. MainActivity.deliverNote is static and is cleared around
 * every test. App.userConfig carries the daily streak that the medal test moves by shifting the
 * last note time.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.receiver.AlarmReceiver;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.view.InputHelperView;

/**
 * The note editor as the home screen's create button and a list open it: EditActivity with
 * DetailFragment, typed into, left with back; DbHelper then holds the note.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Pauses Robolectric's Choreographer so frame callbacks do not fire on their own while the
     * tests run.
     */
    @Before
    public void holdFrames() {
        ShadowChoreographer.setPaused(true);
        // Cleared so a note delivered in an earlier test is not opened by this test's editor.
        MainActivity.deliverNote = null;
        // The snapshot that newNotes compares against; notes written by earlier tests stay in the
        // shared helper.
        for (Note note : DbHelper.getInstance().getNotesActive()) {
            before.add(note.get_id());
        }
    }

    @After
    public void clear() {
        MainActivity.deliverNote = null;
    }

    private EditActivity open(Intent intent) {
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        // After setup has created, started and resumed the activity, this runs main-thread posts
        // delayed by up to 500 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    private static Intent createIntent() {
        // Every new-note test opens the editor this way; the reopen test instead sends a bare
        // intent and hands the note over through deliverNote.
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("edit_from", "Personal");
    }

    /** Notes that DbHelper (one helper per test run) held before the test. */
    private final Set<Long> before = new HashSet<>();

    /** The active notes stored since the test began, after letting the background save finish. */
    private List<Note> newNotes() throws InterruptedException {
        List<Note> found = new ArrayList<>();
        // Stops at the first round that finds any new note and collects every new note seen in
        // that round; it comes back empty only after all 100 rounds of a 20 ms sleep plus a 100 ms
        // idle.
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Note note : DbHelper.getInstance().getNotesActive()) {
                if (!before.contains(note.get_id())) {
                    found.add(note);
                }
            }
        }
        return found;
    }

    private static void type(EditActivity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(field);
        field.requestFocus();
        field.setText(text);
        // Lets any work posted by the text change run before the next step.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Leaves with back, as the exit button does, and returns the one note stored since the start. */
    private Note leave(EditActivity activity) throws InterruptedException {
        activity.onBackPressed();
        return stored(activity);
    }

    /** Waits for the editor to finish and returns the one note stored since the start. */
    private Note stored(EditActivity activity) throws InterruptedException {
        // The editor finishes once the save task has written the note.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Fails here, not later, if the editor never finished within the polling rounds.
        assertTrue(activity.isFinishing());
        List<Note> notes = newNotes();
        // Exactly one: a second note would mean the same note was inserted twice.
        assertEquals(1, notes.size());
        return notes.get(0);
    }

    @Test
    public void typedNoteIsSavedOnBack() throws Exception {
        EditActivity activity = open(createIntent());
        type(activity, R.id.detail_title, "Shopping");
        type(activity, R.id.detail_content, "milk and bread");

        Note saved = leave(activity);
        assertEquals("Shopping", saved.getTitle());
        assertEquals("milk and bread", saved.getContent());
    }

    @Test
    public void savedNoteOpenedFromAListIsUpdated() throws Exception {
        EditActivity first = open(createIntent());
        type(first, R.id.detail_title, "Plan");
        type(first, R.id.detail_content, "first draft");
        Note saved = leave(first);

        // As a list opens a note: the note through MainActivity.deliverNote, a bare intent.
        MainActivity.deliverNote = saved;
        EditActivity second = open(new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
        EditText content = second.findViewById(R.id.detail_content);
        assertEquals("first draft", content.getText().toString());
        type(second, R.id.detail_content, "second draft");

        second.onBackPressed();
        Note updated = saved;
        // The save updates an existing row, so newNotes cannot detect it; this rereads the note by
        // id until the new content shows up.
        for (int i = 0; i < 100 && !"second draft".equals(updated.getContent()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            updated = DbHelper.getInstance().getNote(saved.get_id());
        }
        // Still one note since the start, so reopening and saving did not insert a copy.
        assertEquals(1, newNotes().size());
        // The title typed in the first session must survive an edit that only touched the content.
        assertEquals("Plan", updated.getTitle());
        assertEquals("second draft", updated.getContent());
    }

    @Test
    public void checklistOnIsSavedAsAChecklist() throws Exception {
        EditActivity activity = open(createIntent());
        type(activity, R.id.detail_title, "Errands");
        type(activity, R.id.detail_content, "eggs\nbutter");
        // The checklist tool in the bottom row (its fourth item).
        InputHelperView bar = activity.findViewById(R.id.input_helper_view);
        bar.actionSelected(3);
        // Gives the checklist switch time to rebuild the content before leaving.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A new checklist without a reminder is offered one on the way out, unless it was offered
        // before in this run; "not now" leaves.
        Dialog promo = ShadowDialog.getLatestDialog();
        // Guards against no dialog, a dialog already closed, or a different dialog without a
        // cancel button.
        if (promo != null && promo.isShowing() && promo.findViewById(R.id.cancel) != null) {
            promo.findViewById(R.id.cancel).performClick();
        }
        Note saved = stored(activity);
        assertTrue(saved.isChecklist());
        assertTrue(saved.getContent(), saved.getContent().contains("eggs"));
        assertTrue(saved.getContent(), saved.getContent().contains("butter"));
    }

    @Test
    public void boldOnASelectionIsStoredInTheSpanData() throws Exception {
        EditActivity activity = open(createIntent());
        type(activity, R.id.detail_title, "Styled");
        type(activity, R.id.detail_content, "hello world");
        EditText content = activity.findViewById(R.id.detail_content);
        // Selects "hello" (characters 0 to 5) so the bold button has a range to apply to.
        content.setSelection(0, 5);
        InputHelperView bar = activity.findViewById(R.id.input_helper_view);
        bar.findViewById(R.id.bold_img).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Note saved = leave(activity);
        assertEquals("hello world", saved.getContent());
        // A bold StyleSpan over 0..5 is written as "0/5/1" after its type code.
        assertTrue(saved.getAddress(), saved.getAddress().contains("0/5/" + Typeface.BOLD));
    }

    @Test
    public void reminderPickedInTheEditorIsArmedAndGoesOff() throws Exception {
        EditActivity activity = open(createIntent());
        type(activity, R.id.detail_title, "Dentist");
        type(activity, R.id.detail_content, "bring the card");
        // The more button opens a popup dialog, and its reminder item opens the date and time
        // dialog picked up next.
        activity.findViewById(R.id.more_action).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_dot_pupop_reminder).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        // The 15th of next month, 09:30, weekly.
        Calendar day = Calendar.getInstance();
        // One month ahead to match the dialog's next-month button clicked next.
        day.add(Calendar.MONTH, 1);
        timeDialog.findViewById(R.id.iv_month_next).performClick();
        CalendarView calendarView = timeDialog.findViewById(R.id.calendarView);
        // Calendar.MONTH counts from 0 while the calendar view counts from 1, hence the + 1: if
        // today is in March, MONTH is 3 after the add and the view gets 4, April.
        calendarView.scrollToCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, 15, false);
        timeDialog.findViewById(R.id.time_change_layout).performClick();
        // The time row opens a TimePickerDialog, which is the newest dialog shown.
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        timeDialog.findViewById(R.id.repeat_change_layout).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The repeat row opens a fragment tagged "recurrencePicker"; its Weekly option is found by
        // its text.
        View repeat = activity.getSupportFragmentManager().findFragmentByTag("recurrencePicker").getView();
        ArrayList<View> weekly = new ArrayList<>();
        repeat.findViewsWithText(weekly, "Weekly", View.FIND_VIEWS_WITH_TEXT);
        weekly.get(0).performClick();
        timeDialog.findViewById(R.id.tvSave).performClick();

        Note saved = leave(activity);
        assertTrue(saved.getRecurrenceRule(), saved.getRecurrenceRule().contains("FREQ=WEEKLY"));
        // The alarm is stored as a string of epoch milliseconds.
        long alarm = Long.parseLong(saved.getAlarm());
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(alarm);
        // Month, day, hour and minute are checked; the year is not.
        assertEquals(day.get(Calendar.MONTH), picked.get(Calendar.MONTH));
        assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, picked.get(Calendar.MINUTE));

        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm armed = null;
        // Scans every scheduled alarm for one whose intent carries this note's id; the assertNull
        // fails if two alarms carry it.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(scheduled.operation).getSavedIntent();
            // A missing extra reads as 0, which matches no stored note.
            if (saved.get_id().equals(fired.getLongExtra(IntentChecker.EXTRA_NOTE_ID, 0))) {
                assertNull("armed once", armed);
                armed = scheduled;
            }
        }
        assertNotNull(armed);
        // The armed trigger time must equal the stored alarm exactly.
        assertEquals(alarm, armed.getTriggerAtMs());

        // Fires the receiver directly with the armed intent rather than advancing the clock to the
        // trigger time.
        new AlarmReceiver().onReceive(context, shadowOf(armed.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the note id, as a string tag and as an int id.
        Notification shown = shadowOf(notifications).getNotification(String.valueOf(saved.get_id()), saved.get_id().intValue());
        // The note's content becomes the notification text.
        assertEquals("bring the card", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Writes a new note with this title in the editor and leaves it. */
    private void write(String title) throws InterruptedException {
        // Unlike leave, this only waits for the editor to finish and does not check what was
        // stored, since earlier calls in the same test have added notes.
        EditActivity activity = open(createIntent());
        type(activity, R.id.detail_title, title);
        activity.onBackPressed();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notesOnTwoDaysInARowReachTheFirstMedal() throws Exception {
        // Milliseconds in a day: 24 * 60 * 60 * 1000.
        long day = 86_400_000L;
        write("Monday");
        write("Monday again");
        // Two notes on the same day count as one day in the streak.
        assertEquals(1, App.userConfig.getSeriesNotesNumb());
        // As if those had been written a day earlier.
        App.userConfig.setLastNotesTimed(App.userConfig.getLastNotesTimed() - day);
        write("Tuesday");
        assertEquals(2, App.userConfig.getSeriesNotesNumb());
        // A streak of 2 reaches the first medal but not the second.
        assertTrue(App.userConfig.getMedalL1Reached());
        assertFalse(App.userConfig.getMedalL2Reached());
        AchievementActivity medals = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        ImageView medal1 = medals.findViewById(R.id.medal1_img);
        // The achievement screen shows the enabled image for the first medal.
        assertEquals(R.drawable.medal1_img_enable, shadowOf(medal1.getDrawable()).getCreatedFromResId());

        // A day without a note starts the count again; the medal stays.
        App.userConfig.setLastNotesTimed(App.userConfig.getLastNotesTimed() - 2 * day);
        write("Thursday");
        assertEquals(1, App.userConfig.getSeriesNotesNumb());
        assertTrue(App.userConfig.getMedalL1Reached());
    }
}
