/*
 * Builds and shows the app's small modal dialogs (feedback, reminder, share, add-category and
 * tag-rename), plus toast, rotation-animation and store-page helpers, all in one singleton object.
 * Each show method inflates a layout, finds its buttons, wraps the view in a CustomDialog or
 * AlertDialog, shows it, and then wires click handlers that report analytics events through
 * FirebaseReportUtils. Most of them then hand the result back through one of the nested callback
 * interfaces. The object holds two pieces of shared state: the menuDialog2 reference, which
 * disMissAdDialog closes, and the last animator started by setRotata. Most methods return early
 * when the Activity is finishing, so no window is attached to a dying Activity.
 */
package notes.notebook.android.mynotes.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.zhy.view.flowlayout.TagFlowLayout
import kotlin.jvm.internal.Ref
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.KeyboardUtils

object DialogAddCategory {

    /**
     * Shared dialog reference; the only use of it in this object is disMissAdDialog.
     */
    private var menuDialog2: Dialog? = null
    /**
     * Holds only the most recent animator started by setRotata; each call replaces the reference
     * without cancelling the earlier animator.
     */
    var animator: ObjectAnimator? = null


    /**
     * Implemented by the caller of showAddCategoryDialog, which calls finishExit with the new
     * category name.
     */
    interface CateFinishListener {
        fun finishExit(content: String)
    }

    /**
     * Confirmation callback used by both showAdConfirmDialog and showShareDialog; deleteOK runs
     * when the positive button is pressed, before the dialog closes.
     */
    interface DeleteActionInterface {
        fun deleteOK()
    }

    interface VipQuitListener {
        fun freeTryNow()
        fun abandonFreeTry()
    }

    interface VipConfirmListener {
        fun bugVipNow(autumn: Boolean)
        fun watchAdsNow()
        fun abandonVip()
    }

    /**
     * Only tagEdited is called in this object, by showTagsRenameDialog with the old and new tag
     * text.
     */
    interface TagAddListener {
        fun tagAdded(tag: String)
        fun tagDeleted(tag: String)
        fun tagEdited(oldTag: String, newTag: String)
    }

    interface ThemeListener {
        fun themeChanged(position: Int)
    }

    interface TimerChangedListener {
        fun updateNewTime(rruleString: Long, recurrenceOption: SublimeRecurrencePicker.RecurrenceOption)
        fun doRingTonChoose()
    }

    /**
     * Callback for showTimerDialog; which method fires depends on the button pressed or on the
     * back key.
     */
    interface DialogListener {
        fun dismissDialog()
        fun gotoGoogleBilling()
    }

    /**
     * Feedback survey dialog with four checkboxes and a free-text field; nothing is stored
     * locally, and every answer is only sent as an analytics event.
     */
    fun showQuestionDialog(activity: Activity) {
        if (activity.isFinishing)
            return
        val v = LayoutInflater.from(activity).inflate(R.layout.dialog_question_300, null, false)
        val cb1 = v.findViewById<CheckBox>(R.id.dialog_check_box_1)
        val cb2 = v.findViewById<CheckBox>(R.id.dialog_check_box_2)
        val cb3 = v.findViewById<CheckBox>(R.id.dialog_check_box_3)
        val cb4 = v.findViewById<CheckBox>(R.id.dialog_check_box_4)
        val text = v.findViewById<EditText>(R.id.feedback_edit)
        val btnOk = v.findViewById<TextView>(R.id.btn_ok)
        val btnCancel = v.findViewById<TextView>(R.id.btn_cancel)
        val dialog = CustomDialog.Builder(activity)
                .setView(v)
                .create()
        FirebaseReportUtils.getInstance().reportNew("user_feedback_show")
        dialog.show()
        // Raises the soft keyboard for the text field right after showing, so the user can type
        // without tapping it first.
        KeyboardUtils.showKeyboard(text)
        btnOk.setOnClickListener {
            val o1 = Ref.BooleanRef()
            o1.element = false
            val o2 = Ref.BooleanRef()
            o2.element = false
            val o3 = Ref.BooleanRef()
            o3.element = false
            val o4 = Ref.BooleanRef()
            o4.element = false
            // Each ticked box maps to its own event value, "a" to "d", so ticking boxes 1 and 3
            // sends two "user_feedback_click" events with values "a" and "c".
            if (cb1.isChecked) {
                o1.element = true
            }
            if (cb2.isChecked) {
                o2.element = true
            }
            if (cb3.isChecked) {
                o3.element = true
            }
            if (cb4.isChecked) {
                o4.element = true
            }
            if (o1.element) {
                FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "a")
            }
            if (o2.element) {
                FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "b")
            }
            if (o3.element) {
                FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "c")
            }
            if (o4.element) {
                FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "d")
            }
            // Non-empty free text goes out as a single event whose value is "e_" followed by the
            // typed text; empty text sends nothing.
            if (!TextUtils.isEmpty(text.text)) {
                FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "e_" + text.text)
            }
            dialog.dismiss()
        }
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        // The dim amount is set after show(), once the dialog window exists.
        dialog.window!!.setDimAmount(0.7f)
    }

    /**
     * Picks between two reminder layouts by the vip flag; the button ids are the same in both, so
     * the wiring below serves either one.
     */
    fun showTimerDialog(mContext: Context,
                        vip: Boolean,

                        listener: DialogListener) {
        val dialogView: View
        val alertDialog: androidx.appcompat.app.AlertDialog
        val buttonCancle: TextView
        val buttonSet: TextView
        if (vip) {
            dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_reminder_alert_close, null)
        } else {
            dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_reminder_alert, null)
        }

        buttonCancle = dialogView.findViewById<TextView>(R.id.small_cancel_alert) as TextView
        buttonSet = dialogView.findViewById<TextView>(R.id.small_set_alert) as TextView

        alertDialog = androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create()

        // Each button acts only while the dialog is still showing, so a second tap after dismissal
        // cannot fire the listener again.
        buttonSet.setOnClickListener {
            if (alertDialog.isShowing) {
                alertDialog.dismiss()
                listener.dismissDialog()
            }
        }
        buttonCancle.setOnClickListener {
            if (alertDialog.isShowing) {
                alertDialog.dismiss()
                listener.gotoGoogleBilling()
            }
        }
        // Back closes the dialog and reports dismissDialog; returning false leaves the key
        // unconsumed, so the default back handling still runs as well.
        alertDialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog1, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss()
                listener.dismissDialog()
            }
            return@OnKeyListener false
        })
        // Touches outside the dialog do not cancel it, so it can only close through the buttons or
        // the back key.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Closes the shared menuDialog2 if it is set; any exception from dismiss is caught and
     * ignored, so callers never see a failure.
     */
    fun disMissAdDialog() {
        try {
            if (menuDialog2 != null && menuDialog2 != null)
                menuDialog2!!.dismiss()
        } catch (exception: Exception) {
        }
    }

    /**
     * Spins the view one full turn, 0 to 360 degrees, over 6000 ms at constant speed, and attaches
     * a SetRotataListener bound to the same view.
     */
    fun setRotata(view: View) {
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        animator!!.setInterpolator(LinearInterpolator())
        animator!!.addListener(SetRotataListener(view))
        animator!!.setDuration(6000)
        animator!!.start()
    }

    /**
     * Both overloads route through the App singleton; the Int version first resolves the string
     * resource id to text.
     */
    fun showToast(toast: String) {
        App.app.showToast(toast)
    }

    fun showToast(toastId: Int) {
        App.app.showToast(App.app.getString(toastId))
    }

    /**
     * message is a string resource id, not literal text, because it is passed to setText(Int).
     */
    fun showAdConfirmDialog(context: Activity, dai: DeleteActionInterface?, message: Int) {
        if (context.isFinishing)
            return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_adclick, null, false)
        val btnOk = view.findViewById<TextView>(R.id.btn_ok)
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        view.findViewById<TextView>(R.id.dialog_tv_content).setText(message)
        var clicked = booleanArrayOf(false)
        val customDialog = CustomDialog.Builder(context)
                .setView(view)
                .create()
        customDialog.show()
        // The callback runs before the dismiss, so deleteOK always fires even if the dialog has
        // already closed.
        btnOk.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("sidebar_shareapp_click_ok")
            clicked[0] = true
            dai?.deleteOK()
            if (customDialog.isShowing) {
                customDialog.dismiss()
            }
        }
        btnCancel.setOnClickListener {
            if (customDialog.isShowing) {
                customDialog.dismiss()
            }
        }
        customDialog.window?.setDimAmount(0.7f)
    }

    /**
     * The dialog offers up to six suggested names taken from the promote_cate_name array, minus
     * any name already used by a stored category.
     */
    fun showAddCategoryDialog(activity: Activity, aci: AddCategoryInterface?, reportNotAuto: Boolean, textView: TextView?, finishAfter: Boolean, listener: CateFinishListener?) {
        if (activity.isFinishing)
            return
        val defaultCategories = App.app.resources.getStringArray(R.array.promote_cate_name).toMutableList()
        // remove drops only the first matching entry. For example, eight suggestions with one
        // already stored leave seven, and the trim below keeps the first six.
        for (category in DbHelper.getInstance().categories) {
            if (defaultCategories.contains(category.name)) {
                defaultCategories.remove(category.name)
            }
        }
        var defaultCate6 = defaultCategories
        if (defaultCate6.size > 6) {
            // subList returns a view over defaultCategories, so the removeAt in the tag click
            // handler also removes the entry from that backing list.
            defaultCate6 = defaultCate6.subList(0, 6)
        }
        val v = LayoutInflater.from(activity).inflate(R.layout.dialog_add_category, null, false)
        val btnOk = v.findViewById<TextView>(R.id.btn_ok)
        val btnCancel = v.findViewById<TextView>(R.id.btn_cancel)
        val et = v.findViewById<EditText>(R.id.feedback_edit)
        val flowLayout = v.findViewById<TagFlowLayout>(R.id.flowlayout)
        var clicked = booleanArrayOf(false)
        val adapter = CategoryTagAdapter(defaultCate6, activity, flowLayout)
        // Tapping a suggestion copies it into the input with the cursor at the end, then removes
        // it from the adapter's list and refreshes the tags, so it cannot be picked twice.
        flowLayout.setOnTagClickListener { view, position, parent ->
            et.setText(defaultCate6[position])
            et.setSelection(et.length())
            defaultCate6.removeAt(position)
            adapter.notifyDataChanged()
            true
        }
        flowLayout.adapter = adapter
        val dialog = CustomDialog.Builder(activity)
                .setView(v)
                .create()
        // The show event is only reported when the caller asks for it through reportNotAuto.
        if (reportNotAuto)
            FirebaseReportUtils.getInstance().reportNew("edit_add_category_show")
        dialog.show()

        KeyboardUtils.showKeyboard(et)

        // With empty input nothing happens and the dialog stays open.
        btnOk.setOnClickListener {
            clicked[0] = true
            val s = et.text?.toString()
            val str = s ?: ""
            if (!TextUtils.isEmpty(str)) {
                val categories = DbHelper.getInstance().allCategories
                // Duplicates are matched by exact, case-sensitive name against every stored
                // category; on a match a toast is shown and the dialog stays open so the user can
                // edit the name.
                for (category in categories) {
                    if (TextUtils.equals(category.name, str)) {
                        App.app.showToast(App.app.getString(R.string.category_repeated))
                        return@setOnClickListener
                    }
                }
                // The new name is handed to the AddCategoryInterface and mirrored into the
                // optional TextView before the dialog closes.
                aci?.third5Pressed(str)
                textView?.setText(str)
                FirebaseReportUtils.getInstance().reportNew("sidebar_shareapp_click_ok")
                if (dialog.isShowing) {
                    dialog.dismiss()
                    // finishExit fires only when finishAfter is true and the host is an
                    // ActivityWithBack; otherwise the dialog simply closes.
                    if (finishAfter && activity is ActivityWithBack) {
                        listener?.finishExit(str)
                    }
                }
            }
        }
        // Cancel also hides the soft keyboard, since the keyboard was raised when the dialog
        // opened.
        btnCancel.setOnClickListener {
            if (dialog.isShowing) {
                FirebaseReportUtils.getInstance().reportNew("sidebar_shareapp_click_cancel")
                dialog.dismiss()
                KeyboardUtils.hideKeyboard(activity)
            }
        }
        dialog.window?.setDimAmount(0.7f)
    }

    /**
     * The Share button reports the same event as the other confirm dialogs and calls deleteOK
     * before closing; Cancel just closes the dialog.
     */
    fun showShareDialog(context: Activity, dai: DeleteActionInterface?) {
        if (context.isFinishing)
            return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false)
        val btnOk = view.findViewById<TextView>(R.id.tv_share)
        val btnCancel = view.findViewById<TextView>(R.id.tv_cancel)
        var clicked = booleanArrayOf(false)
        val customDialog = CustomDialog.Builder(context)
                .setView(view)
                .create()
        customDialog.show()
        btnOk.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("sidebar_shareapp_click_ok")
            clicked[0] = true
            dai?.deleteOK()
            if (customDialog.isShowing) {
                customDialog.dismiss()
            }
        }
        btnCancel.setOnClickListener {
            if (customDialog.isShowing) {
                customDialog.dismiss()
            }
        }
        customDialog.window?.setDimAmount(0.7f)
    }

    /**
     * Always uses the dialog_reminder_alert_close layout. The Set button maps to confirmDelete,
     * and Cancel and back both map to doNothing.
     */
    fun showReminderDialog(mContext: Context, dci: DialogCancelInterface?) {
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_reminder_alert_close, null)

        val buttonCancle = dialogView.findViewById<TextView>(R.id.small_cancel_alert)
        val buttonSet = dialogView.findViewById<TextView>(R.id.small_set_alert)


        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create()
        buttonSet.setOnClickListener {
            dci?.confirmDelete()
            alertDialog.dismiss()
        }
        buttonCancle.setOnClickListener {
            dci?.doNothing()
            alertDialog.dismiss()
        }
        // Returning true consumes every key, not only back, so no other key reaches the dialog's
        // default handling.
        alertDialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                alertDialog.dismiss()
                dci?.doNothing()
            }
            return@OnKeyListener true
        })
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * The input is prefilled with the current tag and the cursor is at its end. An empty input
     * leaves the dialog open, and any non-empty input, even the unchanged tag, closes it and fires
     * tagEdited with the old and new text.
     */
    fun showTagsRenameDialog(activity: Activity, listener: TagAddListener, tag: String) {
        if (activity.isFinishing)
            return
        val v = LayoutInflater.from(activity).inflate(R.layout.dialog_rename_tag, null, false)
        val btnOk = v.findViewById<TextView>(R.id.btn_ok)
        val btnCancel = v.findViewById<TextView>(R.id.btn_cancel)
        val textInput = v.findViewById<EditText>(R.id.dialog_edit_text)
        var clicked = booleanArrayOf(false)
        val dialog = CustomDialog.Builder(activity)
                .setView(v)
                .create()
        dialog.show()
        textInput.setText(tag)
        textInput.setSelection(textInput.length())
        textInput.requestFocus()
        btnOk.setOnClickListener {
            clicked[0] = true
            val input = textInput.text.toString()
            if (!TextUtils.isEmpty(input)) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                listener.tagEdited(tag, input)
            }
        }
        btnCancel.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Opens the store details page for this app's own package with an ACTION_VIEW intent. If no
     * app can handle it, the exception from startActivity is caught and nothing happens.
     */
    fun turnVote(mContext: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.packageName)
            mContext.startActivity(intent)
        } catch (ex: Exception) {
        }
    }

}
