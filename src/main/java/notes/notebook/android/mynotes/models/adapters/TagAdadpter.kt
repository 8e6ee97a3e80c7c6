/*
 * Shows a list of tag strings in a RecyclerView, one tag_item row per tag. Binding a row sets the
 * tag name, then counts that tag's notes through DbHelper on App's global executor and posts the
 * count back to the row on the UI thread. Tapping a row reports a tag_item_click event and opens
 * TagNotesActivity with the tag passed under the tags extra.
 */
package notes.notebook.android.mynotes.models.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.TagNotesActivity
import notes.notebook.android.mynotes.view.DialogAddCategory

class TagAdadpter(context: Activity, tagslist: List<String>, listener: DialogAddCategory.TagAddListener) :
    RecyclerView.Adapter<TagAdadpter.ViewHolder>() {
    private var mContext: Activity? = context
    /**
     * A null list makes getItemCount return 0, so no rows are bound.
     */
    private var tagLIst: List<String>? = null
    private var tagListener = listener

    init {
        tagLIst = tagslist
    }

    override fun getItemCount(): Int {
        return if (tagLIst == null) 0 else tagLIst!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tagName.text = tagLIst?.get(position)

        holder.moewView.setOnClickListener {
        }

        // Count the notes for this tag off the main thread
        App.executeOnGlobalExecutor {
            val value = DbHelper.getInstance(App.app).getNotesByTags(tagLIst?.get(position))
                .size
            // The count is written through the activity's UI thread because views must only be
            // changed on the main thread; with a null activity no count is shown.
            mContext?.runOnUiThread {
                // Concatenating with an empty string turns the count into text, so a count of 3 is
                // shown as 3.
                holder.tagSize.text = "" + value
            }
        }

        holder.itemView.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("tag_item_click")
            if (mContext != null) {
                val i = Intent(mContext!!, TagNotesActivity::class.java)
                // TagNotesActivity receives the tag string for this row under the key tags.
                mContext?.startActivity(i.putExtra("tags", tagLIst?.get(position)))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val v = LayoutInflater.from(mContext).inflate(R.layout.tag_item, parent, false)
        return ViewHolder(v)
    }

    open class ViewHolder : RecyclerView.ViewHolder {
        var moewView: ImageView
        var tagSize: TextView
        var tagName: TextView

        /**
         * The layout must contain edit_cate, cate_numb and cate_item.
         */
        constructor(itemView: View) : super(itemView) {
            moewView = itemView.findViewById(R.id.edit_cate)
            tagSize = itemView.findViewById(R.id.cate_numb)
            tagName = itemView.findViewById(R.id.cate_item)
        }


    }
}
