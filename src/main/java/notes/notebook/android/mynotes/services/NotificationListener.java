/*
 * Marks a note's reminder as fired when this app's tagged notification for it is removed and the
 * note's alarm is no longer in the future. onNotificationRemoved posts a NotificationRemovedEvent
 * to the default EventBus. This service registers itself on create, so onEventAsync receives the
 * event on a background thread and parses the tag as the note id. isRunning reports whether this
 * listener is enabled in system settings; AlarmReceiver uses it to decide whether to mark a
 * reminder fired itself.
 */
package notes.notebook.android.mynotes.services;

import android.content.ComponentName;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import de.greenrobot.event.EventBus;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.NotificationRemovedEvent;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.date.DateUtils;

public class NotificationListener extends NotificationListenerService {

    /**
     * Checks if this listener is enabled
     */
    public static boolean isRunning() {
        final String rawListeners = Settings.Secure.getString(
                App.getAppContext().getContentResolver(), "enabled_notification_listeners");
        // The match is by full component name within the enabled-listeners setting string.
        if (rawListeners == null) {
            return false;
        }
        ComponentName self = new ComponentName(App.getAppContext(), NotificationListener.class);
        // The setting is a colon-separated list of flattened component names; an entry that cannot
        // be parsed gives null and does not match.
        for (String raw : rawListeners.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(raw))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Only tagged notifications posted by this package are forwarded.
        if (sbn.getPackageName().equals(getPackageName()) && sbn.getTag() != null) {
            EventBus.getDefault().post(new NotificationRemovedEvent(sbn));
        }
    }


    @SuppressWarnings("unused")
    public void onEventAsync(NotificationRemovedEvent notificationRemovedEvent) {
        StatusBarNotification sbn = notificationRemovedEvent.statusBarNotification;

        // The tag must be a numeric note id; a non-numeric tag makes parseLong throw.
        long noteId = Long.parseLong(sbn.getTag());
        Note note = DbHelper.getInstance().getNote(noteId);
        // Only alarms that are not in the future are marked fired; removing a notification before
        // its note's alarm time leaves the reminder pending.
        if (!DateUtils.isFuture(note.getAlarm())) {
            DbHelper.getInstance().setReminderFired(noteId, true);
        }
    }
}
