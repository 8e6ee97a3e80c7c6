/*
 * Drives a seven-cell highlight color picker: cell 0 previews the current choice and cells 1 to 6
 * show the colors in fontIds, offset by one for the preview. indexSelected, holding the chosen
 * adapter position or -1, is the state shared by binding and clicks. Each tap reports a
 * translucent color from fontIdsRes, or an empty string when the same cell is tapped again, and
 * then rebinds all cells.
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
import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * indexSelected is an adapter position, where 1 to 6 picks a color; values below 1 make the
 * preview fall back to the first color.
 */
class HighLightAdadpter(
    private val context: Context,
    private var indexSelected: Int,
    private var highLightListener: HighLightListener?,
) :
    RecyclerView.Adapter<HighLightAdadpter.GridViewHolder>() {


    /**
     * The count is fixed: one preview cell plus one cell per entry of fontIds.
     */
    override fun getItemCount(): Int {
        return 7
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // Cells are square and seven share a row; landscape or tablet uses a fixed 350 dp span, so
        // if dpToPx(350) gives 700 px, each side is 100 px.
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            val divideWidth = ScreenUtils.dpToPx(350)
            val param = holder.rootLayout.layoutParams
            param.height = divideWidth / 7
            param.width = divideWidth / 7
        } else {
            // Portrait splits the screen width less a 34 dp margin; with a 1080 px screen and a 68
            // px margin, integer division gives 144 px per side.
            val screenWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(34)
            val param1 = holder.rootLayout.layoutParams
            param1.height = (screenWidth / 7)
            param1.width = (screenWidth / 7)
        }
        if (position == 0) {
            holder.littleBgView.visibility = View.VISIBLE
            // Any lookup or parse failure is swallowed, leaving the swatch with its earlier
            // background.
            try {
                if (indexSelected >= 1) {
                    holder.littleBgView.setBackgroundColor(Color.parseColor(fontIds[indexSelected - 1]))
                } else {
                    holder.littleBgView.setBackgroundColor(Color.parseColor("#FFA88D"))
                }

            } catch (e: Exception) {

            }
            holder.fontName.visibility = View.VISIBLE
            holder.selectedColor.visibility = View.GONE
            holder.selectedCover.visibility = View.GONE
        } else {

            if (indexSelected == position) {
                holder.selectedCover.visibility = View.VISIBLE
            } else {
                holder.selectedCover.visibility = View.GONE
            }
            holder.littleBgView.visibility = View.GONE
            holder.fontName.visibility = View.GONE
            // position - 1 maps cell 1 to fontIds[0]; position 0 never reaches this branch, so the
            // index stays within 0 to 5.
            holder.selectedColor.setColorFilter(Color.parseColor(fontIds[position  - 1]))
            holder.selectedColor.visibility = View.VISIBLE

        }
        // Non-VIP users see a badge on cells from position 3 on, so the preview and the first two
        // colors stay unbadged.
        if (position >= 3 && !App.isVip()) {
            holder.vip.visibility = View.VISIBLE
        } else {
            holder.vip.visibility = View.GONE
        }
        // The lambda captures this bind's position, which is why each click ends in
        // notifyDataSetChanged to rebind every cell. For example, tapping cell 2 while it is
        // selected sets -1 and sends an empty string, and tapping cell 4 sends fontIdsRes[3].
        holder.itemView.setOnClickListener {
            if (position != 0) {
                if (indexSelected == position) {
                    indexSelected  = -1
                    highLightListener?.updateHighLightColor("")
                } else {
                    highLightListener?.updateHighLightColor(fontIdsRes[position - 1])
                    indexSelected = position
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.hightlight_dialog_item, parent, false)
        return GridViewHolder(view)
    }


    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rootLayout: CardView = itemView.findViewById(R.id.rootlayout)
        var littleBgView: View = itemView.findViewById(R.id.little_bg)
        var fontName: ImageView  = itemView.findViewById(R.id.font_name)
        var selectedColor: ImageView  = itemView.findViewById(R.id.selected_color)
        var selectedCover: ImageView = itemView.findViewById(R.id.selected_cover)
        var vip: ImageView = itemView.findViewById(R.id.item_vip)
    }


    companion object {
        /**
         * These are the opaque swatch colors for cells 1 to 6, in the same order as fontIdsRes.
         */
        val fontIds = arrayOf(
            "#FFA88D",
            "#FFF52C",
            "#EEFF46",
            "#FFDF5C",
            "#87FFEC",
            "#D3A8FF"
        )

        /**
         * These are the same six colors with a leading alpha byte in #AARRGGBB form, and they are
         * what the listener receives.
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


    /**
     * Receives the chosen translucent color, or an empty string when the selection is cleared.
     */
    interface HighLightListener {
        fun updateHighLightColor(color:String)
    }
}
