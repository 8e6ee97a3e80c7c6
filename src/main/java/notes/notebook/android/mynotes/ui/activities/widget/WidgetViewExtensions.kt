package notes.notebook.android.mynotes.ui.activities.widget

import android.content.Context
import android.os.SystemClock
import android.view.View

import notes.notebook.android.mynotes.utils.FileHelper

/**
 * Shortest time between two taps that both count, in ms. A style preview opens the next screen,
 * and a quick double tap would open it twice.
 */
private const val CLICK_INTERVAL = 500L

/**
 * Like setOnClickListener, but a tap coming less than CLICK_INTERVAL after the last one that
 * counted is dropped.
 */
fun View.setOnClickListeners(onClick: (View) -> Unit) {
    var lastClickTime = -CLICK_INTERVAL
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= CLICK_INTERVAL) {
            lastClickTime = now
            onClick(v)
        }
    }
}

/**
 * Sets the drawable named by a widget theme table entry (e.g. "widget_color_theme_21") as the
 * view's background. An unknown name clears the background.
 */
fun setBackgroundResource(view: View, context: Context, name: String) {
    view.setBackgroundResource(FileHelper.getDrawableResourceId(context, name))
}

@JvmName("setBackgroundResourceByName")
fun View.setBackgroundResource(context: Context, name: String) {
    setBackgroundResource(this, context, name)
}
