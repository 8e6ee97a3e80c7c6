/*
 * Runs as a scheduled job that re-arms two alarm timers and then decides whether to broadcast a
 * single reminder to DailyReminderReceiver. onStartJob first exits early on devices whose brand
 * contains "moto" or while the screen is landscape. It then initializes Firebase and the shared
 * App.userConfig, and stores the current hour and weekday in fields that doNotifyPush also reads.
 * Existing users get doNotifyPush between 8 and 21 o'clock, at least 30 minutes after the last
 * push. New users get only the Tuesday/Friday morning local reminder. Flags and timestamps written
 * back to userConfig keep each one-off reminder from repeating.
 */
package notes.notebook.android.mynotes.alive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.utils.AlarmTimerUtil;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.date.DateUtils;

public class EasyNotesJobService extends JobService {

    public static final String TAG = EasyNotesJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning false before the try block means jobFinished is not called and no other step
        // of this run executes.
        if(Build.BRAND.toLowerCase().contains("moto") || ScreenUtils.isScreenOriatationLandscap(this)){
            return false;
        }
        // Firebase must be ready before the FirebaseReportUtils calls below. A failure here is
        // swallowed so the rest of the job still runs.
        try {
            if (!App.hasInitFirebase) {
                FirebaseApp.initializeApp(this);
            }
        } catch (Exception e) {

        }
        try {
            // The config may not exist yet if the job starts before the app created it, so it is
            // built from the application context.
            if (App.userConfig == null) {
                App.userConfig = UserConfig.Companion.newInstance(getApplicationContext());
            }
            // Both timers are re-armed on every run, each with the argument 20, whenever the
            // notification switch is on.
            if(App.userConfig.getAppNotificationSwitch()) {
                AlarmTimerUtil.setRemindTimer(this, 20);
            }
            if(App.userConfig.getAppNotificationSwitch()) {
                AlarmTimerUtil.setAlarmTimer(this, 20);
            }

            // 设置当日推送
            Calendar calendar = Calendar.getInstance();
            // curHour and curWeek are fields rather than locals because doNotifyPush reads curWeek
            // directly, so they must be set before it is called.
            Date curDate = new Date(System.currentTimeMillis());
            calendar.setTime(curDate);
            curHour = calendar.get(Calendar.HOUR_OF_DAY);
            curWeek = calendar.get(Calendar.DAY_OF_WEEK);

            if (!App.userConfig.getNewUser()) {
                // 8点到21点之间
                if (curHour >= 8 && curHour <= 21) {
                    // 超过30分钟推送
                    boolean isPush = (System.currentTimeMillis() - App.userConfig.getLastPushTime()) >= TimeUnit.MINUTES.toMillis(30);
                    if (!isPush) {
                        // These early returns sit inside the try block, so the finally block still
                        // calls jobFinished.
                        return false;
                    }
                    if (App.userConfig != null && App.userConfig.getAppNotificationSwitch()) {
                        doNotifyPush(curHour);
                    }
                } else {
                    return false;
                }
            } else {
                // 新用户写过便笺，并且是周二周五，在上午8点到11点之间，距上次每日推送超过15小时
                if (App.userConfig.getFirstWriteNote() && App.userConfig != null && App.userConfig.getAppNotificationSwitch()
                        && (curWeek == Calendar.TUESDAY || curWeek == Calendar.FRIDAY)
                        && curHour >= 8 && curHour <= 11
                        && System.currentTimeMillis() - App.userConfig.getDailyPushTime() > TimeUnit.HOURS.toMillis(15)) {
                    // The daily timestamp is updated before the language check, so the 15-hour
                    // wait restarts even when no broadcast follows.
                    App.userConfig.setDailyPushTime(System.currentTimeMillis());
                    Locale locale = ScreenUtils.getSystemLocale();
                    String localeName = "US-en";
                    if (locale != null) {
                        localeName = locale.toString();
                    }
                    String language = "en";
                    try {
                        // The language is the first two characters of the locale string,
                        // lowercased, so "fr_FR" gives "fr". If the string is shorter than two
                        // characters, substring throws and the default "en" stays.
                        language = localeName.substring(0, 2).toLowerCase();
                    } catch (Exception e) {

                    }
                    // Only languages listed in Constants.locals get the broadcast and the
                    // analytics event, whose parameter is the current time formatted with
                    // LOCAL_TIME_PATTEN2.
                    if (Constants.locals.contains(language)) {
                        sendBroadcast(new Intent(this, DailyReminderReceiver.class).setAction(DailyReminderReceiver.NOTI_DAILY_LOCAL));
                        Bundle param = new Bundle();
                        param.putString("key_noti", DateUtils.getString(new Date(System.currentTimeMillis()), DateUtils.LOCAL_TIME_PATTEN2));
                        FirebaseReportUtils.getInstance().reportNew("daily_notfi_send", param);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "AliveJob service is run error: " + e.toString());
        }finally {
            try {
                // Passing false asks the scheduler not to reschedule this run, whether it ended
                // normally, by an early return or by an exception.
                jobFinished(params, false);
            } catch (Exception e) {

            }
        }
        // False tells the system no work continues in the background after this method returns.
        return false;
    }

    /**
     * Written by onStartJob on each run and read by doNotifyPush, so their values always come from
     * the current run.
     */
    int curHour = 0;
    int curWeek = 0;


    /**
     * 1. 安装之后的第一个15小时且本地便签个数为0
     * 2. 安装之后的第一个24小时且本地便签个数为0
     * 3. 每周二和周五8-11点
     * 4. 本地便签/画笔/背景有更新
     **/
    private void doNotifyPush(int hour) {
        if (App.userConfig == null) {
            return;
        }

        // The branches are tried in order and the first match wins, so at most one reminder is
        // sent per call. If none matches, the intent stays null and nothing is broadcast.
        Intent dailyReminderIntent = null;
        // 安装15小时未写便笺
        if (System.currentTimeMillis() - App.userConfig.getFirstTime() >= TimeUnit.HOURS.toMillis(15) && DbHelper.getInstance().getNotesActive().size() == 0 && !App.userConfig.getNoteNotCreateNotification1()) {
            dailyReminderIntent = new Intent(this, DailyReminderReceiver.class).setAction(DailyReminderReceiver.CREATE_NOTES_1);
            App.userConfig.setNoteNotCreateNotification1(true);
            App.userConfig.setLastPushTime(System.currentTimeMillis());
        } else if (System.currentTimeMillis() - App.userConfig.getFirstTime() >= TimeUnit.HOURS.toMillis(24) && DbHelper.getInstance().getNotesActive().size() == 0 && !App.userConfig.getNoteNotCreateNotification2()) { // 安装一天24小时未写便笺
            dailyReminderIntent = new Intent(this, DailyReminderReceiver.class).setAction(DailyReminderReceiver.CREATE_NOTES_2);
            App.userConfig.setNoteNotCreateNotification2(true);
            App.userConfig.setLastPushTime(System.currentTimeMillis());
        } else if ((curWeek == Calendar.TUESDAY || curWeek == Calendar.FRIDAY) && hour >= 8 && hour <= 11 && System.currentTimeMillis() - App.userConfig.getDailyPushTime() > TimeUnit.HOURS.toMillis(1) * 15) { // 周二周五上午8点-11点之间
            App.userConfig.setDailyPushTime(System.currentTimeMillis());

            Locale locale = ScreenUtils.getSystemLocale();
            String localeName = "US-en";
            if (locale != null) {
                localeName = locale.toString();
            }
            String language = "zh";
            try {
                language = localeName.substring(0, 2).toLowerCase();
            } catch (Exception e) {

            }
            if (Constants.locals.contains(language)) {
                dailyReminderIntent = new Intent(this, DailyReminderReceiver.class).setAction(DailyReminderReceiver.NOTI_DAILY_LOCAL);

                Bundle param = new Bundle();
                String time = DateUtils.getString(new Date(System.currentTimeMillis()), DateUtils.LOCAL_TIME_PATTEN2);
                param.putString("key_noti", time);
                FirebaseReportUtils.getInstance().reportNew("daily_notfi_send", param);
                App.userConfig.setLastPushTime(System.currentTimeMillis());
            }
        } else if (DbHelper.getInstance().getNotesActive().size() > 0 && !App.userConfig.isNewReleasePromoteShow() && !App.userConfig.isNewReleasePromoteShow1()) { // 新增背景展示并且没有提示过
            dailyReminderIntent = new Intent(this, DailyReminderReceiver.class).setAction(DailyReminderReceiver.NOTI_NEW_STICK_BG);
            App.userConfig.setNewReleasePromoteShow1(true);
            FirebaseReportUtils.getInstance().reportNew("notify_new_stick_bg_show");
            App.userConfig.setLastPushTime(System.currentTimeMillis());
        } else if (!App.userConfig.isNewDrawPenRelea() && !App.userConfig.isNewDrawPenRelea1()) { // 新发布的画笔
            dailyReminderIntent = new Intent(this, DailyReminderReceiver.class).setAction(DailyReminderReceiver.NOTI_NEW_DRAW_PEN);
            App.userConfig.setNewDrawPenRelea1(true);
            FirebaseReportUtils.getInstance().reportNew("notify_new_drawing_pen_show");
            App.userConfig.setLastPushTime(System.currentTimeMillis());
        } else if (!App.userConfig.isNewDrawBgRelea() && !App.userConfig.isNewDrawBgRelea1()) { // 新发布的背景
            dailyReminderIntent = new Intent(this, DailyReminderReceiver.class).setAction(DailyReminderReceiver.NOTI_NEW_DRAW_BG);
            App.userConfig.setNewDrawBgRelea1(true);
            FirebaseReportUtils.getInstance().reportNew("notify_new_drawing_bg_show");
            App.userConfig.setLastPushTime(System.currentTimeMillis());
        }

        if (dailyReminderIntent != null) {
            sendBroadcast(dailyReminderIntent);
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Finishing without reschedule here means a stopped run is simply dropped until the job is
        // triggered again.
        try {
            jobFinished(params, false);
        } catch (Exception e) {

        }
        return false;
    }
}
