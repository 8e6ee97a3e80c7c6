/*
 * Turns each Firebase Cloud Messaging push that carries a notification payload into a local
 * notification. onMessageReceived passes the notification and the data map to sendNotification.
 * That method reads the data key "url" to choose the activity to open. For some keys it drops the
 * push, depending on VIP status, the auto-backup switch, the active note count and the time since
 * first use. Every intent that is kept carries the url value in its extras. It is wrapped in a
 * PendingIntent and shown on the "fcm_notify" channel with the fixed id 0, so a newer push
 * replaces the one already shown.
 */
package notes.notebook.android.mynotes.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import compat.NotificationChannelFactory;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.SettingActivityNew;
import notes.notebook.android.mynotes.ui.activities.TranslateActivity;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityNormal;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityOldUsers;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;

public class FirebasePushService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        //获取消息内容：
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        //获取message中的data里面的数据
        Map<String, String> data = remoteMessage.getData();


        // Logs the whole data map at error level for every message; data-only messages stop after
        // this log, since only a notification payload leads to sendNotification.
        Log.e("vvvv", "Message data payload: " + data);
        // Check if message contains a notification payload.
        if (notification != null) {

            // 收到通知消息后做处理，开启一个通知栏提示用户
            sendNotification(notification, data);
        }
    }

    /**
     * The refreshed token is neither stored nor sent anywhere.
     */
    @Override
    public void onNewToken(String s) {

    }

    /**
     * 展示消息通知
     */
    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {

        Intent intent = null;

        Bundle bundle = new Bundle();
        // Null when the push has no "url" key. Every comparison below calls equalsIgnoreCase on a
        // literal, so null falls through to the final else.
        String string = data.get("url");
        // Attached to whichever intent is chosen, through putExtras after the branches.
        bundle.putString("url", string);

        Log.e("vvvv", "sendNotification string: " + string);

        if ("backup".equalsIgnoreCase(string)) {
            // A backup prompt is dropped when automatic backup is already switched on.
            if(App.userConfig.getAutoBackupSwitch()){
                return;
            }

            intent = new Intent(this, BackupAndRestoreActivity.class).putExtra("fcm", 1);

        } else if ("edit_backgroud".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", DailyReminderReceiver.NEW_STICK_BG);

        } else if ("edit_emoji".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", DailyReminderReceiver.NEW_EMOJI);

        } else if ("edit_font".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", DailyReminderReceiver.NEW_FONT);

        } else if ("edit_draw".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", DailyReminderReceiver.NEW_DRAWING_BG);

        } else if ("edit_pen".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", DailyReminderReceiver.NEW_DRAWING_PEN);

        } else if ("iap_normal".equalsIgnoreCase(string)) {

            // VIP users do not get the normal purchase prompt.
            if(App.isVip()){
                return;
            }

            intent = new Intent(this, VipBillingActivityNormal.class);
            intent.putExtra("reason", "notifi_normal");

        } else if ("pdf".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", 11);

        } else if ("iap_special50".equalsIgnoreCase(string) && !App.isVip()) {
            // Shown only to users with at least two active notes whose first use was at least 7
            // days ago (7*24*3600*1000 = 604,800,000 ms, which fits in an int). For a VIP user
            // this branch's condition is false, so the push falls through to the final else and
            // opens MainActivity.
            if (App.userConfig == null
                    || DbHelper.getInstance().getNotesActive().size() <= 1
                    || System.currentTimeMillis() - App.userConfig.getFirstTime() < 7 * 24 * 3600 * 1000) {
                return;
            }else {
                intent = new Intent(this, VipBillingActivityOldUsers.class);
                intent.putExtra("notify_push", "billing");
                intent.putExtra("reason", "notifi_special");
                intent.putExtra("discount", "50%");

                FirebaseReportUtils.getInstance().reportNew("notify_old_user_vip");
            }

        } else if ("iap_special30".equalsIgnoreCase(string) && !App.isVip()) {
            // The window runs from 5 days (432,000,000 ms) inclusive to 7 days exclusive since
            // first use. It does not overlap the 50% and 10% windows.
            if (App.userConfig == null
                    || DbHelper.getInstance().getNotesActive().size() <= 1
                    || System.currentTimeMillis() - App.userConfig.getFirstTime() < 5 * 24 * 3600 * 1000
                    || System.currentTimeMillis() - App.userConfig.getFirstTime() >= 7 * 24 * 3600 * 1000) {
                return;
            }else {
                intent = new Intent(this, VipBillingActivityOldUsers.class);

                intent.putExtra("notify_push", "billing");
                intent.putExtra("reason", "notifi_special");
                intent.putExtra("discount", "30%");

                FirebaseReportUtils.getInstance().reportNew("notify_old_user_vip7");
            }

        } else if ("iap_special10".equalsIgnoreCase(string) && !App.isVip()) {
            // The window runs from 3 days (259,200,000 ms) inclusive to 5 days (432,000,000 ms)
            // exclusive since first use.
            if (App.userConfig == null
                    || DbHelper.getInstance().getNotesActive().size() <= 1
                    || System.currentTimeMillis() - App.userConfig.getFirstTime() < 3 * 24 * 3600 * 1000
                    || System.currentTimeMillis() - App.userConfig.getFirstTime() >= 5 * 24 * 3600 * 1000) {
                return;
            }else {
                intent = new Intent(this, VipBillingActivityOldUsers.class);

                intent.putExtra("notify_push", "billing");
                intent.putExtra("reason", "notifi_special");
                intent.putExtra("discount", "10%");

                FirebaseReportUtils.getInstance().reportNew("notify_old_user_vip9");
            }

        } else if ("update".equalsIgnoreCase(string)) {
            intent = new Intent(this, MainActivity.class);

        } else if ("edit".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class);

        } else if ("edit_checklist".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", 1);

        } else if ("edit_record".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", DailyReminderReceiver.RECORD);

        } else if ("edit_pic".equalsIgnoreCase(string)) {
            intent = new Intent(this, EditActivity.class).putExtra("from_daily", DailyReminderReceiver.EDIT_PIC);

        } else if ("setting_translate".equalsIgnoreCase(string)) {
            intent = new Intent(this, TranslateActivity.class);

        }else if("siderbar_setting".equalsIgnoreCase(string)){
            intent = new Intent(this, SettingActivityNew.class);
        }
        else {
            // Keys that are missing or unknown, and special offers sent to VIP users, all open
            // MainActivity with from_daily 6.
            intent = new Intent(this, MainActivity.class).putExtra("from_daily", 6);
        }

        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT means pushes that open the same activity share
        // one PendingIntent. The newest push's extras replace the older ones, even in a
        // notification already shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        String channelId = "fcm_notify";
        // Sound, vibration and priority set on the builder only apply below Android 8; from
        // Android 8 the channel's settings apply.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)                //设置这个标志当用户单击面板就可以让通知将自动取消
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))  //提示音
                .setContentIntent(pendingIntent) //设置pendingIntent
                .setVibrate(new long[]{0, 100, 100, 100})//震动
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_notification_blue);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does no harm, so this runs on every push; the
            // channel's name is the same as its id.
            NotificationChannel channel = NotificationChannelFactory.create(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        //id要保证唯一
        notificationManager.notify(0, builder.build());

        // Reported only when a notification was actually posted; the early returns above skip it.
        FirebaseReportUtils.getInstance().reportNew("noti_FCM_show");

    }
}
