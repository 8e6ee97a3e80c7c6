/*
 * Exercises the app's notification paths: a repeating reminder's alarm firing and being armed
 * again, each kind of DailyReminderReceiver reminder, MainService's ongoing notification and its
 * buttons, and messages arriving at the two push services. Each test starts from fresh databases
 * with the notification switch on and MainService marked as stopped. Alarms are read from
 * ShadowAlarmManager, and notifications are read from the shadow NotificationManager by id. tapOf
 * pulls the intent out of a notification's content PendingIntent. startedFrom then lets
 * MainActivity handle that intent and searches the activities it started for the expected screen,
 * which is how most tests follow a tap through to its screen.
 */
package notes.notebook.android.mynotes.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.services.FirebasePushService;
import notes.notebook.android.mynotes.services.MainService;
import notes.notebook.android.mynotes.services.PushService;
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.NotiFCMReceiverActivity;
import notes.notebook.android.mynotes.ui.activities.TranslateActivity;
import notes.notebook.android.mynotes.utils.AlarmTimerUtil;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.ReminderHelper;

/** Notifications as Android delivers them: alarms, the app's daily reminders, the resident bar and pushes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Used as the note's creation time. The reminder notification is later looked up under tag
     * String.valueOf(NOTE_ID) and id (int) NOTE_ID, the low 32 bits of the long.
     */
    private static final long NOTE_ID = 1_700_000_000_789L;

    private Application app;
    private NotificationManager notifications;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // Paused frames keep Choreographer callbacks from running while activities are built
        // below.
        ShadowChoreographer.setPaused(true);
        // Every test starts from new databases, so notes saved by one test are never seen by
        // another.
        DbTestSupport.freshDatabases();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        // Notifications are switched on, because several checks below expect a notification to be
        // posted.
        App.userConfig.setAppNotificationSwitch(true);
        // SERVICE_ON is static and survives between tests, so it is reset before the
        // ongoing-notification test checks that it turns on.
        MainService.SERVICE_ON = false;
    }

    /** The activity intent a notification's tap sends. */
    private static Intent tapOf(Notification notification) {
        // A missing notification fails here with a clear assertion rather than as a
        // NullPointerException on contentIntent.
        assertNotNull(notification);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** MainActivity handles the intent; returns the next activity it starts of the given class. */
    private static Intent startedFrom(Intent intent, Class<?> target) {
        // MainActivity is built with the tap intent, so it handles the intent as its launch
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent started;
        // Started activities are taken from the shadow's queue one at a time. Any without a
        // component, or for another class, are skipped. Running out returns null, which fails the
        // assertion below.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && (started.getComponent() == null
                || !target.getName().equals(started.getComponent().getClassName())));
        assertNotNull("MainActivity did not open " + target.getSimpleName(), started);
        return started;
    }

    @Test
    public void repeatingReminderIsArmedAgainForItsNextDayWhenItGoesOff() {
        // The reminder was due a moment ago: its alarm, armed by ReminderHelper, now goes off.
        long due = System.currentTimeMillis() - 1000;
        Note note = new Note();
        note.setCreation(NOTE_ID);
        note.setTitle("Pills");
        note.setAlarm(due);
        note.setRecurrenceRule("FREQ=DAILY");
        // From here on the test uses the note returned by updateNote, which is the stored record
        // that the reminder is armed for.
        note = DbHelper.getInstance().updateNote(note, true);
        ReminderHelper.addReminder(app, note, due);
        ShadowAlarmManager.ScheduledAlarm armed = alarms.getNextScheduledAlarm();
        // ReminderHelper arms the first alarm at exactly the due time, with no rounding.
        assertEquals(due, armed.getTriggerAtMs());
        // Clearing the recorded alarms means any alarm found afterwards must have been armed by
        // AlarmReceiver.
        alarms.getScheduledAlarms().clear();
        // The receiver is called directly with the intent stored in the alarm's PendingIntent,
        // which stands for the alarm going off.
        new AlarmReceiver().onReceive(app, shadowOf(armed.operation).getSavedIntent());

        assertNotNull(shadowOf(notifications).getNotification(String.valueOf(NOTE_ID), (int) NOTE_ID));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        // One day is 86,400,000 ms. The next occurrence is expected at due + 86,400,000, compared
        // after dividing by 1000 so the milliseconds of due drop out.
        long day = 24 * 60 * 60 * 1000L;
        // The rule's occurrences are whole seconds.
        assertEquals((due + day) / 1000, next.getTriggerAtMs() / 1000);
        // The new alarm must still point at the same note through its EXTRA_NOTE_ID extra.
        assertEquals(NOTE_ID, shadowOf(next.operation).getSavedIntent().getLongExtra(IntentChecker.EXTRA_NOTE_ID, 0));
    }

    @Test
    public void dailyRemindersPostAndOpenTheirScreens() {
        // Checklist reminder: armed by AlarmTimerUtil, posted for a checklist edited today with items left.
        Note checklist = new Note();
        checklist.setCreation(NOTE_ID);
        checklist.setTitle("Shopping");
        // "[ ]" marks an open item and "[x]" a done one, so Milk is the one item left.
        checklist.setContent("[ ]Milk\n[x]Eggs");
        checklist.setChecklist(true);
        checklist = DbHelper.getInstance().updateNote(checklist, true);
        AlarmTimerUtil.setRemindTimer(app, 20);
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(DailyReminderReceiver.DAILY_CHECKLIST, alarm.getAction());
        new DailyReminderReceiver().onReceive(app, alarm);
        // The daily reminders all post under id 4, so each later post replaces the one before and
        // can be read at the same id.
        Intent tap = tapOf(shadowOf(notifications).getNotification(4));
        assertEquals(1, tap.getIntExtra("from_daily1", 0));
        startedFrom(tap, EditActivity.class);
        // MainActivity hands the checklist to the editor through its static deliverNote, which
        // must be the note saved above.
        assertEquals(NOTE_ID, MainActivity.deliverNote.get_id().longValue());

        // Release of new drawing backgrounds: opens the editor on them.
        new DailyReminderReceiver().onReceive(app, new Intent(app, DailyReminderReceiver.class)
                .setAction(DailyReminderReceiver.NOTI_NEW_DRAW_BG));
        tap = tapOf(shadowOf(notifications).getNotification(4));
        assertEquals(EditActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(DailyReminderReceiver.NEW_DRAWING_BG, tap.getIntExtra("from_daily", 0));

        // Create-note reminder for a user who has written nothing yet.
        new DailyReminderReceiver().onReceive(app, new Intent(app, DailyReminderReceiver.class)
                .setAction(DailyReminderReceiver.CREATE_NOTES_1));
        tap = tapOf(shadowOf(notifications).getNotification(4));
        assertEquals(EditActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("click_create_note_notification", 0));

        // Sale: its own id 5; for a user without VIP the home screen opens the VIP page.
        new DailyReminderReceiver().onReceive(app, new Intent(app, DailyReminderReceiver.class)
                .setAction(DailyReminderReceiver.FESTIVAL_SALE_START));
        tap = tapOf(shadowOf(notifications).getNotification(5));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(700, tap.getIntExtra("from_daily", 0));
        // The VIP page is expected only for users without VIP. A VIP user skips the check.
        if (!App.isVip()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            Intent vip;
            // The same scan as in startedFrom, but matching on a class-name suffix, since the
            // billing activity's class is only known by name here.
            do {
                vip = shadowOf(main).getNextStartedActivity();
            } while (vip != null && (vip.getComponent() == null
                    || !vip.getComponent().getClassName().contains(".billing.VipBillingActivity")));
            assertNotNull("the VIP page", vip);
        }

        // Weekly: posted on Tuesdays and Fridays only. The day is the device's: a time zone where
        // it is Tuesday or Friday now is chosen when there is one.
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is shared by the whole JVM, so the finally block restores it even
        // when an assertion fails.
        try {
            // The offsets run from GMT-12:00 to GMT+14:00, formatted with a sign and two digits
            // (-5 gives "GMT-05:00"). A match stops the loop in that zone. If none of the days
            // reached is a Tuesday or Friday, the loop ends on GMT+14:00.
            for (int offset = -12; offset <= 14; offset++) {
                TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset)));
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                if (day == Calendar.TUESDAY || day == Calendar.FRIDAY) {
                    break;
                }
            }
            // The weekday is read again in whichever zone the loop left in effect, and it picks
            // the branch below.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // This clears the id 4 notification left by the earlier reminders, so a null later
            // really means nothing was posted.
            notifications.cancelAll();
            // The rotation counters start at 5 and 4. A post on a matching day moves that day's
            // counter up by one (5 to 6, or 4 to 5). On other days both counters stay as they are.
            App.userConfig.setPushOnTuesday(5);
            App.userConfig.setPushOnFriday(4);
            new DailyReminderReceiver().onReceive(app, new Intent(app, DailyReminderReceiver.class)
                    .setAction(DailyReminderReceiver.NOTI_DAILY_LOCAL));
            Notification weekly = shadowOf(notifications).getNotification(4);
            if (day == Calendar.TUESDAY) {
                // The sixth slot of Tuesday's rotation opens the editor on its emoji.
                tap = tapOf(weekly);
                assertEquals(EditActivity.class.getName(), tap.getComponent().getClassName());
                assertEquals(DailyReminderReceiver.NEW_EMOJI, tap.getIntExtra("from_daily", 0));
                assertEquals("notification_wed", tap.getStringExtra("week"));
                assertEquals(6, App.userConfig.getPushOnTuesday());
            } else if (day == Calendar.FRIDAY) {
                // The fifth slot of Friday's rotation opens the translate screen.
                tap = tapOf(weekly);
                assertEquals(TranslateActivity.class.getName(), tap.getComponent().getClassName());
                assertEquals("notification_sat", tap.getStringExtra("week"));
                assertEquals(5, App.userConfig.getPushOnFriday());
            } else {
                assertNull(weekly);
                assertEquals(5, App.userConfig.getPushOnTuesday());
                assertEquals(4, App.userConfig.getPushOnFriday());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void residentNotificationButtonsReachTheHomeScreenAndStopTheService() {
        // Creating the service and sending it one start command, with start id 1, is what posts
        // the ongoing notification under id 300.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        assertTrue(MainService.SERVICE_ON);
        Notification notification = shadowOf(notifications).getNotification(300);
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification's RemoteViews are inflated into a real view, so clicking a button fires
        // the PendingIntent it was given.
        View bar = notification.contentView.apply(app, new FrameLayout(app));

        int[] buttons = {R.id.action_add, R.id.action_checklist, R.id.action_draw, R.id.action_pic};
        // These are the expected note_type values for each button in turn. Add expects -1, which
        // is also the default passed to getIntExtra, so it passes whether the extra is -1 or
        // missing.
        int[] types = {-1, 1, 2, 3};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(bar.findViewById(buttons[i]).performClick());
            // The click's PendingIntent shows up as an activity started on the application, and
            // that intent must point at MainActivity.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            Intent editor = startedFrom(intent, EditActivity.class);
            // The intent's action is used as the failure message, to tell which button's intent
            // was wrong.
            assertEquals(intent.getAction(), types[i], editor.getIntExtra("note_type", -1));
            assertEquals("noti", editor.getStringExtra("edit_from"));
        }

        assertTrue(bar.findViewById(R.id.action_exit).performClick());
        // Exit does not stop the service directly. It starts MainService again with a stop intent,
        // which is fed back through startCommand with start id 2.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), stop.getComponent().getClassName());
        service.withIntent(stop).startCommand(0, 2);
        assertFalse(MainService.SERVICE_ON);
        // Stopping must also remove the ongoing notification with id 300.
        assertNull(shadowOf(notifications).getNotification(300));
    }

    private static RemoteMessage push(String url) {
        // The gcm.n. keys form the notification part of the message as RemoteMessage reads it. url
        // is a plain data entry, added only when given.
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Mind Notes");
        message.putString("gcm.n.body", "Something new");
        if (url != null) {
            message.putString("url", url);
        }
        return new RemoteMessage(message);
    }

    @Test
    public void pushMessagesOpenTheScreenTheirUrlNames() {
        FirebasePushService service = Robolectric.buildService(FirebasePushService.class).create().get();
        // A null url stands for a push without a url, which is expected to open MainActivity.
        String[] urls = {"backup", "edit_draw", "setting_translate", null};
        Class<?>[] screens = {BackupAndRestoreActivity.class, EditActivity.class, TranslateActivity.class, MainActivity.class};
        for (int i = 0; i < urls.length; i++) {
            service.onMessageReceived(push(urls[i]));
            Notification notification = shadowOf(notifications).getNotification(0);
            assertEquals("Mind Notes", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent tap = tapOf(notification);
            // String.valueOf turns a null url into "null", so the failure message still names the
            // case.
            assertEquals(String.valueOf(urls[i]), screens[i].getName(), tap.getComponent().getClassName());
            // For the null case both sides are null, so this checks that the tap carries no url
            // extra.
            assertEquals(urls[i], tap.getStringExtra("url"));
            if ("edit_draw".equals(urls[i])) {
                // Only the edit_draw push also carries the new-drawing-backgrounds marker.
                assertEquals(DailyReminderReceiver.NEW_DRAWING_BG, tap.getIntExtra("from_daily", 0));
            }
        }
        // Each push replaces the one before (id 0).
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // With auto backup on, the backup prompt is not posted.
        notifications.cancelAll();
        App.userConfig.setAutoBackupSwitch(true);
        service.onMessageReceived(push("backup"));
        // With auto backup on, a backup push leaves id 0 empty, which the cancelAll above makes
        // certain.
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void pushServiceTapIsRoutedByItsUrl() {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // PushService's tap goes to NotiFCMReceiverActivity, which picks the real screen from the
        // url.
        service.onMessageReceived(push("Category"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Intent tap = tapOf(shadowOf(notifications).getAllNotifications().get(0));
        assertEquals(NotiFCMReceiverActivity.class.getName(), tap.getComponent().getClassName());

        // Only create() is run. The router does its work and finishes during onCreate, so it is
        // finishing straight away.
        NotiFCMReceiverActivity router = Robolectric.buildActivity(NotiFCMReceiverActivity.class, tap).create().get();
        assertTrue(router.isFinishing());
        Intent main = shadowOf(router).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The "Category" url leads to the home screen with tab_position 1.
        assertEquals(1, main.getIntExtra("tab_position", 0));

        notifications.cancelAll();
        service.onMessageReceived(push("edit_checklist"));
        tap = tapOf(shadowOf(notifications).getAllNotifications().get(0));
        router = Robolectric.buildActivity(NotiFCMReceiverActivity.class, tap).create().get();
        Intent editor = shadowOf(router).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        // The "edit_checklist" url opens the editor with noti_open set to "checklist".
        assertEquals("checklist", editor.getStringExtra("noti_open"));
    }
}
