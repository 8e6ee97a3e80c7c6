/*
 * Builds and shows the app's one-off dialogs and popups: a link confirmation, a reminder time
 * editor, promotional and backup prompts, medal cards, VIP locking prompts, photo actions, a
 * questionnaire, a calendar menu, a move-to-folder sheet and a feature guide. Most helpers inflate
 * their own layout, wrap it in a CustomDialog, a plain Dialog, an AlertDialog or a PopupWindow,
 * wire click and back-key handlers, then show it. The object holds no fields, so each dialog's
 * state lives in local variables captured by its listeners. Results go back to callers through the
 * nested listener interfaces or lambdas, and most taps also log an event through
 * FirebaseReportUtils.
 */
package notes.notebook.android.mynotes.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.haibin.calendarview.CalendarView
import com.youth.banner.util.BannerUtils
import de.greenrobot.event.EventBus
import java.util.Calendar
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Attachment
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.models.ElementBean
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity
import notes.notebook.android.mynotes.ui.activities.EditActivity
import notes.notebook.android.mynotes.ui.activities.MainActivity
import notes.notebook.android.mynotes.ui.activities.ThemeChooseActivity
import notes.notebook.android.mynotes.ui.fragments.DialogReminderRepeatFragment
import notes.notebook.android.mynotes.ui.fragments.DialogReminderTimeSpinnerFragment2
import notes.notebook.android.mynotes.utils.FileProviderHelper
import notes.notebook.android.mynotes.utils.IntentChecker
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.StorageHelper
import notes.notebook.android.mynotes.utils.share.ShareUtil
import notes.notebook.android.mynotes.view.bubble.Util

object DialogAddCategory {

    /**
     * Callback for showNewShareDialog: only the "share now" button calls it, and always with true;
     * the close icon and the back key call nothing.
     */
    interface NewShareListener {
        fun shareSuccess(success: Boolean)
    }

    /**
     * Callback shared by showLockingNoteDialog and showEditVipDialog; clickTryItOnce fires from
     * the cancel button in both, and also from the back key in showEditVipDialog.
     */
    interface OnLockingInterface {
        fun clickTryItOnce()

        fun clickUpgradeVip()
    }

    /**
     * Callback for showPhotoUpWindow; deleteAttachment runs after the image view has already been
     * removed from its layout, and photoPreview is always passed position 1.
     */
    interface PhotoActionListener {
        fun deleteAttachment(attachment: Attachment)

        fun photoPreview(position: Int, attachment: Attachment)
    }

    /**
     * Callback for showEditTimeDialog; doRingTonChoose fires while the dialog stays open, and
     * updateNewTime fires once on OK, after the dialog is dismissed, with the edited time and
     * repeat option.
     */
    interface TimerChangedListener {
        fun doRingTonChoose()

        fun updateNewTime(time: Long, recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?)
    }

    // 点击超链接的时候，弹出确认框
    @SuppressLint("InflateParams")
    fun showHylinkClickDialog(activity: Activity, dci: DialogCancelInterface?) {
        val deleteNotesDialog: CustomDialog?
        val customView: View
        // Inflated with the application context, so the view takes its theme from the application
        // while the window belongs to the given activity.
        customView = LayoutInflater.from(App.getAppContext()).inflate(R.layout.layout_hylink_click_dialog, null)
        deleteNotesDialog = CustomDialog(activity, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, customView, R.style.dialogLoading)
        // Returning true consumes every key. Back closes the dialog without calling dci, so
        // neither confirmDelete nor doNothing is heard on that path.
        deleteNotesDialog.setOnKeyListener(DialogInterface.OnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK) {
                deleteNotesDialog.dismiss()
            }
            true
        })

        (customView.findViewById<View>(R.id.dialog_open_cover_btn_next) as TextView).setOnClickListener {
            // Confirm path: the caller's action runs before the dialog is dismissed.
            if (dci != null) {
                dci.confirmDelete()
            }
            deleteNotesDialog?.dismiss()
        }
        (customView.findViewById<View>(R.id.dialog_open_cover_btn_cancel) as TextView).setOnClickListener {
            // Cancel path: doNothing lets the caller react to an explicit refusal, unlike the back
            // key.
            if (dci != null) {
                dci.doNothing()
            }
            deleteNotesDialog?.dismiss()
        }
        deleteNotesDialog.show()
    }

    // Reminder: choose date, time, repeat and ringtone
    @SuppressLint("InflateParams")
    fun showEditTimeDialog(activity: FragmentActivity,
                           time: Long,
                           recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
                           listener: TimerChangedListener?) {
        // Working copy of the reminder time. Date and time picks change only their own fields, and
        // OK reads it back; seconds and milliseconds from time are never reset, so they carry
        // through to updateNewTime.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Captured by the repeat picker callback, which replaces it. If the user never picks, OK
        // returns the option that was passed in.
        var option = recurrenceOption
        val customView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_time, null)
        val dialog: Dialog? = CustomDialog(activity, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, customView, R.style.dialogLoading)

        // Closes the dialog when the system closes its dialogs (e.g. home key)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Unregisters itself before dismissing. The back, cancel and OK paths below each
                // unregister the same receiver, pairing with the single registerReceiver call.
                activity.unregisterReceiver(this)
                dialog?.dismiss()
            }
        }
        activity.registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))

        // 点击手机物理返回按钮的时候关闭
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                activity.unregisterReceiver(receiver)
                dialog.dismiss()
            }
            true
        }

        customView.findViewById<TextView>(R.id.dialog_reminder_btn_cancel).setOnClickListener {
            // Cancel discards all edits; the listener is not called.
            activity.unregisterReceiver(receiver)
            dialog?.dismiss()
        }

        // 确认键
        customView.findViewById<TextView>(R.id.dialog_reminder_btn_okay).setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_save")
            // The receiver is released and the dialog closed before the listener runs, so the
            // listener may open new UI freely.
            activity.unregisterReceiver(receiver)
            dialog?.dismiss()
            listener?.updateNewTime(calendar.timeInMillis, option)
        }

        val calendarView = customView.findViewById<CalendarView>(R.id.calendarView)
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            // Out-of-range taps are ignored; calendar keeps the last valid date.
            override fun onCalendarOutOfRange(selected: com.haibin.calendarview.Calendar?) {}

            override fun onCalendarSelect(selected: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                if (selected == null) return
                // the calendar view counts months from 1
                calendar.set(selected.year, selected.month - 1, selected.day)
            }
        })
        customView.findViewById<ImageView>(R.id.iv_pre).setOnClickListener {
            // Arrows only page the calendar view; calendar itself changes only through the
            // selection callback.
            calendarView.scrollToPre(true)
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_cal_pre")
        }
        customView.findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            calendarView.scrollToNext(true)
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_cal_next")
        }

        val tvTime = customView.findViewById<TextView>(R.id.tv_time)
        // Always 24-hour "HH:mm", whatever the locale; 2:05 pm shows as 14:05.
        tvTime.text = DateFormat.format("HH:mm", calendar)
        tvTime.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_time_click")
            DialogReminderTimeSpinnerFragment2(activity)
                    .timeCallback(object : DialogReminderTimeSpinnerFragment2.OnTimePickerCallBack {
                        override fun onSelectTimeCallBack(dateTime: String?) {
                            // Expects exactly two colon-separated integers: "7:45" sets 07:45,
                            // while "7:45:00" (three parts) or a non-number leaves the time
                            // unchanged. The label is refreshed in every case.
                            val parts = dateTime?.split(":")
                            if (parts != null && parts.size == 2) {
                                val hour = parts[0].trim().toIntOrNull()
                                val minute = parts[1].trim().toIntOrNull()
                                if (hour != null && minute != null) {
                                    // No range check is made; Calendar's default lenient mode
                                    // would roll an hour of 25 into the next day.
                                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                                    calendar.set(Calendar.MINUTE, minute)
                                }
                            }
                            tvTime.text = DateFormat.format("HH:mm", calendar)
                        }

                        // Dismissing the time picker keeps the previous time.
                        override fun onCancelCallBack() {}
                    })
                    .show(activity.supportFragmentManager, "DialogReminderTimeSpinnerFragment2")
        }

        val tvRepeat = customView.findViewById<TextView>(R.id.tv_repeat)
        tvRepeat.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_repeat_click")
            DialogReminderRepeatFragment(activity)
                    .setSelectCallBack(object : DialogReminderRepeatFragment.OnSelectCallBack {
                        override fun selectRepeat(selected: SublimeRecurrencePicker.RecurrenceOption?) {
                            // A null pick still clears option; the label is rewritten only for a
                            // non-null pick, using the option's toString.
                            option = selected
                            if (selected != null) {
                                tvRepeat.text = selected.toString()
                            }
                        }
                    })
                    .show(activity.supportFragmentManager, "DialogReminderRepeatFragment")
        }

        // 设置铃声
        customView.findViewById<View>(R.id.ringtone).setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_rington")
            // Ringtone choice is delegated entirely to the listener and is not part of the value
            // passed to updateNewTime.
            listener?.doRingTonChoose()
        }

        dialog?.show()
    }

    // Promote a New Release
    @SuppressLint("InflateParams")
    fun showNewReleaseDialog(context: Context) {
        val loadingDialog: Dialog?
        val customView: View
        customView = LayoutInflater.from(context).inflate(R.layout.layout_popup_new_to_48_hours, null)
        // A plain Dialog with the AppCompat alert theme instead of CustomDialog; the window is
        // stretched to full width after the content is set.
        loadingDialog = Dialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        loadingDialog.setContentView(customView)
        loadingDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Taps outside are ignored; the back key still closes it through the key listener below.
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(true)

        // 点击手机物理返回按钮的时候关闭信息
        loadingDialog.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK) {
                loadingDialog.dismiss()
            }
            true
        }

        // 赶快去体验吧
        val open48Hours = customView.findViewById<TextView>(R.id.open_48_hours)
        open48Hours.setOnClickListener {
            loadingDialog?.dismiss()
            (context as MainActivity).switchToDetail(Note(), false, -1, "new_release")
            FirebaseReportUtils.getInstance().reportNew("promote_background_click")
        }

        val close = customView.findViewById<ImageView>(R.id.close)

        close.setOnClickListener {
            loadingDialog?.dismiss()
        }

        loadingDialog.show()
    }

    // Shares the medal card as an image
    @SuppressLint("InflateParams")
    fun showMedalShareDialog(activity: Activity) {
        val customView = LayoutInflater.from(activity).inflate(R.layout.layout_medal_share_dialog, null)
        val dialog: Dialog? = CustomDialog(activity, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, customView, R.style.dialogLoading)

        // 点击手机物理返回按钮的时候关闭信息
        dialog?.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK && dialog != null) {
                dialog.dismiss()
            }
            true
        }

        val shareContent = customView.findViewById<View>(R.id.medal_share_content)
        // The button and label are looked up as nullable; if the label is missing, the delayed
        // share never runs and the button just stays hidden.
        var shareButton: View? = customView.findViewById(R.id.medal_share_btn)
        var shareText: TextView? = customView.findViewById(R.id.medal_share_tv)

        // the button is hidden before the card is drawn into the shared image
        shareButton?.setOnClickListener {
            shareButton?.visibility = View.GONE
            // The 500 ms delay gives the layout time to drop the hidden button before shareContent
            // is captured as a bitmap; the dialog closes only after the share is started.
            shareText?.postDelayed({
                ShareUtil.shareMedalAchievement(activity, ShareUtil.createBitmap(shareContent))
                dialog?.dismiss()
            }, 500L)
        }

        dialog?.show()
    }

    // Achievement medal: share it when unlocked, else create a note
    @SuppressLint("InflateParams")
    fun showMedalDialog(activity: Activity, progress: Int, unlocked: Boolean) {
        val customView = LayoutInflater.from(activity).inflate(R.layout.layout_medal_dialog, null)
        val dialog: Dialog? = CustomDialog(activity, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, customView, R.style.dialogLoading)

        customView.findViewById<ImageView>(R.id.medal_close).setOnClickListener {
            dialog?.dismiss()
        }

        // 点击手机物理返回按钮的时候关闭信息
        dialog?.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK && dialog != null) {
                dialog.dismiss()
            }
            true
        }

        var progressBar: ProgressBar = customView.findViewById(R.id.medal_progress)
        var progressIndicator: View? = customView.findViewById(R.id.medal_progress_indicator)
        // The ProgressBar keeps the value; the indicator position is computed from it once the bar
        // has a width.
        progressBar.progress = progress
        // moves the indicator to the end of the progress
        progressBar.post {
            val ratio = progressBar.progress / 100.0f
            val offset = progressBar.width * ratio
            progressIndicator?.x = progressBar.x + offset - ScreenUtils.dpToPx(20)
        }

        var contentLayout: View? = customView.findViewById(R.id.medal_content)
        var shareLayout: View? = customView.findViewById(R.id.medal_share_layout)
        customView.findViewById<TextView>(R.id.medal_btn_action).setOnClickListener {
            // Unlocked: the content is swapped for the share layout, captured and shared, then
            // swapped back after 500 ms. The dialog stays open.
            if (unlocked) {
                contentLayout?.visibility = View.INVISIBLE
                shareLayout?.visibility = View.VISIBLE
                ShareUtil.shareMedalAchievement(activity, ShareUtil.createBitmap(shareLayout))
                shareLayout?.postDelayed({
                    contentLayout?.visibility = View.VISIBLE
                    shareLayout?.visibility = View.INVISIBLE
                }, 500L)
                FirebaseReportUtils.getInstance().reportNew("medal_share_click")
            } else {
                // Locked: the user is sent to write a note instead, and the dialog closes.
                FirebaseReportUtils.getInstance().reportNew("medal_create_note_click")
                // The shared MainActivity.deliverNote is reset to null before the editor starts.
                MainActivity.deliverNote = null
                val intent = Intent(activity, EditActivity::class.java)
                intent.putExtra("edit_from", "Achievement")
                activity.startActivity(intent)
                dialog?.dismiss()
            }
        }

        dialog?.show()
    }

    // Share For the First Time
    @SuppressLint("InflateParams")
    fun showNewShareDialog(context: Context, listener: NewShareListener?) {
        val customView = LayoutInflater.from(context).inflate(R.layout.layout_popup_first_share, null)
        val loadingDialog: Dialog? = CustomDialog(context, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, customView, R.style.dialogLoading)
        // Only the share button, the close icon or the back key can close this dialog.
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.setCancelable(true)

        val shareNow = customView.findViewById<TextView>(R.id.transfer_dialog_shareNow)
        shareNow.setOnClickListener {
            loadingDialog?.dismiss()
            // The dialog is dismissed first, then the listener is told to share; this is the only
            // call to shareSuccess.
            listener?.shareSuccess(true)
            FirebaseReportUtils.getInstance().reportNew("time_shareapp_click")
        }

        val close = customView.findViewById<ImageView>(R.id.transfer_dialog_close)
        close.setOnClickListener {
            loadingDialog?.dismiss()
        }

        // 点击手机物理返回按钮的时候关闭信息
        loadingDialog?.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK && loadingDialog != null) {
                loadingDialog.dismiss()
            }
            true
        }

        loadingDialog?.show()
    }

    // Note弹出的加密界面：Note-> Edit 是否进行加密
    @SuppressLint("InflateParams")
    fun showLockingNoteDialog(activity: Activity, note: Note?, transparent: Boolean, oli: OnLockingInterface) {
        // AlertDialog built around a custom view; note is not read anywhere in this method.
        val builder = AlertDialog.Builder(activity)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.popup_locking, null)
        builder.setView(view)
        val dialog: Dialog? = builder.create()

        val btnCancel: TextView = view.findViewById(R.id.popup_locking_btnCancel)
        val btnUpgrade: TextView = view.findViewById(R.id.popup_locking_btnUpgrade)
        val tvLimitNote: TextView = view.findViewById(R.id.popup_locking_limit)
        val ivClose: ImageView = view.findViewById(R.id.popup_locking_ivClose)

        // transparent changes only the limit text and keeps the layout's button labels; otherwise
        // the buttons become "try once" and "upgrade".
        if (transparent) {
            tvLimitNote.text = activity.resources.getString(R.string.edit_locked_diary)
        } else {
            btnCancel.text = activity.resources.getString(R.string.edit_try_once)
            btnUpgrade.text = activity.resources.getString(R.string.upgrade)
        }

        // 点击 VIP 升级
        btnUpgrade.setOnClickListener {
            // Dismissed before the callback, with a different event name per mode.
            dialog?.dismiss()
            oli.clickUpgradeVip()
            if (transparent) {
                FirebaseReportUtils.getInstance().reportNew("iap_lock_click_1")
            } else {
                FirebaseReportUtils.getInstance().reportNew("iap_lock_click_2")
            }
        }

        // 点击 完成/关闭
        btnCancel.setOnClickListener {
            dialog?.dismiss()
            // Both modes call clickTryItOnce, but the event is logged only when not transparent.
            oli.clickTryItOnce()
            if (!transparent) {
                FirebaseReportUtils.getInstance().reportNew("iap_lock_try")
            }
        }

        // 点击 关闭
        ivClose.setOnClickListener {
            // The close icon dismisses without any callback, so the caller gets no answer.
            dialog?.dismiss()
        }

        // Skips showing when the activity is finishing, so no window is attached to an activity on
        // its way out.
        if (!activity.isFinishing) {
            dialog?.show()
        }
    }

    /**
     * Nothing is shown when activity is null, because the whole body runs inside activity?.let.
     */
    @SuppressLint("InflateParams")
    fun showEditVipDialog(activity: Activity?, transparent: Boolean, cancel: Boolean, note: Note, oli: OnLockingInterface?) {
        activity?.let {
            val builder = AlertDialog.Builder(activity, R.style.dialogLoading_theme)
            val view: View = LayoutInflater.from(activity).inflate(R.layout.popup_edit_vip, null)

            builder.setView(view)
            val dialog: Dialog? = builder.create()

            val btnCancel: TextView = view.findViewById(R.id.popup_edit_btnCancel)
            val btnUpgrade: TextView = view.findViewById(R.id.popup_edit_btnUpgrade)
            val tvMessage: TextView = view.findViewById(R.id.popup_edit_tvBack)
            val ivIcon: ImageView = view.findViewById(R.id.popup_edit_ivIcon)
            val tvLimit: TextView = view.findViewById(R.id.popup_edit_tvLimit)

            // transparent selects the fully locked look (close button, locked texts and icon).
            // Otherwise the buttons read "try once" and "upgrade", and cancel additionally shows
            // the limit line and the note count message.
            if (transparent) {
                btnCancel.text = activity.resources.getString(R.string.close)
                tvLimit.text = activity.resources.getString(R.string.edit_locked_vip_m)
                tvMessage.text = activity.resources.getString(R.string.edit_locked_vip)
                btnUpgrade.text = activity.resources.getString(R.string.lock_upgrade)
                ivIcon.setImageResource(R.drawable.ic_page_edit_locking)
            } else {
                btnCancel.text = activity.resources.getString(R.string.edit_try_once)
                btnUpgrade.text = activity.resources.getString(R.string.upgrade)
                if (cancel) {
                    tvLimit.text = activity.resources.getString(R.string.try_vip_limit_02)
                    tvMessage.text = activity.resources.getString(R.string.notes_diary_count)
                    tvLimit.visibility = View.VISIBLE
                }
            }

            // 点击 VIP 升级
            btnUpgrade.setOnClickListener {
                // The upgrade tap does not dismiss, so the dialog is still showing when
                // clickUpgradeVip returns.
                oli?.clickUpgradeVip()
                FirebaseReportUtils.getInstance().reportNew("photo_edit_dialog_click")
            }

            // 点击 完成/关闭
            btnCancel.setOnClickListener {
                dialog?.dismiss()
                oli?.clickTryItOnce()
                FirebaseReportUtils.getInstance().reportNew("photo_edit_dialog_cancel")
            }

            // 点击 返回键
            dialog?.setOnKeyListener { _, keyCode: Int, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog?.dismiss()
                    oli?.clickTryItOnce()
                }
                return@setOnKeyListener true
            }

            dialog?.show()
        }
    }

    // Picture actions: zoom in, zoom out, share, delete, preview
    @SuppressLint("InflateParams")
    fun showPhotoUpWindow(context: Context, attachment: Attachment, imageView: ImageView,
                          layout: LinearLayout, listener: PhotoActionListener?) {
        // Stays null until the window is created at the end; the click listeners read it only at
        // click time, when it is set.
        var popupWindow: PopupWindow? = null
        val popView = LayoutInflater.from(context).inflate(R.layout.popup_photo_edit, null)

        popView.findViewById<View>(R.id.photo_edit_zoom_in).setOnClickListener {
            val layoutParams = imageView.layoutParams
            // Zoom in grows both sides by 10% and truncates (300x200 becomes 330x220), stopping
            // once the image is within 40 dp of the screen width.
            if (imageView.width >= ScreenUtils.getScreenWidth() - BannerUtils.dp2px(40.0f)) {
                return@setOnClickListener
            }
            layoutParams.height = (layoutParams.height * 1.1f).toInt()
            layoutParams.width = (layoutParams.width * 1.1f).toInt()
            imageView.layoutParams = layoutParams
            imageView.invalidate()
            layout.requestLayout()
            FirebaseReportUtils.getInstance().reportNew("edit_pic_zoomin")
        }

        popView.findViewById<View>(R.id.photo_edit_zoom_out).setOnClickListener {
            val layoutParams = imageView.layoutParams
            val height = layoutParams.height
            // Zoom out shrinks both sides by 10% (200 becomes 180) and stops at 50 dp of height;
            // the height > 0 test keeps non-pixel sizes out of that limit.
            if (height > 0 && height <= BannerUtils.dp2px(50.0f)) {
                return@setOnClickListener
            }
            layoutParams.height = (layoutParams.height * 0.9f).toInt()
            layoutParams.width = (layoutParams.width * 0.9f).toInt()
            imageView.layoutParams = layoutParams
            layout.requestLayout()
            FirebaseReportUtils.getInstance().reportNew("edit_pic_zoomout")
        }

        popView.findViewById<View>(R.id.photo_edit_share).setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("edit_pic_share")
            try {
                // ACTION_SEND with the attachment's MIME type and a shareable URI; the activity
                // starts only if some app can handle it, and the popup is dismissed either way.
                val intent = Intent("android.intent.action.SEND")
                intent.type = StorageHelper.getMimeType(App.getAppContext(), attachment.uri)
                intent.putExtra("android.intent.extra.STREAM", FileProviderHelper.getShareableUri(attachment))
                if (IntentChecker.isAvailable(App.getAppContext(), intent, null)) {
                    context.startActivity(intent)
                }
                popupWindow?.dismiss()
            } catch (e: Exception) {
            }
        }

        popView.findViewById<View>(R.id.photo_edit_delete).setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("edit_pic_delete")
            popupWindow?.dismiss()
            // The view is removed before the listener is told, so the listener sees a layout that
            // no longer holds the image.
            layout.removeView(imageView)
            listener?.deleteAttachment(attachment)
        }

        popView.findViewById<View>(R.id.photo_edit_preview).setOnClickListener {
            popupWindow?.dismiss()
            listener?.photoPreview(1, attachment)
            FirebaseReportUtils.getInstance().reportNew("edit_pic_preview")
        }

        // Focusable with outside touches enabled, and shown just below the tapped image.
        val window = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        popupWindow = window
        window.showAsDropDown(imageView)
    }

    // Each option toggles its check box and background
    @SuppressLint("InflateParams")
    fun showQuestionDialog(context: Context) {
        val customView = LayoutInflater.from(context).inflate(R.layout.layout_question_dialog, null)
        val dialog: Dialog? = CustomDialog(context, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, customView, R.style.dialogLoading)

        // A local flag tracks each row's state instead of reading the box. A tap checks the box
        // and sets the highlighted background, and a second tap restores the grey shape.
        var firstChecked = false
        val firstLayout = customView.findViewById<LinearLayout>(R.id.question_ll_1)
        val firstBox = customView.findViewById<CheckBox>(R.id.question_cb_1)
        firstLayout.setOnClickListener {
            if (firstChecked) {
                firstLayout.setBackgroundResource(R.drawable.shape_round_8dp_f5f5f5)
                firstChecked = false
                firstBox.isChecked = false
            } else {
                firstBox.isChecked = true
                firstChecked = true
                firstLayout.setBackgroundResource(R.drawable.shape_round_8dp_question)
            }
        }

        // Same toggle as the first row, with its own flag.
        var secondChecked = false
        val secondLayout = customView.findViewById<LinearLayout>(R.id.question_ll_2)
        val secondBox = customView.findViewById<CheckBox>(R.id.question_cb_2)
        secondLayout.setOnClickListener {
            if (secondChecked) {
                secondLayout.setBackgroundResource(R.drawable.shape_round_8dp_f5f5f5)
                secondChecked = false
                secondBox.isChecked = false
            } else {
                secondBox.isChecked = true
                secondChecked = true
                secondLayout.setBackgroundResource(R.drawable.shape_round_8dp_question)
            }
        }

        // Same toggle as the first row, with its own flag.
        var thirdChecked = false
        val thirdLayout = customView.findViewById<LinearLayout>(R.id.question_ll_3)
        val thirdBox = customView.findViewById<CheckBox>(R.id.question_cb_3)
        thirdLayout.setOnClickListener {
            if (thirdChecked) {
                thirdLayout.setBackgroundResource(R.drawable.shape_round_8dp_f5f5f5)
                thirdChecked = false
                thirdBox.isChecked = false
            } else {
                thirdBox.isChecked = true
                thirdChecked = true
                thirdLayout.setBackgroundResource(R.drawable.shape_round_8dp_question)
            }
        }

        // Same toggle as the first row, with its own flag.
        var fourthChecked = false
        val fourthLayout = customView.findViewById<LinearLayout>(R.id.question_ll_4)
        val fourthBox = customView.findViewById<CheckBox>(R.id.question_cb_4)
        fourthLayout.setOnClickListener {
            if (fourthChecked) {
                fourthLayout.setBackgroundResource(R.drawable.shape_round_8dp_f5f5f5)
                fourthChecked = false
                fourthBox.isChecked = false
            } else {
                fourthBox.isChecked = true
                fourthChecked = true
                fourthLayout.setBackgroundResource(R.drawable.shape_round_8dp_question)
            }
        }

        dialog?.show()
    }

    // Backup reminder on the home page
    @SuppressLint("InflateParams")
    fun showHomeBackupDialog(context: Context) {
        val timeBackupDialog: Dialog?
        val customView: View
        customView = LayoutInflater.from(context).inflate(R.layout.layout_popup_home_backup, null)

        // Uses R.style.dialog, unlike the dialogLoading style of the other CustomDialogs here.
        timeBackupDialog = CustomDialog(context, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, customView, R.style.dialog)
        timeBackupDialog.setCanceledOnTouchOutside(false)
        timeBackupDialog.setCancelable(true)

        // 点击手机物理返回按钮的时候关闭信息
        timeBackupDialog.setOnKeyListener(DialogInterface.OnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK) {
                timeBackupDialog.dismiss()
            }
            true
        })

        val btnOk = customView.findViewById<TextView>(R.id.transfer_dialog_btnOk)
        btnOk.setOnClickListener {
            // The backup screen is started before the dialog is dismissed.
            context.startActivity(Intent(context, BackupAndRestoreActivity::class.java))
            timeBackupDialog?.dismiss()
            FirebaseReportUtils.getInstance().reportNew("time_backup_click")
        }

        val close = customView.findViewById<ImageView>(R.id.transfer_dialog_close)
        close.setOnClickListener {
            timeBackupDialog?.dismiss()
        }

        timeBackupDialog.show()
    }

    /**
     * Returns null when v or context is null, or when inflation returns null; otherwise returns
     * the popup, already showing, so the caller can dismiss it.
     */
    @SuppressLint("InflateParams")
    fun showPopupMenu(context: Context?, v: View?, onItemClick: (View) -> Unit): PopupWindow? {
        if (v == null) return null
        context?.let {
            val contentView = LayoutInflater.from(it).inflate(R.layout.popup_menu_calendar, null)
            contentView?.let {
                // The content is measured first so its measured size can become the popup's fixed
                // width and height.
                contentView.measure(Util.makeDropDownMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT),
                        Util.makeDropDownMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT))
                val popupWindow = PopupWindow(contentView,
                        contentView.measuredWidth,
                        contentView.measuredHeight, true)
                popupWindow.isTouchable = true
                popupWindow.isFocusable = true
                popupWindow.isOutsideTouchable = true
                // every child of the menu layout is one menu item
                val menuLayout = contentView.findViewById<LinearLayout>(R.id.popup_menu_calendar_ll)
                // Each child of the menu layout gets a handler that passes that child to
                // onItemClick and then closes the popup; callers tell items apart by the view they
                // receive.
                for (i in 0 until menuLayout.childCount) {
                    menuLayout.getChildAt(i).setOnClickListener {
                        onItemClick.invoke(menuLayout.getChildAt(i))
                        popupWindow.dismiss()
                    }
                }
                // 设置好参数之后再show
                popupWindow.showAsDropDown(v, 30, Util.dp2px(context, -10f))
                return popupWindow
            }
            return null
        }
        return null
    }

    /**
     * Sets the whole activity window's alpha. Only an exact 1f clears the dim-behind flag; any
     * other value adds it. showMoveToDialog uses 0.8f while open and 1f on dismiss.
     */
    fun backgroundAlpha(bgAlpha: Float, mActivity: Activity?) {
        mActivity?.let {
            val lp = mActivity.window.attributes
            lp.alpha = bgAlpha
            mActivity.window.attributes = lp
            if (bgAlpha == 1f) {
                mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    // 移动到 弹窗
    @SuppressLint("InflateParams")
    fun showMoveToDialog(activity: Activity, isSubFolder: Boolean, onMove: (Category?) -> Unit) {
        // Stays null until the spinner reports a selection. Android normally reports the first
        // item once the spinner is laid out, so an empty category list is the usual way onMove
        // receives null.
        var selectedCategory: Category? = null
        // Read once when the popup opens; spinner positions index this list directly, so both must
        // stay in the same order.
        val categories = DbHelper.getInstance().categories

        val popView = LayoutInflater.from(activity).inflate(R.layout.pop_move, null)
        val popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true)

        val spinner = popView.findViewById<Spinner>(R.id.pop_move_spinner)
        spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item,
                categories.map { it.name })
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedCategory = categories[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedCategory = null
            }
        }

        // Confirm: logs by folder type, runs onMove with the selection, closes, then posts the
        // active notes and a category update on EventBus so subscribers reload after the move.
        popView.findViewById<TextView>(R.id.tvNoMove).setOnClickListener {
            if (isSubFolder) {
                FirebaseReportUtils.getInstance().reportNew("subfolder_move_ok")
            } else {
                FirebaseReportUtils.getInstance().reportNew("note_move_ok")
            }
            onMove.invoke(selectedCategory)
            popupWindow.dismiss()
            Toast.makeText(activity,
                    activity.resources.getString(R.string.move_successfully), Toast.LENGTH_SHORT).show()
            EventBus.getDefault().post(NotesLoadedEvent(DbHelper.getInstance().getNotesActive()))
            EventBus.getDefault().post(CategoriesUpdatedEvent())
        }

        popView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            popupWindow.dismiss()
        }

        popupWindow.animationStyle = R.style.shareAnimation //设置加载动画
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, activity.resources.getDimension(R.dimen.common_navigation_height).toInt()) //设置layout在PopupWindow中显示的位置
        // Dims while open; the dismiss listener restores full alpha on every close path, including
        // back and outside taps.
        backgroundAlpha(0.8f, activity)
        popupWindow.setOnDismissListener { backgroundAlpha(1f, activity) }

    } // End MoveTo

    // New Themes Arrive
    @SuppressLint("InflateParams")
    fun showNewThemeArriveDialog(context: Context, themeInfo: ElementBean) {
        val loadingDialog: Dialog?
        val customView: View
        customView = LayoutInflater.from(context).inflate(R.layout.layout_popup_new_theme, null)
        loadingDialog = Dialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        loadingDialog.setContentView(customView)
        loadingDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(true)

        // 点击手机物理返回按钮的时候关闭信息
        loadingDialog.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK) {
                loadingDialog.dismiss()
            }
            true
        }

        // Local alias of themeInfo that the unlock handler reads at click time.
        var newTheme = themeInfo

        // 点击 立即解锁
        customView.findViewById<TextView>(R.id.transfer_dialog_btnOk).setOnClickListener {

            // Non-VIP users are only sent to the theme chooser; the current theme is left
            // unchanged.
            if (!App.isVip()) {
                context.startActivity(Intent(context, ThemeChooseActivity::class.java))
                loadingDialog?.dismiss()
            } else {
                loadingDialog?.dismiss()
                context.startActivity(Intent(context, ThemeChooseActivity::class.java))
                // If the new theme is already current, only the chooser opens.
                if (!TextUtils.equals(newTheme.getmName(), App.userConfig.currentTheme)) {
                    // 打开 skinName
                    if ("dark" == newTheme.getmName() || "default" == newTheme.getmName()) {
                        App.userConfig.currentTheme = newTheme.getmName()
                        // 重启APP
                        MainActivity.mMainActivity.finish()
                        // Restart: MainActivity is finished and whichever activity handles this
                        // action is started in a new task.
                        val intent =
                                Intent("mind.go.to.recreate").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } else {
                        if (!App.isVip()) {
                            Util.jumpToVipPage(context as AppCompatActivity, App.userConfig, "skin_new_" + newTheme.getmName(), false, false)
                        } else {
                            App.userConfig.currentTheme = newTheme.getmName()
                            // 重启APP
                            MainActivity.mMainActivity.finish()
                            val intent =
                                    Intent("mind.go.to.recreate").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    }
                }
            }
            FirebaseReportUtils.getInstance().reportNew("promote_new_theme_click")
        }

        val close = customView.findViewById<ImageView>(R.id.transfer_dialog_close)
        close.setOnClickListener {
            loadingDialog?.dismiss()
        }

        loadingDialog.show()
    }

    // Guide pointing at the new covers entry; tapping the tip opens it
    fun showNewCoversArriveDialog(activity: Activity, coverEntry: View) {
        // Posted so coverEntry is laid out before the guide reads its bounds.
        coverEntry.post {
            // Assigned after createGuide; the tip's click handler reads it only when tapped, when
            // it is set.
            var guide: Guide? = null
            val builder = GuideBuilder()
            builder.setTargetView(coverEntry)
                    .setAlpha(150)
                    .setHighTargetCorner(20)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false)
            builder.addComponent(object : Component {
                @SuppressLint("InflateParams")
                override fun getView(inflater: LayoutInflater): View {
                    val tipView = inflater.inflate(R.layout.layout_guide_new_covers, null)
                    // Tapping the tip runs coverEntry's own click handler, so the guide opens the
                    // same screen as the real entry before it dismisses itself.
                    tipView.setOnClickListener {
                        coverEntry.performClick()
                        FirebaseReportUtils.getInstance().reportNew("new_cover_release_click")
                        guide?.dismiss()
                    }
                    return tipView
                }

                // The tip sits below the target, aligned to its start edge, with no extra offset.
                override fun getAnchor(): Int = Component.ANCHOR_BOTTOM

                override fun getFitPosition(): Int = Component.FIT_START

                override fun getXOffset(): Int = 0

                override fun getYOffset(): Int = 0
            })
            guide = builder.createGuide()
            guide?.show(activity)
        }
    }
}
