/*
 * Shows notebooks (Category) as rows with a name and a cover drawable looked up by the category's
 * cover name. It also serves as the drag helper's move hook. onItemMove hands each move to the
 * listener first and only then notifies the RecyclerView, so the rows animate after the list has
 * been updated. The list is kept by reference, not copied, so the row count and each row's content
 * always come from that same list.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.view.ItemDragCallback

/**
 * Rows of the notebook sort sheet: cover, name and a drag handle. A drag reports each step to the
 * listener, which reorders the list this adapter shows.
 */
class CoverSortAdapter(
    private val context: Context,
    private val list: List<Category>,
    private val listener: OnItemMoveListener
) : RecyclerView.Adapter<CoverSortAdapter.ViewHolder>(), ItemDragCallback.ItemMoveAdapter {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = list[position]
        holder.name.text = category.name
        // The cover is resolved by its stored name through the app-wide context, not through the
        // adapter's own context.
        holder.cover.setImageDrawable(FileHelper.getDrawableResource(App.app, category.coverName))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_cover_sort, parent, false)
        return ViewHolder(view)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // A holder that is no longer bound reports NO_POSITION (-1); such a move is dropped, so -1
        // never reaches the listener or notifyItemMoved.
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) return
        // The listener must reorder first: binding reads list[position], so telling the
        // RecyclerView about the move before the list changes would show stale rows. For example,
        // a move from 0 to 2 puts row 0 last and shifts rows 1 and 2 up by one.
        listener.onItemMove(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.cover_image)
        val name: TextView = itemView.findViewById(R.id.name)
    }

    interface OnItemMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int)
    }
}
