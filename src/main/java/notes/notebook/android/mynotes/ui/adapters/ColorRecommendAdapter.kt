/*
 * Lists recommended note backgrounds, both plain colors and image drawables, as sized tiles with a
 * selection ring and badges for VIP, new and light swatches. Tile size depends on whether the
 * device is a tablet or in landscape. The ring shows only when the position equals selectPostion
 * and tagId equals the selectTagPosition given at construction; tagId starts at -1 and is set only
 * by selectRoundViewShow. A tap reports the position and the isDrawable flag to the listener and
 * rebinds every item.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.hardware.biometrics.strings.vUzl
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.ui.model.EditBgModel
import notes.notebook.android.mynotes.utils.ColorBgUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

class ColorRecommendAdapter(
    private val context: Context,
    private var colorBgList: List<EditBgModel>,
    private var selectPostion: Int,
    private var isDrawable: Boolean,
    private val selectTagPosition: Int,
    private val listener: SelectColorAdapterListener
) : RecyclerView.Adapter<ColorRecommendAdapter.ViewHolder>() {
    private var isShowItemSelectRing: Int =  -1
    /**
     * Gate for the selection ring: while it differs from selectTagPosition, no tile in this
     * adapter shows the ring, whatever selectPostion holds.
     */
    private var tagId = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val parentView: View = itemView.findViewById(R.id.root)
        private val itemLayout: View = itemView.findViewById(R.id.item_color_layout)
        val itemImg: ImageView = itemView.findViewById(R.id.item_color_img)
        val itemRing: ImageView = itemView.findViewById(R.id.item_color_ring)
        val itemWhiteRing: ImageView = itemView.findViewById(R.id.item_color_white_ring)
        val itemImgVip: ImageView = itemView.findViewById(R.id.item_vip)
        private val itemImgAds: ImageView = itemView.findViewById(R.id.item_ads)
        val itemImgNew: ImageView = itemView.findViewById(R.id.item_new)
        val rootLayout: View = itemView.findViewById(R.id.root_layout)
        val itemDebug: TextView = itemView.findViewById(R.id.item_debug)
    }

    override fun getItemCount(): Int {
        return colorBgList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)
        ) {


            val p = holder.rootLayout.layoutParams
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            // Six tiles span the shorter screen side minus 64 px, with a 110:82 height ratio; for
            // a shorter side of 1080 px, width is 1016 / 6 = 169 px and height 169.33 * 110 / 82 =
            // 227 px.
            val width = screenWidth.coerceAtMost(screenHeight) - 64
            val width_2 = width / (6f)
            p.width =  width_2.toInt()
            p.height = (width_2 * 110 / 82).toInt()
            holder.rootLayout.layoutParams = p
            if (selectPostion != -1 && selectPostion == position && tagId == selectTagPosition) {
                holder.itemRing.visibility = View.VISIBLE
            } else {
                holder.itemRing.visibility = View.GONE
            }
        } else {

            // If the screen is in portrait mode
            val p = holder.rootLayout.layoutParams

            // Four tiles span the shorter side less a 10 dp margin, and each loses another 10 dp;
            // if 10 dp is 30 px and the shorter side is 1080 px, width is 1050 / 4 - 30 = 232 px
            // and height 232 * 1.4 = 324 px.
            val width =
                (ScreenUtils.getScreenWidth().coerceAtMost(ScreenUtils.getScreenHeight())
                        - ScreenUtils.dpToPx(10)) / 4 -
                        ScreenUtils.dpToPx(10)
            p.width = width
            p.height = (width * 1.4f).toInt()

            if (selectPostion != -1 && selectPostion == position && tagId == selectTagPosition) {
                holder.itemRing.visibility = View.VISIBLE
            } else {
                holder.itemRing.visibility = View.GONE
            }
        }

        // Light entries, meaning a color string beginning with #ffffff or one of the listed image
        // names, get the white outline; every other entry hides it, which also resets a recycled
        // view.
        if (colorBgList[position].pureString.startsWith("#ffffff") ||
            TextUtils.equals("img_special36_bg", colorBgList[position].colorImgBg) ||
            TextUtils.equals("img_special38_bg", colorBgList[position].colorImgBg) ||
            TextUtils.equals("img_special35_bg", colorBgList[position].colorImgBg)
        ) {
            holder.itemWhiteRing.visibility = View.VISIBLE
        } else if (TextUtils.equals(
                vUzl.DmJwJH,
                colorBgList[position].colorImgBg
            ) ||
            TextUtils.equals("img_special17_bg", colorBgList[position].colorImgBg) ||
            TextUtils.equals("img_special18_bg", colorBgList[position].colorImgBg)
        ) {
            holder.itemWhiteRing.visibility = View.VISIBLE
        } else {
            holder.itemWhiteRing.visibility = View.GONE
        }


        // The VIP badge appears only on VIP items while the user is not VIP.
        if (colorBgList[position].isVip && !App.isVip()) {
            holder.itemImgVip.visibility = View.VISIBLE
        } else {
            holder.itemImgVip.visibility = View.GONE
        }

        // For plain color entries other than type 2, any image drawable is removed after the
        // helper call, so none is left in the image slot.
        if (colorBgList[position].pureString.startsWith("#") &&
            colorBgList[position].type != 2
        ) {
            ColorBgUtils.setSelectBgResourceDrawable(
                context,
                colorBgList[position],
                holder.itemImg
            )
            holder.itemImg.setImageDrawable(null)
        } else {
            // Image entries first reset the background to transparent, so a color from a recycled
            // tile does not remain under this item's picture.
            holder.itemImg.setBackgroundColor(0)
            ColorBgUtils.setSelectBgResourceDrawable(
                context,
                colorBgList[position],
                holder.itemImg
            )
        }

        if (colorBgList[position].isNew) {
            holder.itemImgNew.visibility = View.VISIBLE
        } else {
            holder.itemImgNew.visibility = View.GONE
        }

        holder.itemDebug.visibility = View.GONE

        // The position captured at bind time is reported. notifyDataSetChanged then rebinds all
        // tiles so the ring leaves the old one.
        holder.itemView.setOnClickListener {
            listener.onSelectColorPosition(position, isDrawable)
            selectPostion = position
            isShowItemSelectRing = selectTagPosition

            notifyDataSetChanged()
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_select_color_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Moves the ring gate: stores the tag to compare with selectTagPosition and rebinds
     * everything.
     */
    fun selectRoundViewShow(position: Int, selectTagPosition: Int) {
        isShowItemSelectRing = position
        tagId = selectTagPosition
        notifyDataSetChanged()
    }

    interface SelectColorAdapterListener {
        fun onSelectColorPosition(position: Int, isDrawable: Boolean)
    }
}
