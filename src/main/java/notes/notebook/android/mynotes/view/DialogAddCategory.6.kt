package notes.notebook.android.mynotes.view

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker.RecurrenceOption
import com.haibin.calendarview.CalendarView
import java.text.DateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.date.DateUtils

class DialogAddCategory {

    interface OnLockingInterface {
        fun clickUpgradeVip();
        fun clickTryItOnce();
    }

    interface TimerChangedListener {
        fun updateNewTime(selectedDateMillis: Long, option: SublimeRecurrencePicker.RecurrenceOption?);
        fun doRingTonChoose();
    }

    fun showEditTimeDialog(haveAlarm: Boolean, note: Note, noteTemp: Note, context: FragmentActivity,
                           rule: String?, titleRes: Int, listener: TimerChangedListener?) {
        var rule = rule
        val dialog = Dialog(context, R.style.BottomDialog1)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_time, null)

        val mCalendarView = view!!.findViewById<View>(R.id.calendarView) as CalendarView
        val tvTime_new = view.findViewById<View>(R.id.tvTime_new) as TextView
        val repeat_new = view.findViewById<View>(R.id.repeat_new) as TextView
        val tvDate = view.findViewById<View>(R.id.tvDate) as TextView
        val rington_new = view.findViewById<View>(R.id.rington_new) as TextView
        val repeat_layout = view.findViewById<View>(R.id.repeat_layout) as View
        val rington_layout = view.findViewById<View>(R.id.rington_layout)


        // The receiver sits in a Ref so that the Cancel lambda and TimeSaveClickListener share the
        // same instance and can unregister it when the dialog closes.
        val rBroadcastReceiver =  Ref.ObjectRef<BroadcastReceiver>()
        rBroadcastReceiver.element = EditTimeReceiver(rington_new)
        val intentFilter = IntentFilter()
        // Each time this dialog opens it registers its own receiver for this action, and that
        // receiver writes into rington_new.
        intentFilter.addAction("mindnotes.rington.choose")
        AndroidUpgradeUtils.registerReceiver(context, rBroadcastReceiver.element!!, intentFilter)

        val calendar =  Ref.ObjectRef<Calendar>()
        calendar.element = Calendar.getInstance()
        val recurrenceOption =  Ref.ObjectRef<RecurrenceOption?>()
        // Without an alarm the dialog starts from the note's last modification time. With an alarm
        // it starts from the preset reminder time.
        var selectedDateMillis = noteTemp.lastModification
        if (!haveAlarm) {
            rington_layout.visibility = View.GONE
            repeat_layout.visibility = View.GONE
            // With no alarm the rule is dropped, so the repeat option below stays DOES_NOT_REPEAT.
            rule = null
        } else {
            // The ringtone row is shown only on Android O (API 26) and above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) rington_layout.visibility = View.GONE
            selectedDateMillis = DateUtils.getPresetReminder(noteTemp.alarm)

            if (!(TextUtils.isEmpty(App.userConfig.ringTonNow))) {
                var name = FileHelper.getFileName(Uri.parse(App.userConfig.ringTonNow));
                if (name != null) {
                    try {
                        // The name is cut at its first dot, so "Chime.mp3" shows as "Chime" and
                        // "a.b.mp3" shows as "a". With no dot, indexOf returns -1 and substring
                        // throws, so the catch shows the full name.
                        if (name.length > 0) {
                            val index: Int = name.indexOf(".")
                            name = name.substring(0, index);
                            rington_new.setText(name)
                        }
                    } catch (e: Exception) {
                        rington_new.setText(name)
                    }
                }
            }
        }

        // If there is no time to start from, the dialog falls back to the current time.
        if (selectedDateMillis == null) selectedDateMillis = System.currentTimeMillis()
        calendar.element!!.setTimeInMillis(selectedDateMillis)

        // Calendar.MONTH counts from zero but CalendarView expects 1 to 12, so March (2) is passed
        // as 3.
        mCalendarView.scrollToCalendar(calendar.element!!.get(Calendar.YEAR), calendar.element!!.get(Calendar.MONTH) + 1
                , calendar.element!!.get(Calendar.DAY_OF_MONTH), true);

        tvTime_new.setText(android.text.format.DateUtils.formatDateTime(context, selectedDateMillis ?: 0, android.text.format.DateUtils.FORMAT_SHOW_TIME))

        view.findViewById<View>(R.id.tvCancel).setOnClickListener { v ->
            try {
                // Unregistering fails with an exception if the receiver is already gone, so the
                // exception is swallowed and the dialog is still dismissed.
                context.unregisterReceiver(rBroadcastReceiver.element);
            } catch (e: Exception) {
            }
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tvSave).setOnClickListener(
                TimeSaveClickListener(context, rBroadcastReceiver, dialog, listener, calendar, recurrenceOption))

        val leftBtn = view.findViewById<View>(R.id.iv_month_pre) as ImageView
        leftBtn.setOnClickListener {
            if (mCalendarView != null) {
                // Do nothing on the earliest month the calendar allows, instead of trying to
                // scroll past it.
                if (mCalendarView.minYear == mCalendarView.curYear && mCalendarView.minMonth == mCalendarView.curMonth) return@setOnClickListener
                mCalendarView.scrollToPre(true)
            }
        }
        val rightBtn = view.findViewById<View>(R.id.iv_month_next) as ImageView
        rightBtn.setOnClickListener {
            if (mCalendarView != null) {
                // Do nothing on the latest month the calendar allows, for the same reason.
                if (mCalendarView.maxYear == mCalendarView.curYear && mCalendarView.maxMonth == mCalendarView.curMonth) return@setOnClickListener
                mCalendarView.scrollToNext(true)
            }
        }

        if (Constants.isDarkTheme()) {
            leftBtn.setImageResource(R.drawable.ic_calendar_left_back_dark)
            rightBtn.setImageResource(R.drawable.ic_calendar_right_next_dark)
        }

        view.findViewById<View>(R.id.time_change_layout).setOnClickListener {
            // The picker opens on the hour and minute already in the shared calendar and uses a
            // 24-hour clock.
            val h: Int = calendar?.element?.get(Calendar.HOUR_OF_DAY) ?: 0
            val min: Int = calendar?.element?.get(Calendar.MINUTE) ?: 0
            val mTimePicker: TimePickerDialog = TimePickerDialog(context, R.style.DialogStyle2,
                    TimePickerDialog.OnTimeSetListener { timePicker, hour, minute ->
                        calendar?.element?.set(Calendar.HOUR_OF_DAY, hour)
                        calendar?.element?.set(Calendar.MINUTE, minute)
                        tvTime_new.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar?.element?.getTime()));
                    }, h, min, true)
            mTimePicker.show()
        }
        view.findViewById<View>(R.id.repeat_change_layout).setOnClickListener {
            val recurrencePickerDialog = RecurrencePickerDialog()

            recurrencePickerDialog.setOnRecurrenceSetListener(object : RecurrencePickerDialog.OnRecurrenceSetListener {
                override fun onRecurrenceSet(selectedOption: RecurrenceOption?, recurrenceRule: String?) {
                    // The chosen option is stored in the shared Ref, and TimeSaveClickListener
                    // receives that same Ref.
                    recurrenceOption!!.element = selectedOption
                    // Each fixed option shows its own label. CUSTOM shows the picker's rule
                    // rendered as text.
                    if (selectedOption == RecurrenceOption.DOES_NOT_REPEAT) repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_once)) else if (selectedOption == RecurrenceOption.DAILY) repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_daily)) else if (selectedOption == RecurrenceOption.WEEKLY) repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_weekly)) else if (selectedOption == RecurrenceOption.MONTHLY) repeat_new.setText(context.getResources().getString(R.string.monthly)) else if (selectedOption == RecurrenceOption.YEARLY) repeat_new.setText(context.getResources().getString(R.string.yearly)) else if (selectedOption == RecurrenceOption.CUSTOM) repeat_new.setText(RecurrencePickerDialog.recurrenceRuleToText(context, recurrenceRule))
                }
            })
            // The upgrade entry appears in the repeat picker only when the app is not in trial and
            // isOrderFailed() is true.
            if (!App.isAppInTrial && App.isOrderFailed()) {
                recurrencePickerDialog.setUpgradeOption(true)
                recurrencePickerDialog.setOnUpgradeClickListener(object : OnUpgradeButtonClickListener {
                    override fun onUpgradeButtonClicked() {
                        if (FirebaseReportUtils.getInstance() != null) FirebaseReportUtils.getInstance().reportNew("repeat_Upgrade")
                        val upgradeIntent = Intent(context, UpgradeActivity::class.java)
                        upgradeIntent.putExtra("repeat", true)
                        upgradeIntent.putExtra("from", "note_edit")
                        if (FirebaseReportUtils.getInstance() != null) FirebaseReportUtils.getInstance().reportNew("upgrade_from_note_edit")
                        context.startActivity(upgradeIntent)
                    }
                })
            }
            recurrencePickerDialog.show(context.supportFragmentManager, "recurrencePicker")
        }
        view.findViewById<View>(R.id.rington_change_layout).setOnClickListener { v1: View? -> listener?.doRingTonChoose() }

        // The default is set before the existing rule is read. A rule that matches none of the
        // frequencies below keeps DOES_NOT_REPEAT and leaves the layout's own repeat text.
        recurrenceOption!!.element = RecurrenceOption.DOES_NOT_REPEAT
        // Matching is by substring and checked in this order, so "FREQ=WEEKLY;BYDAY=MO" becomes
        // WEEKLY. A custom rule is shown only as its frequency.
        if (rule != null) {
            if (rule!!.contains("DAILY")) {
                recurrenceOption!!.element = RecurrenceOption.DAILY
                repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_daily))
            } else if (rule!!.contains("WEEKLY")) {
                recurrenceOption!!.element = RecurrenceOption.WEEKLY
                repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_weekly))
            } else if (rule!!.contains("MONTHLY")) {
                recurrenceOption!!.element = RecurrenceOption.MONTHLY
                repeat_new.setText(context.getResources().getString(R.string.monthly))
            } else if (rule!!.contains("YEARLY")) {
                recurrenceOption!!.element = RecurrenceOption.YEARLY
                repeat_new.setText(context.getResources().getString(R.string.yearly))
            }
        }

        view.findViewById<TextView>(R.id.titleview).setText(titleRes)
        // 0 means Sunday, 1 Monday and 2 Saturday. Any other value keeps the calendar's own first
        // weekday.
        when (App.userConfig.defaultStartWeek) {
            0 -> mCalendarView.setWeekStarWithSun()
            1 -> mCalendarView.setWeekStarWithMon()
            2 -> mCalendarView.setWeekStarWithSat()
        }

        // The month is one-based here too, for the same reason as the scroll above.
        setDateTime(tvDate, calendar.element!!.get(Calendar.MONTH) + 1, calendar.element!!.get(Calendar.YEAR))
        mCalendarView.setOnCalendarSelectListener(DateSelectListener(calendar, tvDate))

        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)

        // The dialog spans the screen minus 16dp on each side. On a 1080px screen at 3x density
        // that is 1080 - 96 = 984px. In landscape or on a tablet the width is fixed at 350dp
        // instead.
        val margin: Int = App.app.resources.getDimensionPixelSize(R.dimen.size_16dp)
        var width: Int = ScreenUtils.getScreenWidth(context) - margin * 2
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            width = ScreenUtils.dpToPx(350)
        }
        val dialogWindow: Window? = dialog.getWindow()
        if (dialogWindow != null) dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        // If reporting or showing throws, the exception is swallowed, so the dialog may simply not
        // appear while the receiver stays registered.
        try {
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_show")
            dialog.show()
        } catch (e: Exception) {
        }
    }


    /**
     * The dialog is returned so the caller can dismiss it.
     */
    fun showEditVipDialog(context: Context, onLockingInterface: OnLockingInterface): Dialog {
        val editDialog = Dialog(context, R.style.BottomDialog5)
        val editView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_notes, null)
        val editViewLayout = editView as ConstraintLayout
        val image = editViewLayout.findViewById<ImageView>(R.id.pic_lock)
        image.setBackgroundResource(0)

        editViewLayout.findViewById<View>(R.id.lock_update_btn).setOnClickListener {
            onLockingInterface?.clickUpgradeVip()
        }

        editViewLayout.findViewById<View>(R.id.locking_close).setOnClickListener {
            onLockingInterface?.clickTryItOnce()
            editDialog.dismiss()
        }

        // This listener returns true for every key, so all keys are consumed. Back counts as "try
        // it once" and then closes the dialog.
        editDialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onLockingInterface?.clickTryItOnce()
                editDialog.dismiss()
            }
            return@setOnKeyListener true
        }

        editDialog.setContentView(editViewLayout)
        var mDialogLayoutParams: WindowManager.LayoutParams? = null
        val window = editDialog.getWindow();
        if (window != null) mDialogLayoutParams = window.getAttributes()
        if (mDialogLayoutParams != null) mDialogLayoutParams.width = ScreenUtils.dpToPx(280)
        if (mDialogLayoutParams != null) mDialogLayoutParams.alpha = 1.0f;
        if (window != null) window.setAttributes(mDialogLayoutParams);
        if (window != null) window.setDimAmount(0.6f);
        // Touching outside does not close the dialog, so it only closes through the close button
        // or Back.
        editDialog.setCanceledOnTouchOutside(false)
        editDialog.show()
        FirebaseReportUtils.getInstance().reportNew("photo_edit_dialog_show");
        return editDialog;
    }

    fun showHomeBackupDialog(context: Context, isBlackMode: Boolean) {

        val dialog = Dialog(context);
        val inflater = LayoutInflater.from(context);
        val view = inflater.inflate(R.layout.dialog_backup_notes, null);

        val tryButton = view.findViewById<TextView>(R.id.backup_try_it_btn);
        if (tryButton != null) tryButton.setOnClickListener {
            dialog.dismiss();
            FirebaseReportUtils.getInstance().reportNew("update_pop_click_trytry");
            FirebaseReportUtils.getInstance().reportNew("home_backup_dialog_tryclick");
            // With no account file, the try-once flag is set and backup opens. Otherwise
            // HomeActivity shows its own dialog and any other context gets a toast.
            if (!FileUtils.isExitAccountFile(context)) {
                SettingsActivity.setTryItOnceBackup();
                context.startActivity(Intent(context, BackupActivity::class.java));
            } else {
                if (context is HomeActivity) {
                    DialogBaseUtils.showDialogCannotBackupTryOnces(context);
                } else {
                    UpToast.showShort(context, context.getString(R.string.drive_overdue));
                }
            }

        };
        view.findViewById<View>(R.id.backup_close).setOnClickListener {
            dialog.dismiss();
            FirebaseReportUtils.getInstance().reportNew("home_backup_dialog_close");
        };
        val imageview = view.findViewById<ImageView>(R.id.backup_set_img)
        if (isBlackMode && imageview != null) {
            imageview.setImageResource(R.drawable.img_backup_dialog_top_dark)
        }

        dialog.setContentView(view);
        var params: WindowManager.LayoutParams? = null
        val window = dialog.getWindow();
        if (window != null) params = window.getAttributes();
        // The width is the screen minus 90dp. For example, 1080px at 3x density gives 1080 - 270 =
        // 810px. Landscape and tablets override this with 350dp.
        if (params != null) params.width = context.resources.displayMetrics.widthPixels - ScreenUtils.dpToPx(90);

        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (params != null) params.width = ScreenUtils.dpToPx(350);
        }

        // Exceptions from applying attributes or showing are swallowed, so the dialog may simply
        // not appear.
        try {
            if (params != null) params.alpha = 1.0f;
            // A transparent window background lets the layout's own shape show through.
            if (window != null) window.setBackgroundDrawableResource(R.color.transparent);
            if (window != null) window.setAttributes(params as WindowManager.LayoutParams?)
            dialog.show()
        } catch (e: java.lang.Exception) {
        }
    }

    fun showHylinkClickDialog(activity: Activity, link: String, dci: DialogCancelInterface?) {
        val view = LayoutInflater.from(activity).
                inflate(R.layout.hylink_dialog, null, false)
        val open_link = view.findViewById<TextView>(R.id.open_link)
        val edit_link = view.findViewById<TextView>(R.id.edit_link)
        view.findViewById<TextView>(R.id.link_content).setText(link)

        val dialog = CustomDialog.Builder(activity)
                .setView(view)
                .create()

        dialog.show()

        // Both buttons dismiss the dialog before calling back, so a callback that opens another
        // screen does not leave this dialog behind.
        open_link.setOnClickListener { view ->
            dialog.dismiss()
            if (dci != null) dci.clickGo()
        }

        edit_link.setOnClickListener { view ->
            dialog.dismiss()
            if (dci != null) dci.clickCancel()
        }

        val window = dialog.getWindow();
        // The width is the screen minus 30dp on each side. Landscape and tablets use 350dp
        // instead.
        var width: Int = ScreenUtils.getScreenWidth(activity) - App.app.getResources().getDimensionPixelSize(R.dimen.size_30dp) * 2
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(activity)) {
            width = ScreenUtils.dpToPx(350)
        }

        if (window != null) window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (window != null) window.setDimAmount(0.7f);

    }
    fun showLockingNoteDialog(context: Context, show1days: Boolean, show3days: Boolean,
                              onLockingInterface: OnLockingInterface) {
        val bbdialog = Dialog(context);
        val inflater = LayoutInflater.from(context);
        val iibf_container = inflater.inflate(R.layout.dialog_locking_notes, null);
        val tryButton = iibf_container.findViewById<TextView>(R.id.lock_try_it_btn);
        val updateBtn = iibf_container.findViewById<View>(R.id.lock_update_btn);
        val locked_img = iibf_container.findViewById<ImageView>(R.id.pic_lock);
        // In dark theme the lock image is drawn at 88% opacity.
        if (Constants.isDarkTheme()) locked_img.setAlpha(0.88f);
        updateBtn.setOnClickListener {
            bbdialog.dismiss();
            if (onLockingInterface != null) onLockingInterface.clickUpgradeVip();
        };
        tryButton.setOnClickListener {
            bbdialog.dismiss();
            if (onLockingInterface != null) onLockingInterface.clickTryItOnce();
        };

        iibf_container.findViewById<View>(R.id.locking_close).setOnClickListener {
            // Close only dismisses the dialog. Neither callback runs, unlike the upgrade and try
            // buttons.
            bbdialog?.dismiss();
        }

        bbdialog.setContentView(iibf_container);
        var params: WindowManager.LayoutParams? = null
        val window = bbdialog.getWindow();
        if (window != null) params = window.getAttributes();
        if (params != null) params.width = context.resources.displayMetrics.widthPixels - ScreenUtils.dpToPx(90);
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (params != null) params.width = ScreenUtils.dpToPx(350);
        }

        if (params != null) params.alpha = 1.0f;
        if (window != null) window.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans);
        if (window != null) window.setAttributes(params as WindowManager.LayoutParams?)
        if (window != null) window.setDimAmount(0.7f);

        bbdialog.show()
    }
}
