package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.view.SquareImageView

/**
 * One row of the colours picked last in the custom palette. They are stored as decimal colour
 * ints (UserConfig.recentColors); a "#" string is read as a colour string. The ring marks
 * selectIndex, which starts at selectPosition and follows the clicks.
 */
class RecentColorDrawAdapter(
    private val context: Context,
    private val colorList: List<String>,
    selectPosition: Int,
    private val listener: RecentColorDrawAdapterListener
) : RecyclerView.Adapter<RecentColorDrawAdapter.ViewHolder>() {

    private var selectIndex = selectPosition

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRing: SquareImageView = itemView.findViewById(R.id.color_picker_ring)
        val colorView: SquareImageView = itemView.findViewById(R.id.item_color_solid)
        val rootView: FrameLayout = itemView.findViewById(R.id.parent_container)
    }

    override fun getItemCount(): Int {
        return colorList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val color = parseColor(colorList[position])
        holder.colorView.setBackgroundColor(color ?: Color.TRANSPARENT)
        holder.itemRing.visibility = if (selectIndex == position) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (color == null) return@setOnClickListener
            selectIndex = position
            notifyDataSetChanged()
            listener.onRecentColorSelect(color)
            listener.hidenColorPicker()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_color_picker_layout, parent, false)
        return ViewHolder(view)
    }

    private fun parseColor(value: String): Int? {
        return try {
            if (value.startsWith("#")) Color.parseColor(value) else value.trim().toInt()
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    interface RecentColorDrawAdapterListener {
        fun onRecentColorSelect(color: Int)

        /** Called after a pick, for the host to close the palette. */
        fun hidenColorPicker()
    }
}
