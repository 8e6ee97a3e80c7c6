/*
 * Builds the app's small prompts as one-shot dialogs: adding or editing a notebook, confirming
 * deletes, picking a photo or audio source, choosing dark or light, clearing the note lock,
 * reordering notebooks and renaming the user. Each function builds its dialog, wires the buttons
 * to the listener interface the caller passes in, and shows it at once. Nothing waits for a
 * result, so callers learn of choices only through those callbacks. Shared state is limited to the
 * recording animator and the app-wide user config, preferences and database singletons that
 * several dialogs read or write. Most functions return early for a finishing activity.
 */
package notes.notebook.android.mynotes.view

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.AsyncTask
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import de.greenrobot.event.EventBus
import java.util.Calendar
import java.util.Collections
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.CateUpdateEvent
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent
import notes.notebook.android.mynotes.async.notes.NoteLoaderTask
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.view.setpw.clearNoteLockPwd

/**
 * Holds no per-dialog state of its own: each call builds a fresh dialog whose listeners capture
 * that call's arguments.
 */
object DialogAddCategory {
    /**
     * Told that the user confirmed clearing the note lock; the dialog in this object only ever
     * passes true.
     */
    interface ClearLockDialogListener {
        fun clearLock(clear: Boolean)
    }

    /**
     * Receives the choice from the audio sheet: the record row maps to addAudioAttachment and the
     * speech row to speechToText.
     */
    interface AudioListener {
        fun speechToText()
        fun addAudioAttachment()
    }

    /**
     * Callbacks for the recording sheet's cancel, finish and tips controls; none of the sheet's
     * listeners dismisses it.
     */
    interface RecordActionInterface {
        fun cancel()
        fun finish()
        fun recordState()
    }

    /**
     * Called with an empty string after a category is added, but only when the dialog was opened
     * with isFinish set.
     */
    interface CateFinishListener {
        fun finishExit(newCateJson: String)
    }

    /**
     * Asks for a new category name, offers up to 15 suggestion tags, and hands a confirmed name to
     * aci.newCateAdded. When view is given, it mirrors the text as it is typed and then shows the
     * final name. A non-null text pre-fills the field with the cursor at its end. Nothing is
     * stored here; saving the name is up to aci.
     */
    @SuppressLint("SetTextI18n")
    fun showAddCategoryDialog(activity: Activity, text: String?, aci: AddCategoryInterface?, view: TextView?, isFinish: Boolean, listener: CateFinishListener?) {
        if (activity == null || activity.isFinishing()) return
        FirebaseReportUtils.getInstance().reportNew("edit_add_category")
        val dialog: CustomDialog? = CustomDialog.Builder(activity).setContentView(R.layout.add_category_layout).setThemeResId(App.userConfig.theme.dialogTheme).setTextLinkMovementMethod().show()
        if (dialog == null) return
        val added = booleanArrayOf(false)
        var listArray1: List<String> = emptyList()
        val ok: TextView = dialog.findViewById(R.id.tv_ok)
        val mFlowLayout: TagFlowLayout = dialog.findViewById(R.id.fl_cate_sugg)
        val editText = dialog.findViewById<EditText>(R.id.pop_category)
        val defaultcalendar = Calendar.getInstance()
        // Suggestions come from the user config for the current month and date format.
        // Calendar.MONTH counts from 0, hence the +1. An empty result falls back to the bundled
        // list.
        if (!App.userConfig.getDefaultCateNameData(defaultcalendar.get(Calendar.MONTH) + 1, App.userConfig.defaultDateIndex).isEmpty()) {
            listArray1 = App.userConfig.getDefaultCateNameData(defaultcalendar.get(Calendar.MONTH) + 1, App.userConfig.defaultDateIndex).sorted()
            // Keeps only the last 15 names in sorted order: with 20 names, subList(5, 20) drops
            // the first five and keeps names 6 to 20.
            if (listArray1.size > 15)
                listArray1 = listArray1.subList(listArray1.size - 15, listArray1.size)
        } else {
            // The bundled list is used in resource order, unsorted, and is cut to its last 15
            // entries in the same way.
            listArray1 = activity.resources.getStringArray(R.array.category_array_monthunusual).toList()
            if (listArray1.size > 15)
                listArray1 = listArray1.subList(listArray1.size - 15, listArray1.size)
        }
        // Each tag is a fresh TextView inflated from category_suggtion_textview and shows its
        // string.
        mFlowLayout.adapter = object : TagAdapter<String>(listArray1) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv = LayoutInflater.from(activity).inflate(R.layout.category_suggtion_textview, mFlowLayout, false) as TextView
                tv.text = s
                return tv
            }
        }
        // a tapped suggestion fills the name field
        mFlowLayout.setOnTagClickListener { _, position, _ ->
            editText?.setText(listArray1[position])
            // Moves the cursor after the inserted suggestion so that typing continues at the end.
            if (!TextUtils.isEmpty(editText?.text?.toString()) && editText != null) {
                editText.setSelection(editText.text.toString().length)
            }
            false
        }

        // A non-null text pre-fills the field; the lines below put the cursor at its end.
        if (text != null)
            editText?.setText(text)
        val str = editText.text.toString()
        if (!TextUtils.isEmpty(str)) {
            editText.setSelection(str.length)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // The target view only mirrors non-empty text, so deleting the whole field leaves
                // the last shown name in place; with a null view nothing changes.
                if (text == null || view != null)
                    if (!TextUtils.isEmpty(charSequence.toString()) && view != null) {
                        val newString = charSequence.toString()
                        view.setText(newString)
                    }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // OK accepts any non-empty field. Text made only of spaces passes, because
        // TextUtils.isEmpty checks only the length. An empty field shows a toast and keeps the
        // dialog open.
        ok.setOnClickListener {
            added[0] = true
            val name = editText.text.toString()
            if (!TextUtils.isEmpty(name)) {
                KeyboardUtils.hideKeyboard(activity)
                // Order: the caller hears of the name before the view is updated and the dialog is
                // dismissed, and finishExit runs after the dismissal.
                aci?.newCateAdded(name)
                view?.setText(name)
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                if (isFinish && listener != null) {
                    listener.finishExit("")
                }
                Toast.makeText(activity, R.string.add_category_success, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, R.string.cate_empty_name, Toast.LENGTH_SHORT).show()
            }

        }
        // Cancel reports only while the dialog is showing, so a tap after dismissal sends no
        // event.
        dialog.findViewById<View>(R.id.btn_cancel_add).setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                FirebaseReportUtils.getInstance().reportNew("edit_add_category_cancel")
                dialog.dismiss()
                KeyboardUtils.hideKeyboard(activity)
            }
        }
    }

    /**
     * Asks the user to confirm a delete; touches outside do not close it. OK calls deleteOK,
     * reports, shows the caller's msgId as a toast and then dismisses. Cancel only reports and
     * closes.
     */
    fun showDeleteDialog(activity: Activity, dai: DeleteActionInterface?, msgId: Int) {
        if (activity == null || activity.isFinishing()) return
        FirebaseReportUtils.getInstance().reportNew("edit_more_delete")
        // If the builder yields no dialog, the return inside the inline also block leaves
        // showDeleteDialog itself, so no listeners are wired.
        CustomDialog.Builder(activity).setContentView(R.layout.delete_dialog_layout_test).setThemeResId(App.userConfig.theme.dialogTheme).setCanceledOnTouchOut(false).show().also { dialog ->
            if (dialog == null) return
            val deleted = booleanArrayOf(false)
            val ok = dialog.findViewById<TextView>(R.id.tv_delete_ok)
            val cancel = dialog.findViewById<TextView>(R.id.tv_cancel)
            ok.setOnClickListener {
                deleted[0] = true
                dai?.deleteOK()
                FirebaseReportUtils.getInstance().reportNew("edit_more_delete_OK")
                Toast.makeText(activity, msgId, Toast.LENGTH_SHORT).show()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            cancel.setOnClickListener {
                if (dialog.isShowing) {
                    FirebaseReportUtils.getInstance().reportNew("edit_more_delete_cancel")
                    dialog.dismiss()
                }
            }

        }
    }

    /**
     * Shows the ad confirmation and returns it. It returns null when the activity is finishing or
     * the builder gives none. deleted is the caller's array: its first slot becomes true when the
     * subscribe button is used, so the caller can tell after dismissal how the dialog ended.
     */
    fun showAdConfirmDialog(activity: Activity, deleted: BooleanArray, deleteActionInterface: DeleteActionInterface?): CustomDialog? {
        if (activity == null || activity.isFinishing()) return null
        val dialog: CustomDialog? = CustomDialog.Builder(activity).setContentView(R.layout.ad_confirm_dialog_layout).setThemeResId(App.userConfig.theme.dialogTheme).show()

        val dai: DeleteActionInterface? = deleteActionInterface
        // The subscribe button gets a listener only when a DeleteActionInterface is given; without
        // one, tapping it does nothing.
        if (dai !== null)
            dialog?.findViewById<TextView>(R.id.tv_current_vip_subscribe)?.setOnClickListener {
                deleted[0] = true
                if (dai != null) {
                    dai.deleteOK()
                }
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        dialog?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        return dialog
    }

    /**
     * Light delete confirmation: OK calls confirmDelete and cancel calls doNothing, each before
     * dismissing.
     */
    fun showDeleteLightConfirmDialog(activity: Activity, dci: DialogCancelInterface?) {
        if (activity == null || activity.isFinishing()) return
        // As in showDeleteDialog, a null dialog returns from the whole function.
        CustomDialog.Builder(activity).setContentView(R.layout.delete_light_confirm_dialog_layout).setThemeResId(App.userConfig.theme.dialogTheme).show().also { dialog ->
            if (dialog == null) return
            val ok = dialog.findViewById<TextView>(R.id.tv_delete_ok)
            val cancel = dialog.findViewById<TextView>(R.id.tv_cancel)

            ok.setOnClickListener {
                dci?.confirmDelete()
                dialog.dismiss()
            }
            cancel.setOnClickListener {
                dci?.doNothing()
                dialog.dismiss()
            }
        }
    }

    /**
     * Lets the user pick a picture source: choosePicSource(0) for the camera row and 1 for the
     * gallery row. Cancel tells aci nothing.
     */
    fun showBottomDialog(activity: Activity, aci: AddCategoryInterface?) {
        if (activity == null || activity.isFinishing()) return
        FirebaseReportUtils.getInstance().reportNew("cover_select")
        val picDialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.image_file_chosefrom)
            findViewById<View>(R.id.tv_take_photo).setOnClickListener {
                aci?.choosePicSource(0)
                dismiss()
            }
            findViewById<View>(R.id.tv_select_photo).setOnClickListener {
                aci?.choosePicSource(1)
                dismiss()
            }
            findViewById<View>(R.id.tv_cancel).setOnClickListener {
                dismiss()
            }
            window!!.run {
                // In portrait the sheet sits at the bottom at full width with content height. In
                // landscape it is centred and keeps the layout's size.
                setGravity(if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) Gravity.BOTTOM else Gravity.CENTER)
                setWindowAnimations(R.style.BottomDialog_Animation)
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    attributes = attributes.also {
                        it.width = ViewGroup.LayoutParams.MATCH_PARENT
                        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            }
        }
        picDialog.show()
    }

    /**
     * Shown when a limit is reached; touches outside do not close it, so one of the three buttons
     * ends it. Each button calls its listener method before dismissing, and buy-now always passes
     * false.
     */
    fun showVipLimitDialog(activity: Activity, viai: VipConfirmListener?) {
        if (activity == null || activity.isFinishing()) return
        CustomDialog.Builder(activity).setContentView(R.layout.tip_out_of_limit_dialog_layout).setThemeResId(App.userConfig.theme.dialogTheme).setCanceledOnTouchOut(false).show().also { dialog ->
            if (dialog == null) return
            val vipConfirmListener: VipConfirmListener? = viai
            dialog.findViewById<View>(R.id.tv_buy_now).setOnClickListener {
                if (vipConfirmListener != null) {
                    vipConfirmListener.bugVipNow(false)
                }
                dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.tv_dialog_cancel).setOnClickListener {
                if (vipConfirmListener != null) {
                    vipConfirmListener.abandonVip()
                }
                dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.tv_watch_ads).setOnClickListener {
                if (vipConfirmListener != null) {
                    vipConfirmListener.watchAdsNow()
                }
                dialog.dismiss()
            }
        }
    }

    /**
     * Offers a full or a fix update. Only the full choice reaches the caller, through deleteOK;
     * the fix choice just reports and closes while the dialog is showing.
     */
    fun updateChooseDialog(activity: Activity, dai: DeleteActionInterface?) {
        if (activity == null || activity.isFinishing()) return
        CustomDialog.Builder(activity).setContentView(R.layout.update_choose_dialog_layout).setThemeResId(App.userConfig.theme.dialogTheme).show().also { dialog ->
            if (dialog == null) return
            val updateFullBtn: Button = dialog.findViewById(R.id.btn_update_full)
            val updateFixBtn: Button = dialog.findViewById(R.id.btn_update_fix)

            updateFullBtn.setOnClickListener {
                FirebaseReportUtils.getInstance().reportNew("note_update_fullzip_ok")
                dai?.deleteOK()
                dialog.dismiss()
            }
            updateFixBtn.setOnClickListener {
                if (dialog.isShowing) {
                    FirebaseReportUtils.getInstance().reportNew("note_update_fixzip")
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Lets the user choose dark or light and passes the choice to listener.showDarkTheme together
     * with isStudent, which also picks the analytics event sent on OK.
     */
    fun showDarkThemeDialog(activity: Activity, listener: chooseDarkListener?, mode: Int, isStudent: Boolean) {
        if (activity == null || activity.isFinishing()) return
        // Stays Int.MAX_VALUE until the group reports a checked change. After that it holds 0 for
        // the dark button and 1 for any other id, and that value goes to the listener.
        var isdarktheme = Int.MAX_VALUE

        val darkDialog = Dialog(activity, R.style.DialogTheme)
        darkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        darkDialog.setContentView(R.layout.choose_dark_dialog_layout)
        darkDialog.findViewById<RadioGroup>(R.id.rg_dark_theme)?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                isdarktheme = if (checkedId == R.id.dark_theme) 0 else 1
            }
        })
        // The dialog is dismissed before the listener runs, so the listener starts with no dialog
        // of this function on screen.
        darkDialog.findViewById<View>(R.id.tv_ok).setOnClickListener {
            darkDialog.dismiss()
            listener?.showDarkTheme(isdarktheme, isStudent)
            if (isStudent) {
                FirebaseReportUtils.getInstance().reportNew("promote_edit_student_click")
            } else {
                FirebaseReportUtils.getInstance().reportNew("promote_edit_dark_click")
            }
        }
        darkDialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            darkDialog.dismiss()
        }
        darkDialog.window!!.run {
            setGravity(if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) Gravity.BOTTOM else Gravity.CENTER)
            setWindowAnimations(R.style.BottomDialog_Animation)
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                attributes = attributes.also {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
        // Mode 2 pre-checks dark and mode 3 pre-checks light; other modes leave the buttons as the
        // layout has them.
        when(mode){
            2-> {
                darkDialog.findViewById<RadioButton>(R.id.dark_theme)?.isChecked = true
                darkDialog.findViewById<RadioButton>(R.id.light_theme)?.isChecked = false
            }
            3-> {
                darkDialog.findViewById<RadioButton>(R.id.dark_theme)?.isChecked = false
                darkDialog.findViewById<RadioButton>(R.id.light_theme)?.isChecked = true
            }
        }
        darkDialog.show()
    }

    /**
     * Confirm-or-cancel for a delete. Each tap runs exactly one of confirmDelete or doNothing and
     * then closes the dialog. Errors thrown by dismiss are caught and ignored.
     */
    fun showDeleteConfirmDialog(activity: Activity, dci: DialogCancelInterface?) {
        if (activity == null || activity.isFinishing()) return

        val confirmDialog: CustomDialog? = CustomDialog.Builder(activity).setContentView(R.layout.delete_confirm_dialog_layout).setTextLinkMovementMethod().setThemeResId(App.userConfig.theme.dialogTheme).show()
        if (confirmDialog == null) return

        val ok = confirmDialog.findViewById<TextView>(R.id.tv_dialog_ok)
        val cancel = confirmDialog.findViewById<TextView>(R.id.tv_dialog_cancel)

        var isConfirmed = false
        ok.setOnClickListener {
            isConfirmed = true
            dci?.confirmDelete()
            if (confirmDialog != null) {
                try {
                    confirmDialog.dismiss()
                } catch (e: Exception) {
                }
            }
        }

        cancel.setOnClickListener {
            isConfirmed = false
            dci?.doNothing()
            if (confirmDialog != null) {
                try {
                    confirmDialog.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Same confirmation layout in a plain dialog. The key listener returns true for every key
     * code, so no key other than back has any effect while the dialog is open.
     */
    fun showCateProDialog(activity: Activity, dci: DialogCancelInterface?) {
        if (activity.isFinishing) return
        val proDialog = Dialog(activity, R.style.DialogTheme)
        proDialog.setContentView(R.layout.delete_confirm_dialog_layout)
        proDialog.findViewById<View>(R.id.tv_dialog_ok).setOnClickListener {
            dci?.confirmDelete()
            proDialog.dismiss()
        }
        proDialog.findViewById<View>(R.id.tv_dialog_cancel).setOnClickListener {
            dci?.doNothing()
            proDialog.dismiss()
        }
        // the back key counts as cancelling
        proDialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                proDialog.dismiss()
                dci?.doNothing()
            }
            true
        }
        proDialog.show()
    }

    /**
     * Bottom sheet with record, speech-to-text and cancel rows. Record and speech each call the
     * listener, report and dismiss; cancel only dismisses.
     */
    fun showAudioDialog(activity: Activity, listener: AudioListener?) {
        if (activity.isFinishing) return
        val audioDialog = Dialog(activity, R.style.BottomDialog)
        audioDialog.setContentView(R.layout.dialog_audio_choose)
        audioDialog.findViewById<View>(R.id.tv_audio_record).setOnClickListener {
            listener?.addAudioAttachment()
            audioDialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("audio_dialog_audio_click")
        }
        audioDialog.findViewById<View>(R.id.tv_speech_to_text).setOnClickListener {
            listener?.speechToText()
            FirebaseReportUtils.getInstance().reportNew("audio_dialog_stt_click")
            audioDialog.dismiss()
        }
        audioDialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            audioDialog.dismiss()
        }
        audioDialog.show()
    }

    /**
     * Shows the current month and day. A receiver registered on the activity for the minute tick
     * refreshes them, so until the first tick the label keeps the layout's text.
     */
    fun showEditTimeDialog(activity: FragmentActivity) {
        if (activity.isFinishing) return
        var timeReceiver: BroadcastReceiver? = null
        val timeDialog = Dialog(activity, R.style.BottomDialog)
        timeDialog.setContentView(R.layout.dialog_edit_time)
        val tvTime: TextView = timeDialog.findViewById(R.id.tv_dialog_date_time)
        // keeps the shown date current while the dialog is open
        timeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val now = Calendar.getInstance()
                setDateTime(tvTime, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
            }
        }
        // The receiver is registered on the activity, not the dialog, so it has to be unregistered
        // when the dialog goes; both cancel and the dismiss listener do that.
        activity.registerReceiver(timeReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        timeDialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_cancel")
            // Cancel unregisters the receiver and nulls it before dismissing. The dismiss
            // listener, which runs next, then finds null and does not unregister a second time,
            // which unregisterReceiver would reject with an exception.
            activity.unregisterReceiver(timeReceiver)
            timeReceiver = null
            timeDialog.dismiss()
        }
        // Covers every other way the dialog closes, such as back or an outside touch.
        timeDialog.setOnDismissListener {
            timeReceiver?.let { activity.unregisterReceiver(it) }
            timeReceiver = null
        }
        timeDialog.show()
    }

    /**
     * Bottom sheet for recording that ignores back and outside touches. The object subscribes to
     * the event bus while the sheet shows and unsubscribes on dismissal. Type 1 starts the
     * recording animation once the sheet is up.
     */
    fun showBottomRecordDialog(activity: Activity, aci: RecordActionInterface?, type: Int) {
        if (activity == null || activity.isFinishing()) return
        val record_dialog = BottomSheetDialog(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.audio_record_layout, null)
        record_dialog.setContentView(contentView)
        record_dialog.setCanceledOnTouchOutside(false)
        record_dialog.setCancelable(false)
        record_dialog.setOnShowListener {
            // Any error from registering is swallowed, whatever its cause.
            try {
                EventBus.getDefault().register(this)
            } catch (e: Exception) {
            }
        }
        record_dialog.setOnDismissListener {
            EventBus.getDefault().unregister(this)
        }
        contentView.findViewById<TextView>(R.id.tv_cancel_record).setOnClickListener {
            if (aci != null) {
                aci.cancel()
            }
        }
        contentView.findViewById<TextView>(R.id.tv_finish_record).setOnClickListener {
            if (aci != null) {
                aci.finish()
            }
        }
        contentView.findViewById<View>(R.id.ll_recording_tips).setOnClickListener {
            if (aci != null) {
                aci.recordState()
            }
        }
        record_dialog.show()
        if (type == 1) {
            startAnim(App.app.getString(R.string.recording), App.app.getString(R.string.d_tv_pause), R.drawable.ic_recording_17x13, R.drawable.ic_recording_small_9x9)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Recording animation
    ///////////////////////////////////////////////////////////////////////////
    private var animator: ObjectAnimator? = null
    private var menuDialog2: Dialog? = null
    /**
     * Cancels any running rotation and restarts the single shared animator. The animator is built
     * on first use: a full 0 to 360 degree turn every 4000 ms, linear, repeated without end.
     */
    private fun startAnim(title: String, tipsStr: String, tipsResId: Int, subImgResId: Int) {
        val mMusic: ImageView? = null
        stopRecordAnim()
        mMusic?.setVisibility(View.VISIBLE)
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(mMusic, "rotation", 0f, 360f)
            animator!!.duration = 4000
            animator!!.interpolator = LinearInterpolator()
            animator!!.repeatCount = Animation.INFINITE
        }
        animator!!.start()
    }

    /**
     * Cancels the shared animator; before it exists this does nothing.
     */
    private fun stopRecordAnim() {
        animator?.cancel()
    }

    /**
     * One-button tip with no finishing check, so callers must pass a live activity.
     */
    fun showFunctionFirstTipDialog(activity: Activity) {
        // A null dialog returns from the whole function through the inline also block.
        CustomDialog.Builder(activity).setContentView(R.layout.function_first_use_tip_layout).setThemeResId(App.userConfig.theme.dialogTheme).show().also { dialog ->
            if (dialog == null) return
            dialog.findViewById<View>(R.id.tv_ok).setOnClickListener { if (dialog.isShowing) dialog.dismiss() }
        }
    }

    /**
     * Sets the opacity of the whole activity window; 1.0f restores it.
     */
    private fun backgroundAlpha(alpha: Float, activity: Activity) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
    }

    // shows the month name and day in the user's chosen date format
    fun setDateTime(view: TextView, monthIndex: Int, day: Int) {
        // Month names come from a resource array indexed from 0, like Calendar.MONTH. With
        // defaultDateIndex 1, monthIndex 2 and day 5, the text is "5-" followed by the third name.
        // Indices outside 0 to 6 leave the text as it was.
        val stringArray = App.app.resources.getStringArray(R.array.calendar_month_string_array)
        when (App.userConfig.defaultDateIndex) {
            0, 3 -> view.text = stringArray[monthIndex] + "/" + day
            1 -> view.text = "$day-" + stringArray[monthIndex]
            2 -> view.text = stringArray[monthIndex] + "-" + day
            4 -> view.text = stringArray[monthIndex] + "." + day
            5, 6 -> view.text = "$day." + stringArray[monthIndex]
            else -> {
            }
        }
    }

    /**
     * Promotes custom cover pictures. resName 1 selects the _b variant of the cancel and click
     * events and any other value the _a variant; the plain event fires as well. Only the click
     * calls listener.bugVipNow(false).
     */
    fun showCoverPicDialog(activity: Activity, listener: VipConfirmListener?, resName: Long) {

        val dialog = Dialog(activity, R.style.DialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.choose_vip_dialog_layout)
            findViewById<View>(R.id.tv_cancel).setOnClickListener {
                dismiss()
                if (resName == 1.toLong()) {
                    FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_cancel_b")
                }else {
                    FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_cancel_a")
                }
                FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_cancel")
            }
            findViewById<View>(R.id.tv_retry_dialog_ok).setOnClickListener {
                dismiss()
                if (resName == 1.toLong()) {
                    FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_click_b")
                }else {
                    FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_click_a")
                }
                FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_click")
                if (listener != null) {
                    listener.bugVipNow(false)
                }
            }
            window!!.run {
                // In portrait the dialog fills the screen from the bottom; otherwise it is centred
                // at the layout's size.
                setGravity(if (activity.resources.configuration.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) Gravity.BOTTOM else Gravity.CENTER)
                setWindowAnimations(R.style.BottomDialog_Animation)
                if (activity.resources.configuration.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    attributes = attributes.also {
                        it.width = ViewGroup.LayoutParams.MATCH_PARENT
                        it.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
        }
        dialog.findViewById<TextView>(R.id.tv_custom_wallpaper)?.text = activity.resources.getText(R.string.custom_wallpaper_for_category)
        dialog.findViewById<View>(R.id.rl_wallpaper_content)?.setBackgroundResource(R.drawable.guide_category_vip_custom_coverpic)
        dialog.show()
    }

    interface VipConfirmListener {
        fun watchAdsNow()
        fun bugVipNow(free: Boolean)
        fun abandonVip()
    }

    interface DeleteActionInterface {
        fun deleteOK()
    }

    interface ShowAddWidgetDialogInterface {
        fun onDismiss()
        fun onWidgetImgClick()
    }

    /**
     * Plain dialog offering auto backup. Try opens the backup screen with show_auto set to true;
     * cancel only reports.
     */
    fun showAutoBackupDialog(context: Context) {
        val backupDialog = Dialog(context, R.style.DialogTheme)
        backupDialog.setContentView(R.layout.dialog_auto_backup)
        backupDialog.findViewById<View>(R.id.tv_ok).setOnClickListener {
            backupDialog.dismiss()
            context.startActivity(Intent(context, BackupAndRestoreActivity::class.java).putExtra("show_auto", true))
            FirebaseReportUtils.getInstance().reportNew("auto_backup_click")
        }
        backupDialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            backupDialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("auto_backup_cancel")
        }
        backupDialog.show()
    }

    /**
     * Widget promotion. onDismiss is set as the dismiss listener, so it runs on every close,
     * including after the know-more button has called onWidgetImgClick.
     */
    fun showAddWidgetDialog(activity: Activity, sawdi: ShowAddWidgetDialogInterface) {
        if (activity == null || activity.isFinishing()) return

        val dialog: Dialog? = CustomDialog.Builder(activity).setContentView(R.layout.promotion_widget_dialog_layout).setThemeResId(App.userConfig.theme.dialogTheme).show()
        if (dialog == null) return
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_know_more).setOnClickListener {
            dialog.dismiss()
            sawdi.onWidgetImgClick()
            FirebaseReportUtils.getInstance().reportNew("home_widget_promote_click")
        }
        dialog.setOnDismissListener { sawdi.onDismiss() }
    }

    fun showCustomPicDialog(activity: Activity, listener: VipConfirmListener?) {
        val customDialog = Dialog(activity, R.style.DialogTheme)
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customDialog.setContentView(R.layout.choose_vip_dialog_layout)
        customDialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            customDialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("custom_bg_dialog_cancel")
        }
        customDialog.findViewById<View>(R.id.tv_retry_dialog_ok).setOnClickListener {
            customDialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("custom_bg_dialog_click")
            if (listener != null) {
                listener.bugVipNow(false)
            }
        }
        customDialog.show()
    }

    /**
     * Drops a guide popup below anchor. A tap anywhere on its content closes it, and any error
     * from dismiss is ignored.
     */
    fun showCalendarGuidePopupWindow(activity: Activity, anchor: View) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_calendar_guide, null)
        val guideWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView.setOnClickListener {
            try {
                guideWindow.dismiss()
            } catch (e: Exception) {
            }
        }
        guideWindow.showAsDropDown(anchor)
    }

    /**
     * Confirms clearing the note lock. OK tells the listener first, then clears the stored lock
     * password, sets the saved navigation entry to Notes, and reloads all notes on AsyncTask's
     * thread pool before dismissing.
     */
    fun showClearLockDialog(activity: Activity, listener: ClearLockDialogListener) {
        if (activity.isFinishing) return
        val dialog: CustomDialog? = CustomDialog.Builder(activity).setContentView(R.layout.delete_confirm_dialog_layout).setThemeResId(App.userConfig.theme.dialogTheme).show()
        if (dialog == null) return
        dialog.findViewById<TextView>(R.id.tv_dialog_desc).text = activity.getString(R.string.clear_the_lock_psw_tip)
        dialog.findViewById<View>(R.id.tv_dialog_ok).setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("setting_lock_clearlock_ok")
            listener.clearLock(true)
            clearNoteLockPwd()
            App.getSharedPreferences().edit().putString("navigation", "Notes").apply()
            // Starts the singleton loader task with the arguments getAllNotes, true and false.
            NoteLoaderTask.getInstance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getAllNotes", true, false)
            if (dialog != null) {
                dialog.dismiss()
            }
        }
        dialog.findViewById<View>(R.id.tv_dialog_cancel).setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Full-screen, focusable popup for reordering notebooks. The caller's list is sorted in place
     * before the popup shows, so the caller sees the new order too. Save writes each category back
     * as it stands, then posts the notes-loaded, categories-updated and category-update events.
     */
    fun showCoverSortDialog(activity: Activity, list: MutableList<Category>) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_cover_sort, null)
        val sortWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // higher sort values come first
        val sortComparator = { o1: Category, o2: Category ->
            val diff = o1.sort - o2.sort
            if (diff > 0L) -1 else if (diff < 0L) 1 else 0
        }
        // With the comparator above, sort values 2, 7 and 4 come out as 7, 4, 2. Collections.sort
        // is stable, so equal values keep their order.
        Collections.sort(list, sortComparator)
        contentView.findViewById<View>(R.id.tv_save).setOnClickListener {
            for (i in 0 until list.size) {
                DbHelper.getInstance().updateCategory(list[i])
            }
            sortWindow.dismiss()
            Toast.makeText(activity, activity.resources.getString(R.string.move_successfully), Toast.LENGTH_SHORT).show()
            EventBus.getDefault().post(NotesLoadedEvent(DbHelper.getInstance().notesActive))
            EventBus.getDefault().post(CategoriesUpdatedEvent())
            EventBus.getDefault().post(CateUpdateEvent())
        }
        contentView.findViewById<View>(R.id.iv_back).setOnClickListener {
            sortWindow.dismiss()
        }
        // Restores full window opacity whichever way the popup closes.
        sortWindow.setOnDismissListener { backgroundAlpha(1.0f, activity) }
        sortWindow.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Renames the user. OK with an empty field shows a toast and keeps the dialog open. Otherwise
     * the name is stored in the user config, the dialog closes and nameView shows the name. The
     * dismiss listener hides the keyboard on every close and reports a cancel event when no OK tap
     * happened.
     */
    fun showChangeUserNameDialog(activity: Activity, nameView: TextView) {
        if (activity.isFinishing) return
        var renamed = false
        val nameDialog = Dialog(activity, R.style.DialogTheme)
        nameDialog.setContentView(R.layout.dialog_change_user_name)
        val etName = nameDialog.findViewById<EditText>(R.id.et_user_name)
        nameDialog.setOnDismissListener {
            KeyboardUtils.hideKeyboard(activity)
            if (!renamed) {
                FirebaseReportUtils.getInstance().reportNew("mine_account_rename_cancle")
            }
        }
        nameDialog.findViewById<View>(R.id.tv_ok).setOnClickListener {
            renamed = true
            if (etName.text.toString().length == 0) {
                Toast.makeText(activity, activity.resources.getString(R.string.name_is_not_empty), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            App.userConfig.userName = etName.text.toString()
            nameDialog.dismiss()
            val userName: CharSequence? = App.userConfig.userName
            // If the stored name reads back empty, the view falls back to the app's default name
            // string.
            nameView.text = if (userName != null && userName.length != 0) App.userConfig.userName else activity.resources.getString(R.string.mind_notes)
            FirebaseReportUtils.getInstance().reportNew("mine_account_rename_ok")
        }
        nameDialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            nameDialog.dismiss()
        }
        nameDialog.show()
    }

    /**
     * Creates or edits a notebook. With no category, a new one gets the trimmed name, the current
     * time in milliseconds as its id and, under a parent, the parent's id as secondLevelName.
     * Otherwise the given category is updated in place. A null or false saveToDb skips the
     * database, so the listener receives the object unsaved.
     */
    fun showCoverEditDialog(activity: AppCompatActivity, category: Category?, parentCategory: Category?, saveToDb: Boolean? = true, listener: CateChangedListener?) {
        if (activity.isDestroyed) return
        val dialog: Dialog? = CustomDialog.Builder(activity).setContentView(R.layout.dialog_edit_category).setThemeResId(App.userConfig.theme.dialogTheme).show()
        if (dialog == null) return

        val ivPhoto: ImageView = dialog.findViewById(R.id.iv_photo)

        var coverName: String? = null

        // Starts on a placeholder; an existing category's cover replaces it below.
        ivPhoto.setImageResource(R.drawable.fileroot)
        ivPhoto.setOnClickListener { if (listener != null) listener.chooseCustomePic() }
        val etName: EditText = dialog.findViewById(R.id.pop_category)

        val tvDateTime: TextView = dialog.findViewById(R.id.tv_dialog_date_time)

        val calendar = Calendar.getInstance()
        setDateTime(tvDateTime, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        if (category == null || TextUtils.isEmpty(category.name)) {
            FirebaseReportUtils.getInstance().reportNew("edit_create_category")
        } else {
            FirebaseReportUtils.getInstance().reportNew("edit_edit_category")
            etName.setText(category.name)
            if (!TextUtils.isEmpty(category.coverName)) {
                // The cover is looked up as a drawable by name; getIdentifier returns 0 when no
                // drawable has that name.
                val resId = activity.resources.getIdentifier(category.coverName, "drawable", activity.packageName)
                ivPhoto.setImageResource(resId)
                coverName = category.coverName
            }
        }

        dialog.findViewById<View>(R.id.tv_save_category).setOnClickListener {
            if (category == null) {
                val newCategory = Category()
                // The empty check runs on the untrimmed text, and the name is trimmed only when it
                // is stored.
                if (TextUtils.isEmpty(etName.text.toString())) {
                    Toast.makeText(App.app, R.string.name_empty, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                newCategory.name = etName.text.toString().trim()
                newCategory.coverName = coverName
                newCategory.id = Calendar.getInstance().timeInMillis
                if (parentCategory != null) {
                    newCategory.secondLevelName = parentCategory.id.toString().trim()
                }
                if (saveToDb != null && saveToDb) {
                    DbHelper.getInstance().updateCategory(newCategory)
                }
                KeyboardUtils.hideKeyboard(etName)
                listener?.cateAdded(newCategory)
            } else {
                if (TextUtils.isEmpty(etName.text.toString())) {
                    Toast.makeText(App.app, R.string.name_empty, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                category.name = etName.text.toString().trim()
                category.coverName = coverName
                if (saveToDb != null && saveToDb) {
                    DbHelper.getInstance().updateCategory(category)
                }
                KeyboardUtils.hideKeyboard(etName)
                listener?.cateEdited(category)
            }
            // Reached after either branch; the early returns above keep the dialog open on an
            // empty name.
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // Cancel saves nothing and notifies no listener.
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            KeyboardUtils.hideKeyboard(etName)
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Receives the result of showCoverEditDialog; chooseCustomePic is called when the cover image
     * is tapped.
     */
    interface CateChangedListener {
        fun cateEdited(category: Category)
        fun cateAdded(category: Category)
        fun chooseCustomePic()
    }

    /**
     * showDarkTheme receives 0 for dark, 1 for the other button, or Int.MAX_VALUE when no choice
     * was seen, together with the isStudent flag.
     */
    interface chooseDarkListener {
        fun showDarkTheme(boolean: Int, student: Boolean)
    }
}
