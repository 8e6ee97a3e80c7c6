/*
 * Lists categories as move-to targets: row 0 is an all-categories or no-category entry, and row n
 * shows cateList[n-1], highlighted when its id equals thisId. Outside folder mode each row embeds
 * a child list of categories from DbHelper whose secondLevelName equals the parent id as text; in
 * folder mode that list is hidden and a separate view shows instead. Taps at either level pass the
 * chosen Category, or null for row 0, to ColorSelectedListener and update thisId so the highlight
 * follows. The child adapter reports its pick back through SetClick, which rebinds the parent and
 * so rebuilds every child adapter.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.models.Category

class MoveToAdapter(
    private val isFolder: Boolean,
    private val context: Context,
    private val listener: ColorSelectedListener,
    cateList: List<Category>,
    thisId: Long
) : RecyclerView.Adapter<MoveToAdapter.ViewHolder>() {
    /**
     * Id of the chosen category; -1 marks the row 0 choice.
     */
    private var thisId: Long = 0
    private val cateList: List<Category>
    private val categories: ArrayList<Category>

    init {
        this.cateList = cateList
        this.thisId = thisId
        // The full category table is fetched once here and never re-read, so child lists reflect
        // this snapshot for the adapter's lifetime.
        categories = DbHelper.getInstance().categories
    }

    override fun getItemCount(): Int {
        // The extra row is the all/no-category entry at position 0.
        return cateList.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            holder.recyclerView.visibility = View.GONE
            holder.view.visibility = View.GONE
            if (isFolder) {
                holder.name.text = context.resources.getString(R.string.all_cate_title)
            } else {
                holder.name.text = context.resources.getString(R.string.no_cate_title)
            }
            holder.icon1.visibility = View.VISIBLE
            holder.icon2.visibility = View.GONE

            // Choosing row 0 sets thisId to -1 and reports null instead of a category.
            holder.itemView.setOnClickListener { view: View? ->
                thisId = -1
                listener.onColorSelected(null)
                notifyDataSetChanged()
            }
        } else {
            holder.name.text = cateList[position - 1].name
            holder.icon1.visibility = View.GONE
            holder.icon2.visibility = View.VISIBLE

            // Each bind builds a fresh layout manager and child adapter, handing thisId over by
            // value, so a child's highlight changes only when the parent rebinds.
            holder.recyclerView.layoutManager = LinearLayoutManager(context)
            val list = ArrayList<Category>()
            list.clear()
            // Children are matched by text: a parent with id 12 collects every category whose
            // secondLevelName is "12".
            for (i in categories.indices) {
                if (cateList[position - 1].id.toString() == categories[i].secondLevelName) {
                    list.add(categories[i])
                }
            }
            val moveToChildAdapter =
                MoveToChildAdapter(context, listener, object : SetClick {
                    // A child tap stores the child's id as the parent selection and rebinds so
                    // both levels redraw.
                    override fun onSet(id: Long) {
                        thisId = id
                        notifyDataSetChanged()
                    }
                }, thisId, list)
            holder.recyclerView.adapter = moveToChildAdapter


            // Folder mode hides the child list and shows the separate view; otherwise the reverse.
            if (isFolder) {
                holder.recyclerView.visibility = View.GONE
                holder.view.visibility = View.VISIBLE
            } else {
                holder.view.visibility = View.GONE
                holder.recyclerView.visibility = View.VISIBLE
            }

            holder.itemView.setOnClickListener { view: View? ->
                thisId = cateList[position - 1].id!!
                listener.onColorSelected(cateList[position - 1])
                notifyDataSetChanged()
            }
        }
        // Row 0 is highlighted by thisId == -1, other rows by id equality.
        if (position == 0) {
            if (-1L == thisId) {
                holder.img.visibility = View.VISIBLE
                holder.layout.setBackgroundColor(context.getColor(R.color.color_5383fe_04))
            } else {
                holder.img.visibility = View.GONE
                holder.layout.setBackground(null)
            }
        } else {
            if (cateList[position - 1].id == thisId) {
                holder.img.visibility = View.VISIBLE
                holder.layout.setBackgroundColor(context.getColor(R.color.color_5383fe_04))
            } else {
                holder.img.visibility = View.GONE
                holder.layout.setBackground(null)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.item_move_to_layout, parent, false
        )
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView
        val img: ImageView
        val layout: View
        val view: View
        val icon1: View
        val icon2: View
        val recyclerView: RecyclerView

        init {
            name = itemView.findViewById(R.id.name)
            img = itemView.findViewById(R.id.img)
            layout = itemView.findViewById(R.id.layout)
            view = itemView.findViewById(R.id.view)
            icon1 = itemView.findViewById(R.id.icon)
            icon2 = itemView.findViewById(R.id.icon2)
            recyclerView = itemView.findViewById(R.id.rv)
        }
    }


    /**
     * Flat list of one parent's child categories; thisId is fixed at creation and only changes
     * when the parent builds a new instance.
     */
    class MoveToChildAdapter(
        private val context: Context,
        private val listener: ColorSelectedListener,
        private val setClick: SetClick,
        private val thisId: Long,
        lists: List<Category>
    ) : RecyclerView.Adapter<MoveToChildAdapter.ViewHolder>() {
        private val lists: List<Category>

        init {

            this.lists = lists
        }

        override fun getItemCount(): Int {
            return lists.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.name.text = lists[position].name

            holder.itemView.setOnClickListener { view: View? ->

                setClick.onSet(lists[position].id!!)
                listener.onColorSelected(lists[position])
                notifyDataSetChanged()
            }
            if (lists[position].id == thisId) {
                holder.img.visibility = View.VISIBLE
                holder.layout.setBackgroundColor(context.getColor(R.color.color_5383fe_04))
            } else {
                holder.img.visibility = View.GONE
                holder.layout.setBackground(null)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.item_move_to_child_layout, parent, false
            )
            return ViewHolder(view)
        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView
            val img: ImageView
            val layout: View

            init {
                name = itemView.findViewById(R.id.name)
                img = itemView.findViewById(R.id.img)
                layout = itemView.findViewById(R.id.layout)
            }
        }
    }

    interface SetClick {
        fun onSet(id: Long)
    }

    /**
     * Receives the chosen Category, or null for the row 0 entry.
     */
    interface ColorSelectedListener {
        fun onColorSelected(color: Category?)
    }
}
