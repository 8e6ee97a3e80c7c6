package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

/**
 * The search screen's note type shortcuts. A tap hands the type's key ("drawings", "checklist",
 * "images", "reminders" or "recordings", the keys SearchNotesActivity.onTypeSelected filters by)
 * to the listener. Each cell takes 1/spanCount of the list's width, so the row fills the screen in
 * the portrait grid and in the landscape single row alike.
 */
class SearchtypeAdapter(
    private val context: Context,
    private val listener: TypeSelectedListener?,
    private val spanCount: Int
) : RecyclerView.Adapter<SearchtypeAdapter.ViewHolder>() {

    interface TypeSelectedListener {
        fun onTypeSelected(type: String)
    }

    private val types = listOf("drawings", "checklist", "images", "reminders", "recordings")

    private val names = listOf(
        R.string.search_type_drawings,
        R.string.search_type_checklist,
        R.string.search_type_images,
        R.string.search_type_reminders,
        R.string.search_type_recordings
    )

    private val icons = listOf(
        R.drawable.ic_search_type_drawings,
        R.drawable.ic_search_type_checklist,
        R.drawable.ic_search_type_images,
        R.drawable.ic_search_type_reminders,
        R.drawable.ic_search_type_recordings
    )

    override fun getItemCount(): Int {
        return types.size
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Cells are bound during the list's layout, when its width is already the new one (also
        // after a rotation swaps grid and row); while it is still 0 the cell keeps the layout's
        // width.
        val width = recyclerView?.let { it.width - it.paddingLeft - it.paddingRight } ?: 0
        if (width > 0 && spanCount > 0) {
            holder.itemView.layoutParams.width = width / spanCount
        }
        holder.icon.setImageResource(icons[position])
        holder.name.setText(names[position])
        holder.itemView.setOnClickListener {
            listener?.onTypeSelected(types[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_type, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.type_icon)
        val name: TextView = itemView.findViewById(R.id.type_name)
    }
}
