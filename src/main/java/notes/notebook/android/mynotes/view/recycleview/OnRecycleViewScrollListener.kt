package notes.notebook.android.mynotes.view.recycleview

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onBottom once each time a vertical scroll by the user brings the list to its end.
 */
abstract class OnRecycleViewScrollListener : RecyclerView.OnScrollListener() {

    private var atBottom = false

    abstract fun onBottom()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) {
            atBottom = false
            return
        }
        val bottom = !recyclerView.canScrollVertically(1)
        if (bottom && !atBottom) {
            onBottom()
        }
        atBottom = bottom
    }
}
