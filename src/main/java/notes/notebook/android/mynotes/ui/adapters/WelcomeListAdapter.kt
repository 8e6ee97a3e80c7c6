/*
 * Shows a fixed list of five welcome rows, each with a title, a body text and an icon. Rows are
 * built from parallel resource lists read at the same index, so entry n of every list belongs to
 * row n. The icon set is picked once, at construction, by useIconSetA, and applies to every row.
 * onCreateViewHolder inflates the row, ViewHolder caches its three views, and onBindViewHolder
 * fills them by position.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

class WelcomeListAdapter(private val context: Context, private val useIconSetA: Boolean) : RecyclerView.Adapter<WelcomeListAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.title)
        val content: TextView = itemView.findViewById(R.id.content)
    }

    /**
     * Keep all four lists the same length and in the same order, since a mismatch shows text and
     * icons from different rows.
     */
    private var listTitle = listOf(
            R.string.welcome_title1_new,
            R.string.welcome_title2_new,
            R.string.welcome_title3_new,
            R.string.welcome_title4_new,
            R.string.welcome_title5_new
    )

    private var listContext = listOf(
            R.string.welcome_context1,
            R.string.welcome_context2,
            R.string.welcome_context3,
            R.string.welcome_context4,
            R.string.welcome_context5
    )

    private var listIconA = listOf(
        R.drawable.ic_cover,
        R.drawable.ic_text_a,
        R.drawable.ic_draw_a,
        R.drawable.ic_todo,
        R.drawable.ic_widget
    )

    private var listIconB = listOf(
        R.drawable.ic_cover_b,
        R.drawable.ic_text_b,
        R.drawable.ic_draw_b,
        R.drawable.ic_todo_b,
        R.drawable.ic_widget_b
    )

    override fun getItemCount(): Int {
        // Count comes from listTitle only, so if listContext or either icon list were shorter,
        // get(position) would throw IndexOutOfBoundsException during bind.
        return listTitle.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = context.getString(listTitle.get(position))
        holder.content.text = context.getString(listContext.get(position))
        // The flag is fixed for the adapter's lifetime, so switching icon sets needs a new
        // adapter.
        if (useIconSetA) {
            holder.icon.setImageResource(listIconA.get(position))
        } else {
            holder.icon.setImageResource(listIconB.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with parent but attachToRoot false lets the row's layout params resolve
        // against the RecyclerView while leaving the attaching to RecyclerView.
        return ViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_welcome_list_layout, parent,
                        false
                )
        )
    }
}
