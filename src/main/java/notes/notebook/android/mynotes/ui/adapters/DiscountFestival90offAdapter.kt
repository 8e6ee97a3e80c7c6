/*
 * Binds the VIP features from VipFeature.all() into rows that show each feature's name and nothing
 * else.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.ui.model.VipFeature

/**
 * The VIP features listed on the festival 90 % off page, one name per row.
 */
class DiscountFestival90offAdapter(private val context: Context) :
    RecyclerView.Adapter<DiscountFestival90offAdapter.ViewHolder>() {

    /**
     * Fetched once when the adapter is built, so the row count and the names come from that single
     * list.
     */
    private val features = VipFeature.all()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_festival_90off_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = features.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // nameRes is a string resource id, so setText(Int) loads the localized text rather than
        // showing the number.
        holder.name.setText(features[position].nameRes)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
    }
}
