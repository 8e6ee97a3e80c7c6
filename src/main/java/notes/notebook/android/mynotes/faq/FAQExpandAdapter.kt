/*
 * Shows a list of FAQ questions in which each question expands to show one answer, taken from two
 * string lists handed in by the caller and paired by index. Each group row inflates the title
 * layout and shows the question, with an arrow and background that follow the expanded state.
 * Clicks on the question area are not handled here but passed to an outside OnGroupClickListener,
 * which decides whether to expand or collapse the group. The single child row inflates the answer
 * layout and shows the answer string at the group's index.
 */
package notes.notebook.android.mynotes.faq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

class FAQExpandAdapter(
    list: ArrayList<String>,
    list1: ArrayList<String>
) : BaseExpandableListAdapter() {

    /**
     * Question texts, one per group; copied from the constructor list in init, so later changes to
     * the caller's list do not show here.
     */
    private val mGroup = ArrayList<String>()
    /**
     * Answer texts, indexed by group position rather than child position; it needs at least as
     * many entries as mGroup, or getChild throws for the extra groups.
     */
    private val mItemList = ArrayList<String>()
    /**
     * Read at click time, so it may be set after the adapter is attached; while it is null,
     * clicking a question does nothing.
     */
    private var mListener: OnGroupClickListener? = null

    fun setOnGroupClickListener(listener: OnGroupClickListener?) {
        this.mListener = listener
    }

    init {
        mGroup.clear()
        mGroup.addAll(list)
        mItemList.clear()
        mItemList.addAll(list1)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return 1
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // childPosition is ignored: with one child per group, group 2 returns mItemList[2].
        return mItemList[groupPosition]
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Every question has exactly one answer row.
        return 1
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_faq_layout, parent, false)
        }
        val item = getChild(groupPosition, childPosition) as String
        // A recycled convertView already holds the answer layout, so only its text is replaced.
        view?.run {
            val itemContent: TextView = findViewById(R.id.item_content)
            itemContent.text = item
        }
        return view!!

    }

    override fun getGroup(groupPosition: Int): Any {
        return mGroup[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    override fun getChildTypeCount(): Int {
        return 2
    }

    override fun getGroupCount(): Int {
        return mGroup.size
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_faq_title_layout, parent, false)
        }
        val item = getGroup(groupPosition) as String

        view?.run {
            findViewById<View>(R.id.root)
            val contentLayout: View = findViewById(R.id.content_wrapper_layout)
            val contentView: TextView = findViewById(R.id.content_text_view)
            val arrowView: ImageView = findViewById(R.id.arrow_image_view)
            contentView.text = item
            // Recycled views may carry the other state, so both branches set the arrow and
            // background every time.
            if (isExpanded) {
                arrowView.setImageResource(R.drawable.ic_arrow_faq_up)
                contentLayout.setBackgroundResource(R.drawable.shape_faq_content_bg_top_open)
            } else {
                arrowView.setImageResource(R.drawable.ic_arrow_faq_down)
                contentLayout.setBackgroundResource(R.drawable.shape_faq_content_bg_top)
            }

            // The click is bound to the content wrapper, not the whole row, and reports the group
            // position to the listener.
            contentLayout.setOnClickListener { v ->
                mListener?.onGroupClick(v, groupPosition)
            }
        }

        return view!!
    }

    companion object {

    }

    interface OnGroupClickListener {
        fun onGroupClick(view: View?, position: Int)
    }


}
