package notes.notebook.android.mynotes.ui.adapters

import android.widget.ImageView
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Pages of a theme's preview pictures (drawable ids) in the new-theme banner.
 */
class ThemeBannerAdapter(thumbs: List<Int>) : BannerImageAdapter<Int>(thumbs) {
    override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        holder.imageView.setImageResource(data)
    }
}
