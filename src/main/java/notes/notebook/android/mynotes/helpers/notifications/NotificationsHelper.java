package notes.notebook.android.mynotes.helpers.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/**
 * Builds one notification at a time on a NotificationCompat.Builder: start it with a
 * createStandardNotification call, chain the setters, then show it.
 */
public class NotificationsHelper {

    private final Context mContext;
    private final NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private int mDefaults = 0;

    public NotificationsHelper(Context context) {
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Starts a notification on one of the app's channels, creating that channel first on Android O
     * and later.
     */
    public NotificationsHelper createStandardNotification(NotificationChannels.NotificationChannelNames channelName,
                                                          int smallIcon, String title, PendingIntent notifyIntent) {
        NotificationChannel channel = NotificationChannels.channels.get(channelName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager != null) {
            android.app.NotificationChannel androidChannel =
                    new android.app.NotificationChannel(channel.id, channel.name, channel.importance);
            androidChannel.setDescription(channel.description);
            mNotificationManager.createNotificationChannel(androidChannel);
        }
        return createStandardNotification1(channel.id, smallIcon, title, notifyIntent);
    }

    /**
     * Starts a notification on a channel the caller has created. Tapping it sends notifyIntent and
     * removes it.
     */
    public NotificationsHelper createStandardNotification1(String channelId, int smallIcon, String title,
                                                           PendingIntent notifyIntent) {
        mDefaults = 0;
        mBuilder = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentIntent(notifyIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        return this;
    }

    /** Blinks the device light, where there is one (before Android O; later the channel decides). */
    public NotificationsHelper setLedActive() {
        mDefaults |= NotificationCompat.DEFAULT_LIGHTS;
        mBuilder.setDefaults(mDefaults);
        return this;
    }

    /** The text under the title, expanded in full when the notification is opened. */
    public NotificationsHelper setMessage(String message) {
        mBuilder.setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        return this;
    }

    /**
     * Plays the given ringtone, or the default one when the uri is empty (before Android O; later
     * the channel's sound plays).
     */
    public NotificationsHelper setRingtone(String ringtone) {
        Uri sound = TextUtils.isEmpty(ringtone)
                ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                : Uri.parse(ringtone);
        mBuilder.setSound(sound);
        return this;
    }

    /** Vibrates in the default pattern (before Android O; later the channel decides). */
    public NotificationsHelper setVibration() {
        mDefaults |= NotificationCompat.DEFAULT_VIBRATE;
        mBuilder.setDefaults(mDefaults);
        return this;
    }

    public NotificationCompat.Builder getBuilder() {
        return mBuilder;
    }

    public NotificationManager getmNotificationManager() {
        return mNotificationManager;
    }

    public void show() {
        show(0);
    }

    /**
     * Posts the notification under the given id, replacing one already shown with that id. The id
     * is also its tag, by which NotificationListener finds the note of a dismissed reminder.
     */
    public void show(long id) {
        if (mNotificationManager != null) {
            mNotificationManager.notify(String.valueOf(id), (int) id, mBuilder.build());
        }
    }
}
