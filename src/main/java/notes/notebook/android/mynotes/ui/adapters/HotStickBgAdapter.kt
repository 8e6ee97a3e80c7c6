/*
 * Renders a grid of background choices in which slot 0 is an add-picture tile and every later slot
 * shows entry position-1 of colorBgList. Each tile is sized from the screen, and may show a
 * selection ring, a white outline for light backgrounds, and VIP and NEW badges. A tap reports the
 * entry index (-1 for the add tile) and the isDrawable flag to the listener, stores that index as
 * the selection and rebinds every row. The ring appears only while tagId, set through
 * selectRoundViewShow, equals selectTagPosition, so the same index is not highlighted under
 * another tag.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pubmatic.sdk.webrendering.dsa.aKk.PZhEfoIsyYe
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.ui.model.EditBgModel
import notes.notebook.android.mynotes.utils.ColorBgUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * 热门颜色选择适配器
 */
class HotStickBgAdapter(
    context: Context,
    colorBgList: List<EditBgModel>,
    selectPostion: Int,
    isDrawable: Boolean,
    selectTagPosition: Int,
    listener: SelectColorAdapterListener
) : RecyclerView.Adapter<HotStickBgAdapter.ViewHolder>() {
    private val context: Context
    private val colorBgList: List<EditBgModel>
    private val isDrawable: Boolean
    /**
     * Index into colorBgList, not an adapter position; -1 means nothing is selected, and every tap
     * overwrites it.
     */
    private var selectPostion: Int
    private val selectTagPosition: Int
    private val listener: SelectColorAdapterListener
    private var isShowItemSelectRing = -1

    //规定是哪个标签
    private var tagId = -1
    /**
     * One slot more than the list because position 0 is the add tile, so an empty list still
     * yields one item.
     */
    override fun getItemCount(): Int {
        return colorBgList.size + 1
    }

    init {
        this.context = context
        this.colorBgList = colorBgList
        this.selectPostion = selectPostion
        this.isDrawable = isDrawable
        this.selectTagPosition = selectTagPosition
        this.listener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Landscape or tablet fits six tiles across the shorter screen side minus 64 px; for
        // example, a 1600 px side gives (1600-64)/6 = 256 px wide and 256*110/78 ≈ 361 px high.
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            val layoutParams = holder.rootLayout.layoutParams
            val min = Math.min(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            )
            //左右间隔 64
            val itemWidth = (min - 64) / 6f
            layoutParams.width = itemWidth.toInt()
            layoutParams.height = (itemWidth * 110 / 78).toInt()
            holder.rootLayout.layoutParams = layoutParams
        } else {
            val layoutParams = holder.rootLayout.layoutParams
            val min = Math.min(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            )
            //左右边距加起来10dp，四个控件
            val itemWidth = (min - ScreenUtils.dpToPx(10)) / 4 - ScreenUtils.dpToPx(10)
            layoutParams.width = itemWidth
            layoutParams.height = (itemWidth * 1.4f).toInt()
        }
        // The add tile hides the image, the rings and both badges, leaving only the add control.
        if (position == 0) {
            if (holder.itemAddPic != null) holder.itemAddPic.visibility = View.VISIBLE
            if (holder.itemWhiteRing != null) holder.itemWhiteRing.visibility = View.GONE
            if (holder.itemImgVip != null) holder.itemImgVip.visibility = View.GONE
            if (holder.itemImgNew != null) holder.itemImgNew.visibility = View.GONE
            holder.itemImg.visibility = View.GONE
            holder.itemRing.visibility = View.GONE
        } else {
            //设置图片
            //选中头图就这里去匹配了
            if (selectPostion != -1 && selectPostion == position - 1 && tagId == selectTagPosition) {
                holder.itemRing.visibility = View.VISIBLE
            } else {
                holder.itemRing.visibility = View.GONE
            }
            holder.itemAddPic.visibility = View.GONE
            holder.itemWhiteRing.visibility = View.GONE
            // A white outline keeps light tiles visible: pure strings starting with "#ffffff" and
            // the five named image backgrounds qualify.
            if (colorBgList[position - 1].getPureString().startsWith("#ffffff") ||
                when (colorBgList[position - 1].colorImgBg) {
                    "img_special36_bg", "img_special38_bg", "img_special35_bg", "img_special37_bg", "img_special17_bg" -> {
                        true
                    }
                    // This constant shows the outline inside the when itself and yields false, so
                    // the outer if does not set it again.
                    PZhEfoIsyYe.NRujf -> {
                        holder.itemWhiteRing.visibility = View.VISIBLE
                        false
                    }
                    else -> {
                        false
                    }
                }
            ) {
                holder.itemWhiteRing.visibility = View.VISIBLE
            }
            //是否显示VIP
            if (colorBgList[position - 1].isVip() && !App.isVip()) {
                holder.itemImgVip.visibility = View.VISIBLE
            } else {
                holder.itemImgVip.visibility = View.GONE
            }
            holder.itemImg.visibility = View.VISIBLE
            val pureString = colorBgList[position - 1].pureString
            // Non-hex entries and type 2 entries get a transparent background before the helper
            // draws them; plain colours have the helper run and then their image drawable cleared.
            if (!pureString.startsWith("#") || colorBgList[position - 1].type == 2) {
                holder.itemImg.setBackgroundColor(Color.TRANSPARENT)
                ColorBgUtils.setSelectBgResourceDrawable(
                    context,
                    colorBgList[position - 1],
                    holder.itemImg
                )
            } else {
                ColorBgUtils.setSelectBgResourceDrawable(
                    context,
                    colorBgList[position - 1],
                    holder.itemImg
                )
                holder.itemImg.setImageDrawable(null)
            }

            //是否显示NEW
            if (colorBgList[position - 1].isNew()) {
                if (holder.itemImgNew != null) holder.itemImgNew.visibility = View.VISIBLE
            } else {
                if (holder.itemImgNew != null) holder.itemImgNew.visibility = View.GONE
            }
        }
        // Position 0 reports and stores -1, so tapping the add tile also clears the ring; the full
        // refresh moves the ring to the new tile.
        holder.itemView.setOnClickListener(View.OnClickListener { view ->
            listener.onSelectColorPosition(position - 1, isDrawable)
            selectPostion = position - 1
            isShowItemSelectRing = selectTagPosition
            notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.item_hot_adapter_layout, parent, false
        )
        return ViewHolder(view)
    }

    /**
     * 记录当前放在第几个标签底下
     */
    fun selectRoundViewShow(isShowItemSelectRing: Int, tagId: Int) {
        this.isShowItemSelectRing = isShowItemSelectRing
        // tagId starts at -1, so no ring shows before this call unless selectTagPosition is also
        // -1.
        this.tagId = tagId
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per inflated row so binding only toggles visibility and
     * images.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRing: ImageView = itemView.findViewById(R.id.item_color_ring)
        val itemImg: ImageView = itemView.findViewById(R.id.item_color_img)
        val itemImgVip: ImageView = itemView.findViewById(R.id.item_vip)
        val itemAddPic: View = itemView.findViewById(R.id.item_add_pic)
        val itemImgNew: ImageView = itemView.findViewById(R.id.item_new)
        val itemWhiteRing: ImageView = itemView.findViewById(R.id.item_color_white_ring)
        private val itemLayout: View = itemView.findViewById(R.id.item_color_layout)
        val rootLayout: View = itemView.findViewById(R.id.root_layout)
    }

    /**
     * The position argument is an index into colorBgList, or -1 for the add tile.
     */
    interface SelectColorAdapterListener {
        fun onSelectColorPosition(position: Int, isDrawable: Boolean)
    }
}
