// Replacement for the fivestar library's FiveStarUtil (com.plan.fivestar), which no registry serves.
// Written from this app's calls: a rate-us dialog with five stars that reports what the user did.
package com.plan.fivestar

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RatingBar

object FiveStarUtil {

    /** What the user did with the dialog. */
    interface FiveStarListener {
        fun onShow()
        fun onCLickNow()
        fun onLaterClick()
        fun oneStarSubmit()
        fun twoStarSubmit()
        fun threeStarSubmit()
        fun fourStarSubmit()
        fun fiveStarSubmit()
    }

    /**
     * Shows the dialog: the user picks 1 to 5 stars and taps "Rate", or taps "Later". "Rate" reports
     * onCLickNow, then the picked number's callback; with no star picked it does nothing.
     * scene (the occasion, e.g. "five_star_first_time") and type (2 from every caller) change
     * nothing in this dialog. titleRes and subtitleRes, when given, are the dialog's texts; isDark
     * shows it in the dark dialog theme; isSpecialTheme changes nothing here.
     */
    @JvmStatic
    @JvmOverloads
    fun show(context: Context, scene: String, type: Int, listener: FiveStarListener, titleRes: Int = 0,
             subtitleRes: Int = 0, isDark: Boolean = false, isSpecialTheme: Boolean = false) {
        val ratingBar = RatingBar(context).apply {
            numStars = 5
            stepSize = 1f
            rating = 0f
        }
        val frame = FrameLayout(context).apply {
            addView(ratingBar, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        val theme = if (isDark) android.R.style.Theme_DeviceDefault_Dialog_Alert else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        val dialog = AlertDialog.Builder(context, theme)
            .setTitle(if (titleRes != 0) context.getString(titleRes) else "Enjoying the app?")
            .setMessage(if (subtitleRes != 0) context.getString(subtitleRes) else "Tap a star to rate it.")
            .setView(frame)
            .setPositiveButton("Rate", null)
            .setNegativeButton("Later") { _, _ -> listener.onLaterClick() }
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val stars = ratingBar.rating.toInt()
                if (stars > 0) {
                    dialog.dismiss()
                    listener.onCLickNow()
                    when (stars) {
                        1 -> listener.oneStarSubmit()
                        2 -> listener.twoStarSubmit()
                        3 -> listener.threeStarSubmit()
                        4 -> listener.fourStarSubmit()
                        else -> listener.fiveStarSubmit()
                    }
                }
            }
        }
        dialog.show()
        listener.onShow()
    }
}
