/*
 * Binds the VIP feature list into rows with an icon and a name, and picks one name colour for the
 * whole adapter when it is built. Because of @JvmOverloads, Java callers can omit discount, and it
 * then defaults to 90.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.ui.model.VipFeature

/**
 * The VIP features listed on the discount pages (Xmas, Black Friday, Valentine's): icon and name
 * of each. The 70 % offer draws the names in its red, the 90 % offer in the page's dark text.
 */
class DiscountXmas90offAdapter @JvmOverloads constructor(
    private val context: Context,
    discount: Int = 90
) : RecyclerView.Adapter<DiscountXmas90offAdapter.ViewHolder>() {

    private val features = VipFeature.all()
    /**
     * Resolved once at construction. Only a discount of exactly 70 gets color_f8194e; 90 and any
     * other value, such as 50, fall back to black_86alpha_db000.
     */
    private val nameColor = ContextCompat.getColor(
        context,
        if (discount == 70) R.color.color_f8194e else R.color.black_86alpha_db000
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_xmas_90off_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = features.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val feature = features[position]
        holder.icon.setImageResource(feature.imageRes)
        holder.name.setText(feature.nameRes)
        // Every row gets the same colour, so rows differ only by icon and name.
        holder.name.setTextColor(nameColor)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val icon: ImageView = itemView.findViewById(R.id.icon)
    }
}
