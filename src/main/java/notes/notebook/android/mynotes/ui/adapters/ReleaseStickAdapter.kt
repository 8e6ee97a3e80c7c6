/*
 * Shows four fixed sticker thumbnails in cells whose size is recomputed on each bind from the
 * screen. Phones in portrait use the screen width minus a 43dp padding on each side; landscape or
 * tablets use a fixed 350dp. Two cells share that width after 32dp of gaps, and each cell is 1.4
 * times as tall as it is wide.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * Two-column grid of the newest sticker backgrounds in the new-release dialog, laid out like
 * ReleaseDrawNewBgAdapter: cells 1:1.4 across the dialog's width.
 */
class ReleaseStickAdapter(private val context: Context, ccode: String?, notesPage: Boolean) :
    RecyclerView.Adapter<ReleaseStickAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.card_root)
        val image: ImageView = itemView.findViewById(R.id.stick_image)
    }

    /**
     * Order here is display order, and the list length, four, is the item count.
     */
    private val list: List<Int> = listOf(
        R.drawable._70045_thumbnail,
        R.drawable._70046_thumbnail,
        R.drawable._70047_thumbnail,
        R.drawable._70048_thumbnail
    )

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val padding = App.app.resources.getDimensionPixelSize(R.dimen.size_43dp)
        // For example, a 1080px screen at density 3 has 43dp = 129px, so 1080 - 258 = 822px.
        var width = ScreenUtils.getScreenWidth(context) - padding * 2
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            width = ScreenUtils.dpToPx(350)
        }
        // Continuing the example: (822 - 96) / 2 = 363px wide, and 363 * 1.4 truncates to 508px
        // tall.
        val cellWidth = (width - ScreenUtils.dpToPx(32)) / 2
        // The size is written into the holder's existing params object in place; setLayoutParams
        // is not called.
        val param = holder.rootView.layoutParams
        param.width = cellWidth
        param.height = (cellWidth * 1.4f).toInt()
        holder.image.setImageResource(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_release_draw_new_bg_adapter, parent, false)
        return ViewHolder(view)
    }
}
