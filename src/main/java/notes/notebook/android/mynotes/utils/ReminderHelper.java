package notes.notebook.android.mynotes.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.receiver.AlarmReceiver;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.utils.date.RecurrenceHelper;

/**
 * A note's reminder is one alarm in AlarmManager that wakes AlarmReceiver with the note's id
 * (IntentChecker.EXTRA_NOTE_ID). The alarm's request code comes from the note's id, so arming a
 * note again replaces its earlier alarm.
 */
public class ReminderHelper {

    private ReminderHelper() {
    }

    /**
     * Arms the note's reminder: at its time while that is ahead, otherwise, for a repeating
     * reminder, at the rule's next occurrence after now. A note without a reminder time, or whose
     * reminder has passed and does not repeat, gets no alarm.
     */
    public static void addReminder(Context context, Note note) {
        if (note == null || note.get_id() == null || TextUtils.isEmpty(note.getAlarm())) {
            return;
        }
        long reminder;
        try {
            reminder = Long.parseLong(note.getAlarm());
        } catch (NumberFormatException e) {
            return;
        }
        long now = System.currentTimeMillis();
        if (reminder <= now) {
            reminder = RecurrenceHelper.nextOccurrence(note.getRecurrenceRule(), reminder, now);
        }
        if (reminder > 0) {
            addReminder(context, note, reminder);
        }
    }

    /**
     * Arms the note's reminder at the given time, whatever time the note holds (a snoozed
     * reminder). Exact where the app may set exact alarms; otherwise Android may deliver it a
     * little later.
     */
    public static void addReminder(Context context, Note note, long reminder) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = getAlarmIntent(context, note, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminder, pendingIntent);
        }
    }

    /**
     * Cancels the note's armed reminder, if there is one. The note keeps its reminder time.
     */
    public static void removeReminder(Context context, Note note) {
        if (note == null || note.get_id() == null) {
            return;
        }
        PendingIntent pendingIntent = getAlarmIntent(context, note, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
            pendingIntent.cancel();
        }
    }

    /**
     * Tells the user when the reminder will go off. The reminder is a time in epoch milliseconds
     * as text; anything else shows nothing.
     */
    public static void showReminderMessage(String reminder) {
        long time;
        try {
            time = Long.parseLong(reminder);
        } catch (NumberFormatException e) {
            return;
        }
        Context context = App.getAppContext();
        Toast.makeText(context, context.getString(R.string.alarm_set_on, DateHelper.getDateTimeShort(context, time)),
                Toast.LENGTH_LONG).show();
    }

    private static PendingIntent getAlarmIntent(Context context, Note note, int flag) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(IntentChecker.EXTRA_NOTE_ID, note.get_id().longValue());
        return PendingIntent.getBroadcast(context, note.get_id().intValue(), intent, AndroidUpgradeUtils.getFlag(flag));
    }
}
