/*
 * Shows a fixed list of sp text sizes as 48dp square cards, each label drawn at its own size, and
 * highlights the card at selectPosition. A tap reports the card's index and size as a Float to the
 * callback registered through setOnClickListener. Taps do not move the highlight here: the caller
 * has to pass the new index back through setSelectPosition, which redraws every card.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.roundToInt
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.utils.getColorCompat

class WidgetThemesFontSizeAdapter(private val context: Context) :
    RecyclerView.Adapter<WidgetThemesFontSizeAdapter.ViewHolder>() {

    /**
     * Stays null until setOnClickListener is called, so taps before that do nothing.
     */
    private var onClickListener: ((Int, Float) -> Unit)? = null
    /**
     * Values are in sp, and the list index is the adapter position. With 11 entries, valid
     * positions run from 0 to 10.
     */
    var textSizeList = listOf(10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 34)
        private set
    /**
     * Read once when the adapter is built, so a later theme change does not recolour the
     * unselected cards of this instance.
     */
    private var isDart = Constants.isDarkTheme

    /**
     * Defaults to index 2, so the 12sp card starts highlighted.
     */
    private var selectPosition = 2

    override fun getItemCount(): Int {
        return textSizeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Converts 48dp to pixels with the system density. For example, a density of 2.75 gives
        // 132 px for both width and height.
        val width = (Resources.getSystem().displayMetrics.density * 48f).roundToInt()
        val params: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
            width,
            width
        )
        // The first card gets a 16dp leading gap. For the language codes fa, ar and ur the gap
        // goes on the right instead of the left, mirroring the row for these right-to-left
        // scripts.
        if (position == 0) {

            if (Locale.getDefault().language == "fa" || Locale.getDefault().language == "ar" || Locale.getDefault().language == "ur") {

                params.setMargins(0, 0, (Resources.getSystem().displayMetrics.density * 16).roundToInt(), 0)

            } else {

                params.setMargins((Resources.getSystem().displayMetrics.density * 16).roundToInt(), 0, 0, 0)
            }
            holder.itemLayout.layoutParams = params

        } else if (position == textSizeList.size - 1) {
            if (Locale.getDefault().language == "fa" || Locale.getDefault().language == "ar" || Locale.getDefault().language == "ur") {
                params.setMargins(
                    (Resources.getSystem().displayMetrics.density * 12).roundToInt(),
                    0,
                    (Resources.getSystem().displayMetrics.density * 8).roundToInt(),
                    0
                )

            } else {
                params.setMargins(
                    (Resources.getSystem().displayMetrics.density * 8).roundToInt(),
                    0,
                    (Resources.getSystem().displayMetrics.density * 12).roundToInt(),
                    0
                )
            }

            holder.itemLayout.layoutParams = params
        } else {
            // Middle cards get only an 8dp gap on their leading side.
            if (Locale.getDefault().language == "fa" || Locale.getDefault().language == "ar" || Locale.getDefault().language == "ur") {
                params.setMargins(0, 0, (Resources.getSystem().displayMetrics.density * 8).roundToInt(), 0)

            } else {
                params.setMargins((Resources.getSystem().displayMetrics.density * 8).roundToInt(), 0, 0, 0)
            }

            holder.itemLayout.layoutParams = params
        }
        // Sets the size in sp so each label previews the size it stands for.
        holder.textSizeTv.setTextSize(COMPLEX_UNIT_SP, textSizeList[position].toFloat())
        holder.textSizeTv.text = textSizeList[position].toString()
        // Views are recycled, so both branches must set visibility and background. Otherwise a
        // reused card could keep an old highlight.
        if (selectPosition == position) {
            holder.selectedView.visibility = View.VISIBLE
            holder.itemLayout.setCardBackgroundColor(context.getColorCompat(R.color.bold_selected))
        } else {
            holder.selectedView.visibility = View.GONE
            holder.itemLayout.setCardBackgroundColor(context.getColorCompat(if (isDart) R.color.color_FF27272A else R.color.color_0A001C30))
        }

        // Captures the position from this bind and sends it with the matching size.
        holder.view.setOnClickListener {
            onClickListener?.invoke(position, textSizeList[position].toFloat())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_widget_themes_font_size_adapter,
                parent,
                false
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val itemLayout: CardView = itemView.findViewById(R.id.item_layout)
        val textSizeTv: TextView = itemView.findViewById(R.id.text_size_tv)
        val selectedView: View = itemView.findViewById(R.id.selected_view)
        val view: View = itemView.findViewById(R.id.views)
    }

    /**
     * Returns the adapter so the call can be chained right after construction.
     */
    fun setOnClickListener(onClickListener: (position: Int, size: Float) -> Unit): WidgetThemesFontSizeAdapter {
        this.onClickListener = onClickListener
        return this
    }

    /**
     * Rebinds every item so the old card loses its highlight and the new one gains it. An index
     * outside 0..10 leaves no card highlighted.
     */
    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
        notifyDataSetChanged()
    }
}
