/*
 * Shows a fixed set of four background drawables as sized cards in a RecyclerView.
 * onCreateViewHolder inflates each item and its ViewHolder caches the card root, then
 * onBindViewHolder sizes that card from the screen width and sets the drawable for the position.
 * Two cards fit side by side, each 1.4 times as tall as it is wide.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.utils.ScreenUtils

class ReleaseDrawNewBgAdapter(private val context: Context) :
        RecyclerView.Adapter<ReleaseDrawNewBgAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView = itemView.findViewById<View>(R.id.card_root)
    }

    /**
     * Item count comes from this list, so it is fixed at four and positions 0 to 3 index it
     * directly.
     */
    private val list: List<Int> = CollectionUtils.listOf(
            R.drawable.draw_view_bg40,
            R.drawable.draw_view_bg41,
            R.drawable.draw_view_bg42,
            R.drawable.draw_view_bg43
    )

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val padding = App.app.resources.getDimensionPixelSize(R.dimen.size_32dp)
        var width = ScreenUtils.getScreenWidth(context) - padding * 2
        // Landscape or tablet screens ignore the screen width and use a fixed 350dp, so cards stay
        // small on wide displays.
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            width = ScreenUtils.dpToPx(350)
        }
        // Example: if width is 912px and dpToPx(32) is 84px, valide is 828, each card is 414px
        // wide and (414 * 1.4).toInt() gives 579px tall, truncated.
        val valide = width - ScreenUtils.dpToPx(32)
        // Two items per row, each with a 1:1.4 aspect ratio
        val param = holder.rootView.layoutParams
        param.width = valide / 2
        param.height = (param.width * 1.4f).toInt()
        // The image view is found on every bind rather than cached in ViewHolder.
        holder.itemView.findViewById<ImageView>(R.id.stick_image)
                .setImageResource(list.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
                R.layout.item_release_draw_new_bg_adapter,
                parent,
                false
        )
        return ViewHolder(view)
    }
}
