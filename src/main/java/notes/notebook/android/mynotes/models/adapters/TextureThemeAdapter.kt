/*
 * A grid adapter over the fixed texture list in ConstantsElementBg, drawn with a cell layout the
 * caller supplies as layoutId. selectedIndex is the only state that changes; a tap or checkItem
 * sets it and redraws every cell, so the old cell loses its mark. The VIP badge reads App.isVip()
 * at bind time, so it updates only when cells are bound again.
 */
package notes.notebook.android.mynotes.models.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantsElementBg
import notes.notebook.android.mynotes.models.ElementBean

/**
 * The texture themes' grid (ConstantsElementBg.ELEMENT_LIST_TEXTURE). A tap marks the cell and
 * tells the listener; the VIP badge shows on VIP textures until the user is VIP.
 */
class TextureThemeAdapter(private var context: Context, private var selectedIndex: Int,
                          private var themeListener: ThemeClickListener?, private var layoutId: Int) : RecyclerView.Adapter<TextureThemeAdapter.GridViewHolder>() {

    /**
     * Moves the check mark only; themeListener is not called.
     */
    fun checkItem(position: Int) {
        // No bounds check; an index outside the list matches no cell, so no mark shows.
        selectedIndex = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return ConstantsElementBg.ELEMENT_LIST_TEXTURE.size
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val bean = ConstantsElementBg.ELEMENT_LIST_TEXTURE[position]
        holder.icon.setImageResource(bean.getSmallThumbId())
        holder.checkView.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        holder.vipView.visibility = if (bean.getmIsVip() && !App.isVip()) View.VISIBLE else View.GONE
        // The list is fixed, so the position captured at bind time still names this cell when it
        // is tapped.
        holder.rootLayout.setOnClickListener {
            selectedIndex = position
            notifyDataSetChanged()
            themeListener?.themeTextureChanged(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        // The layout must hold the rootlayout CardView and the checked, vip and icon views,
        // because GridViewHolder looks each one up by id.
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return GridViewHolder(view)
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootLayout: CardView = itemView.findViewById(R.id.rootlayout)
        var checkView: ImageView = itemView.findViewById(R.id.checked)
        var vipView: ImageView = itemView.findViewById(R.id.vip)
        var icon: ImageView = itemView.findViewById(R.id.icon)
    }

    interface ThemeClickListener {
        fun themeTextureChanged(bean: ElementBean)
    }
}
