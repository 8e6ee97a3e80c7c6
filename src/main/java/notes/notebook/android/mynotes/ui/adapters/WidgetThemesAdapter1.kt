/*
 * Shows a row of 52dp square widget style swatches built from a list of NewWidgetStyleBean, with
 * one swatch marked as selected, and reports taps on them. The host supplies the data and the
 * listener through the chaining setters. setSelectPosition records the chosen index and rebinds
 * every row, while setData stores the list without notifying the RecyclerView. Each bind sizes and
 * spaces its row, paints the swatch from the bean's background names and shows a badge on VIP
 * styles. It also wires a click that calls the host listener and, if the list equals one of three
 * shared constant lists, sends an analytics event.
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
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.roundToInt
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantsWidgetThemesBg
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.widget.setBackgroundResource
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean

class WidgetThemesAdapter1(private val context: Context) : RecyclerView.Adapter<WidgetThemesAdapter1.ViewHolder>() {
    /**
     * Null until setData is called. getItemCount counts null as zero rows, so onBindViewHolder
     * only runs once a list is set.
     */
    private var list: List<NewWidgetStyleBean>? = null
    private var onClickListener: OnClickListener? = null
    /**
     * -1 matches no row, so no swatch is marked until setSelectPosition is called.
     */
    private var selectPosition = -1

    interface OnClickListener {
        fun onClick(position: Int)
    }

    /**
     * Returns this so it can be chained with setOnClickListener. It does not notify the
     * RecyclerView, so shown rows change only after a later notify, such as the one in
     * setSelectPosition.
     */
    fun setData(list: List<NewWidgetStyleBean>?): WidgetThemesAdapter1 {
        this.list = list
        return this
    }

    fun setOnClickListener(onClickListener: OnClickListener): WidgetThemesAdapter1 {
        this.onClickListener = onClickListener
        return this
    }

    /**
     * Rebinding every row hides the mark on the previous row and shows it on the new one.
     */
    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // New 52dp square params are built for each bind and converted to pixels with the system
        // display density. At density 2.0 this gives 104px by 104px.
        val layoutParams: ViewGroup.MarginLayoutParams =  FrameLayout.LayoutParams(
            (52 * Resources.getSystem().displayMetrics.density).roundToInt(), (52 * Resources.getSystem().displayMetrics.density).roundToInt())


        // Margins sit on the leading side and move to the right edge when the default locale
        // language is fa, ar or ur, which are right-to-left. The first row gets 16dp on that side,
        // the last row gets 8dp leading and 12dp trailing, and every other row gets 8dp leading. A
        // one-item list only takes this first branch, so its single row gets no trailing margin.
        if (position == 0) {
            if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
                layoutParams.setMargins(0, 0, (16 * Resources.getSystem().displayMetrics.density).roundToInt(), 0)
            } else {
                layoutParams.setMargins((16 * Resources.getSystem().displayMetrics.density).roundToInt(), 0, 0, 0)
            }
            holder.relativeLayout.layoutParams = layoutParams
        } else if (position == list?.size!! - 1) {
            if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
                layoutParams.setMargins((12 * Resources.getSystem().displayMetrics.density).roundToInt(), 0,
                    (8 * Resources.getSystem().displayMetrics.density).roundToInt(), 0)
            } else {
                layoutParams.setMargins((8 * Resources.getSystem().displayMetrics.density).roundToInt(), 0,
                    (12 * Resources.getSystem().displayMetrics.density).roundToInt(), 0)
            }
            holder.relativeLayout.layoutParams = layoutParams
        } else {
            if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
                layoutParams.setMargins(0, 0, (8 * Resources.getSystem().displayMetrics.density).roundToInt(), 0)
            } else {
                layoutParams.setMargins((8 * Resources.getSystem().displayMetrics.density).roundToInt(), 0, 0, 0)
            }

            holder.relativeLayout.layoutParams = layoutParams
        }


        val bean = list
        if (bean != null) {
            // Both names go to the same imageView through setBackgroundResource, and bottom_bg is
            // applied second when both are non-empty. An empty name skips its call and leaves the
            // view's earlier background as it was.
            if (bean[position].title_bg.isNotEmpty()) {
                setBackgroundResource(holder.imageView, context, bean[position].title_bg)
            }
            if (bean[position].bottom_bg.isNotEmpty()) {
                setBackgroundResource(holder.imageView, context, bean[position].bottom_bg)
            }

            // The badge shows only for a VIP style while App.isVip() returns false.
            if (bean[position].isVipBg && !App.isVip()) {
                holder.vipImg.visibility = View.VISIBLE
            } else {
                holder.vipImg.visibility = View.GONE
            }


        }

        if (selectPosition == position) {
            holder.selectedView.visibility = View.VISIBLE
        } else {
            holder.selectedView.visibility = View.GONE
        }

        // The lambda captures position at bind time. That value is used both for the host callback
        // and as the index into the matching constant list.
        holder.view.setOnClickListener {
            if (onClickListener != null) {
                onClickListener!!.onClick(position)
            }

            val mList = list
            if (mList != null) {
                // == on lists compares their contents, so a list with equal items also sends the
                // event. The item's vipBgFirebaseReport is sent under key_pattern_click.
                if (mList == ConstantsWidgetThemesBg.titleAdapter1_RecycleViewThemesList) {
                    val bundle = Bundle()
                    bundle.putString("key_pattern_click", ConstantsWidgetThemesBg.titleAdapter1_RecycleViewThemesList[position].vipBgFirebaseReport)
                    FirebaseReportUtils.getInstance().reportNew("widget_pattern_click", bundle)
                }
                if (mList == ConstantsWidgetThemesBg.bgAdapter1_RecycleViewThemesList) {
                    val bundle = Bundle()
                    bundle.putString("key_pattern_click", ConstantsWidgetThemesBg.bgAdapter1_RecycleViewThemesList[position].vipBgFirebaseReport)
                    FirebaseReportUtils.getInstance().reportNew("widget_pattern_click", bundle)
                }
                if (mList == ConstantsWidgetThemesBg.nestAdapter1_RecycleViewThemesList) {
                    val bundle = Bundle()
                    bundle.putString("key_pattern_click", ConstantsWidgetThemesBg.nestAdapter1_RecycleViewThemesList[position].vipBgFirebaseReport)
                    FirebaseReportUtils.getInstance().reportNew("widget_pattern_click", bundle)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_widget_themes_adapter1, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val relativeLayout: RelativeLayout = itemView.findViewById(R.id.item_layout)
        val imageView: ImageView = itemView.findViewById(R.id.image_view)
        val vipImg: ImageView = itemView.findViewById(R.id.vip_img)
        val selectedView: View = itemView.findViewById(R.id.selected_view)
        val view: View = itemView.findViewById(R.id.view)
    }

}
