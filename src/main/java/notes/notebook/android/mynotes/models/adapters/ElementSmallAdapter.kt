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
import notes.notebook.android.mynotes.models.ElementBean

/**
 * The row of element (or texture) themes under the theme preview, in the same cells as the colour
 * row. A selectedIndex of -1 marks the theme named currentTheme, if the list has it. A tap marks
 * the cell and hands the theme to the listener for preview; VIP themes show the VIP badge until
 * the user is VIP (applying them is checked by ThemeActivity).
 */
class ElementSmallAdapter(private var context: Context, private var selectedIndex: Int, currentTheme: String?,
                          private var list: List<ElementBean>, private var listener: ElementClickListener?) : RecyclerView.Adapter<ElementSmallAdapter.GridViewHolder>() {

    init {
        if (selectedIndex == -1) {
            selectedIndex = list.indexOfFirst { it.getmName() == currentTheme }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val bean = list[position]
        holder.bg_view.visibility = View.GONE
        holder.icon.visibility = View.VISIBLE
        holder.icon.setImageResource(bean.getSmallThumbId())
        holder.checkView.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        holder.vipView.visibility = if (bean.getmIsVip() && !App.isVip()) View.VISIBLE else View.INVISIBLE
        holder.rootLayout.setOnClickListener {
            selectedIndex = position
            notifyDataSetChanged()
            listener?.elementChanged(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.color_theme_item, parent, false)
        return GridViewHolder(view)
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootLayout: CardView = itemView.findViewById(R.id.rootlayout)
        var checkView: ImageView = itemView.findViewById(R.id.checked)
        var vipView: ImageView = itemView.findViewById(R.id.vip)
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var bg_view: View = itemView.findViewById(R.id.bg_view)
    }

    interface ElementClickListener {
        fun elementChanged(theme: ElementBean)
    }
}
