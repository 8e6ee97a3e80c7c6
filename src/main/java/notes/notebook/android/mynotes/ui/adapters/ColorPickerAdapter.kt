/*
 * Shows a grid of solid color swatches and marks one of them with a ring. Each bind sizes the cell
 * from widthDp, paints the swatch and sets the ring by comparing the position with selectIndex. A
 * tap reports the color value to the listener, moves selectIndex and redraws every item.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.SquareImageView

class ColorPickerAdapter(
    private val context: Context,
    private var colorList: MutableList<Int>?,
    private var widthDp: Int,
    private var selectPosition: Int,
    private val listener: SelectColorDrawAdapterListener
) : RecyclerView.Adapter<ColorPickerAdapter.ViewHolder>() {

    /**
     * Only a tap or setSelectIndex changes this. setSelectIndex does not redraw, so the caller
     * must notify the adapter for the ring to move.
     */
    private var selectIndex = selectPosition

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRing: SquareImageView = itemView.findViewById(R.id.color_picker_ring)
        val colorView: SquareImageView = itemView.findViewById(R.id.item_color_solid)
        val rootView: FrameLayout = itemView.findViewById(R.id.parent_container)
    }

    override fun getItemCount(): Int {
        return colorList?.size!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val p = holder.rootView.layoutParams
        // Twelve cells fit the given width, plus one pixel each; if dpToPx returns 1080 for
        // widthDp, each cell is 1080 / 12 + 1 = 91 px square.
        p.width = ScreenUtils.dpToPx(widthDp) / 12 + 1
        p.height = p.width

        if (selectIndex == position) {
            holder.itemRing.visibility = View.VISIBLE
        } else {
            holder.itemRing.visibility = View.GONE
        }
        holder.colorView.setBackgroundColor(colorList?.get(position)!!)
        holder.itemView.setOnClickListener {
            listener.onSelectColorPosition(colorList!!.get(position))
            selectIndex = position
            // A full refresh is needed because the ring must also leave the previously selected
            // item, whose position is not kept.
            notifyDataSetChanged()
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_color_picker_layout, parent, false)
        return ViewHolder(view)
    }


    interface SelectColorDrawAdapterListener {
        fun onSelectColorPosition(color: Int)
    }

    fun setSelectIndex(index: Int) {
        selectIndex = index
    }

}
