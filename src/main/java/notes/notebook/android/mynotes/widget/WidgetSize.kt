package notes.notebook.android.mynotes.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration

import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * Size of a placed home screen widget, in pixels.
 */
object WidgetSize {

    /**
     * Width and height the launcher gives the widget now. Launchers report a range in dp: in
     * portrait the widget is as narrow as its min width and as tall as its max height, in
     * landscape as wide as its max width and as low as its min height. Before the launcher has
     * reported any size (0), the provider's declared minimum size, already in pixels, is used.
     */
    fun getWidgetsSize(context: Context, widgetId: Int): Pair<Int, Int> {
        val manager = AppWidgetManager.getInstance(context)
        val options = manager.getAppWidgetOptions(widgetId)
        val portrait = context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        var width = ScreenUtils.dpToPx(options.getInt(if (portrait) AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH else AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH))
        var height = ScreenUtils.dpToPx(options.getInt(if (portrait) AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT else AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT))
        if (width == 0 || height == 0) {
            val info = manager.getAppWidgetInfo(widgetId)
            if (info != null) {
                if (width == 0) width = info.minWidth
                if (height == 0) height = info.minHeight
            }
        }
        return Pair(width, height)
    }
}
