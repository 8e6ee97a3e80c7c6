/*
 * Shows each string of the question_list resource array as a tappable row and reports the tapped
 * position to SelectedListener.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App

class QuestionAdapter(private val context: Context, private val listener: SelectedListener) :
    RecyclerView.Adapter<QuestionAdapter.ViewHolder>() {
    /**
     * Read once from the application's resources rather than the passed context, when the adapter
     * is built.
     */
    private val questionList: Array<String> =
        App.app.resources.getStringArray(R.array.question_list)

    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.setText(questionList[position])

        // Only the text view is clickable, and the position reported is the one captured at bind
        // time.
        holder.text.setOnClickListener { view: View? ->
            listener.onSelected(
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.item_type_choose_list, parent, false
        )
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This private field holds the input_type_item child, not the row root from the
         * superclass.
         */
        private val itemView: View
        val text: TextView

        init {
            this.itemView = itemView.findViewById(R.id.input_type_item)
            text = itemView.findViewById(R.id.input_type_text)
        }
    }

    interface SelectedListener {
        fun onSelected(position: Int)
    }
}
