package notes.notebook.android.mynotes.ui.adapters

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
 * The element themes' grid of the theme list: each cell shows the theme's picture, with the check
 * mark on the applied theme, the NEW badge on new themes and the VIP badge on VIP themes until the
 * user is VIP. A tap marks the cell and tells the listener.
 */
class ElementThemeAdapter(private var context: Context, private var selectedIndex: Int,
                          private var list: List<ElementBean>, private var listener: ThemeClickListener?) : RecyclerView.Adapter<ElementThemeAdapter.ViewHolder>() {

    /**
     * Moves the check mark only; the listener is not called.
     */
    fun checkItem(position: Int) {
        selectedIndex = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.icon.setImageResource(bean.getThumb())
        holder.checkView.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        holder.vipView.visibility = if (bean.getmIsVip() && !App.isVip()) View.VISIBLE else View.GONE
        holder.newView.visibility = if (bean.getmIsNew()) View.VISIBLE else View.GONE
        holder.rootLayout.setOnClickListener {
            selectedIndex = position
            notifyDataSetChanged()
            listener?.themeClick(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.element_theme_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootLayout: CardView = itemView.findViewById(R.id.rootlayout)
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var checkView: ImageView = itemView.findViewById(R.id.checked)
        var vipView: ImageView = itemView.findViewById(R.id.vip)
        var newView: ImageView = itemView.findViewById(R.id.new_flag)
    }

    interface ThemeClickListener {
        fun themeClick(bean: ElementBean)
    }
}
