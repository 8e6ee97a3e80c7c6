/*
 * Shows drawing background thumbnails in a list, marks one as selected and reports the user's
 * pick. Each bind sizes the cell for the device and orientation, sets the white ring, selection
 * ring, new flag and VIP badge from the bean, and attaches a click handler. A click stores the
 * position, calls the listener, redraws every item and logs an analytics event with the
 * background's name. The selected position is the only mutable state.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.DrawingBgBean
import notes.notebook.android.mynotes.utils.ScreenUtils

class DrawBgAdapter(
    private val context: Context,
    selectPosition: Int,
    val listener: SelectBgListener,
    private val bgList: List<DrawingBgBean>

) : RecyclerView.Adapter<DrawBgAdapter.ViewHolder>() {

    /**
     * A value of -1 means nothing is selected, because no item position equals it.
     */
    private var selectPosition: Int = selectPosition
    override fun getItemCount(): Int {
        return bgList.size
    }

    /**
     * Clears the selection without notifying, so rows already on screen keep their ring until the
     * caller refreshes.
     */
    fun initSelectPosition() {
        this.selectPosition = -1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!ScreenUtils.isScreenOriatationLandscap(context) && !ScreenUtils.isPad(context)) {
            // Portrait phone: four items across the shorter screen side, height 1.4 times the width
            val vg = holder.itemRootView.layoutParams
            // Integer math, for example a 1080 px shorter side with 10 dp at 30 px: (1080 - 30) /
            // 4 = 262, minus 30 gives 232, and the height is 324.
            vg.width = ((ScreenUtils.getScreenWidth().coerceAtMost(ScreenUtils.getScreenHeight()) - ScreenUtils.dpToPx(10)) / 4) - ScreenUtils.dpToPx(10)
            vg.height = (vg.width * 1.4f).toInt()
        } else {
            // On landscape or tablet, only the width is set to a fixed 78 dp and the height comes
            // from the layout.
            holder.itemRootView.layoutParams.width = ScreenUtils.dpToPx(78)
        }
        // Only the white background's thumbnail gets the extra ring.
        if (bgList[position].getmThumbId() == R.drawable.draw_bg_white) {
            holder.itemWhiteRing.visibility = View.VISIBLE
        } else {
            holder.itemWhiteRing.visibility = View.GONE
        }
        if (selectPosition == position) {
            holder.itemRing.visibility = View.VISIBLE
        } else {
            holder.itemRing.visibility = View.GONE
        }
        holder.itemImageView.setImageResource(bgList[position].getmThumbId())
        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time; a full refresh is needed so the previously
            // selected row hides its ring.
            selectPosition = position
            listener.onSelectBgPosition(bgList[position], position)
            notifyDataSetChanged()
            val params = Bundle()
            // Concatenating with an empty string turns a null name into the text "null".
            params.putString("background_key", "" + bgList[position].getmName())
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_background", params)
        }


        if (bgList[position].getmIsNew()) {
            holder.itemNewFlag.visibility = View.VISIBLE
        } else {
            holder.itemNewFlag.visibility = View.GONE
        }

        // The VIP badge shows only for VIP backgrounds when the user is not VIP.
        if (bgList[position].getmIsVip() && !App.isVip()) {
            holder.itemVIPView.visibility = View.VISIBLE
        } else {
            holder.itemVIPView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.bg_item_container, parent, false)
        return ViewHolder(view)
    }

    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRing: ImageView = itemView.findViewById(R.id.bg_cycle_view)
        val itemImageView: ImageView = itemView.findViewById(R.id.bg_view)
        val itemVIPView: ImageView =
            itemView.findViewById(R.id.vip_flag)
        val itemNewFlag: ImageView =
            itemView.findViewById(R.id.bg_new)
        val itemRootView: View = itemView.findViewById(R.id.root_view)
        val itemWhiteRing: ImageView = itemView.findViewById(R.id.item_color_white_ring)
    }

    /**
     * Called after the selection is stored but before the redraw.
     */
    interface SelectBgListener {
        fun onSelectBgPosition(bgBean: DrawingBgBean, position: Int)
    }
}
