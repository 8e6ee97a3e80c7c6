package notes.notebook.android.mynotes.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.fragments.DialogReminderTimeSpinnerFragment2;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.ReminderHelper;

/**
 * Opened by the two actions of a reminder notification (AlarmReceiver), with the note's id. Both
 * remove the notification. "action_snooze" arms the reminder again in the snooze delay
 * (settings_notification_snooze_delay, in minutes, 10 when unset) and closes at once;
 * "action_postpone" asks for a new time of day and sets the reminder to its next coming.
 */
public class SnoozeActivity extends AppCompatActivity {

    private Note note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in BaseActivity, saved state is not handed on: the time dialog can't be rebuilt by
        // the framework, so a recreated screen shows a new one.
        super.onCreate(null);
        note = DbHelper.getInstance().getNote(getIntent().getLongExtra(IntentChecker.EXTRA_NOTE_ID, 0));
        if (note == null) {
            finish();
            return;
        }
        // AlarmReceiver posts the notification under the note's id, tagged with it.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(String.valueOf(note.get_id()), note.get_id().intValue());
        }

        String action = getIntent().getAction();
        if ("action_snooze".equals(action)) {
            snooze();
            finish();
        } else if ("action_postpone".equals(action)) {
            postpone();
        } else {
            finish();
        }
    }

    /**
     * A reminder that fires once takes the snooze time as its time. A repeating one keeps its time
     * (its rule counts from it) and is only armed for the snooze; once that fires, AlarmReceiver
     * arms it for its next occurrence.
     */
    private void snooze() {
        String delay = getSharedPreferences(App.PREFS_NAME, Context.MODE_MULTI_PROCESS)
                .getString(Constants.SETTING_SNOOZE_DELAY, "10");
        long minutes;
        try {
            minutes = Long.parseLong(delay);
        } catch (NumberFormatException e) {
            minutes = 10;
        }
        long reminder = System.currentTimeMillis() + minutes * 60 * 1000;
        if (TextUtils.isEmpty(note.getRecurrenceRule())) {
            setReminder(reminder);
        } else {
            ReminderHelper.addReminder(this, note, reminder);
        }
    }

    private void postpone() {
        new DialogReminderTimeSpinnerFragment2(this)
                .timeCallback(new DialogReminderTimeSpinnerFragment2.OnTimePickerCallBack() {
                    @Override
                    public void onSelectTimeCallBack(String dateTime) {
                        // "HH:mm" today, or tomorrow when that time has passed.
                        String[] parts = dateTime.split(":");
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        setReminder(calendar.getTimeInMillis());
                        ReminderHelper.showReminderMessage(note.getAlarm());
                        finish();
                    }

                    @Override
                    public void onCancelCallBack() {
                        finish();
                    }
                })
                .show(getSupportFragmentManager(), "DialogReminderTimeSpinnerFragment2");
    }

    /**
     * Stores the new reminder time on the note, not yet fired, and arms it.
     */
    private void setReminder(long reminder) {
        note.setAlarm(reminder);
        note.setReminderFired(false);
        DbHelper.getInstance().updateNote(note, false);
        ReminderHelper.addReminder(this, note);
    }
}
