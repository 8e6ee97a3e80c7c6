package compat;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.os.Build;

/**
 * Notification channels exist from Android O (API 26). Callers check the version before asking
 * for one, so the platform class is only touched where it exists.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    /**
     * A new channel, not yet registered: the caller adds its settings and hands it to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
