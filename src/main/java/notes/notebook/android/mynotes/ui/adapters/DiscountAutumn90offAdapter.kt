/*
 * Shows a fixed list of eleven localized text rows in a RecyclerView, one TextView per row. The
 * strings are read once from the context's resources when the adapter is built, so the rows and
 * their order stay the same afterward.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R

class DiscountAutumn90offAdapter(private val context: Context):RecyclerView.Adapter<DiscountAutumn90offAdapter.ViewHolder>() {

    /**
     * List order is display order: position 0 shows context1 and position 10 shows context11.
     */
    private var listName = listOf(
        context.resources.getString(R.string.autumn_90off_context1),
        context.resources.getString(R.string.autumn_90off_context2),
        context.resources.getString(R.string.autumn_90off_context3),
        context.resources.getString(R.string.autumn_90off_context4),
        context.resources.getString(R.string.autumn_90off_context5),
        context.resources.getString(R.string.autumn_90off_context6),
        context.resources.getString(R.string.autumn_90off_context7),
        context.resources.getString(R.string.autumn_90off_context8),
        context.resources.getString(R.string.autumn_90off_context9),
        context.resources.getString(R.string.autumn_90off_context10),
        context.resources.getString(R.string.autumn_90off_context11))

    /**
     * Always 11, so bound positions run from 0 through 10.
     */
    override fun getItemCount(): Int {
        return listName.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = listName[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false attaches nothing yet; RecyclerView adds the row to parent itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_autumn_90off_adapter, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        /**
         * Looked up once per holder, so binding only sets text.
         */
        val name: TextView = itemView.findViewById(R.id.name)
    }
}
