/*
 * Lists a fixed set of widget style preview images; tapping one picks that style. setDataList
 * fills the images and the setters configure click handling, each returning the adapter so calls
 * can chain. A tap passes the row position to the click callback. It then reports a select event
 * chosen by position, plus one continue event for each non-empty field of the optional
 * WidgetFirebaseReport. The first two previews carry a new badge.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.firebase.Events
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.widget.setOnClickListeners
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport

class WidgetAdapter(private val context: Context) : RecyclerView.Adapter<WidgetAdapter.ViewHolder>() {

    private var isSidebar = true
    /**
     * Drawable ids, one per row, in display order. It is empty until setDataList runs, so the
     * adapter shows no rows before that.
     */
    private var listImage = ArrayList<Int>()
    private var case_ = 0L
    /**
     * When null, taps send only the select event and skip every continue event.
     */
    private var widgetFirebaseReport: WidgetFirebaseReport? = null
    /**
     * Called with the tapped row position.
     */
    private var onClickListener:((Int)->Unit)?=null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val widgetLayout: CardView = itemView.findViewById(R.id.widget_layout)
        val widgetImg: ImageView = itemView.findViewById(R.id.widget_img)
        val selectAction: CardView = itemView.findViewById(R.id.selected_container)
        val newImg: ImageView = itemView.findViewById(R.id.new_img)
    }

    override fun getItemCount(): Int {
        return listImage.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.widgetImg.setImageResource(listImage[position])
        // The container and the card below share the same body, so a tap on either part of the row
        // runs the callback first and then sends the events.
        holder.selectAction.setOnClickListeners {
            onClickListener?.invoke(position)
            // The event is picked by position, so the order of WIDGET_STYLE_SINGLENOTE_SELECT has
            // to match the order of listImage.
            FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_SINGLENOTE_SELECT[position])
            // Each non-empty field adds its own event independently. For example, if homepage and
            // sidebar are non-empty, CONTINUE[0] and CONTINUE[4] are both sent.
            widgetFirebaseReport?.let {
                if(it.homepage.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[0])
                }
                if(it.calendar.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[1])
                }
                if(it.edit.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[2])
                }
                if(it.promote.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[3])
                }
                if(it.sidebar.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[4])
                }
            }
        }
        // This mirrors the selectAction listener above, so change both together.
        holder.widgetLayout.setOnClickListeners {
            onClickListener?.invoke(position)
            FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_SINGLENOTE_SELECT[position])
            widgetFirebaseReport?.let {
                if(it.homepage.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[0])
                }
                if(it.calendar.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[1])
                }
                if(it.edit.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[2])
                }
                if(it.promote.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[3])
                }
                if(it.sidebar.isNotEmpty()){
                    FirebaseReportUtils.getInstance().reportNew(Events.WIDGET_STYLE_CONTINUE[4])
                }
                }
            }
        // Rows 0 and 1 (the 27 and 28 previews) show the badge. Other rows set GONE explicitly
        // because a recycled holder may still be VISIBLE from an earlier row.
        if(position==0 || position==1){
            holder.newImg.visibility=View.VISIBLE
        }else{
            holder.newImg.visibility=View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_widget_adapter, parent, false))
    }

    /**
     * Stores both arguments and appends the eight previews to listImage without clearing it.
     */
    fun setDataList( isSidebar: Boolean, case: Long):WidgetAdapter {
        this.isSidebar = isSidebar
        this.case_ = case
        listImage.apply {
            add(R.drawable.ic_widget_27_preview_3x3)
            add(R.drawable.ic_widget_28_preview_3x3)
            add(R.drawable.ic_widget_view_3x3_01)
            add(R.drawable.ic_widget_view_3x3_02)
            add(R.drawable.ic_widget_view_3x3_03)
            add(R.drawable.ic_widget_view_3x3_04)
            add(R.drawable.ic_widget_view_3x3_10)
            add(R.drawable.ic_widget_view_3x3_06)
        }
        return this
    }


    /**
     * Passing null turns off the continue events.
     */
    fun setWidgetFirebaseReport(widgetFirebaseReport: WidgetFirebaseReport?):WidgetAdapter{
        this.widgetFirebaseReport=widgetFirebaseReport
        return  this
    }
    fun setWidgetOnClickListener(onClickListener: (Int) -> Unit):WidgetAdapter{
        this.onClickListener=onClickListener
        return  this
    }

}
