package notes.notebook.android.mynotes.async.bus;

import android.service.notification.StatusBarNotification;

/**
 * Posted by NotificationListener when one of the app's notifications is dismissed. The
 * notification's tag is the id of the note whose reminder it showed.
 */
public class NotificationRemovedEvent {

    public StatusBarNotification statusBarNotification;

    public NotificationRemovedEvent(StatusBarNotification statusBarNotification) {
        this.statusBarNotification = statusBarNotification;
    }
}
