package notes.notebook.android.mynotes.ui.fragments

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker.RecurrenceOption
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * Lists the repeat options, each by its label; tapping one hands it to selectRepeat and closes the
 * dialog. CUSTOM is left out: a custom rule needs the rule editor of RecurrencePickerDialog, and
 * this callback carries the option alone.
 */
class DialogReminderRepeatFragment(context: FragmentActivity) : BaseDialogFragment(context) {

    interface OnSelectCallBack {
        fun selectRepeat(selected: RecurrenceOption?)
    }

    private var selectCallBack: OnSelectCallBack? = null

    fun setSelectCallBack(callBack: OnSelectCallBack?): DialogReminderRepeatFragment {
        selectCallBack = callBack
        return this
    }

    override fun initLayoutID(): Int = R.layout.dialog_reminder_repeat

    override fun initView(view: View) {
        val options = view.findViewById<LinearLayout>(R.id.reminder_repeat_options)
        for (option in RecurrenceOption.values()) {
            if (option == RecurrenceOption.CUSTOM) continue
            val row = TextView(view.context)
            row.text = option.toString()
            row.textSize = 16f
            row.gravity = Gravity.CENTER_VERTICAL
            row.setTextColor(0xDE000000.toInt())
            row.setOnClickListener {
                selectCallBack?.selectRepeat(option)
                dismissAllowingStateLoss()
            }
            options.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(48)))
        }
    }

    override fun onViewClick(view: View) {
        view.findViewById<View>(R.id.reminder_repeat_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
