/*
 * Shows the recommended background colours in bgModelList through ColorRecommendAdapter; all data
 * and the AddCategoryInterface callback come in through the constructor. onCreateView finds the
 * recycler, onActivityCreated then builds the adapter and layout, and onResume reapplies the
 * selection indicator. A colour tap is forwarded to the interface, and this fragment's tag
 * position is stored in UserConfig.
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
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.ui.adapters.ColorRecommendAdapter
import notes.notebook.android.mynotes.ui.model.EditBgModel
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.AddCategoryInterface
import notes.notebook.android.mynotes.view.recycleview.OnRecycleViewScrollListener

class ColorRecommendFragment(
    val mContext: Context,
    val selectPosition: Int,
    val bgModelList: List<EditBgModel>,
    val selectTagPosition: Int,
    val addCateInterface: AddCategoryInterface,
) :
    Fragment() {
    private val userConfig: UserConfig = UserConfig.newInstance(mContext)
    /**
     * Captured once at construction and used only to decide whether the scroll listener is added.
     */
    private var isHorizontalScreen = ScreenUtils.isScreenOriatationLandscap(mContext)
    private var recommend_color_recycler: RecyclerView? = null
    private var colorSelectBgAdapter: ColorRecommendAdapter? = null


    /**
     * Depends on recommend_color_recycler being set by onCreateView first. If it is still null,
     * the safe calls skip the adapter and layout setup.
     */
    private fun initView() {
        colorSelectBgAdapter = ColorRecommendAdapter(
            mContext,
            bgModelList,
            selectPosition,
            true,
            selectTagPosition,
            object : ColorRecommendAdapter.SelectColorAdapterListener {
                override fun onSelectColorPosition(position: Int, selected: Boolean) {
                    addCateInterface?.colorSelected(position, selected, bgModelList[position])
                    // applyColor gets true only when the chosen entry's pureString does not start
                    // with "#". A plain hex colour or position -1 gives false.
                    if (position != -1 && !bgModelList[position].pureString.startsWith("#"))
                        addCateInterface?.applyColor(true)
                    else
                        addCateInterface?.applyColor(false)
                    // Records this fragment's tag as the one showing the selection ring. The ring
                    // is then redrawn using the selectPosition given at construction, not the
                    // tapped position.
                    userConfig.selectColorRoundShow = selectTagPosition
                    colorSelectBgAdapter?.selectRoundViewShow(
                        selectPosition,
                        userConfig.selectColorRoundShow
                    )
                }
            })
        recommend_color_recycler?.adapter = colorSelectBgAdapter
        // Landscape shows a single horizontal row. Portrait shows a vertical grid with 6 columns
        // on a pad and 4 columns otherwise.
        if (ScreenUtils.isScreenOriatationLandscap(mContext)) {
            recommend_color_recycler?.layoutManager =
                LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false
                )
        } else {
            if (ScreenUtils.isPad(context)) {
                recommend_color_recycler?.layoutManager =
                    GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false)
            } else {
                recommend_color_recycler?.layoutManager =
                    GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
            }
        }
        // Only in portrait, reaching the bottom of the list calls editToolColorReport with
        // selectTagPosition - 1 and "bottom".
        if (!isHorizontalScreen) {
            recommend_color_recycler?.addOnScrollListener(object :
                OnRecycleViewScrollListener() {
                override fun onBottom() {
                    editToolColorReport(selectTagPosition - 1, null, "bottom", null)
                }
            })
        }
    }




    /**
     * Runs after onCreateView, so the recycler lookup has already happened when initView builds
     * the adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_color_recommend, container, false)
        recommend_color_recycler = view.findViewById(R.id.recommend_color_recycler)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the ring from the constructor values each time the fragment comes back to the
        // foreground.
        colorSelectBgAdapter?.selectRoundViewShow(selectPosition, selectTagPosition)
    }
}
