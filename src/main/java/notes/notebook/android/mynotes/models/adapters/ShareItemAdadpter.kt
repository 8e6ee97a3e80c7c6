/*
 * Lays out the share targets in shareList as cells four to a row, each showing the ShareBean's
 * thumbnail and title. A tap passes that bean to itemClickListener. Only the width is set on each
 * bind, and the height is left as inflated.
 */
package notes.notebook.android.mynotes.models.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.models.ShareBean
import notes.notebook.android.mynotes.utils.ScreenUtils

class ShareItemAdadpter(
    private val shareList:List<ShareBean>,
                        private val context: Context,
                        private var itemClickListener: ShareItemClickListener?) :
    RecyclerView.Adapter<ShareItemAdadpter.GridViewHolder>() {

    /**
     * There is one cell per ShareBean, so an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return shareList.size
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val rowData = shareList.get(position)

        // Landscape or tablet divides a fixed 350 dp span into four, so 700 px gives 175 px cells;
        // portrait divides the full screen width with no margin subtracted.
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            val divideWidth = ScreenUtils.dpToPx(350)
            val param = holder.rootLayout.layoutParams
            param.width = divideWidth / 4
        } else {
            val screenWidth = ScreenUtils.getScreenWidth()
            val param1 = holder.rootLayout.layoutParams
            param1.width = (screenWidth / 4)
        }
        holder.itemImg.setImageResource(rowData.getThumId())
        holder.itemName.setText(rowData.titleId)
        // Each bind captures its own bean; with a null listener, taps do nothing.
        holder.itemView.setOnClickListener{
             itemClickListener?.itemClicked(rowData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false)
        return GridViewHolder(view)
    }


    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rootLayout: View = itemView.findViewById(R.id.root)
        var itemName: TextView = itemView.findViewById(R.id.item_name)
        var itemImg: ImageView  = itemView.findViewById(R.id.item_img)
    }


    interface ShareItemClickListener {
        fun itemClicked(shareBean: ShareBean)
    }
}
