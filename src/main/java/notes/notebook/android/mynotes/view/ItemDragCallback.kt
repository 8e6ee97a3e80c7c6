package notes.notebook.android.mynotes.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Long-press drag, no swipe: up and down in a list (the notebook sort list), in every direction in
 * a grid (the note's pictures). Each step goes to the adapter, and so does the drop.
 */
class ItemDragCallback(private val adapter: ItemMoveAdapter) : ItemTouchHelper.Callback() {

    /** An adapter whose rows can be dragged into a new order. */
    interface ItemMoveAdapter {
        fun onItemMove(fromPosition: Int, toPosition: Int)

        /** The dragged row was let go. */
        fun onItemDrop() {}
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.onItemDrop()
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }
}
