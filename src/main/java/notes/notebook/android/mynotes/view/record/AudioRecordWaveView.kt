package notes.notebook.android.mynotes.view.record

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import java.util.ArrayDeque
import kotlin.math.log10

/**
 * The level meter of the record dialogs: one rounded bar per update, the newest at the right end,
 * older bars moving left until they leave the view. update takes the recorder's peak amplitude
 * (MediaRecorder.getMaxAmplitude, 0..32767) and draws it on a decibel scale.
 */
class AudioRecordWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val barWidth = 3 * density
    private val barGap = 2 * density
    private val minBarHeight = 2 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = WAVE_COLOR_LIGHT
    }
    private val bar = RectF()

    /** Levels in 0..1, oldest first; never more than fit across the view. */
    private val levels = ArrayDeque<Float>()

    fun setWaveColorDark() {
        paint.color = WAVE_COLOR_DARK
        invalidate()
    }

    /** Adds one bar for the given peak amplitude. Must run on the UI thread. */
    fun update(amplitude: Int) {
        levels.addLast(toLevel(amplitude))
        while (levels.size > maxBars()) {
            levels.removeFirst()
        }
        invalidate()
    }

    /** Clears the bars, for the next recording. */
    fun recreate() {
        levels.clear()
        invalidate()
    }

    private fun maxBars(): Int {
        val w = width - paddingLeft - paddingRight
        return if (w <= 0) MAX_BARS_UNMEASURED else ((w + barGap) / (barWidth + barGap)).toInt().coerceAtLeast(1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        if (contentHeight <= 0f) return
        val centerY = paddingTop + contentHeight / 2f
        val radius = barWidth / 2f
        var right = (width - paddingRight).toFloat()
        val newestFirst = levels.descendingIterator()
        while (newestFirst.hasNext() && right - barWidth >= paddingLeft) {
            val barHeight = (contentHeight * newestFirst.next()).coerceAtLeast(minBarHeight)
            bar.set(right - barWidth, centerY - barHeight / 2f, right, centerY + barHeight / 2f)
            canvas.drawRoundRect(bar, radius, radius, paint)
            right -= barWidth + barGap
        }
    }

    companion object {
        private const val WAVE_COLOR_LIGHT = 0xFF2F80ED.toInt()
        private const val WAVE_COLOR_DARK = 0xE6FFFFFF.toInt()
        private const val MAX_BARS_UNMEASURED = 200
        /** 20 * log10(32767): the loudest peak the recorder reports, in dB. */
        private const val MAX_DB = 90.3f

        private fun toLevel(amplitude: Int): Float {
            if (amplitude <= 1) return 0f
            return (20f * log10(amplitude.toFloat()) / MAX_DB).coerceIn(0f, 1f)
        }
    }
}
