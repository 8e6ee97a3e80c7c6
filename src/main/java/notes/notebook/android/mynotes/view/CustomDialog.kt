/*
 * The Builder stores an optional content view and an optional platform dismiss listener. create()
 * builds the dialog, applies both, sizes its window and returns it without showing it, so the
 * caller still has to call show(). The nested OnDismissListener is not the listener the builder
 * sets.
 */
package notes.notebook.android.mynotes.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * Centred dialog around a caller's view: screen width less 32dp a side (350dp in landscape and
 * on tablets), on a transparent window so the view's own rounded background shows.
 */
class CustomDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    interface OnDismissListener { fun onDismiss(); fun onCloseClicked(dialog: CustomDialog?) }

    class Builder(private val context: Context) {
        private var view: View? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null

        fun setView(view: View): Builder {
            this.view = view
            return this
        }

        fun setDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            dismissListener = listener
            return this
        }

        fun create(): CustomDialog {
            val dialog = CustomDialog(context)
            view?.let { dialog.setContentView(it) }
            dialog.setOnDismissListener(dismissListener)
            // Example: if size_32dp is 96px on a 1080px-wide screen, the width is 1080 − 2 × 96 =
            // 888px.
            var width = ScreenUtils.getScreenWidth(context) - App.app.resources.getDimensionPixelSize(R.dimen.size_32dp) * 2
            // In landscape or on a tablet the computed width is dropped and 350dp is used instead.
            if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
                width = ScreenUtils.dpToPx(350)
            }
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Height wraps the content, so only the width comes from the calculation above.
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            return dialog
        }
    }
}
