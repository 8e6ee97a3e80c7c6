/*
 * Shows a row of cover thumbnails, loaded with Glide, with VIP, new, checked and red-dot badges,
 * and turns taps into cover choices. On a tap it logs analytics and then applies the cover through
 * use. The exception is a VIP cover chosen by a user who is not VIP while the remote flag
 * cover_interact is not 1; that opens the VIP page instead. use either asks the listener to pick a
 * custom picture or moves checkIndex and reports the chosen bean. checkIndex is the single checked
 * position and is changed only by use and setCheckIndex.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.firebase.RemoteConfig
import notes.notebook.android.mynotes.models.CoverBean
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.view.bubble.Util

class CoverAdapter(
    private val context: AppCompatActivity, private val bgList: List<CoverBean>,
    private var checkIndex: Int, private val listener: CoverChangedListener
) : RecyclerView.Adapter<CoverAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return bgList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = bgList[position]
        // The red dot is only for a customize entry at position 0 and stays until use sets
        // showCustomizeCover to true; each bind while it shows logs a show event.
        if (position == 0  &&  bean.getmName().equals("customize")){
            if (!App.userConfig.showCustomizeCover) {
                holder.custom_red.visibility = View.VISIBLE
                FirebaseReportUtils.getInstance().reportNew("red_cover_custom_bg_show")
            } else {
                holder.custom_red.visibility = View.GONE
            }

        } else {
            holder.custom_red.visibility = View.GONE
        }
        // thumbnail(0.2f) first shows a copy at a fifth of the full size while the full image
        // loads.
        Glide.with(context).load(bean.getmThumbId()).thumbnail(0.2f).into(holder.itemFolderImage)

        holder.itemRootView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("newuser_cover_style", bean.getmName())

            val eventbundle = Bundle()
            eventbundle.putString("cover_style", bean.getmName())

            FirebaseReportUtils.getInstance().reportOnlyNew("category_cover_click", bundle)
            FirebaseReportUtils.getInstance().reportAll("category_cover_click", eventbundle)

            // A remote value of 1 lets every cover be applied without the VIP check.
            if (RemoteConfig.getLong("cover_interact") == 1L) {
                use(
                    bean,
                    position
                )
            } else {
                if (!App.isVip() && bean.getmIsVip()) {
                    KeyboardUtils.hideKeyboard(holder.itemRootView)
                    Util.jumpToVipPage(
                        context,
                        App.userConfig,
                        "" + bean.getmName(),
                    )
                } else {
                    use(
                        bean,
                        position
                    )
                }
            }

        }
        if (bean.getmIsVip()) {
            holder.itemVipView.visibility = View.VISIBLE
        } else {
            holder.itemVipView.visibility = View.GONE
        }



        if (position == checkIndex) {
            holder.itemChecked.visibility = View.VISIBLE
        } else {
            holder.itemChecked.visibility = View.GONE
        }

        // This runs after the badge was set from the bean, so VIP users never see it; moving it
        // above would let the bean decide again.
        if (App.isVip()) {
            holder.itemVipView.visibility = View.GONE
        }

        if (bean.getmIsNew()) {
            holder.new_flag.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the flag's space in the layout, unlike GONE.
            holder.new_flag.visibility = View.INVISIBLE
        }
    }

    private fun use(
        bean: CoverBean,
        position: Int
    ) {
        // The customize entry never becomes checked, because checkIndex is unchanged. Both the
        // checked item and this one are redrawn so this item's red dot hides once the flag turns
        // true, and the click event is logged only the first time.
        if (bean.getmName() == "customize") {
            if (!App.userConfig.showCustomizeCover) {
                FirebaseReportUtils.getInstance().reportNew("red_cover_custom_bg_click")
            }
            App.userConfig.showCustomizeCover = true
            notifyItemChanged(checkIndex)
            notifyItemChanged(position)
            listener.chooseCustomePic()
        } else {
            // The old position is refreshed before checkIndex changes so its check mark hides,
            // then the new one is refreshed to show it.
            notifyItemChanged(checkIndex)
            checkIndex = position
            listener.coverChanged(bean)
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.cover_item_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRootView: View = itemView.findViewById(R.id.root)
        val itemChecked: ImageView = itemView.findViewById(R.id.checked)
        val itemVipView: ImageView = itemView.findViewById(R.id.vipview)
        val itemFolderImage: ImageView = itemView.findViewById(R.id.folder_image)
        val custom_red: View = itemView.findViewById(R.id.custom_red)
        val new_flag: View = itemView.findViewById(R.id.new_flag)

    }

    /**
     * Same order as in use: the old index is redrawn first because it is overwritten next.
     */
    fun setCheckIndex(checkIndex: Int) {
        notifyItemChanged(this.checkIndex)
        this.checkIndex = checkIndex
        notifyItemChanged(checkIndex)
    }

    interface CoverChangedListener {
        fun coverChanged(bean: CoverBean)
        fun chooseCustomePic()
    }
}
