/*
 * Builds the rows of a non-clickable checklist, each with a checkbox icon and text, reusing
 * recycled views through a holder kept in the view tag. The dark flag and the text size apply to
 * every row. Their setters store the new value and redraw all rows. The text size also sets the
 * icon size, and status 0 draws an unchecked outline while any other status draws a checked box
 * with struck-through text.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import kotlin.math.roundToInt

import mindnotes.note.notepad.notebook.memo.stickynotes.R

/**
 * Any layout passed as resourceId must contain item_img and item_tv.
 */
class WidgetCheckListAdapter(context: Context,private val resourceId: Int=R.layout.item_widget_checklist,private val list:List<WidgetCheckListBean>) : ArrayAdapter<WidgetCheckListBean>(context, resourceId,list) {

    /**
     * Size in sp for every row; it also picks the checkbox icon size.
     */
    private var textSize=12f
    private var isDark =false
    private var mContext=context

    class ViewHolder{
        var itemImg:ImageView?=null
        var itemTv:TextView?=null
    }

    /**
     * This and isEnabled return false, so no row can be selected or clicked.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var mView: View
        val vh:ViewHolder

        val data = getItem(position)
        // The view is inflated only when nothing is recycled. The holder goes in the tag so reused
        // views skip findViewById.
        if (convertView == null) {
            mView = LayoutInflater.from(context).inflate(resourceId, parent, false)
            vh = ViewHolder()
            vh.itemImg = mView.findViewById(R.id.item_img)
            vh.itemTv = mView.findViewById(R.id.item_tv)
            mView.tag = vh
        } else {
            mView = convertView
            vh = mView.tag as ViewHolder
        }
        // If getItem returns null, the view is returned unbound.
        data?.let {
            vh.itemTv?.text=it.text
            if(isDark){
                vh.itemTv?.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.white, null))
            }else{
                vh.itemTv?.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.black, null))
            }

            // Checkbox icon size follows the text size
            vh.itemImg?.layoutParams?.apply {
                // Sizes in px use the system density: 12dp for textSize up to 10, then 16dp up to
                // 18, 20dp up to 26 and 24dp up to 34, and 12dp above 34. For example, at density
                // 2.0 with textSize 20 the icon is 40px.
                var imgSize=(Resources.getSystem().displayMetrics.density*12).roundToInt()
                if(textSize<=10) imgSize=(Resources.getSystem().displayMetrics.density*12).roundToInt()
                else if(textSize<=18) imgSize=(Resources.getSystem().displayMetrics.density*16).roundToInt()
                else if(textSize<=26) imgSize=(Resources.getSystem().displayMetrics.density*20).roundToInt()
                else if(textSize<=34) imgSize=(Resources.getSystem().displayMetrics.density*24).roundToInt()
                width=imgSize
                height=imgSize
            }

            // Status 0 is unchecked and any other value counts as checked. The dark theme uses the
            // light outline.
            if(it.status==0){
                if(isDark) vh.itemImg?.setBackgroundResource(R.drawable.ic_checkbox_outline_light28_34sp)
                else vh.itemImg?.setBackgroundResource(R.drawable.ic_checkbox_outline_dark28_34sp)
                // Clears only the strikethrough bit, since a recycled view may still have it.
                vh.itemTv?.paintFlags= vh.itemTv?.paintFlags?.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())!!
            }else{
                vh.itemImg?.setBackgroundResource(R.drawable.ic_checkbox28_34sp)
                // Replaces all paint flags with strikethrough plus anti-aliasing.
                vh.itemTv?.paint?.flags=Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            vh.itemTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)
        }
        return mView
    }

    override fun isEnabled(position: Int): Boolean {
        return false
    }

    fun setDark(isDark:Boolean){
        this.isDark=isDark
        notifyDataSetChanged()
    }

    fun setTextSize(textSize:Float){
        this.textSize=textSize
        notifyDataSetChanged()
    }


}
