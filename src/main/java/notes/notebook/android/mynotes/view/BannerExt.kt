package notes.notebook.android.mynotes.view

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import mindnotes.note.notepad.notebook.memo.stickynotes.R

/*
 * Banner members that the app's pages call and that the served banner library (2.2.3) lacks.
 */

/**
 * Light dots (white, the others faded) for a dark or pictured backdrop when light is true, else
 * theme-coloured dots for a light one.
 */
fun CircleIndicator.setIndicatColor(light: Boolean) {
    val config = indicatorConfig
    if (light) {
        config.selectedColor = Color.WHITE
        config.normalColor = 0x66FFFFFF
    } else {
        config.selectedColor = ContextCompat.getColor(context, R.color.theme_blue)
        config.normalColor = 0x33000000
    }
}

/**
 * The colour of the current page's dot.
 */
fun CircleIndicator.setColor(color: Int) {
    indicatorConfig.selectedColor = color
}

/**
 * Whether paging on from the last page turns back to the first (and back from the first to the
 * last), i.e. whether the set adapter loops. Call it after setAdapter.
 */
fun <T, BA : BannerAdapter<T, out RecyclerView.ViewHolder>> Banner<T, BA>.setTurnBack(turnBack: Boolean): Banner<T, BA> {
    val current = adapter
    if (current != null && isInfiniteLoop != turnBack) {
        @Suppress("UNCHECKED_CAST")
        setAdapter(current as BA, turnBack)
    }
    return this
}
