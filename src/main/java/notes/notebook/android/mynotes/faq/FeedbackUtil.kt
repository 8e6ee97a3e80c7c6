package notes.notebook.android.mynotes.faq

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

import mindnotes.note.notepad.notebook.memo.stickynotes.R

/**
 * Feedback by e-mail (the FAQ's toolbar button): a message to the feedback address with the app's
 * name in the subject and the device facts a reply needs under the space to write in.
 */
object FeedbackUtil {

    private const val FEEDBACK_ADDRESS = "feedback@notesapp.example"

    @JvmStatic
    fun showFeedback(activity: Activity) {
        if (activity.isFinishing) return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(FEEDBACK_ADDRESS))
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_mail_subject, activity.getString(R.string.app_name)))
        intent.putExtra(
            Intent.EXTRA_TEXT,
            activity.getString(R.string.feedback_mail_body, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE,
                activity.resources.configuration.locale.toString())
        )
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No mail app on the device.
            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
        }
    }
}
