/*
 * Keeps a persistent notification with shortcut buttons that open MainActivity with create
 * actions, or stop this service. onStartCommand posts the notification from createNotification
 * with id 300: below API 34 through startForeground, from API 34 through a plain notify. A start
 * that carries the stop action then removes that notification and stops the service. SERVICE_ON is
 * a static flag set on each start and cleared on stop or destruction.
 */
package notes.notebook.android.mynotes.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;
import notes.notebook.android.mynotes.utils.NotificationUtils;

public class MainService extends Service {


    /**
     * Not volatile, and updated only from lifecycle callbacks; it reflects the last start or stop
     * seen in this process.
     */
    public static boolean SERVICE_ON = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Exceptions from the superclass onCreate are swallowed, so creation continues.
        try {
            super.onCreate();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SERVICE_ON = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // From API 34 the notification is only posted, so the service is not promoted to the
            // foreground there.
            if (Build.VERSION.SDK_INT < 34) {
                startForeground(300, createNotification(this));
            } else {
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(300, createNotification(this));
            }

            // Set before the stop check, so a stop request briefly sets it to true before clearing
            // it.
            SERVICE_ON = true;
            // The stop action comes from the exit button in createNotification. The notification
            // was reposted just above, so it is removed again here.
            if (intent != null && "action_notification_stop_service".equalsIgnoreCase(intent.getAction())) {
                FirebaseReportUtils.getInstance().reportNew("setting_notification_cancel");
                if (Build.VERSION.SDK_INT < 34) {
                    // The true argument also removes the foreground notification.
                    stopForeground(true);
                } else {
                    NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(300);
                }
                stopSelf();
                SERVICE_ON = false;
            }
        } catch (Exception e) {
            // Any failure is only logged, including one from startForeground; START_STICKY is
            // still returned.
            Log.w("MainService", "onStartCommand: ", e);
        }
        // START_STICKY lets the system recreate the service after it is killed, with a null
        // intent, which is why the action check tests for null.
        return START_STICKY;
    }


    public static Notification createNotification(Context context) {// 通知栏

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.foreground_notification);

        // The channel is created before the builder refers to it by the id "notification".
        NotificationUtils.Companion.createMainNotificationChannel(context, "notification");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification");
        // A null sound and vibration keep the ongoing notification silent below Android 8; from
        // Android 8 the channel decides.
        builder.setVibrate(null);
        builder.setSound(null);
        // 设为常驻
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.notes_logo_notify);

        builder.setCustomContentView(contentView);
        builder.setCustomBigContentView(contentView);

        // Click targets are set on the built notification's contentView after build().
        Notification notification = builder.build();

        // All five PendingIntents share request code 2. They stay distinct because each intent has
        // a different action, and the last one targets the service rather than an activity.
        PendingIntent pendingIntentChcheck = PendingIntent.getActivity(App.app, 2,
                new Intent(App.app, MainActivity.class)
                        .setAction("action_notification_create_checklist"), AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        notification.contentView.setOnClickPendingIntent(R.id.action_checklist, pendingIntentChcheck);

        PendingIntent pendingIntentNew = PendingIntent.getActivity(App.app, 2,
                new Intent(App.app, MainActivity.class)
                        .setAction("action_notification_create_new"), AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        notification.contentView.setOnClickPendingIntent(R.id.action_add, pendingIntentNew);

        PendingIntent pendingIntentDraw = PendingIntent.getActivity(App.app, 2,
                new Intent(App.app, MainActivity.class)
                        .setAction("action_notification_create_draw"), AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        notification.contentView.setOnClickPendingIntent(R.id.action_draw, pendingIntentDraw);

        PendingIntent pendingIntentPic = PendingIntent.getActivity(App.app, 2,
                new Intent(App.app, MainActivity.class)
                        .setAction("action_notification_create_pics"), AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        notification.contentView.setOnClickPendingIntent(R.id.action_pic, pendingIntentPic);

        // Sends the stop action that onStartCommand handles.
        PendingIntent pendingIntentExit = PendingIntent.getService(App.app, 2,
                new Intent(App.app, MainService.class)
                        .setAction("action_notification_stop_service"), AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        notification.contentView.setOnClickPendingIntent(R.id.action_exit, pendingIntentExit);

        return notification;
    }
}
