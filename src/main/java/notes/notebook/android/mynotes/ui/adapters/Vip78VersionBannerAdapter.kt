/*
 * Binds VipFeature pages for the banner library's adapter. Each page's holder is inflated once,
 * and onBindView fills its picture, its name and the name's colour from one shared colour field.
 * Changing that field through setFeatureNameColor forces a full rebind, which is how a new colour
 * reaches pages already on screen.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.ui.model.VipFeature

/**
 * Pages of the VIP page's feature banner: each page shows one feature's picture with its name.
 * In dark mode the name is drawn light; setFeatureNameColor sets another colour for every page.
 */
class Vip78VersionBannerAdapter(features: List<VipFeature>, private val isDarkMode: Boolean) :
    BannerAdapter<VipFeature, Vip78VersionBannerAdapter.FeatureHolder>(features) {

    /**
     * A colour resource id, not a colour value; it is resolved against the page's context at each
     * bind.
     */
    @ColorRes
    private var featureNameColor: Int =
        if (isDarkMode) R.color.white_94alpha_f0fff else R.color.black_86alpha_db000

    fun setFeatureNameColor(@ColorRes colorRes: Int) {
        featureNameColor = colorRes
        // Without the full rebind, pages already shown would keep the old colour until they were
        // bound again.
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): FeatureHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_feature_banner, parent, false)
        return FeatureHolder(view)
    }

    override fun onBindView(holder: FeatureHolder, data: VipFeature, position: Int, size: Int) {
        holder.image.setImageResource(data.imageRes)
        holder.name.setText(data.nameRes)
        holder.name.setTextColor(ContextCompat.getColor(holder.itemView.context, featureNameColor))
    }

    class FeatureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.vip_feature_image)
        val name: TextView = itemView.findViewById(R.id.vip_feature_name)
    }
}
