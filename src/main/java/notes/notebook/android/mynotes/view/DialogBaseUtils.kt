package notes.notebook.android.mynotes.view

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import mindnotes.note.notepad.notebook.memo.stickynotes.R

object DialogBaseUtils {
    /**
     * Tells the user that the one free backup has been used.
     */
    @JvmStatic
    fun showDialogCannotBackupTryOnces(activity: Activity) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.backup_try_once_used)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
