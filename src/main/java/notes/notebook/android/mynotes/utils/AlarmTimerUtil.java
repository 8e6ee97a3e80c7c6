package notes.notebook.android.mynotes.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;

/**
 * The app's own daily alarms, handled by DailyReminderReceiver: the evening reminder and the
 * checklist reminder. Each repeats once a day from its next hour; setting one again replaces it
 * (the pending intent is the same for the same request code and action).
 */
public class AlarmTimerUtil {

    /**
     * The hour (24-hour clock) of the daily reminder. DailyReminderReceiver shows it from this
     * hour on and re-arms it when it comes earlier.
     */
    private static final int DAILY_REMINDER_HOUR = 21;
    /**
     * The hour of the checklist reminder, an hour before the daily one (both post under the same
     * notification id).
     */
    private static final int CHECKLIST_REMINDER_HOUR = 20;

    private AlarmTimerUtil() {
    }

    /**
     * Arms DailyReminderReceiver.DAILY_REMINDER every day at 21:00.
     */
    public static void setAlarmTimer(Context context, int requestCode) {
        setDailyTimer(context, requestCode, DailyReminderReceiver.DAILY_REMINDER, DAILY_REMINDER_HOUR);
    }

    /**
     * Arms DailyReminderReceiver.DAILY_CHECKLIST every day at 20:00.
     */
    public static void setRemindTimer(Context context, int requestCode) {
        setDailyTimer(context, requestCode, DailyReminderReceiver.DAILY_CHECKLIST, CHECKLIST_REMINDER_HOUR);
    }

    /**
     * One alarm, today at the hour or tomorrow when that has passed. The keep-alive job arms it
     * again while app notifications are on, so turning them off ends the daily reminders.
     */
    private static void setDailyTimer(Context context, int requestCode, String action, int hour) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context, DailyReminderReceiver.class).setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
