/*
 * Drives a note reminder the way Android delivers it, all under Robolectric. Each test saves a
 * note whose alarm has passed and arms it through ReminderHelper. fireReminder then takes the
 * armed intent out of the shadow AlarmManager, hands it to AlarmReceiver and returns the
 * notification that was posted. The tests follow that notification's tap into MainActivity, its
 * two actions into SnoozeActivity, and its removal through NotificationListener. The last test
 * calls DailyReminderReceiver directly, after shifting the default time zone so the real clock
 * shows a chosen hour.
 */
package notes.notebook.android.mynotes.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.services.NotificationListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.SnoozeActivity;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.ReminderHelper;

/** Reminders as Android delivers them: the alarm ReminderHelper arms, and the notification's actions. */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {

    /**
     * The note is saved with this value as its creation time, and getNote(NOTE_ID) then finds it,
     * so it also serves as the stored id. Notifications are looked up with its string form as the
     * tag and its int value as the id.
     */
    private static final long NOTE_ID = 1_700_000_000_123L;

    private Context context;
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws Exception {
        // Pausing the Choreographer means frame callbacks run only when a test advances the main
        // looper itself.
        ShadowChoreographer.setPaused(true);
        // The test databases are reset through DbTestSupport before each test, so notes saved by
        // earlier tests are not carried over.
        DbTestSupport.freshDatabases();
        context = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The alarm is one second in the past, so the note is already due. The note returned by
     * updateNote is the stored one that the tests use afterwards.
     */
    private Note dueNote() {
        Note note = new Note();
        note.setCreation(NOTE_ID);
        note.setTitle("Dentist");
        note.setContent("Call before noon");
        note.setAlarm(System.currentTimeMillis() - 1000);
        return DbHelper.getInstance().updateNote(note, true);
    }

    /** Fires the alarm the way AlarmManager does: the broadcast ReminderHelper armed for the note. */
    private Notification fireReminder(Note note) {
        // Arming goes through the app's own helper. The saved intent of the scheduled
        // PendingIntent is then delivered to a new AlarmReceiver directly, so the receiver sees
        // exactly the intent ReminderHelper built.
        ReminderHelper.addReminder(context, note, System.currentTimeMillis() + 60_000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        new AlarmReceiver().onReceive(context, alarm);
        // A null here means AlarmReceiver posted nothing under the note's tag and id, and the
        // assertion below then fails.
        Notification notification = shadowOf(notificationManager).getNotification(String.valueOf(note.get_id()),
                note.get_id().intValue());
        assertNotNull(notification);
        return notification;
    }

    @Test
    public void dueReminderPostsANotificationThatOpensTheNote() {
        Note note = dueNote();
        Notification notification = fireReminder(note);
        assertEquals("Dentist", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Call before noon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Two actions are expected: index 0 is used as snooze and index 1 as postpone in the tests
        // below.
        assertEquals(2, notification.actions.length);
        // Fired once and the listener is off: the note is marked done at once.
        assertTrue(DbHelper.getInstance().getNote(NOTE_ID).isReminderFired());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // MainActivity is started with the tap intent, and the looper is idled so that the
        // activity's posted work can start the editor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        Intent editor;
        // This drains the started activities until one names EditActivity, skipping intents
        // without a component. It ends on null if no EditActivity start exists, which
        // assertNotNull then reports.
        do {
            editor = shadowOf(main).getNextStartedActivity();
        } while (editor != null && (editor.getComponent() == null
                || !EditActivity.class.getName().equals(editor.getComponent().getClassName())));
        assertNotNull(editor);
        // The note handed to the editor is read from the static MainActivity.deliverNote.
        assertEquals(NOTE_ID, MainActivity.deliverNote.get_id().longValue());
    }

    @Test
    public void snoozeArmsTheReminderAgainInTenMinutes() {
        Notification notification = fireReminder(dueNote());
        Intent snooze = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(SnoozeActivity.class.getName(), snooze.getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Clearing the scheduled alarms ensures that the only alarm found afterwards is the one
        // the snooze sets.
        alarms.getScheduledAlarms().clear();

        // The trigger time is bounded on both sides by the clock: with before = 1,000,000 ms, it
        // must be at least 1,600,000 ms and at most the current time plus 600,000 ms.
        long before = System.currentTimeMillis();
        SnoozeActivity activity = Robolectric.buildActivity(SnoozeActivity.class, snooze).setup().get();
        // SnoozeActivity does its work during setup and finishes itself, and the reminder's
        // notification is gone by then.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(notificationManager).getNotification(String.valueOf(NOTE_ID), (int) NOTE_ID));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        long tenMinutes = 10 * 60 * 1000;
        assertTrue(alarm.getTriggerAtMs() >= before + tenMinutes && alarm.getTriggerAtMs() <= System.currentTimeMillis() + tenMinutes);
        assertEquals(NOTE_ID, shadowOf(alarm.operation).getSavedIntent().getLongExtra(IntentChecker.EXTRA_NOTE_ID, 0));
        Note stored = DbHelper.getInstance().getNote(NOTE_ID);
        // The stored alarm must equal the armed trigger time exactly, and the fired flag must be
        // cleared so the reminder counts as pending again.
        assertEquals(String.valueOf(alarm.getTriggerAtMs()), stored.getAlarm());
        assertFalse(stored.isReminderFired());
    }

    @Test
    public void postponeArmsTheReminderAtThePickedTimeAlsoAfterTheScreenTurns() {
        Notification notification = fireReminder(dueNote());
        Intent postpone = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        ActivityController<SnoozeActivity> first = Robolectric.buildActivity(SnoozeActivity.class, postpone).setup();
        ShadowLooper.idleMainLooper();
        // turning the phone rebuilds the screen from its saved state
        Bundle state = new Bundle();
        // The activity's state is saved and it is destroyed, and then a new one is built from that
        // state, as a screen rotation would do. The dialog is then looked up by its tag in the new
        // activity, so the test fails if it is not restored.
        first.saveInstanceState(state).pause().stop().destroy();
        ActivityController<SnoozeActivity> screen = Robolectric.buildActivity(SnoozeActivity.class, postpone).setup(state);
        ShadowLooper.idleMainLooper();

        View picker = ((DialogFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("DialogReminderTimeSpinnerFragment2")).getView();
        ((NumberPicker) picker.findViewById(R.id.reminder_hour_picker)).setValue(7);
        ((NumberPicker) picker.findViewById(R.id.reminder_minute_picker)).setValue(45);
        // After 07:45 is chosen, the stored alarm must read 07:45 local time and lie in the
        // future.
        picker.findViewById(R.id.reminder_time_ok).performClick();

        assertTrue(screen.get().isFinishing());
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(Long.parseLong(DbHelper.getInstance().getNote(NOTE_ID).getAlarm()));
        assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, alarm.get(Calendar.MINUTE));
        assertTrue(alarm.getTimeInMillis() > System.currentTimeMillis());
    }

    @Test
    public void dismissingTheNotificationMarksTheReminderDone() throws Exception {
        // Writing this secure setting lists NotificationListener as enabled. With the listener on,
        // firing leaves the note unmarked, unlike in the first test, and the removal below is what
        // marks it.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + NotificationListener.class.getName());
        fireReminder(dueNote());
        assertFalse(DbHelper.getInstance().getNote(NOTE_ID).isReminderFired());

        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        StatusBarNotification[] shown = notificationManager.getActiveNotifications();
        assertEquals(1, shown.length);
        listener.onNotificationRemoved(shown[0]);
        // The listener marks it on EventBus's background thread.
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (!DbHelper.getInstance().getNote(NOTE_ID).isReminderFired() && System.nanoTime() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(DbHelper.getInstance().getNote(NOTE_ID).isReminderFired());
        listener.onDestroy();
    }

    @Test
    public void dailyReminderPostsAtNightAndReArmsWhenEarly() {
        // The JVM-wide default zone is saved here and restored in the finally block, because
        // useZoneWhereHourIs replaces it.
        TimeZone zone = TimeZone.getDefault();
        try {
            // The receiver reads the real clock: pick zones where it is now 22:xx, then 10:xx.
            useZoneWhereHourIs(22);
            new DailyReminderReceiver().onReceive(context, new Intent(DailyReminderReceiver.DAILY_REMINDER));
            assertEquals(1, shadowOf(notificationManager).size());
            // The evening run must post notification id 4 on channel local_notify, and its tap
            // intent must carry from_daily=1 and showDailyReminderClick=1.
            Notification notification = shadowOf(notificationManager).getNotification(4);
            assertEquals("local_notify", notification.getChannelId());
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(1, tap.getIntExtra("from_daily", 0));
            assertEquals(1, tap.getIntExtra("showDailyReminderClick", 0));

            notificationManager.cancelAll();
            // At 10:xx the receiver posts nothing and instead schedules an alarm whose local hour
            // must be 21.
            useZoneWhereHourIs(10);
            new DailyReminderReceiver().onReceive(context, new Intent(DailyReminderReceiver.DAILY_REMINDER));
            assertEquals(0, shadowOf(notificationManager).size());
            ShadowAlarmManager.ScheduledAlarm alarm =
                    shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
            assertNotNull(alarm);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The method picks a whole-hour GMT offset that makes the local hour equal the given hour,
     * within -09 to +14. For example, at UTC hour 3 with a wanted hour of 22: (22-3)%24 = 19,
     * which is above 14, so the offset becomes -5 and the zone is GMT-05:00. At UTC 20 with a
     * wanted hour of 10: -10 becomes 14, giving GMT+14:00.
     */
    private static void useZoneWhereHourIs(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        if (offset > 14) {
            offset -= 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset)));
    }
}
