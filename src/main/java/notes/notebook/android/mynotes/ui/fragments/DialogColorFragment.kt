/*
 * Shows a bottom-anchored dialog where the user picks a note background from six tabbed pages, and
 * sends analytics events when tabs are tapped or swiped. editToolColorReport builds event names
 * from EDIT_COLOR_REPORT by pager index. It adds "_A" or "_B" variants when
 * MainActivity.background_category_1091 is 1 or 2. onCreateView inflates the layout and calls
 * init, which sizes the pager and fills it through setupViewPager in an order chosen by
 * DeviceUtils.getCCODE, then wires the tab and page listeners. Every page fragment gets the shared
 * AddCategoryInterface, and onDestroy tells that interface the dialog is gone.
 */
package notes.notebook.android.mynotes.ui.fragments

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantsColorBg
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.MainActivity
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.AddCategoryInterface
import notes.notebook.android.mynotes.view.NoScrollViewPager
import app.constants.AppStrings

/**
 * Entries are looked up by pager position, not by page content, so the page a name stands for
 * depends on the tab order built in setupViewPager.
 */
val EDIT_COLOR_REPORT =  listOf("edit_color_cate_hot", "edit_color_cate_dark","edit_color_cate_grid","edit_color_cate_color","edit_color_cate_senery","edit_color_cate_paper")
 /**
  * Only whether each flag is null matters, so btn = false still reports; index must be 0 to 5 or
  * the list lookup throws. Example: index 2, btm = "x", category 1 sends
  * "edit_color_cate_grid_btm" and "edit_color_cate_grid_btm_A".
  */
 fun editToolColorReport(index : Int, btn: Boolean? = null, btm: String? = null, swipe: Boolean? = null) {
    val background_category_item = MainActivity.background_category_1091
    // Category 1 adds a "_A" copy of each event and category 2 adds "_B"; any other value reaches
    // the else branch and sends only the base names.
    if (background_category_item == 1L || background_category_item == 2L) {
        val itemStr = if (background_category_item == 1L) "_A" else "_B"
        if (btn != null) {
            FirebaseReportUtils.getInstance().reportNew(EDIT_COLOR_REPORT[index])
            FirebaseReportUtils.getInstance().reportNew(EDIT_COLOR_REPORT[index] + itemStr)
        }
        if (btm != null) {
            FirebaseReportUtils.getInstance().reportNew(EDIT_COLOR_REPORT[index] + "_btm")
            FirebaseReportUtils.getInstance().reportNew("${EDIT_COLOR_REPORT[index]}_btm${itemStr}")
        }
        if (swipe != null) {
            FirebaseReportUtils.getInstance().reportNew(EDIT_COLOR_REPORT[index] + "_swipe")
            FirebaseReportUtils.getInstance().reportNew("${EDIT_COLOR_REPORT[index]}_swipe${itemStr}")
        }
    } else {
        if (btn != null) {
            FirebaseReportUtils.getInstance().reportNew(EDIT_COLOR_REPORT[index])
        }
        if (btm != null) {
            FirebaseReportUtils.getInstance().reportNew(EDIT_COLOR_REPORT[index] + "_btm")
        }
        if (swipe != null) {
            FirebaseReportUtils.getInstance().reportNew(EDIT_COLOR_REPORT[index] + "_swipe")
        }
    }
}

class DialogColorFragment(
    val mContext: Activity,
    val selectPosition: Int,
    val addCateInterface: AddCategoryInterface,
    var currentTabPosition: Int
) : DialogFragment() {
    private var root : View? = null
    /**
     * Read once when the object is built, so it holds the orientation at construction time.
     */
    private val isHorizontalScreen : Boolean =  ScreenUtils.isScreenOriatationLandscap(mContext)
    private var isOnCreate: Boolean = true
    private var colorTabLayout: TabLayout? = null
    private var colorViewpager: NoScrollViewPager? = null
    /**
     * Set by a tab tap so the next onPageSelected skips its swipe event; that callback always
     * clears it again.
     */
    private var isTabLayoutClick : Boolean = false
    var bgColorSelect : Int = Color.WHITE

    /**
     * Called from onCreateView on each view creation, so listeners and pager contents are rebuilt
     * every time.
     */
    private fun init(view: View) {
        isOnCreate = true
        colorTabLayout = view.findViewById(R.id.color_tabs)
        colorViewpager = view.findViewById(R.id.color_viewpager)
        if (ScreenUtils.isPad(mContext)) {
            val layoutParams = colorViewpager!!.layoutParams
            // Pad height is a sixth of the screen width times 3.22 plus 20dp, scaled by 234/330.
            // Example: width 1200 and dpToPx(20) = 40 gives 1200/6 = 200, 200 * 3.22 = 644, 644 +
            // 40 = 684, and 684 * 234 / 330 = 485.
            layoutParams.height =
                (((ScreenUtils.getScreenWidth() / 6 * 3.22).toInt() + ScreenUtils.dpToPx(20)) * 234.0f / 330).toInt()
            colorViewpager?.layoutParams = layoutParams
        } else {
            val layoutParams = colorViewpager!!.layoutParams
            // Phone height uses a quarter of the width. Example: width 1080 and dpToPx(20) = 40
            // gives 270 * 3.22 = 869, plus 40 = 909.
            layoutParams.height = (ScreenUtils.getScreenWidth() / 4 * 3.22).toInt() + ScreenUtils.dpToPx(20)
            colorViewpager?.layoutParams = layoutParams
        }
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page titles.
        setupViewPager(colorViewpager!!)
        colorTabLayout?.setupWithViewPager(colorViewpager)
        // Set after the tabs are linked, so the matching tab is highlighted too.
        colorViewpager?.currentItem = currentTabPosition
        val btnOk = view.findViewById<View>(R.id.btn_ok)
        btnOk.setOnClickListener {
            dialog?.dismiss()
        }
        colorTabLayout?.visibility = View.VISIBLE
        val line2 = view.findViewById<View>(R.id.line2)
        line2?.visibility = View.VISIBLE
        // Touch-driven swipe reports run only in portrait; the value the pager hands the lambda
        // becomes the swipe flag, with the page current at that moment.
        if(!isHorizontalScreen) {
            colorViewpager?.setOnTouchEvent {
                editToolColorReport(colorViewpager!!.currentItem,null,null ,it)
            }
        }
        // This loop must follow setupWithViewPager, since the tabs exist only after that call.
        colorTabLayout?.apply {
            for (i in 0 until tabCount) {
                getTabAt(i)?.view?.apply {
                    setOnClickListener {
                       isTabLayoutClick = true
                       editToolColorReport(i, btn = true)
                    }
                }
            }
        }
        colorViewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The position is stored in DetailFragment.currentThemeTab even when reporting is
            // skipped; this swipe event carries no "_A" or "_B" variant.
            override fun onPageSelected(position: Int) {
                DetailFragment.currentThemeTab = position
                if (colorTabLayout?.visibility != View.VISIBLE) return
                if(!isTabLayoutClick) FirebaseReportUtils.getInstance().reportNew(EDIT_COLOR_REPORT[position] + "_swipe")
                isTabLayoutClick = false
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun setupViewPager(viewPager: ViewPager) {
        var ccode = DeviceUtils.getCCODE(App.app)
        // An empty code becomes "basic", which matches no case and gets the else order.
        if (TextUtils.isEmpty(ccode)) ccode = "basic"
        // Each branch lists the same six titles in a different order; the order sets both the tab
        // sequence and which currentIndex each page gets below.
        var titleResList: List<Int> = when (ccode) {
            AppStrings.krCode -> listOf(
                R.string.tag_hot,
                R.string.grid,
                R.string.color_all_capital,
                R.string.special,
                R.string.scenery,
                R.string.school
            )
            "de", "id" -> listOf(
                R.string.tag_hot,
                R.string.color_all_capital,
                R.string.special,
                R.string.grid,
                R.string.scenery,
                R.string.school
            )
            "tw" -> listOf(
                R.string.tag_hot,
                R.string.grid,
                R.string.special,
                R.string.color_all_capital,
                R.string.scenery,
                R.string.school
            )
            "th", "mx", "br" -> listOf(
                R.string.tag_hot,
                R.string.special,
                R.string.grid,
                R.string.color_all_capital,
                R.string.school,
                R.string.scenery
            )
            "in" -> listOf(
                R.string.tag_hot,
                R.string.special,
                R.string.color_all_capital,
                R.string.grid,
                R.string.scenery,
                R.string.school
            )
            else -> listOf(
                R.string.tag_hot,
                R.string.special,
                R.string.grid,
                R.string.color_all_capital,
                R.string.scenery,
                R.string.school
            )
        }
        // With this behavior only the visible page reaches the resumed state; the others stay
        // started.
        val adapter = ViewPagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        val fragments = arrayOfNulls<Fragment>(6)
        // Selected index carried from tab to tab; grid and scenery reuse the last value set
        var currentIndex = -1
        titleResList.forEachIndexed { index, titleRes ->
            when (titleRes) {
                R.string.tag_hot -> {
                    // Values of 100 or more leave the hot page at -1. Example: with selectPosition
                    // 120 in the krCode order, grid comes before special and also gets -1; in the
                    // else order, special sets 120 first, so grid gets 120.
                    if (selectPosition < 100) {
                        currentIndex = selectPosition
                    }
                    fragments[index] = HotStickBgFragment(mContext, currentIndex, ConstantsColorBg.BG_HOT_LIST, 1, addCateInterface)
                }
                R.string.special -> {
                    currentIndex = selectPosition
                    fragments[index] = ColorRecommendFragment(mContext, currentIndex, ConstantsColorBg.BG_DARK_LIST, 2, addCateInterface)
                }

                R.string.grid -> {
                    fragments[index] = ColorRecommendFragment(mContext, currentIndex, ConstantsColorBg.BG_GRID_LIST, 3, addCateInterface)
                }

                R.string.color_all_capital -> {
                    currentIndex = selectPosition
                    fragments[index] = ColorRecommendFragment(mContext, currentIndex, ConstantsColorBg.BG_GRADIENT_LIST, 4, addCateInterface)
                }

                R.string.scenery -> {
                    fragments[index] = ColorRecommendFragment(mContext, currentIndex, ConstantsColorBg.BG_SCENERY_LIST, 5, addCateInterface)
                }
                R.string.school -> {
                    currentIndex = selectPosition
                    fragments[index] = ColorRecommendFragment(mContext, currentIndex, ConstantsColorBg.BG_SCHOOL_LIST, 6, addCateInterface)
                }
            }
            // The title comes from titleResList[index], which equals titleRes; the !! holds
            // because every title in every list matches one branch above.
            adapter.addFragment(fragments[index]!!, resources.getString(titleResList[index]))
        }
        viewPager.adapter = adapter
    }

    /**
     * Dismisses only while the dialog is showing, and any exception from the check or from dismiss
     * is swallowed.
     */
    fun disMissThemeDialog() {
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Holds ready-made page fragments; getItem returns the stored instance instead of creating
     * one.
     */
    class ViewPagerAdapter(fm: FragmentManager, behavior: Int) :
        FragmentStatePagerAdapter(fm, behavior) {
        /**
         * The fragment and title lists stay index-aligned because addFragment is the only method
         * that appends to them, one entry each.
         */
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is already in place when onCreateDialog
        // runs.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        super.onCreate(savedInstanceState)
    }

    /**
     * The dialog is built with R.style.SelectColorDialog rather than the theme passed to setStyle.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.SelectColorDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_action_select_color, null, false)
        init(view)
        root = view
        val window = Dialog(requireContext(), R.style.SelectColorDialog).window
        window?.setGravity(Gravity.BOTTOM)
        val param = window?.attributes
        param?.x = 0
        param?.y = 0
        param?.width = WindowManager.LayoutParams.MATCH_PARENT
        root?.measure(0, 0)
        param?.height = WindowManager.LayoutParams.WRAP_CONTENT
        param?.alpha = 1.0f
        window?.attributes = param
        return view
    }

    /**
     * The callback runs on every destroy of this fragment, after the base class has finished its
     * own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        addCateInterface.selectBgDialogDiamiss()
    }

    override fun onStart() {
        // By onStart the dialog and its window exist, so the attributes set here apply to the
        // dialog on screen. The window fills the screen width at the bottom, and its height wraps
        // the pager height set in init.
        super.onStart()
        dialog?.setCancelable(true);
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.white)))
        val displaymetrics = DisplayMetrics();
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
    }

}
