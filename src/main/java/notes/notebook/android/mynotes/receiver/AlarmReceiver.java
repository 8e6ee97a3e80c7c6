/*
 * Handles a fired reminder alarm: onReceive loads the note whose id came in the intent, posts a
 * notification for it, writes its updated flags back and hands it to ReminderHelper to arm again.
 * createNotification builds the notification through NotificationsHelper, after
 * updateReminderChannel has prepared the channel. On Android 8 and later, a channel's sound cannot
 * be changed once the channel exists. So each alarm deletes every earlier reminders channel and
 * creates one with a new id, numbered by a counter kept in App.userConfig.
 */
package notes.notebook.android.mynotes.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import compat.NotificationChannelFactory;


import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.helpers.notifications.NotificationsHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.services.NotificationListener;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.SnoozeActivity;
import notes.notebook.android.mynotes.ui.fragments.ListFragment;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.utils.TextHelper;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // ReminderHelper arms the alarm with the note's id.
        Note note = DbHelper.getInstance().getNote(intent.getLongExtra(IntentChecker.EXTRA_NOTE_ID, 0));
        // When the lookup finds no note, nothing is shown, saved or armed again; the extra
        // defaults to 0 when it is absent.
        if (note == null) {
            return;
        }
        createNotification(context, note);
        // Runs after the notification is posted, and clears the archived flag before the note is
        // saved.
        updateNote(note);
        // A repeating reminder is armed again for its next occurrence; one that fires once is done.
        ReminderHelper.addReminder(context, note);
    }


    /**
     * Creates notification
     */
    private void createNotification(Context context, Note note) {
        // MODE_MULTI_PROCESS makes the file be reread, so values written by another process are
        // picked up; the same file is read again below for the snooze delay.
        SharedPreferences prefs = context.getSharedPreferences(
                "notes.easy.android.mynotes_preferences",
                Context.MODE_MULTI_PROCESS);

        // Notification snooze action
        PendingIntent piSnooze = IntentChecker.getNotePendingIntent(context, SnoozeActivity.class,
                "action_snooze", note);
        // Notification postpone action
        PendingIntent piDismiss = IntentChecker.getNotePendingIntent(context, SnoozeActivity.class,
                "action_postpone", note);
        // Notification edit action
        PendingIntent piEdit = IntentChecker.getNotePendingIntent(context, MainActivity.class,
                "action_notification_click", note);

        // Stores the fired note in a static field of ListFragment, where it stays until something
        // overwrites it.
        ListFragment.note2 = note;

        // Set ups notification's title and text
        Spanned[] titleBody = TextHelper.parseTitleAndContent(note);
        String title = TextHelper.getAlternativeTitle(context, note, titleBody[0]);
        String body = titleBody[1].toString();

        // 使用NotificationsHelper，主要是对Notification.Builder做封装
        NotificationsHelper notificationsHelper = new NotificationsHelper(context);
        // Must run before the builder is created, because the builder is bound to the returned
        // channel id.
        String channelId = updateReminderChannel(notificationsHelper);

        notificationsHelper
                .createStandardNotification1(channelId, R.drawable.ic_baseline_notifications_none_24, title, piEdit)
                .setLedActive()
                .setMessage(body);

        // 稍后提醒和再提醒一次
        String snoozeDelay = context.getSharedPreferences("notes.easy.android.mynotes_preferences",
                Context.MODE_MULTI_PROCESS).getString("settings_notification_snooze_delay", "10");
        // The label uses the stored delay text as is, without parsing it. With the default "10" it
        // reads as the capitalized snooze string, then ": 10", then the minute string.
        notificationsHelper.getBuilder().addAction(R.drawable.ic_material_reminder_time_light,
                TextHelper.capitalize(context.getString(R.string.snooze)) + ": " + snoozeDelay + context.getString(R.string.minute),
                piSnooze);
        notificationsHelper.getBuilder().addAction(R.drawable.ic_remind_later_light,
                TextHelper.capitalize(context.getString(R.string.add_reminder)),
                piDismiss);

        setRingtone(notificationsHelper);
        setVibrate(prefs, notificationsHelper);
        notificationsHelper.show(note.get_id());
    }

    private void setRingtone(NotificationsHelper notificationsHelper) {
        // A null or empty stored ringtone becomes the empty string, so setRingtone never receives
        // null.
        String uri =  !TextUtils.isEmpty(App.userConfig.getRingTonNow()) ? App.userConfig.getRingTonNow() : "";
        notificationsHelper.setRingtone(uri);
    }

    private void setVibrate(SharedPreferences prefs, NotificationsHelper notificationHelper) {
        // Vibration is on when the preference has never been written.
        if (prefs.getBoolean("settings_notification_vibration", true)) {
            notificationHelper.setVibration();
        }
    }

    private void updateNote(Note note) {

        // Sets isArchived status if note is going to be shown to keep the app in sync
        note.setArchived(false);

        // If a note reminder is fired and notifications monitoring is deactivated than reminder
        // must be set as fired to avoid unwanted results when restoring it
        // via notifications panel or BootReceiver
        if (!NotificationListener.isRunning()) {
            note.setReminderFired(true);
        }
        DbHelper.getInstance().updateNote(note, false);
    }


    /**
     * Delete old notification channels and create a new one to force sound change
     */
    private String updateReminderChannel(NotificationsHelper notificationsHelper) {
        // Base id, which is returned unchanged below Android 8 because channels do not exist
        // there.
        String channelId = "notes.easy.android.mynotes.reminders";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = notificationsHelper.getmNotificationManager();

            if (notificationManager == null) {
                // Falls back to the application's notification service when the helper holds no
                // manager.
                notificationManager = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (notificationManager != null) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                for (int i = 0; (channels != null && i < channels.size()); i++) {
                    // A prefix match removes the base id and every numbered variant, including the
                    // channel created by the previous alarm.
                    if (channels.get(i).getId().startsWith("notes.easy.android.mynotes.reminders")) {
                        notificationManager.deleteNotificationChannel(channels.get(i).getId());
                    }
                }
            }

            // Example: a stored counter of 4 gives num 5 and the channel id base + "5"; the
            // counter is saved as 5, so the next alarm uses 6.
            long num = App.userConfig.getRemindChannelId() + 1;

            channelId = "notes.easy.android.mynotes.reminders" + num;

            NotificationChannel nc = NotificationChannelFactory.create(
                    channelId,
                    App.getAppContext().getString(R.string.channel_reminders_name),
                    NotificationManager.IMPORTANCE_HIGH);
            nc.setDescription(App.getAppContext().getString(R.string.channel_reminders_description));

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // The counter is saved before the channel exists. If no manager was found, the counter
            // still advances but no channel is created.
            App.userConfig.setRemindChannelId(num);

            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // Uses the stored ringtone URI when one is set, otherwise the device's default
            // ringtone (TYPE_RINGTONE, not the default notification sound).
            nc.setSound(!TextUtils.isEmpty(App.userConfig.getRingTonNow()) ? Uri.parse(App.userConfig.getRingTonNow()) : defaultUri, audioAttributes);

            // Let's put also other settings as led color, vibration, ...
            nc.enableVibration(true);
            nc.enableLights(true);
            nc.setShowBadge(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                nc.setAllowBubbles(true);
            }

            nc.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(nc);
            }
        }
        return channelId;
    }


}
