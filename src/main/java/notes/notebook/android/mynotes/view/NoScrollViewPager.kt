package notes.notebook.android.mynotes.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that changes page without the scroll animation when the page is set from code (a
 * tab click). Swiping still works; setOnTouchEvent hears of each swipe.
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var onSwipe: ((Boolean) -> Unit)? = null

    /**
     * The listener gets true for a swipe towards the next page, false towards the previous one.
     */
    fun setOnTouchEvent(listener: (Boolean) -> Unit) {
        onSwipe = listener
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.x
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_UP -> {
                val dx = ev.x - downX
                if (Math.abs(dx) > touchSlop) {
                    onSwipe?.invoke(dx < 0)
                }
            }
        }
        return super.onTouchEvent(ev)
    }
}
