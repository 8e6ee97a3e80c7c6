/*
 * Base for dialog fragments that share one look: no title, a bottom dialog window animation, a
 * transparent window background and a width of 85% of the screen. In onCreateView, subclasses
 * supply the layout through initLayoutID; the inflated view is then passed to initView and after
 * that to onViewClick.
 */
package notes.notebook.android.mynotes.ui.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import mindnotes.note.notepad.notebook.memo.stickynotes.R

abstract class BaseDialogFragment(context: FragmentActivity) : DialogFragment() {
    var mContext: FragmentActivity = context

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the style is already set when the dialog is created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog)
        // Makes the window background transparent so only the inflated layout's own background
        // shows.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        val view: View = inflater.inflate(initLayoutID(), null, false)
        initView(view)
        onViewClick(view)
        return view
    }

    abstract fun initView(view: View)

    abstract fun onViewClick(view: View)

    abstract fun initLayoutID(): Int

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val metrics = DisplayMetrics()
            mContext.windowManager.defaultDisplay.getMetrics(metrics)
            // For example, a display 1080 px wide gives a dialog 918 px wide, with the height
            // wrapping its content.
            val width2 = (metrics.widthPixels * 0.85).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.setLayout(width2, height)
        }
    }
}
