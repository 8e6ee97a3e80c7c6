/*
 * Drives a six-cell highlight color picker whose positions index fontIds and fontIdsRes directly.
 * selectedPosition marks the chosen cell or -1. A tap toggles it, rebinds all cells and reports
 * either the translucent color or a transparent constant to a listener set through setListsner.
 */
package notes.notebook.android.mynotes.models.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App

class HighLightSelectedAdadpter(private val context: Context, private var selectedPosition: Int) :
    RecyclerView.Adapter<HighLightSelectedAdadpter.GridViewHolder>() {

    /**
     * This stays null until setListsner is called; clicks before that still move the selection but
     * report nothing.
     */
    private var highLightListener: HighLightListener1? = null


    override fun getItemCount(): Int {
        return 6
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        holder.selectedColor.setColorFilter(Color.parseColor(fontIds[position ]))
        // Non-VIP users see a badge on positions 2 to 5, which leaves the first two colors
        // unbadged.
        if (position >= 2 && !App.isVip()) {
            holder.vip.visibility = View.VISIBLE
        } else {
            holder.vip.visibility = View.GONE
        }
        if (selectedPosition == position) {
            holder.selectedCover.visibility = View.VISIBLE
        } else {
            holder.selectedCover.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            // notifyDataSetChanged only schedules the rebind, so setting -1 after it still clears
            // the cover when the cells are redrawn.
            if (selectedPosition == position) {
                notifyDataSetChanged()
                highLightListener?.updateHighLightColor1("#00000000")
                selectedPosition = -1
            }else{
                selectedPosition = position
                notifyDataSetChanged()
                highLightListener?.updateHighLightColor1(fontIdsRes[position])
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.hightlight_selected_item_layout, parent, false)
        return GridViewHolder(view)
    }

    /**
     * This does not notify the adapter, so the caller must refresh it for the cover to move; 0
     * selects the first color.
     */
    fun setDefaultSelected() {
        selectedPosition = 0
    }


    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rootLayout: CardView = itemView.findViewById(R.id.rootlayout)
        var selectedColor: ImageView = itemView.findViewById(R.id.selected_color)
        var selectedCover: ImageView = itemView.findViewById(R.id.selected_cover)
        var vip: ImageView = itemView.findViewById(R.id.item_vip)
    }

    companion object {
        val fontIds = arrayOf(
            "#FFA88D",
            "#FFF52C",
            "#EEFF46",
            "#FFDF5C",
            "#87FFEC",
            "#D3A8FF"
        )

        /**
         * The listener receives these, which are the fontIds colors with a leading alpha byte.
         */
        val fontIdsRes = arrayOf(
            "#7AFFA88D",
            "#7AFFF52C",
            "#7AEEFF46",
            "#7AFFDF5C",
            "#7A87FFEC",
            "#7AD3A8FF"
        )
    }

    fun setListsner(listenr: HighLightListener1) {
        this.highLightListener = listenr

    }

    interface HighLightListener1 {
        fun updateHighLightColor1(color: String)
    }

    /**
     * This clears the selection without notifying the adapter, in the same way as
     * setDefaultSelected.
     */
    fun setSelected() {
        selectedPosition = -1
    }
}
