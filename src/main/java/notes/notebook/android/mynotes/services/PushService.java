/*
 * Receives Firebase Cloud Messaging callbacks and turns each incoming message that carries a
 * notification payload into a system notification. onMessageReceived hands the payload and data
 * map to the two-argument sendNotification, which passes the service itself as the Context to the
 * three-argument version. That version builds a tap intent and, when the data names a button, a
 * second action intent. Both are aimed at NotiFCMReceiverActivity and carry the same "url" extra.
 * It then registers the "PushService" channel on Android O and later and posts the notification
 * under an id based on seconds.
 */
package notes.notebook.android.mynotes.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import compat.NotificationChannelFactory;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.ui.activities.NotiFCMReceiverActivity;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;

public class PushService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();
        // Data-only messages, with no notification block, are ignored here and produce nothing on
        // screen.
        if (notification != null) {
            sendNotification(notification, data);
        }
    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("PushService", "onNewToken: " + s);
    }

    public void sendNotification(Context context,
                                 RemoteMessage.Notification notification,
                                 Map<String, String> data) {

        Bundle bundle = new Bundle();
        bundle.putString("url", data.get("url"));

        // Seconds since the epoch, cut to an int, serve as both the notification id and the
        // PendingIntent request code. For example, 5,250 ms gives 5, so two messages in the same
        // second share an id and the later one replaces the earlier notification.
        int requestId = (int) (System.currentTimeMillis() / 1000);
        Intent intent = new Intent(context, NotiFCMReceiverActivity.class);
        intent.putExtra("notificationId", requestId);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestId, intent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "PushService")
                        .setSmallIcon(R.drawable.ic_notification_blue)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);
        if (!TextUtils.isEmpty(data.get("button"))) {
            Intent intent2 = new Intent(context, NotiFCMReceiverActivity.class);
            intent2.putExtra("notificationId", requestId);
            intent2.putExtras(bundle);
            intent2.putExtra("isButton", "Y");
            // The distinct action keeps this intent from matching the tap intent, which has the
            // same component and request code. Without it, FLAG_UPDATE_CURRENT would hand back the
            // same PendingIntent and overwrite its extras with isButton.
            intent2.setAction("notes.notebook.android.mynotes.action.PUSH_BUTTON");

            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, requestId, intent2, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            notificationBuilder.addAction(R.drawable.ic_notification_blue, data.get("button"), pendingIntent2);

        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // Channels exist only from API 26, and the channel id here must equal the one given to the
        // builder above. Creating a channel that already exists on each message does not reset its
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelFactory.create("PushService", "Fasting", NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(requestId, notificationBuilder.build());
    }


    public void sendNotification(RemoteMessage.Notification notification,
                                 Map<String, String> data) {
        sendNotification(this, notification, data);
    }
}
