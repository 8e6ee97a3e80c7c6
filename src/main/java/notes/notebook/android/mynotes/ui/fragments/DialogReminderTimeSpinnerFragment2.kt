/*
 * Shows a dialog with two NumberPicker wheels, hours 0–23 and minutes 0–59, both set to the
 * device's current time when the view is built. The OK button formats the wheel values and passes
 * them to the callback set by timeCallback. The cancel button, and the dialog's own cancel, both
 * end in onCancelCallBack. The answered flag lets the callback hear at most one outcome per
 * showing.
 */
package notes.notebook.android.mynotes.ui.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import java.util.Locale
import mindnotes.note.notepad.notebook.memo.stickynotes.R

/**
 * Picks a time of day on hour and minute wheels (24-hour clock), starting at the current time.
 * OK hands it on as "HH:mm", e.g. "08:30"; cancel, back or a tap outside tells onCancelCallBack.
 */
class DialogReminderTimeSpinnerFragment2(context: FragmentActivity) : BaseDialogFragment(context) {

    interface OnTimePickerCallBack {
        fun onSelectTimeCallBack(dateTime: String?)

        fun onCancelCallBack()
    }

    private var callBack: OnTimePickerCallBack? = null
    private var hourPicker: NumberPicker? = null
    private var minutePicker: NumberPicker? = null
    // Set once the choice has been handed on, so dismissing afterwards does not also cancel.
    private var answered = false

    fun timeCallback(callBack: OnTimePickerCallBack?): DialogReminderTimeSpinnerFragment2 {
        this.callBack = callBack
        return this
    }

    override fun initLayoutID(): Int = R.layout.dialog_reminder_time_spinner

    override fun initView(view: View) {
        val now = Calendar.getInstance()
        // Pads the wheel labels to two digits, so hour 7 shows as "07"; Locale.US keeps the digits
        // ASCII whatever the device language.
        val twoDigits = NumberPicker.Formatter { value -> String.format(Locale.US, "%02d", value) }
        hourPicker = view.findViewById<NumberPicker>(R.id.reminder_hour_picker).apply {
            minValue = 0
            maxValue = 23
            setFormatter(twoDigits)
            value = now.get(Calendar.HOUR_OF_DAY)
        }
        minutePicker = view.findViewById<NumberPicker>(R.id.reminder_minute_picker).apply {
            minValue = 0
            maxValue = 59
            setFormatter(twoDigits)
            value = now.get(Calendar.MINUTE)
        }
    }

    override fun onViewClick(view: View) {
        view.findViewById<View>(R.id.reminder_time_cancel).setOnClickListener {
            answered = true
            callBack?.onCancelCallBack()
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.reminder_time_ok).setOnClickListener {
            answered = true
            // Wheels at 8 and 5 give "08:05"; the same Locale.US padding as the wheels keeps the
            // string's format fixed.
            val time = String.format(Locale.US, "%02d:%02d", hourPicker!!.value, minutePicker!!.value)
            callBack?.onSelectTimeCallBack(time)
            dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The cancel and OK buttons set answered before dismissing, so a late onCancel cannot
        // report a second outcome; only cancels that no button handled get reported here.
        if (!answered) {
            answered = true
            callBack?.onCancelCallBack()
        }
    }
}
