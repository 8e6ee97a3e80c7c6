/*
 * Both methods ignore their arguments and return at once, so no notification event reaches the
 * given listener.
 */
package exoplayer.ui.helpers;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/** No-op handlers for notification listener events. */
public abstract class NotificationEvents {

    /**
     * Accepts a null listener without failing, since the body never reads any argument.
     */
    public static void notifyNotificationCancelled(
            PlayerNotificationManager.NotificationListener listener,
            int notificationId,
            boolean dismissedByUser) {
    }

    /**
     * Neither the notification nor the ongoing flag is read.
     */
    public static void notifyNotificationPosted(
            PlayerNotificationManager.NotificationListener listener,
            int notificationId,
            Notification notification,
            boolean ongoing) {
    }

}
