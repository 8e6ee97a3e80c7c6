/*
 * Supplies a RecyclerView with eleven fixed lines of text from string resources, one per inflated
 * row. The strings are read once at construction, so binding only copies a stored string into the
 * row's text view.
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

class DiscountNewYear90offAdapter(private val context: Context) :
    RecyclerView.Adapter<DiscountNewYear90offAdapter.ViewHolder>() {
    /**
     * Set only in init and never changed, so the item count stays at eleven for the adapter's
     * lifetime.
     */
    private var listName: List<String>

    init {
        // Eleven slots are created first and then filled by index, so the displayed order follows
        // the assignments below, not the numeric order of the resource names.
        val arrayList = arrayOf(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )

        arrayList[0] = context.resources.getString(R.string.vip_banner_context1)
        arrayList[1] = context.resources.getString(R.string.vip_banner_context3)
        arrayList[2] = context.resources.getString(R.string.vip_banner_context2)
        arrayList[3] = context.resources.getString(R.string.vip_banner_context9)
        arrayList[4] = context.resources.getString(R.string.vip_banner_context11)
        arrayList[5] = context.resources.getString(R.string.vip_banner_context5)
        arrayList[6] = context.resources.getString(R.string.vip_banner_context7)
        arrayList[7] = context.resources.getString(R.string.vip_banner_context6)
        arrayList[8] = context.resources.getString(R.string.vip_banner_context4)
        arrayList[9] = context.resources.getString(R.string.vip_banner_context8)
        arrayList[10] = context.resources.getString(R.string.vip_banner_context10)

        listName = arrayList.toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which expects
        // an unattached view.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_new_yaer_90off_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listName.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes a position from 0 until getItemCount, so the index always falls
        // inside the list.
        holder.name.text = listName[position]
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val name: TextView = itemView.findViewById(R.id.name)
        private val icon: ImageView = itemView.findViewById(R.id.icon)
    }
}
