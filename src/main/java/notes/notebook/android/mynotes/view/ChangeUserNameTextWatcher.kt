/*
 * Updates the counter only once each edit is done, from afterTextChanged; the two earlier
 * callbacks do nothing. When no counter view was given, typing changes nothing visible.
 */
package notes.notebook.android.mynotes.view

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import mindnotes.note.notepad.notebook.memo.stickynotes.R

/**
 * Keeps the name dialog's counter at "typed/limit" while the user types.
 */
internal class ChangeUserNameTextWatcher(private val textNumView: TextView?, private val activity: Activity) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as 0 typed characters. The limit is read from resources on every
        // change rather than being stored.
        textNumView?.text = activity.getString(R.string.name_length_count, s?.length ?: 0,
            activity.resources.getInteger(R.integer.user_name_max_length))
    }
}
