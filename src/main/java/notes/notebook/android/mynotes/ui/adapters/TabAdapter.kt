/*
 * Renders each string in dataList as a selectable tag button, followed by one extra cell at the
 * end that holds an add card instead of a tag. The highlighted tag is stored in selectPostion. A
 * tag click reports the index to the listener, stores it, and rebinds every row. Colors depend on
 * whether a row is selected and on the theme values read from App.userConfig at bind time.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.DeviceUtils

/**
 * isHindAddView keeps the trailing add cell empty, and listener receives tag clicks only.
 */
class TabAdapter(private val context: Context, private var dataList: ArrayList<String>,private val listener:setTabAdapterListener,private val isHindAddView:Boolean):
    RecyclerView.Adapter<TabAdapter.ViewHolder>() {

    /**
     * Index of the highlighted tag. It starts at 0, so the first tag is highlighted before any
     * click, and only tag clicks change it.
     */
    private var selectPostion=0

    /**
     * Every row inflates both a tag button and an add card, and binding shows one of them and
     * hides the other.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val itemBtn = itemView.findViewById(R.id.item_btn) as TextView
        val addTextView=itemView.findViewById(R.id.add_cate)as TextView
        val itemAddCardView=itemView.findViewById(R.id.item_add_card_view) as LinearLayout
    }

    override fun getItemCount(): Int {
        // One slot more than the tag count, for the add cell. With 3 tags the count is 4 and
        // position 3 is the add cell; an empty list gives count 1.
        return dataList.size+1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The selected tag gets the blue style whatever the theme.
        if(selectPostion==position){
            holder.itemBtn.background = ContextCompat.getDrawable(context,R.drawable.shape_tag_btn_bg_blue)
            holder.itemBtn.setTextColor(ContextCompat.getColor(context,R.color.white))
        }else{
            // Unselected tags use the dark style when themeState is 1, or when themeState is 2 and
            // getNightMode returns 33; otherwise they use the light style.
            if( App.userConfig.themeState!=1
                &&!(App.userConfig.themeState==2 && DeviceUtils.getNightMode(App.app)== 33)){
                holder.itemBtn.background = ContextCompat.getDrawable(context,R.drawable.shape_tag_btn_bg)
                holder.itemBtn.setTextColor(ContextCompat.getColor(context,R.color.color_52001C30))
            }else{
                holder.itemBtn.background = ContextCompat.getDrawable(context,R.drawable.shape_tag_btn_bg_dark)
                holder.itemBtn.setTextColor(ContextCompat.getColor(context,R.color.white_70alpha_b3fff))
                // In this branch the add label and add card are also restyled, so they match the
                // dark tags.
                holder.addTextView.setTextColor(ContextCompat.getColor(context,R.color.white_70alpha_b3fff))
                holder.itemAddCardView.background = ContextCompat.getDrawable(context,R.drawable.shape_tag_btn_bg_dark)

            }

        }

        // The add label shows only when hasNoDefaultCate is set and hasAddCateClicked is not. Both
        // flags are reread on every bind, so a change shows at the next rebind.
        if(App.userConfig.hasNoDefaultCate){
            if( App.userConfig.hasAddCateClicked){
                holder.addTextView.visibility=View.GONE
            }else{
                holder.addTextView.visibility=View.VISIBLE
            }
        }else{
            holder.addTextView.visibility=View.GONE
        }

        // The position equal to dataList.size is the extra slot counted in getItemCount.
        if(position==dataList.size){
            holder.itemAddCardView.visibility=View.VISIBLE
            // Overrides the VISIBLE set just above, leaving the cell blank.
            if(isHindAddView) holder.itemAddCardView.visibility=View.GONE
            holder.itemBtn.visibility=View.GONE
        }else{
            holder.itemBtn.text=dataList[position]
            holder.itemBtn.visibility=View.VISIBLE
            holder.itemAddCardView.visibility=View.GONE
        }

        // The add card only sends an analytics event and never calls the listener.
        holder.itemAddCardView.setOnClickListener {
                FirebaseReportUtils.getInstance().reportNew("home_category_add")
        }

        // The listener runs before selectPostion is updated, so the old selection is still stored
        // during onSelectTag. notifyDataSetChanged then redraws every row, clearing the old
        // highlight.
        holder.itemBtn.setOnClickListener {
            listener.onSelectTag(position)
            selectPostion=position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context).inflate(R.layout.item_tab_adapter, parent, false)
        return ViewHolder(inflater)
    }
    /**
     * Receives the dataList index of the clicked tag. The add cell hides its button, so it never
     * reaches this.
     */
    interface setTabAdapterListener{
        fun onSelectTag(pos:Int)
    }
}
