/*
 * Drives a horizontal bar of eight editor tool icons in a RecyclerView. initData fills a fixed
 * list when the adapter is built, and onBindViewHolder sizes each cell to one eighth of the usable
 * width. Each cell then shows the dimmed, red-dot and wave-animation states, which come from three
 * index fields. The owner moves those markers through setDisableIndex, updateCurrentToolRed and
 * updateWaveState, and each call redraws the whole list. A tap reports the position to
 * ActionItemClickListener and clears any red or wave marker on that cell.
 */
package notes.notebook.android.mynotes.models.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.ToolItem
import notes.notebook.android.mynotes.view.WaveView

class BottomToolsAdadpter(
  private val context: Context,
  private var selectedIndex: Int,
  private var actionListener: BottomToolsAdadpter.ActionItemClickListener?
) : RecyclerView.Adapter<BottomToolsAdadpter.BottomViewHolder>() {


  /**
   * Position drawn at half alpha and ignoring taps; -1 disables nothing.
   */
  private var disableIndex = -1

  /**
   * Only the adapter can change this position, which carries the red dot; callers may read it, and
   * -1 means no dot.
   */
  var currentRedIndex = -1
    private set
  /**
   * Position whose WaveView animates; -1 means none.
   */
  private var currentWaveIndex = -1
  private val dataList = mutableListOf<ToolItem>()
  private var isR2L = false

  init {
    initData()
    // Languages whose script runs right to left (Farsi, Arabic, Urdu) set isR2L.
    val lang = Locale.getDefault().language
    if ("fa" == lang || "ar" == lang || "ur" == lang) {
      isR2L = true
    }
  }

  fun getToolActions(): List<ToolItem> {
    return dataList
  }

  override fun getItemCount(): Int {
    return dataList.size
  }

  /**
   * The types are -1 for the first cell, 1 for the last of eight, and 0 for the rest;
   * onCreateViewHolder ignores viewType and inflates tools_item for all of them.
   */
  override fun getItemViewType(position: Int): Int {
    return when (position) {
      0 -> -1
      7 -> 1
      else -> 0
    }
  }

  /**
   * Adds eight items at fixed indices, which the click listener reports as positions and the width
   * math divides by.
   */
  fun initData() {
    dataList.add(0, ToolItem(101, -1, R.drawable.ic_font, false, false))
    dataList.add(1, ToolItem(108, 0, R.drawable.ic_bulleted, false, false))
    dataList.add(2, ToolItem(109, 1, R.drawable.ic_number, false, false))
    dataList.add(3, ToolItem(102, 0, R.drawable.ic_checklist, false, false))
    dataList.add(4, ToolItem(103, 0, R.drawable.ic_vioce, false, false))
    dataList.add(5, ToolItem(105, 0, R.drawable.ic_addpic, false, false))
    dataList.add(6, ToolItem(104, 0, R.drawable.ic_draw, false, false))
    dataList.add(7, ToolItem(107, 0, R.drawable.ic_bg, false, false))
  }

  override fun onBindViewHolder(holder: BottomToolsAdadpter.BottomViewHolder, position: Int) {
    // On a phone in portrait or landscape the cell is (screen width minus 16dp) / 8; on a tablet
    // only half the screen is used. Example: a 1080px screen where dpToPx(16) is 48 gives (1080 -
    // 48) / 8 = 129px per cell.
    if (!ScreenUtils.isScreenOriatationLandscap(context) && !ScreenUtils.isPad(context)) {
      var width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16)
      holder.rootView.layoutParams.width = width / 8
    } else {
      var width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16)
      if (ScreenUtils.isPad(context)) {
        width = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(16)
      }
      holder.rootView.layoutParams.width = width / 8
    }

    val item = getToolActions().get(position)
    holder.actionIcon.setImageResource(item.drawableId)
    if (position == disableIndex) {
      holder.actionIcon.alpha = 0.5f
    } else {
      holder.actionIcon.alpha = 1f
    }
    if (item.redPoint) {
      holder.redPoint.visibility = View.VISIBLE
    } else {
      holder.redPoint.visibility = View.GONE
    }
    if (currentRedIndex == position) {
      holder.redPoint.visibility = View.VISIBLE
    } else {
      holder.redPoint.visibility = View.GONE
    }
    // A reused holder may still run an animation from another position, so each bind starts or
    // pauses it explicitly.
    if (currentWaveIndex == position) {
      holder.waveView.visibility = View.VISIBLE
      holder.waveView.startAnim()
    } else {
      holder.waveView.visibility = View.GONE
      holder.waveView.pauseAnim()
    }
    // The listener receives the adapter position, not the ToolItem's first argument. Tapping a
    // cell that holds the red dot or wave clears that marker and redraws.
    holder.itemView.setOnClickListener {
      if (disableIndex != position) {
        actionListener?.actionSelected(position)
        if (currentRedIndex == position) {
          currentRedIndex = -1
          notifyDataSetChanged()
        }
        if (currentWaveIndex == position) {
          currentWaveIndex = -1
          notifyDataSetChanged()
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomToolsAdadpter.BottomViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.tools_item, parent, false)
    return BottomToolsAdadpter.BottomViewHolder(view)
  }


  class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootView: View = itemView.findViewById(R.id.root)
    var redPoint: View = itemView.findViewById(R.id.action_point)
    var actionIcon: ImageView = itemView.findViewById(R.id.action_icon)
    var waveView: WaveView = itemView.findViewById(R.id.drawwave_view)

  }

  interface ActionItemClickListener {
    fun actionSelected(actionId: Int)
  }

  /**
   * Passing -1 re-enables every cell.
   */
  fun setDisableIndex(index: Int) {
    disableIndex = index
    notifyDataSetChanged()
  }

  fun updateCurrentToolRed(index: Int) {
    currentRedIndex = index
    notifyDataSetChanged()
  }
  fun updateWaveState(index: Int) {
    currentWaveIndex = index
    notifyDataSetChanged()
  }
}
