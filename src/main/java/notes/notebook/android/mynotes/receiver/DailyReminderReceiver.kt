/*
 * Turns scheduled broadcasts into local notifications on the "local_notify" channel. onReceive
 * matches the intent action against the companion's action strings and hands off to one show
 * method. Each show method creates the channel, builds an Intent whose extras tell the target
 * activity which notification was tapped, wraps it in a PendingIntent and posts it. Rotating
 * content is driven by counters on App.userConfig (showCheckListReminder, pushOnTuesday,
 * pushOnFriday), which are read and advanced on each broadcast so the next one shows the next
 * slot. Exceptions while building or posting are swallowed, so a failure only means no
 * notification appears.
 */
package notes.notebook.android.mynotes.receiver

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.auth.api.signin.internal.TWw.Rthyc
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.jvm.internal.PteO.DePsoceTcuM
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.basenote.BaseNote
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.EditActivity
import notes.notebook.android.mynotes.ui.activities.MainActivity
import notes.notebook.android.mynotes.ui.activities.TranslateActivity
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity
import notes.notebook.android.mynotes.utils.AlarmTimerUtil
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.NotificationUtils
import notes.notebook.android.mynotes.utils.date.DateUtils

/**
 * Stateless receiver: all rotation state lives in App.userConfig. Most notifications share id 4,
 * so a newer one replaces the previous one in the shade. The two sale notifications use id 5
 * instead.
 */
class DailyReminderReceiver : BroadcastReceiver() {

    /**
     * Shows the 9 PM reminder, picking a slot from showCheckListReminder, which cycles 1→2→3→4→1.
     * For example, a stored 4 shows slot 4, reports noti_daily_reminder4_show and resets the
     * counter to 1, so the next evening shows slot 1.
     */
    private fun showDailyReminder(context: Context) {
        var bgID: Int
        var titleId: Int
        var contentId: Int
        // Sent to MainActivity as showDailyReminderClick; it stays 0 when no slot matches.
        var showDailyReminderClick = 0
        // Index 0 is a placeholder so the stored counter values 1 to 4 index these arrays
        // directly. Slots 1–4 share the same title and text and differ only in the large icon.
        val title = arrayOf(0, R.string.night_title, R.string.night_title, R.string.night_title, R.string.night_title)
        val content = arrayOf(0, R.string.night_desc, R.string.night_desc, R.string.night_desc, R.string.night_desc)
        val imgRes = arrayOf(0, R.drawable.notification_pic_reminder1, R.drawable.notification_pic_reminder2, R.drawable.img_special8_select, R.drawable.notification_pic_reminder3)
        val showCheckListReminder = App.userConfig.showCheckListReminder

        if (showCheckListReminder == 2) {
            titleId = title[2]
            contentId = content[2]
            bgID = imgRes[2]
            showDailyReminderClick = 2
            // The counter is advanced before the notification is built, so the rotation moves on
            // even if posting later fails.
            App.userConfig.showCheckListReminder += 1

            FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder2_show")
        } else if (showCheckListReminder == 3) {
            titleId = title[3]
            contentId = content[3]
            bgID = imgRes[3]
            showDailyReminderClick = 3
            App.userConfig.showCheckListReminder += 1

            FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder3_show")
        } else if (showCheckListReminder == 4) {
            titleId = title[4]
            contentId = content[4]
            bgID = imgRes[4]
            showDailyReminderClick = 4
            App.userConfig.showCheckListReminder = 1

            FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder4_show")
        } else if (showCheckListReminder == 1) {
            titleId = title[1]
            contentId = content[1]
            bgID = imgRes[1]
            showDailyReminderClick = 1
            App.userConfig.showCheckListReminder += 1

            FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder1_show")
        } else {
            titleId = 0
            contentId = 0
            bgID = 0
        }

        // Everything that talks to the notification system is inside this try; a failure is
        // swallowed and the counter change above stays.
        try {
            val notificationManager = NotificationManagerCompat.from(App.app)
            NotificationUtils.createNotificationChannel(App.app, "local_notify")
            // MainActivity receives from_daily and showDailyReminderClick, which identify this
            // reminder and the slot that was shown.
            val intent = Intent(App.app, MainActivity::class.java)
            intent.putExtra("from_daily", 1)
            intent.putExtra("showDailyReminderClick", showDailyReminderClick)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val icon = BitmapFactory.decodeResource(context.resources, bgID)
            // Request code 1313 with FLAG_UPDATE_CURRENT: a PendingIntent is matched by request
            // code and the Intent's component, not its extras. Every notification here that opens
            // MainActivity with 1313 therefore reuses one PendingIntent, and the latest extras
            // replace the earlier ones.
            val builder =
                NotificationCompat.Builder(App.app, "local_notify").setSmallIcon(
                    R.drawable.notes_logo_notify
                ).setLargeIcon(icon)
                    .setContentTitle(
                        App.app.getString(
                            titleId
                        )
                    ).setContentText(
                        App.app.getString(
                            contentId
                        )
                    ).setContentIntent(
                        PendingIntent.getActivity(
                            App.app,
                            1313,
                            intent,
                            AndroidUpgradeUtils.getFlag(
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    )
                    .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            val notification = builder.build()
            // Id 4 is shared with the other daily notifications, so posting here replaces
            // whichever of them is still showing.
            notificationManager.notify(4, notification)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Shows the checklist reminder only if at least one checklist was modified within the last 12
     * hours and still holds an unchecked item. It uses no rotation counter, so the content is
     * fixed.
     */
    private fun showCheckListReminder() {
        try {
            // A null or empty checklist list ends here without posting.
            val allChecklist = DbHelper.getInstance().getChecklists() ?: return
            if (allChecklist.size <= 0) return
            // Only remind when a recently edited checklist still has unchecked items
            var found = false
            for (allChecklist2 in allChecklist) {
                try {
                    // Any element that fails the cast or whose getters throw is skipped by the
                    // catch below rather than aborting the scan.
                    val basicNote = allChecklist2 as BaseNote
                    val systemTime = System.currentTimeMillis() - basicNote.getLastModification().toLong()
                    // 12 * 60 * 60 * 1000 = 43,200,000 ms; a note last modified 13 hours ago gives
                    // a larger difference and is skipped.
                    if (systemTime > 12 * 60 * 60 * 1000) {
                        continue
                    }
                    if (TextUtils.isEmpty(basicNote.getContent())) {
                        continue
                    }
                    // An unchecked item is recognised by the literal text "[ ]" anywhere in the
                    // content; a list whose items are all checked lacks it and is skipped.
                    if (!basicNote.getContent().contains("[ ]")) {
                        continue
                    }
                    found = true
                    // One match is enough, so the scan stops at the first qualifying checklist.
                    break
                } catch (e: java.lang.Exception) {
                    continue
                }
            }
            if (!found) return
            val calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getDefault()
            val notificationManager = NotificationManagerCompat.from(App.app)
            NotificationUtils.createNotificationChannel(App.app, "local_notify")
            val intent = Intent(App.app, MainActivity::class.java)
            // Uses the from_daily1 extra rather than from_daily, so MainActivity can tell this tap
            // apart from the evening reminder even though both use request code 1313.
            intent.putExtra("from_daily1", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Unlike the other notifications, this one sets no large icon.
            val builder =
                NotificationCompat.Builder(App.app, "local_notify").setSmallIcon(
                    R.drawable.notes_logo_notify
                )
                    .setContentTitle(
                        App.app.getString(
                            R.string.night_checklist_title
                        )
                    ).setContentText(
                        App.app.getString(
                            R.string.night_checklist_desc
                        )
                    ).setContentIntent(
                        PendingIntent.getActivity(
                            App.app,
                            1313,
                            intent,
                            AndroidUpgradeUtils.getFlag(
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    )
                    .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            val notification = builder.build()
            notificationManager.notify(4, notification)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Posts the weekly local notification. Only Tuesday and Friday show anything; every other day
     * returns without touching any counter.
     */
    private fun showDailyNotification(context: Context) {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()
        // Calendar.DAY_OF_WEEK counts from SUNDAY = 1, so 3 is Tuesday and 6 is Friday in the
        // default time zone.
        val day: Int = calendar.get(Calendar.DAY_OF_WEEK)
        if (day == 3) { // tu
            // pushOnTuesday % 8 cycles through eight slots across Tuesdays. For example, a counter
            // of 13 gives index 5, the emoji prompt opening EditActivity.
            val index = App.userConfig.pushOnTuesday % 8
            // Slots 0–3 carry the tu strings and 4–7 the wed strings. The three arrays must keep
            // the same length and order because one index reads all of them.
            val title = arrayOf(R.string.title_tu_0,
                R.string.title_tu_1,
                R.string.title_tu_2,
                R.string.title_tu_3,
                R.string.title_wed_0,
                R.string.title_wed_1,
                R.string.title_wed_2,
                R.string.title_wed_3)
            val content = arrayOf(R.string.subtitle_tu_0, R.string.subtitle_tu_1, R.string.subtitle_tu_2, R.string.subtitle_tu_3, R.string.subtitle_wed_0, R.string.subtitle_wed_1, R.string.subtitle_wed_2, R.string.subtitle_wed_3)
            val imgRes = arrayOf(
                R.drawable.anime_view_06,
                R.drawable.anime_view_06,
                R.drawable.anime_view_06,
                R.drawable.anime_view_06,
                R.drawable.anime_view_06,
                R.drawable.anime_view_06,
                R.drawable.anime_view_06,
                R.drawable.img_special38_select)

            // Incremented before the when, so next Tuesday advances even when this one shows
            // nothing.
            App.userConfig.pushOnTuesday++

            when (index) {
                // Slots 0–3 open MainActivity with click code 0, so their PendingIntent uses
                // request code 1313.
                0, 1, 2, 3 -> createNotification(
                    context,
                    imgRes[index],
                    index,
                    "notification_tue",
                    title[index],
                    content[index],
                    0,
                    MainActivity::class.java
                )
                // Slots 4–6 open EditActivity with a click code that createNotification adds to
                // 1313. This gives request codes 1319, 1322 and 1324, so each slot keeps its own
                // PendingIntent.
                4 -> createNotification(
                    context,
                    imgRes[index],
                    index,
                    "notification_wed",
                    title[index],
                    content[index],
                    NEW_STICK_BG,
                    EditActivity::class.java
                )
                5 -> createNotification(
                    context,
                    imgRes[index],
                    index,
                    "notification_wed",
                    title[index],
                    content[index],
                    NEW_EMOJI,
                    EditActivity::class.java
                )
                6 -> createNotification(
                    context,
                    imgRes[index],
                    index,
                    "notification_wed",
                    title[index],
                    content[index],
                    EDIT_PIC,
                    EditActivity::class.java
                )
            }
            // Per-slot show events are reported after createNotification returns, whether or not
            // it managed to post. Index 7 matches no branch in either when, so that week shows and
            // reports nothing.
            when (index) {
                0 -> FirebaseReportUtils.getInstance().reportNew("daily_notfi_tue1_show")
                1 -> {
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_tue2_show")
                }
                2 -> {
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_tue3_show")
                }
                3 -> {
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_tue4_show")
                }
                4 -> {
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_wed1_show")
                }
                5 -> {
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_wed2_show")
                }
                6 -> {
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_wed3_show")
                }
            }
            return
        }
        if (day == 6) { // fri
            // Same eight-slot rotation driven by pushOnFriday: slots 0–3 use the fri strings and
            // 4–7 the sat strings.
            val index = App.userConfig.pushOnFriday % 8

            val titleIds = arrayOf(R.string.title_fri_0,
                R.string.title_fri_1,
                R.string.title_fri_2,
                R.string.title_fri_3,
                R.string.title_sat_0,
                R.string.title_sat_1,
                R.string.title_sat_2,
                R.string.title_sat_3)

            val content = arrayOf(R.string.subtitle_fri_0, R.string.subtitle_fri_1, R.string.subtitle_fri_2, R.string.subtitle_fri_3,
                R.string.subtitle_sat_0, R.string.subtitle_sat_1,
                R.string.subtitle_sat_2, R.string.subtitle_sat_3)

            // Slot 3 and slot 5 have their own pictures, while slots 4 and 6 share
            // img_special7_select.
            val imgRes = arrayOf(
                R.drawable.anime_view_06,
                R.drawable.anime_view_06,
                R.drawable.anime_view_06,
                R.drawable.notification_pic_fri4,
                R.drawable.img_special7_select,
                R.drawable.notification_pic_sat2,
                R.drawable.img_special7_select,
                R.drawable.img_special8_select)

            // Advanced before the when, so a slot that posts nothing is still consumed.
            App.userConfig.pushOnFriday++
            when (index) {
                // Every Friday slot passes click code 0, so all use request code 1313. Slots
                // opening the same activity share one PendingIntent, while different target
                // activities get distinct ones.
                0 -> {
                    createNotification(
                        context,
                        imgRes[index], index, "notification_fri", titleIds[index], content[index], 0, MainActivity::class.java)

                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_fri1_show")
                }
                // Slots 1 and 2 open EditActivity but still pass click code 0 in from_daily.
                1 -> {
                    createNotification(
                        context,
                        imgRes[index], index, "notification_fri", titleIds[index], content[index], 0, EditActivity::class.java)

                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_fri2_show")
                }
                2 -> {
                    createNotification(
                        context,
                        imgRes[index], index, "notification_fri", titleIds[index], content[index], 0, EditActivity::class.java)

                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_fri3_show")
                }
                3 -> {
                    // Slot 3 is posted and reported only when DeviceUtils.isPinWidgetSupport
                    // returns true. Otherwise that Friday shows nothing, yet the counter has
                    // already moved on.
                    if (DeviceUtils.isPinWidgetSupport(
                            App.app
                        )
                    ) {
                        createNotification(
                            context,
                            imgRes[index],
                            index,
                            "notification_fri",
                            titleIds[index],
                            content[index],
                            0,
                            WidgetSelectActivity::class.java
                        )
                        FirebaseReportUtils.getInstance().reportNew("daily_notfi_fri4_show")
                    }
                }
                // Slot 4 opens TranslateActivity, and the label switches to notification_sat,
                // which createNotification passes in the week extra.
                4 -> {
                    createNotification(
                        context,
                        imgRes[index],
                        index,
                        "notification_sat",
                        titleIds[index],
                        content[index],
                        0,
                        TranslateActivity::class.java
                    )
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_sat1_show")
                }
                // Slots 5–7 return to MainActivity and differ only in strings and icon.
                5 -> {
                    createNotification(
                        context,
                        imgRes[index],
                        index,
                        "notification_sat",
                        titleIds[index],
                        content[index],
                        0,
                        MainActivity::class.java
                    )
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_sat2_show")
                }
                6 -> {
                    createNotification(
                        context,
                        imgRes[index],
                        index,
                        "notification_sat",
                        titleIds[index],
                        content[index],
                        0,
                        MainActivity::class.java
                    )
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_sat3_show")
                }
                7 -> {
                    createNotification(
                        context,
                        imgRes[index],
                        index,
                        "notification_sat",
                        titleIds[index],
                        content[index],
                        0,
                        MainActivity::class.java
                    )
                    FirebaseReportUtils.getInstance().reportNew("daily_notfi_sat4_show")
                }
            }
            return
        }
    }

    /**
     * Action strings compared in onReceive, plus the click codes sent in from_daily. The numeric
     * codes are also added to 1313 to form PendingIntent request codes.
     */
    companion object {
        @JvmField
        var DAILY_REMINDER = "daily.reminder.common"
        @JvmField
        var DAILY_CHECKLIST = "daily.reminder.checklist"
        @JvmField
        var NOTI_NEW_STICK_BG = Rthyc.IEBXUkPpuLE
        @JvmField
        var NOTI_NEW_DRAW_PEN = "daily.reminder.newpens"
        @JvmField
        var NOTI_NEW_DRAW_BG = "daily.reminder.newdrawbg"
        @JvmField
        var NOTI_DAILY_LOCAL = "daily.local.notify"

        /**
         * NEW_DRAWING_BG (8) gives request code 1321 in showNewStickerNoti. NEW_STICK_BG,
         * NEW_EMOJI and EDIT_PIC are used by the Tuesday rotation.
         */
        const val NEW_STICK_BG = 6
        const val NEW_DRAWING_PEN = 7
        const val NEW_DRAWING_BG = 8
        const val NEW_EMOJI = 9
        const val NEW_FONT = 10
        const val EDIT_PIC = 11
        const val RECORD = 12
        const val TAKE_PHOTO = 15
        const val SHARE_LONGPIC = 16
        const val SHARE_LPDF = 19

        /**
         * Actions for the two create-note prompts; onReceive maps them to click codes 1 and 2.
         */
        const val CREATE_NOTES_1 = "create_notes_1"
        const val CREATE_NOTES_2 = "create_notes_2"

        /**
         * Handled by showNewYearStartNotification and showNewYearBlackNotification respectively.
         */
        const val FESTIVAL_SALE_START = "blackfriday2025start"
        const val FESTIVAL_SALE_LAST_DAY = "blackfriday2025last_day"
    }

    /**
     * Opens EditActivity with from_daily 0 and the click code in click_create_note_notification.
     * onReceive passes 1 or 2, and any value other than 1 reports second_reminder_show.
     */
    private fun showCreateNoteNotification(
        context: Context,
        bgId: Int,
        titleId: Int,
        contentId: Int,
        clickEvent: Int,
    ) {
        try {
            val notificationManager = NotificationManagerCompat.from(App.app)
            NotificationUtils.createNotificationChannel(App.app, "local_notify")
            // Both create-note prompts use request code 1313 for EditActivity, so they share one
            // PendingIntent and the later one's extras replace the earlier.
            val intent = Intent(App.app, EditActivity::class.java)
            intent.putExtra("from_daily", 0)
            intent.putExtra("click_create_note_notification", clickEvent)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val icon = BitmapFactory.decodeResource(context.resources, bgId)
            val builder =
                NotificationCompat.Builder(App.app, "local_notify").setSmallIcon(
                    R.drawable.notes_logo_notify
                ).setLargeIcon(icon)
                    .setContentTitle(
                        App.app.getString(
                            titleId
                        )
                    ).setContentText(
                        App.app.getString(
                            contentId
                        )
                    ).setContentIntent(
                        PendingIntent.getActivity(
                            App.app,
                            1313,
                            intent,
                            AndroidUpgradeUtils.getFlag(
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    )
                    .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            val notification = builder.build()
            notificationManager.notify(4, notification)

            // The show event is reported only after notify has returned; an exception earlier
            // skips both.
            if (clickEvent == 1) {
                FirebaseReportUtils.getInstance().reportNew("first_reminder_show")
            } else {
                FirebaseReportUtils.getInstance().reportNew("second_reminder_show")
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Exits early only when userConfig is present and appNotificationSwitch is off; a null
     * userConfig lets the notification through.
     */
    private fun showNewStickerNoti(titleId: Int, contentId: Int, clickEvent: Int) {
        if (App.userConfig != null &&
            !App.userConfig.appNotificationSwitch
        )
            return

        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()

        try {
            val notificationManager = NotificationManagerCompat.from(App.app)
            NotificationUtils.createNotificationChannel(App.app, "local_notify")
            val intent = Intent(App.app, EditActivity::class.java)
            // Here the click code itself goes in from_daily and is added to 1313, so
            // NEW_DRAWING_BG (8) uses request code 1321.
            intent.putExtra("from_daily", clickEvent)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val builder =
                NotificationCompat.Builder(App.app, "local_notify").setSmallIcon(
                    R.drawable.notes_logo_notify
                )
                    .setContentTitle(
                        App.app.getString(
                            titleId
                        )
                    ).setContentText(
                        App.app.getString(
                            contentId
                        )
                    ).setContentIntent(
                        PendingIntent.getActivity(
                            App.app,
                            1313 + clickEvent,
                            intent,
                            AndroidUpgradeUtils.getFlag(
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    )
                    .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            val notification = builder.build()
            notificationManager.notify(4, notification)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Posts the sale-start notification under id 5, apart from the id 4 daily slot, so both can
     * show at once. from_daily 700 and request code 2013 keep its PendingIntent distinct.
     */
    private fun showNewYearStartNotification() {
        try {
            val notificationManager = NotificationManagerCompat.from(App.app)
            NotificationUtils.createNotificationChannel(App.app, "local_notify")
            val intent = Intent(App.app, MainActivity::class.java)
            intent.putExtra("from_daily", 700)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val icon = BitmapFactory.decodeResource(
                App.app.resources,
                R.drawable.fresh_start_noti_icon
            )
            val builder =
                NotificationCompat.Builder(App.app, "local_notify").setSmallIcon(
                    R.drawable.notes_logo_notify
                ).setLargeIcon(icon)
                    .setContentTitle(
                        App.app.getString(
                            R.string.xmas_notice_start_title
                        )
                    ).setContentText(
                        App.app.getString(
                            R.string.xmas_notice_start_content
                        )
                    ).setContentIntent(
                        PendingIntent.getActivity(
                            App.app,
                            1313 + 700,
                            intent,
                            AndroidUpgradeUtils.getFlag(
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    )
                    .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            val notification = builder.build()
            notificationManager.notify(5, notification)
        } catch (e: Exception) {
        }

        // Reported outside the try, so the event is sent even when building or posting failed.
        FirebaseReportUtils.getInstance().reportNew("iap_reward_valentine_70off_success")
    }

    /**
     * Last-day counterpart using from_daily 600 and request code 1913. It shares id 5, so it
     * replaces the start notification if that is still shown.
     */
    private fun showNewYearBlackNotification() {
        try {
            val notificationManager = NotificationManagerCompat.from(App.app)
            NotificationUtils.createNotificationChannel(App.app, "local_notify")
            val intent = Intent(App.app, MainActivity::class.java)
            intent.putExtra("from_daily", 600)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val icon = BitmapFactory.decodeResource(
                App.app.resources,
                R.drawable.fresh_start_noti_icon
            )
            val builder =
                NotificationCompat.Builder(App.app, "local_notify").setSmallIcon(
                    R.drawable.notes_logo_notify
                ).setLargeIcon(icon)
                    .setContentTitle(
                        App.app.getString(
                            R.string.xmas_notice_end_title
                        )
                    ).setContentText(
                        App.app.getString(
                            R.string.xmas_notice_end_content
                        )
                    ).setContentIntent(
                        PendingIntent.getActivity(
                            App.app,
                            1313 + 600,
                            intent,
                            AndroidUpgradeUtils.getFlag(
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    )
                    .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            val notification = builder.build()
            notificationManager.notify(5, notification)
        } catch (e: Exception) {
        }

        // Also outside the try, so it is reported regardless of whether the notification was
        // posted.
        FirebaseReportUtils.getInstance().reportNew("noti_reward_valentine_end_show")
    }

    /**
     * Dispatches on the action string; a null or unrecognised action does nothing.
     */
    override fun onReceive(mContext: Context, intent: Intent) {
        val action = intent.getAction()
        // Logs every action, including null, before filtering.
        Log.e("dailyNoti", DePsoceTcuM.euQsXTu + action)
        if (action == null) return
        if (action == DAILY_REMINDER) {
            val calendar = Calendar.getInstance()

            val nowTime = System.currentTimeMillis()

            calendar.setTimeInMillis(System.currentTimeMillis())

            calendar.timeZone = TimeZone.getDefault()
            // Moves the calendar to today's 21:00:00.000 in the default time zone for comparison
            // with the current time.
            calendar.set(Calendar.HOUR_OF_DAY, 21)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            // At or after 21:00 the reminder is shown. Earlier, for example at 18:30, nothing is
            // shown and AlarmTimerUtil.setAlarmTimer is called with 20 instead.
            if (nowTime >= calendar.getTimeInMillis()) {
                // This generic event is reported before showDailyReminder reports its own per-slot
                // event.
                FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder_show")
                showDailyReminder(mContext)
            } else {
                AlarmTimerUtil.setAlarmTimer(mContext, 20)
            }
        } else if (action == DAILY_CHECKLIST) {
            // Reported before showCheckListReminder runs, so it is counted even when no qualifying
            // checklist is found and nothing is posted.
            FirebaseReportUtils.getInstance().reportNew("noti_checklist_reminder_show")
            showCheckListReminder()
        } else if (action == NOTI_DAILY_LOCAL) {
            showDailyNotification(mContext)
        } else if (action == NOTI_NEW_DRAW_BG) {
            showNewStickerNoti(
                R.string.drawings_bg_release,
                R.string.new_release_action,
                NEW_DRAWING_BG
            )
        } else if (action == FESTIVAL_SALE_START) {
            showNewYearStartNotification()
        } else if (action == FESTIVAL_SALE_LAST_DAY) {
            showNewYearBlackNotification()
        } else if (action == CREATE_NOTES_1) {
            showCreateNoteNotification(
                mContext,
                R.drawable.notification_pic_reminder1,
                R.string.notice_create_note_title_1,
                R.string.notice_create_note_subtitle_1,
                1
            )
        } else if (action == CREATE_NOTES_2) {
            showCreateNoteNotification(
                mContext,
                R.drawable.notification_pic_reminder2,
                R.string.notice_create_note_title_2,
                R.string.notice_create_note_subtitle_2,
                2
            )
        }
    }

    /**
     * Shared builder for the weekly rotation. day carries the slot index, not a weekday, as
     * daily_report; label goes in week; and clickEvent goes in from_daily and in request code 1313
     * + clickEvent.
     */
    private fun createNotification(
        context: Context,
        bgId: Int,
        day: Int,
        label: String,
        titleId: Int,
        contentId: Int,
        clickEvent: Int,
        cls: Class<*>,
    ) {
        try {
            val notificationManager = NotificationManagerCompat.from(App.app)
            NotificationUtils.createNotificationChannel(App.app, "local_notify")
            val intent = Intent(App.app, cls)
            intent.putExtra("from_daily", clickEvent)
            intent.putExtra("week", label)
            intent.putExtra("daily_report", day)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // The large icon is decoded through the broadcast's Context, while the strings come
            // from App.app.
            val icon = BitmapFactory.decodeResource(context.resources, bgId)
            val builder =
                NotificationCompat.Builder(App.app, "local_notify").setSmallIcon(
                    R.drawable.notes_logo_notify
                ).setLargeIcon(icon)
                    .setContentTitle(
                        App.app.getString(
                            titleId
                        )
                    ).setContentText(
                        App.app.getString(
                            contentId
                        )
                    ).setContentIntent(
                        PendingIntent.getActivity(
                            App.app,
                            1313 + clickEvent,
                            intent,
                            AndroidUpgradeUtils.getFlag(
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    )
                    .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            val notification = builder.build()
            notificationManager.notify(4, notification)

            // After a successful post, reports daily_notfi_show with key_noti set to the current
            // time formatted by DateUtils.LOCAL_TIME_PATTEN2. This is in addition to the per-slot
            // event the caller reports.
            val bundle = Bundle()
            bundle.putString(
                "key_noti", DateUtils.getString(
                    Date(System.currentTimeMillis()), DateUtils.LOCAL_TIME_PATTEN2
                )
            )
            FirebaseReportUtils.getInstance().reportNew("daily_notfi_show", bundle)
        } catch (e: java.lang.Exception) {
        }
    }
}
