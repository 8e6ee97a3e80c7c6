/*
 * Checks ReminderHelper.addReminder on a note already saved through DbHelper. The first test
 * expects the stored alarm and recurrence rule to come back unchanged, and exactly one RTC_WAKEUP
 * alarm to be set at the stored time. The second test gives a daily rule whose start lies half a
 * day in the past, and expects the single alarm to land on the next occurrence instead.
 */
package notes.notebook.android.mynotes.reminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.ReminderHelper;

@RunWith(RobolectricTestRunner.class)
public class ReminderHelperTest {

    @Test
    public void reminderOnSavedNoteIsStoredAndArmed() {
        Context context = App.getAppContext();
        // The alarm is set one hour ahead, so it has not passed and should be armed at exactly
        // this time.
        long when = System.currentTimeMillis() + 3_600_000L;
        Note note = new Note();
        note.setCreation(System.currentTimeMillis());
        note.setTitle("Dentist");
        note.setContent("Tuesday");
        note.setAlarm(String.valueOf(when));
        note.setRecurrenceRule("FREQ=WEEKLY");
        Note saved = DbHelper.getInstance().updateNote(note, true);
        ReminderHelper.addReminder(context, saved);

        Note stored = DbHelper.getInstance().getNote(saved.get_id());
        assertEquals(String.valueOf(when), stored.getAlarm());
        assertEquals("FREQ=WEEKLY", stored.getRecurrenceRule());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(when, scheduled.get(0).getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
    }

    @Test
    public void passedRepeatingReminderIsArmedAtItsNextOccurrence() {
        Context context = App.getAppContext();
        long dayMs = 86_400_000L;
        // The start lies twelve hours back, so one day later is twelve hours ahead. The delta of
        // 1000 ms allows up to a second of difference from past + dayMs.
        long past = System.currentTimeMillis() - dayMs / 2;
        Note note = new Note();
        note.setCreation(System.currentTimeMillis());
        note.setTitle("Water plants");
        note.setAlarm(String.valueOf(past));
        note.setRecurrenceRule("FREQ=DAILY");
        Note saved = DbHelper.getInstance().updateNote(note, true);
        ReminderHelper.addReminder(context, saved);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        long next = scheduled.get(0).getTriggerAtMs();
        assertEquals(past + dayMs, next, 1000L);
    }
}
