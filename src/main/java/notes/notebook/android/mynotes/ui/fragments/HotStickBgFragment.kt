/*
 * Shows a list of background choices from bgModelList and passes taps on them to an
 * AddCategoryInterface. The fragment inflates a layout holding a RecyclerView. Once the activity
 * is created, it finds that view, builds a HotStickBgAdapter over the list and picks a layout
 * manager based on orientation and device type. A tap on a non-negative position sends the chosen
 * model on and tells the callback whether to apply a colour or an image. A negative position asks
 * the callback to choose a custom picture instead. The selection highlight is saved in UserConfig
 * and reapplied on every resume.
 */
package notes.notebook.android.mynotes.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.ui.adapters.HotStickBgAdapter
import notes.notebook.android.mynotes.ui.model.EditBgModel
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.AddCategoryInterface
import notes.notebook.android.mynotes.view.recycleview.OnRecycleViewScrollListener

class HotStickBgFragment(
    val mContext: Context,
    val selectPosition: Int,
    val bgModelList: List<EditBgModel>,
    val selectTagPosition: Int,
    val addCateInterface: AddCategoryInterface
) : Fragment() {

    private var recommend_color_recycler: RecyclerView? = null
    private val userConfig = UserConfig.newInstance(mContext)
    /**
     * Read once when the fragment is built, so it only decides whether the bottom-scroll listener
     * is added, while the layout manager checks orientation again in initView.
     */
    private var isHorizontalScreen = ScreenUtils.isScreenOriatationLandscap(mContext)
    private var colorSelectBgAdapter: HotStickBgAdapter? = null

    private fun findView(view: View) {
        recommend_color_recycler =
            view.findViewById<RecyclerView>(R.id.recommend_color_recycler)
    }

    private fun initView() {
        colorSelectBgAdapter = HotStickBgAdapter(mContext, bgModelList, selectPosition, true,
            selectTagPosition,
            object : HotStickBgAdapter.SelectColorAdapterListener {
                override fun onSelectColorPosition(selectPos: Int, longClick: Boolean) {
                    // Negative positions are not list indices; the adapter uses them to request a
                    // custom picture, handled in the else branch.
                    if (selectPos >= 0) {
                        val bgModel = bgModelList[selectPos]
                        // For these two report strings, the model in the shared list is unlocked
                        // in place once medalL1Reached is set, before it reaches the callback.
                        if (("paper_bg02" == bgModel.reportString || "shopping_view_20" == bgModel.reportString) && App.userConfig.medalL1Reached) {
                            bgModel.isVip = false
                        }
                        if (addCateInterface != null) {
                            addCateInterface.colorSelected(selectPos, longClick, bgModel)
                        }
                        // A pureString that starts with "#" counts as a plain colour. For example,
                        // "#FFFFFF" leads to applyColor(false), and any other value leads to
                        // applyColor(true).
                        if (selectPos == -1 || bgModelList[selectPos].pureString.startsWith("#")) {
                            if (addCateInterface != null) {
                                addCateInterface.applyColor(false)
                            }
                        } else {
                            if (addCateInterface != null) {
                                addCateInterface.applyColor(true)
                            }
                        }
                        // Saves this fragment's tag position, then refreshes the adapter highlight
                        // using the selectPosition from the constructor rather than the tapped
                        // position.
                        userConfig.selectColorRoundShow = selectTagPosition
                        colorSelectBgAdapter?.selectRoundViewShow(
                            selectPosition, userConfig.selectColorRoundShow
                        )

                    } else {
                        if (addCateInterface != null) {
                            addCateInterface.chooseCustomePic()
                        }
                    }

                }

            })
        recommend_color_recycler?.adapter = colorSelectBgAdapter
        // Landscape shows a single horizontal row. Otherwise a tablet gets a six-column vertical
        // grid and a phone gets a four-column grid.
        if (ScreenUtils.isScreenOriatationLandscap(mContext)) {
            recommend_color_recycler?.layoutManager =
                LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false
                )
        } else if (ScreenUtils.isPad(context)) {
            recommend_color_recycler?.layoutManager = GridLayoutManager(
                context,
                6,
                GridLayoutManager.VERTICAL,
                false
            )
        } else {
            recommend_color_recycler?.layoutManager = GridLayoutManager(
                context,
                4,
                GridLayoutManager.VERTICAL,
                false
            )
        }

        // The bottom-reached report is only hooked up when the fragment was created in portrait.
        if (!isHorizontalScreen) {
            recommend_color_recycler?.addOnScrollListener(object : OnRecycleViewScrollListener() {
               override fun onBottom() {
                    editToolColorReport(selectTagPosition - 1, null, "bottom")
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // findView must run before initView, because initView attaches the adapter to the
        // RecyclerView; if no view was found, its safe calls do nothing.
        view?.let { findView(it) }
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container1: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_color_recommend, container1, false)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the highlight for the constructor's selection every time the fragment becomes
        // visible again.
        colorSelectBgAdapter?.selectRoundViewShow(selectPosition, selectTagPosition)
    }

}
