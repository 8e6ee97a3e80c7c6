/*
 * Shows a strip of font colour cells and reports each tap to the listener set through setListsner.
 * The colours come from FontColorsAdadpter's shared array, shifted one cell because cell 0 is the
 * palette entry. A tap on a colour cell moves selectedPosition, rebinds all cells so only that one
 * shows its cover, then reports the colour. A tap on cell 0 reports "color" and leaves the
 * selection alone.
 */
package notes.notebook.android.mynotes.models.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App

/**
 * Font colours of the editor's bottom bar: cell 0 asks for the custom palette (reports "color"),
 * cells 1..n are FontColorsAdadpter.fontIds[position - 1]. The cell of selectedColor starts
 * chosen.
 */
class FontColorSelectedAdapter(private val context: Context, selectedColor: String) :
    RecyclerView.Adapter<FontColorSelectedAdapter.GridViewHolder>() {

    private val fontIds = FontColorsAdadpter.fontIds
    /**
     * A colour not in the list gives indexOf -1, so 0, and no cell shows the cover. For example,
     * "#001C30" is at index 2, so cell 3 starts chosen.
     */
    private var selectedPosition = fontIds.indexOf(selectedColor) + 1
    private var fontColorListener: FontColorListener? = null

    override fun getItemCount(): Int {
        // One cell more than the colours, for the palette cell at 0.
        return fontIds.size + 1
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        if (position == 0) {
            holder.customView.visibility = View.VISIBLE
            holder.selectedColor.visibility = View.GONE
            // The palette is for VIP users only.
            holder.vip.visibility = if (App.isVip()) View.GONE else View.VISIBLE
            // Cell 0 never shows the cover, even when selectedPosition is 0.
            holder.selectedCover.visibility = View.GONE
        } else {
            holder.customView.visibility = View.GONE
            holder.selectedColor.visibility = View.VISIBLE
            holder.selectedColor.setColorFilter(Color.parseColor(fontIds[position - 1]))
            holder.vip.visibility = View.GONE
            holder.selectedCover.visibility =
                if (selectedPosition == position) View.VISIBLE else View.GONE
        }
        // The position is captured at bind time, which holds because every selection change
        // rebinds all cells.
        holder.itemView.setOnClickListener {
            if (position == 0) {
                fontColorListener?.updateFontColor("color", position)
            } else {
                selectedPosition = position
                // A full refresh clears the cover from the previously chosen cell.
                notifyDataSetChanged()
                fontColorListener?.updateFontColor(fontIds[position - 1], position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_font_color_layout, parent, false)
        return GridViewHolder(view)
    }

    /**
     * Until a listener is set, taps only move the selection.
     */
    fun setListsner(listener: FontColorListener) {
        this.fontColorListener = listener
    }

    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectedColor: ImageView = itemView.findViewById(R.id.selected_color)
        val customView: ImageView = itemView.findViewById(R.id.font_custom)
        val selectedCover: ImageView = itemView.findViewById(R.id.selected_cover)
        val vip: ImageView = itemView.findViewById(R.id.item_vip)
    }

    interface FontColorListener {
        /**
         * color is "#RRGGBB", a decimal colour int, or "color" for the custom palette;
         * colorSelectedPos the cell it came from.
         */
        fun updateFontColor(color: String, colorSelectedPos: Int)
    }
}
