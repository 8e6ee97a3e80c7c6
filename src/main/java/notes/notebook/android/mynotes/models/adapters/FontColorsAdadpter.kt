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
import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * Font colours of the editor's font dialog. Cell 0 opens the custom palette (it reports "color")
 * and shows the custom colour last taken from it; cells 1..n are fontIds[position - 1].
 * indexSelected is the chosen cell, 0 for a custom colour, -1 for none.
 */
class FontColorsAdadpter(
    private val context: Context,
    private var indexSelected: Int,
    private val listener: FontColorsListener?
) : RecyclerView.Adapter<FontColorsAdadpter.GridViewHolder>() {

    /** The custom colour shown on cell 0, "" until one is taken from the palette. */
    private var abg = ""

    override fun getItemCount(): Int {
        return fontIds.size + 1
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // One row of cells: a 350dp strip on landscape or tablet, else the screen width less 34dp.
        val rowWidth = if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            ScreenUtils.dpToPx(350)
        } else {
            ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(34)
        }
        val param = holder.rootLayout.layoutParams
        param.width = rowWidth / itemCount
        param.height = rowWidth / itemCount
        holder.rootLayout.layoutParams = param

        if (position == 0) {
            holder.customView.visibility = View.VISIBLE
            if (abg.isNotEmpty()) {
                holder.selectedColor.visibility = View.VISIBLE
                holder.selectedColor.setColorFilter(parseColor(abg))
            } else {
                holder.selectedColor.visibility = View.GONE
            }
            // The palette is for VIP users only.
            holder.vip.visibility = if (App.isVip()) View.GONE else View.VISIBLE
        } else {
            holder.customView.visibility = View.GONE
            holder.selectedColor.visibility = View.VISIBLE
            holder.selectedColor.setColorFilter(Color.parseColor(fontIds[position - 1]))
            holder.vip.visibility = View.GONE
        }
        holder.selectedCover.visibility = if (indexSelected == position) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (position == 0) {
                // The selection moves to cell 0 once a colour comes back through setAbg.
                listener?.onFontColorPicked("color")
            } else {
                indexSelected = position
                notifyDataSetChanged()
                listener?.onFontColorPicked(fontIds[position - 1])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_font_color_layout, parent, false)
        return GridViewHolder(view)
    }

    /**
     * A colour taken from the custom palette ("#AARRGGBB" or a decimal int): cell 0 shows it and
     * becomes the chosen cell.
     */
    fun setAbg(color: String) {
        abg = color
        indexSelected = 0
        notifyDataSetChanged()
    }

    private fun parseColor(color: String): Int {
        return try {
            if (color.startsWith("#")) Color.parseColor(color) else color.toInt()
        } catch (e: IllegalArgumentException) {
            Color.TRANSPARENT
        }
    }

    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: View = itemView.findViewById(R.id.rootlayout)
        val selectedColor: ImageView = itemView.findViewById(R.id.selected_color)
        val customView: ImageView = itemView.findViewById(R.id.font_custom)
        val selectedCover: ImageView = itemView.findViewById(R.id.selected_cover)
        val vip: ImageView = itemView.findViewById(R.id.item_vip)
    }

    companion object {
        /** The text colours offered; "#001C30", the editor's default text colour, is the third. */
        val fontIds = arrayOf(
            "#FFFFFF",
            "#8A96A0",
            "#001C30",
            "#F24D4D",
            "#FFA928",
            "#3C8CF0"
        )
    }

    interface FontColorsListener {
        fun onFontColorPicked(color: String)
    }
}
