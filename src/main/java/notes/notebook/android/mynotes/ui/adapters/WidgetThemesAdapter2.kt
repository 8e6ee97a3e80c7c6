/*
 * Shows a row of 104dp square widget style previews built from a list of NewWidgetStyleBean, each
 * drawn from up to three stacked background layers. It also marks the selected preview and flags
 * the second row as new. The host supplies the data and the listener through the chaining setters.
 * setSelectPosition records the chosen index and rebinds every row, while setData stores the list
 * without notifying the RecyclerView. A tap calls the host listener and, if the list equals one of
 * three shared constant lists, sends an analytics event with that item's report value.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.roundToInt
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantsWidgetThemesBg
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.widget.setBackgroundResource
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean

class WidgetThemesAdapter2(private val context: Context) : RecyclerView.Adapter<WidgetThemesAdapter2.ViewHolder>() {
    /**
     * Null until setData is called. getItemCount counts null as zero rows, so binding only happens
     * with a list present.
     */
    private var list: List<NewWidgetStyleBean>? = null
    private var onClickListener: OnClickListener? = null
    /**
     * -1 matches no row, so nothing is marked as selected at first.
     */
    private var selectPosition = -1

    interface OnClickListener {
        fun onClick(position: Int)
    }

    /**
     * Returns this for chaining. It does not notify the RecyclerView, so new data appears only
     * after a later notify such as setSelectPosition.
     */
    fun setData(list: List<NewWidgetStyleBean>?): WidgetThemesAdapter2 {
        this.list = list
        return this
    }

    fun setOnClickListener(onClickListener: OnClickListener): WidgetThemesAdapter2 {
        this.onClickListener = onClickListener
        return this
    }

    /**
     * notifyDataSetChanged rebinds every row, which moves the selection mark from the old row to
     * the new one.
     */
    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each bind builds a 104dp square from the system density. At density 3.0 the side is
        // 312px.
        val layoutParams: ViewGroup.MarginLayoutParams =  FrameLayout.LayoutParams(
            (104 * Resources.getSystem().displayMetrics.density).roundToInt(), (104 * Resources.getSystem().displayMetrics.density).roundToInt())

        // The margin rules match the first adapter: 16dp leading on the first row, 8dp leading and
        // 12dp trailing on the last row, and 8dp leading elsewhere. The sides are mirrored when
        // the default language is fa, ar or ur. A single-row list takes the first branch only.
        if (position == 0) {
            if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
                layoutParams.setMargins(0, 0, (16 * Resources.getSystem().displayMetrics.density).roundToInt(), 0)
            } else {
                layoutParams.setMargins((16 * Resources.getSystem().displayMetrics.density).roundToInt(), 0, 0, 0)
            }
            holder.itemLayout.layoutParams = layoutParams
        } else if (position == list?.size!! - 1) {
            if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
                layoutParams.setMargins((12 * Resources.getSystem().displayMetrics.density).roundToInt(), 0,
                    (8 * Resources.getSystem().displayMetrics.density).roundToInt(), 0)
            } else {
                layoutParams.setMargins((8 * Resources.getSystem().displayMetrics.density).roundToInt(), 0,
                    (12 * Resources.getSystem().displayMetrics.density).roundToInt(), 0)
            }
            holder.itemLayout.layoutParams = layoutParams
        } else {
            if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
                layoutParams.setMargins(0, 0, (8 * Resources.getSystem().displayMetrics.density).roundToInt(), 0)
            } else {
                layoutParams.setMargins((8 * Resources.getSystem().displayMetrics.density).roundToInt(), 0, 0, 0)
            }

            holder.itemLayout.layoutParams = layoutParams
        }


        val bean = list
        if (bean != null) {
            // Each layer has its own ImageView, and an empty name clears that layer with resource
            // 0. This stops a recycled holder from showing the image left over from an earlier
            // item.
            if (bean[position].bottom_bg.isNotEmpty()) {
                setBackgroundResource(holder.bottomBgImg, context, bean[position].bottom_bg)
            } else {
                holder.bottomBgImg.setBackgroundResource(0)
            }
            if (bean[position].bottom_corner_bg.isNotEmpty()) {
                setBackgroundResource(holder.bottomCornerBg, context, bean[position].bottom_corner_bg)
            } else {
                holder.bottomCornerBg.setBackgroundResource(0)
            }

            if (bean[position].title_bg.isNotEmpty()) {
                setBackgroundResource(holder.titleBgImg, context, bean[position].title_bg)
            } else {
                holder.titleBgImg.setBackgroundResource(0)
            }

            // The VIP badge appears only when the style is VIP and App.isVip() returns false.
            if (bean[position].isVipBg && !App.isVip()) {
                holder.vipImg.visibility = View.VISIBLE
            } else {
                holder.vipImg.visibility = View.GONE
            }
        }
        // Row 1 always shows the new flag whatever the data holds. A list with a single item never
        // shows it.
        if (position == 1) {
            holder.newImg.visibility = View.VISIBLE
        } else {
            holder.newImg.visibility = View.GONE
        }

        if (selectPosition == position) {
            holder.selectedView.visibility = View.VISIBLE
        } else {
            holder.selectedView.visibility = View.GONE
        }

        // The lambda captures the bind-time position. That value is passed to the host and used as
        // the index into whichever constant list matched.
        holder.view.setOnClickListener {
            if (onClickListener != null) {
                onClickListener!!.onClick(position)
            }

            val mList = list
            if (mList != null) {
                // List == compares contents, not identity. Each match sends a widget_pattern_click
                // event that carries the item's vipBgFirebaseReport under key_pattern_click.
                if (mList == ConstantsWidgetThemesBg.titleAdapter2_RecycleViewThemesList) {
                    val bundle = Bundle()
                    bundle.putString("key_pattern_click", ConstantsWidgetThemesBg.titleAdapter2_RecycleViewThemesList[position].vipBgFirebaseReport)
                    FirebaseReportUtils.getInstance().reportNew("widget_pattern_click", bundle)
                }
                if (mList == ConstantsWidgetThemesBg.bgAdapter2_RecycleViewThemesList) {
                    val bundle = Bundle()
                    bundle.putString("key_pattern_click", ConstantsWidgetThemesBg.bgAdapter2_RecycleViewThemesList[position].vipBgFirebaseReport)
                    FirebaseReportUtils.getInstance().reportNew("widget_pattern_click", bundle)
                }
                if (mList == ConstantsWidgetThemesBg.nestAdapter2_RecycleViewThemesList) {
                    val bundle = Bundle()
                    bundle.putString("key_pattern_click", ConstantsWidgetThemesBg.nestAdapter2_RecycleViewThemesList[position].vipBgFirebaseReport)
                    FirebaseReportUtils.getInstance().reportNew("widget_pattern_click", bundle)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_widget_themes_adapter2, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused on every bind, which is why each bind
         * sets or clears every layer and flag.
         */
        val itemLayout: ConstraintLayout = itemView.findViewById(R.id.item_layout)
        val titleBgImg: ImageView = itemView.findViewById(R.id.title_bg_img)
        val bottomBgImg: ImageView = itemView.findViewById(R.id.bottom_bg_img)
        val bottomCornerBg: ImageView = itemView.findViewById(R.id.bottom_corner_bg)
        val vipImg: ImageView = itemView.findViewById(R.id.vip_img)
        val newImg: ImageView = itemView.findViewById(R.id.new_flag)
        val selectedView: View = itemView.findViewById(R.id.selected_view)
        val view: View = itemView.findViewById(R.id.view)
    }
}
