/*
 * Registers notification channels and posts a clipboard notification that opens EditActivity when
 * tapped. createClipNotification creates its own clip_board channel before posting, so it needs no
 * earlier setup. The three channel helpers each register a channel under a caller-chosen id, and
 * they differ only in label, importance and vibration. Every channel step runs only on Android 8
 * (API 26) and above, where channels exist; on older versions the builder ignores the channel id.
 * The companion holds no mutable state, so its functions can be called in any order.
 */
package notes.notebook.android.mynotes.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.ui.activities.EditActivity

class NotificationUtils {
    companion object {
        private const val CHANNEL_ID = "default"
        private const val NOTIFICATION_ID = 1

        private const val NOTIFICATION_ID1 =
            2

        /**
         * Posts under id 5 every time, so a repeat call replaces the earlier clipboard
         * notification rather than adding another one.
         */
        @JvmStatic
        fun createClipNotification(context: Context) {

            val notificationManager = NotificationManagerCompat.from(context)

            // Check if the Android version is Oreo or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not change its importance; the
                // system keeps the first settings apart from name and description.
                val channel = NotificationChannel("clip_board", "easy_notes", NotificationManager.IMPORTANCE_HIGH).apply {
                    description = "notify"
                }
                val notificationManager = context.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(channel)
            }

            // Create intent that opens EditActivity
            val intent1 = Intent(context, EditActivity::class.java).apply {
                putExtra("from_daily", 0)
                putExtra("click_create_note_notification", -1)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Build the notification
            val builder = NotificationCompat.Builder(context, "clip_board").apply {
                setSmallIcon(R.drawable.notes_logo_notify)
                setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.notification_pic_reminder2
                    )
                )
                setContentTitle("Mind Notes")
                setContentText(context.getString(R.string.clip_noti_title))
                // Request code 0 with an equal intent matches the same PendingIntent on every
                // call; its flags come from AndroidUpgradeUtils.getFlag(0).
                setContentIntent(
                    PendingIntent.getActivity(
                        context, 0, intent1,
                        AndroidUpgradeUtils.getFlag(0)
                    )
                )
                setAutoCancel(true)
                setOngoing(false)

            }

            val notification = builder.build()
            // Assigning rather than or-ing replaces any flags the builder set with
            // FLAG_AUTO_CANCEL alone, which repeats setAutoCancel(true).
            notification.flags=Notification.FLAG_AUTO_CANCEL
            // Show the notification
            notificationManager.notify(5, notification)


        }

        // Function to create the notification channel for Android 8 and higher
        @JvmStatic
        fun createNotificationChannel(context: Context, channel: String) {
            // Check if the Android version is Oreo or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // High importance with vibration, labelled easy_notes, the same label the
                // clip_board channel uses.
                val notificationChannel = NotificationChannel(channel, "easy_notes", NotificationManager.IMPORTANCE_HIGH).apply {
                    description = "notify"
                    enableVibration(true)
                }
                val notificationManager = context.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }

        // Function to create the notification channel for Android 8 and higher
        @JvmStatic
        fun createMainNotificationChannel(context: Context, channel: String) {
            // Check if the Android version is Oreo or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Low importance with vibration off, so notifications on this channel make no
                // sound and do not pop up on screen.
                val notificationChannel = NotificationChannel(channel, "mindnotes", NotificationManager.IMPORTANCE_LOW).apply {
                    description = "notify"
                    enableVibration(false)
                }
                val notificationManager = context.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }

        // Function to create the notification channel for Android 8 and higher
        @JvmStatic
        fun createNotificationChannelRoute(context: Context, channel: String) {
            // Check if the Android version is Oreo or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Same settings as createNotificationChannel but labelled route_daily, so it
                // appears as its own entry in the app's notification settings.
                val notificationChannel = NotificationChannel(channel, "route_daily", NotificationManager.IMPORTANCE_HIGH).apply {
                    description = "notify"
                    enableVibration(true)
                }
                val notificationManager = context.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }
    }
}
