/*
 * Runs the keep-alive job the way JobScheduler would. SyncUtils schedules it, then
 * EasyNotesJobService is bound, the pending job is started through its binder and the main looper
 * is idled. The alarms left in AlarmManager are grouped by intent action. While app notifications
 * are on, there must be one-shot wake-up alarms at 21:00 and 20:00 within the next day. While they
 * are off, there must be none.
 */
package notes.notebook.android.mynotes.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.alive.EasyNotesJobService;
import notes.notebook.android.mynotes.alive.SyncUtils;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;

/**
 * The keep-alive job that the home screen schedules: each time JobScheduler runs it, it arms the
 * daily reminder (21:00) and the checklist reminder (20:00) again.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyNotesJobServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // App notifications are on unless the user turned them off.
        App.userConfig.setAppNotificationSwitch(true);
    }

    @Test
    public void scheduledJobReArmsTheDailyAlarms() throws Exception {
        JobInfo job = scheduleAndRunJob();
        assertEquals(EasyNotesJobService.class.getName(), job.getService().getClassName());

        Map<String, ScheduledAlarm> alarms = alarmsByAction();
        // The map keeps one alarm per action, so a size of two means two distinct actions were
        // armed.
        assertEquals(2, alarms.size());
        assertDailyAt(21, alarms.get(DailyReminderReceiver.DAILY_REMINDER));
        assertDailyAt(20, alarms.get(DailyReminderReceiver.DAILY_CHECKLIST));
    }

    @Test
    public void withAppNotificationsOffNoAlarmIsArmed() throws Exception {
        // Switched off after setUp turned it on, so the job sees the off branch.
        App.userConfig.setAppNotificationSwitch(false);
        scheduleAndRunJob();
        assertTrue(alarmsByAction().isEmpty());
    }

    /**
     * As the system runs a scheduled job: it binds the job's service and hands the job to the
     * binder, which calls onStartJob on the main thread.
     */
    private JobInfo scheduleAndRunJob() throws Exception {
        SyncUtils.startAliveJobSchedule(app);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(SyncUtils.ALIVE_JOB_ID);
        assertNotNull(job);

        EasyNotesJobService service = Robolectric.buildService(EasyNotesJobService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, EasyNotesJobService.class));
        // The parameters carry the pending job's id and empty extras; every other field is null,
        // zero or false.
        JobParameters params = new JobParameters(null, null, job.getId(), new PersistableBundle(), new Bundle(),
                null, 0, false, false, false, null, null, null);
        // The job is started through the binder interface, as the system does, rather than by
        // calling onStartJob directly.
        IJobService.Stub.asInterface(binder).startJob(params);
        // Idling runs the work the binder posted to the main thread, which is where the alarms get
        // armed.
        shadowOf(Looper.getMainLooper()).idle();
        return job;
    }

    private Map<String, ScheduledAlarm> alarmsByAction() {
        List<ScheduledAlarm> scheduled = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        Map<String, ScheduledAlarm> alarms = new HashMap<>();
        for (ScheduledAlarm alarm : scheduled) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Every alarm must target DailyReminderReceiver. Its action is the map key, so a later
            // alarm with the same action replaces an earlier one.
            assertEquals(DailyReminderReceiver.class.getName(), intent.getComponent().getClassName());
            alarms.put(intent.getAction(), alarm);
        }
        return alarms;
    }

    private static void assertDailyAt(int hour, ScheduledAlarm alarm) {
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // one alarm: the job arms the next only while app notifications are on
        assertEquals(0L, alarm.getIntervalMs());
        long now = System.currentTimeMillis();
        // The trigger must be in the future and at most a day ahead, i.e. the next occurrence of
        // the hour. For example, at 20:30 the 20:00 alarm must fall tomorrow and the 21:00 alarm
        // today.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }
}
