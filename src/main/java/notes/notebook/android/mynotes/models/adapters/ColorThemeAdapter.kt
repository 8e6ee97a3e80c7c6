/*
 * Shows a grid of color and gradient themes from ConstantsElementBg.GRADIENT_COLOR_THEME_LIST and
 * tracks one selected position. Each bind draws either a plain colored card or a thumbnail, plus a
 * check mark and VIP badge. A tap stores the selection and redraws the grid. It then hands either
 * a theme key or the ElementBean to ThemeClickListener.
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
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.constant.ConstantsElementBg
import notes.notebook.android.mynotes.models.ElementBean

class ColorThemeAdapter(private var context: Context, private var selectedIndex: Int,
                        private var themeListener: ThemeClickListener?, private var layoutId: Int): RecyclerView.Adapter<ColorThemeAdapter.GridViewHolder>() {

    /**
     * Lets the owner move the check mark without a tap and without firing the listener.
     */
    fun checkItem(position: Int) {
        selectedIndex = position
        notifyDataSetChanged()
    }
    fun getCheck(): Int {
        return selectedIndex
    }
    /**
     * The row count comes from the gradient list, so Constants.THEME_LIST must have an entry at
     * every plain-color position used on click.
     */
    override fun getItemCount(): Int {
        return ConstantsElementBg.GRADIENT_COLOR_THEME_LIST.size
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // Only the first cell shows the extra bg_view layer.
        if (position == 0) {
            holder.bg_view.visibility = View.VISIBLE
        } else {
            holder.bg_view.visibility = View.GONE
        }
        val list = ConstantsElementBg.GRADIENT_COLOR_THEME_LIST
        // A thumb of 0 marks a plain color, and then the item's name must be a color string
        // Color.parseColor accepts, such as "#FF0000"; otherwise it throws
        // IllegalArgumentException.
        if (list[position].getThumb() == 0) {
            holder.rootLayout.setCardBackgroundColor(Color.parseColor(list[position].getmName()))
            holder.icon.visibility = View.GONE
        } else {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageResource(list[position].getSmallThumbId())
        }
        if (position == selectedIndex) {
            holder.checkView.visibility = View.VISIBLE
        } else {
            holder.checkView.visibility = View.GONE
        }
        // The first three themes never show the VIP badge, and VIP users never see it. INVISIBLE
        // keeps the badge's space so cells stay aligned.
        if (position < 3 || App.isVip()) {
            holder.vipView.visibility = View.INVISIBLE
        } else {
            holder.vipView.visibility = View.VISIBLE
        }
        // The selection moves even for badged items. Plain colors send THEME_LIST at the same
        // position, and gradients send the ElementBean itself.
        holder.rootLayout.setOnClickListener {
          selectedIndex = position
          notifyDataSetChanged()
          if (list[position].getThumb() == 0) {
            themeListener?.themeChanged(Constants.THEME_LIST.get(position))
          } else {
            themeListener?.themeChangedGradient(list[position])
          }
        }
    }

    /**
     * Inflates the layout id passed to the constructor, so one adapter class can serve different
     * cell layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return GridViewHolder(view)
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootLayout: CardView = itemView.findViewById(R.id.rootlayout)
        var checkView: ImageView = itemView.findViewById(R.id.checked)
        var vipView: ImageView = itemView.findViewById(R.id.vip)
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var bg_view: View = itemView.findViewById(R.id.bg_view)
    }

    interface ThemeClickListener {
        fun themeChanged(themeKey: String)
        fun themeChangedGradient(bean: ElementBean)
    }
}
