/*
 * Builds the achievement screen: nine medal images whose unlocked state comes from flags on a
 * per-activity UserConfig, plus three counters derived from the active notes and the stored
 * first-use time. onCreate first chooses a style and status bar text colour from
 * App.userConfig.themeState, then inflates the layout, lays the window out under the status bar,
 * and calls initToolbar, initStatics and initMedalData in that order. initStatics does its
 * counting on a background executor and posts the results back with runOnUiThread. initMedalData
 * runs synchronously, so medalSize is already final when onCreate reports it. Tapping any medal
 * opens a dialog built from the same index of the three parallel resource lists and logs which
 * medal was tapped.
 */
package notes.notebook.android.mynotes.ui.activities

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.concurrent.TimeUnit
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.BarUtils
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.ToolbarView

class AchievementActivity : BaseActivity(), View.OnClickListener {

    /**
     * Number of unlocked medals. Only initMedalData increments it, and onCreate reads it once for
     * the "medal_show" event, so calling initMedalData a second time would double-count.
     */
    private var medalSize = 0

    /**
     * Source of the medalLxReached flags and firstTime. Theme decisions read the shared
     * App.userConfig instead of this instance.
     */
    var userConfig = UserConfig(App.getAppContext())

    /**
     * Unlocked artwork: index i belongs to medal i+1. onClick reads this list,
     * medalImageListDefault and medalTitleListDefault at the same index, so all three must keep
     * the same order and nine entries each.
     */
    val medalImageList = listOf(
        R.drawable.medal1_img_enable,
        R.drawable.medal2_img_enable,
        R.drawable.medal3_img_enable,
        R.drawable.medal4_img_enable,
        R.drawable.medal5_img_enable,
        R.drawable.medal6_img_enable,
        R.drawable.medal7_img_enable,
        R.drawable.medal8_img_enable,
        R.drawable.medal9_img_enable
    )

    /**
     * Locked artwork, indexed the same way as medalImageList; it is passed to the dialog alongside
     * the unlocked image.
     */
    val medalImageListDefault = listOf(
        R.drawable.medal1_img,
        R.drawable.medal2_img,
        R.drawable.medal3_img,
        R.drawable.medal4_img,
        R.drawable.medal5_img,
        R.drawable.medal6_img,
        R.drawable.medal7_img,
        R.drawable.medal8_img,
        R.drawable.medal9_img
    )

    /**
     * Title string resources for medals 1 to 9, at the same indices as the two image lists.
     */
    val medalTitleListDefault = listOf(
        R.string.medal_l1,
        R.string.medal_l2,
        R.string.medal_l3,
        R.string.medal_l4,
        R.string.medal_l5,
        R.string.medal_l6,
        R.string.medal_l7,
        R.string.medal_l8,
        R.string.medal_l9
    )

    /**
     * LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content extend under the status bar,
     * while fitsSystemWindows on the decor view makes it pad for the insets. onCreate calls this
     * after setContentView.
     */
    private fun immersiveWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.decorView.fitsSystemWindows = true
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val sdkInt = Build.VERSION.SDK_INT
        // A transparent status bar lets the screen's own background show behind the status bar
        // text.
        window.statusBarColor = Color.TRANSPARENT
        // Let the window draw the (transparent) status bar background itself
        if (sdkInt >= 23) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    /**
     * Repeats the same pattern for each of the nine medals. The click listener is attached
     * whatever the state, so locked medals can still be tapped to open their dialog. When a flag
     * is set, the image is swapped to the enabled drawable and medalSize grows by one. For
     * example, if only L1 and L3 are reached, medalSize ends at 2 and the other seven keep the
     * image from the layout. A view missing from the layout is skipped by the safe call.
     */
    private fun initMedalData() {
        findViewById<ImageView>(R.id.medal1_img)?.setOnClickListener(this)
        if (userConfig.medalL1Reached) {
            findViewById<ImageView>(R.id.medal1_img)?.setImageResource(R.drawable.medal1_img_enable)
            medalSize++
        }
        findViewById<ImageView>(R.id.medal2_img)?.setOnClickListener(this)
        if (userConfig.medalL2Reached) {
            findViewById<ImageView>(R.id.medal2_img)?.setImageResource(R.drawable.medal2_img_enable)
            medalSize++
        }
        findViewById<ImageView>(R.id.medal3_img)?.setOnClickListener(this)
        if (userConfig.medalL3Reached) {
            findViewById<ImageView>(R.id.medal3_img)?.setImageResource(R.drawable.medal3_img_enable)
            medalSize++
        }
        findViewById<ImageView>(R.id.medal4_img)?.setOnClickListener(this)
        if (userConfig.medalL4Reached) {
            findViewById<ImageView>(R.id.medal4_img)?.setImageResource(R.drawable.medal4_img_enable)
            medalSize++
        }
        findViewById<ImageView>(R.id.medal5_img)?.setOnClickListener(this)
        if (userConfig.medalL5Reached) {
            findViewById<ImageView>(R.id.medal5_img)?.setImageResource(R.drawable.medal5_img_enable)
            medalSize++
        }
        findViewById<ImageView>(R.id.medal6_img)?.setOnClickListener(this)
        if (userConfig.medalL6Reached) {
            findViewById<ImageView>(R.id.medal6_img)?.setImageResource(R.drawable.medal6_img_enable)
            medalSize++
        }
        findViewById<ImageView>(R.id.medal7_img)?.setOnClickListener(this)
        if (userConfig.medalL7Reached) {
            findViewById<ImageView>(R.id.medal7_img)?.setImageResource(R.drawable.medal7_img_enable)
            medalSize++
        }
        findViewById<ImageView>(R.id.medal8_img)?.setOnClickListener(this)
        if (userConfig.medalL8Reached) {
            findViewById<ImageView>(R.id.medal8_img)?.setImageResource(R.drawable.medal8_img_enable)
            medalSize++
        }
        findViewById<ImageView>(R.id.medal9_img)?.setOnClickListener(this)
        if (userConfig.medalL9Reached) {
            findViewById<ImageView>(R.id.medal9_img)?.setImageResource(R.drawable.medal9_img_enable)
            medalSize++
        }
    }

    /**
     * Runs on App.sGlobalExecutor so the database read stays off the main thread. lengthOfWords
     * counts characters, not words: it sums the lengths of each non-empty content and title. For
     * example, two notes titled "Hi" with content "Hello" give 2 × (2 + 5) = 14.
     */
    private fun initStatics() {
        val that = this
        App.sGlobalExecutor.execute {
            val notesActive = DbHelper.getInstance().notesActive
            val notesActiveSie: Int? = notesActive?.size
            // Elapsed milliseconds since userConfig.firstTime. It is converted to whole days
            // below.
            val timeDiff = System.currentTimeMillis() - userConfig.firstTime
            var lengthOfWords = 0
            notesActive.forEach {
                var contentTextString = it.content
                if (!TextUtils.isEmpty(contentTextString)) {
                    lengthOfWords += contentTextString.length
                }
                var titleTextString = it.title
                if (!TextUtils.isEmpty(titleTextString)) {
                    lengthOfWords += titleTextString.length
                }
            }
            // Views may only be changed on the main thread, so the counters computed above are
            // posted back through the activity.
            that.runOnUiThread {
                findViewById<TextView>(R.id.notes_num)?.setText(notesActiveSie?.toString())
                // TimeUnit.convert truncates, and 1 is added so the first day shows 1. For
                // example, 36 hours becomes 1 day and is displayed as 2.
                findViewById<TextView>(R.id.days_num)?.setText(
                    (TimeUnit.DAYS.convert(
                        timeDiff,
                        TimeUnit.MILLISECONDS
                    ) + 1).toString()
                )
                findViewById<TextView>(R.id.words_num)?.setText(lengthOfWords.toString())
            }
        }
    }

    /**
     * Configures the shared toolbar for this screen. The title colour follows the same three-way
     * rule as onCreate: themeState 1 uses the white tone, 2 follows DeviceUtils.getNightMode, and
     * any other value uses the black tone.
     */
    private fun initToolbar() {
        findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarTitle(R.string.achievement_title)
        findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarLayoutBackColor(Color.TRANSPARENT)
        if (App.userConfig.themeState == 1) {
            findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarTitleColor(
                ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff)
            )
        } else if (App.userConfig.themeState == 2) {
            // 33: night mode on a normal-type device
            if (DeviceUtils.getNightMode(App.app) == 33) {
                findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarTitleColor(
                    ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff)
                )
            } else {
                findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarTitleColor(
                    ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000)
                )
            }
        } else {
            findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarTitleColor(
                ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000)
            )
        }
        findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp)
        findViewById<ToolbarView>(R.id.toolbar_layout)?.setToolbarBackShow(true)
        // Back finishes the activity. The right-side action is left empty here.
        findViewById<ToolbarView>(R.id.toolbar_layout)
            ?.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {
                override fun onBackClicked(v: View) {
                    finish()
                }

                override fun onRightClicked(v: View) {
                }
            })
        findViewById<ToolbarView>(R.id.toolbar_layout)?.hideLockIcon()
    }

    /**
     * Dispatches on the tapped view's id. Each branch passes the medal number (1 to 9), its
     * reached flag, two extra drawable ids (-1 where a medal has none), and the three list entries
     * at index number − 1. It then logs "medal_cate_day_click" with medal_cate set to that number
     * as a string. Any other id falls through without effect.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.medal1_img -> {
                // Medal 1 is one of the few that passes real extra drawables. Medals 3, 5 and 9
                // also pass some, and the rest pass -1 for both.
                DialogAddCategory.showMedalDialog(
                    this,
                    1,
                    userConfig.medalL1Reached,
                    R.drawable.paper_thumb02,
                    R.drawable.shopping20_select,
                    medalImageList[0],
                    medalImageListDefault[0],
                    medalTitleListDefault[0]
                )
                val params = Bundle()
                params.putString("medal_cate", "1")
                FirebaseReportUtils.getInstance().reportNew("medal_cate_day_click", params)
            }
            R.id.medal2_img -> {
                DialogAddCategory.showMedalDialog(
                    this,
                    2,
                    userConfig.medalL2Reached,
                    -1,
                    -1,
                    medalImageList[1],
                    medalImageListDefault[1],
                    medalTitleListDefault[1]
                )
                val params = Bundle()
                params.putString("medal_cate", "2")
                FirebaseReportUtils.getInstance().reportNew("medal_cate_day_click", params)
            }
            R.id.medal3_img -> {
                DialogAddCategory.showMedalDialog(
                    this,
                    3,
                    userConfig.medalL3Reached,
                    R.drawable.draw_bg9,
                    R.drawable.draw_bg19,
                    medalImageList[2],
                    medalImageListDefault[2],
                    medalTitleListDefault[2]
                )
                val params = Bundle()
                params.putString("medal_cate", "3")
                FirebaseReportUtils.getInstance()
                    .reportNew("medal_cate_day_click", params)
            }
            R.id.medal4_img -> {
                DialogAddCategory.showMedalDialog(
                    this,
                    4,
                    userConfig.medalL4Reached,
                    -1,
                    -1,
                    medalImageList[3],
                    medalImageListDefault[3],
                    medalTitleListDefault[3]
                )
                val params = Bundle()
                params.putString("medal_cate", "4")
                FirebaseReportUtils.getInstance()
                    .reportNew("medal_cate_day_click", params)
            }
            R.id.medal5_img -> {
                // Medals 5 and 9 pass reward_backup as the first extra drawable and -1 as the
                // second.
                DialogAddCategory.showMedalDialog(
                    this,
                    5,
                    userConfig.medalL5Reached,
                    R.drawable.reward_backup,
                    -1,
                    medalImageList[4],
                    medalImageListDefault[4],
                    medalTitleListDefault[4]
                )
                val params = Bundle()
                params.putString("medal_cate", "5")
                FirebaseReportUtils.getInstance()
                    .reportNew("medal_cate_day_click", params)
            }
            R.id.medal6_img -> {
                DialogAddCategory.showMedalDialog(
                    this,
                    6,
                    userConfig.medalL6Reached,
                    -1,
                    -1,
                    medalImageList[5],
                    medalImageListDefault[5],
                    medalTitleListDefault[5]
                )
                val params = Bundle()
                params.putString("medal_cate", "6")
                FirebaseReportUtils.getInstance()
                    .reportNew("medal_cate_day_click", params)
            }
            R.id.medal7_img -> {
                DialogAddCategory.showMedalDialog(
                    this,
                    7,
                    userConfig.medalL7Reached,
                    -1,
                    -1,
                    medalImageList[6],
                    medalImageListDefault[6],
                    medalTitleListDefault[6]
                )
                val params = Bundle()
                params.putString("medal_cate", "7")
                FirebaseReportUtils.getInstance()
                    .reportNew("medal_cate_day_click", params)
            }
            R.id.medal8_img -> {
                DialogAddCategory.showMedalDialog(
                    this,
                    8,
                    userConfig.medalL8Reached,
                    -1,
                    -1,
                    medalImageList[7],
                    medalImageListDefault[7],
                    medalTitleListDefault[7]
                )
                val params = Bundle()
                params.putString("medal_cate", "8")
                FirebaseReportUtils.getInstance()
                    .reportNew("medal_cate_day_click", params)
            }
            R.id.medal9_img -> {
                DialogAddCategory.showMedalDialog(
                    this,
                    9,
                    userConfig.medalL9Reached,
                    R.drawable.reward_backup,
                    -1,
                    medalImageList[8],
                    medalImageListDefault[8],
                    medalTitleListDefault[8]
                )
                val params = Bundle()
                params.putString("medal_cate", "9")
                FirebaseReportUtils.getInstance()
                    .reportNew("medal_cate_day_click", params)
            }
        }
    }


    /**
     * setTheme comes before setContentView so the inflated layout resolves its attributes against
     * the chosen style. themeState 1 always picks the dark style, while 2 defers to the device
     * night mode check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (App.userConfig.themeState == 1) {
            setTheme(R.style.settingStyleDark)
        } else if (App.userConfig.themeState == 2) {
            if (DeviceUtils.getNightMode(App.app) == 33) {
                setTheme(R.style.settingStyleDark)
            } else {
                setTheme(R.style.settingStyleLight)
            }
        } else {
            setTheme(R.style.settingStyleLight)
        }
        setContentView(R.layout.activity_achievement)
        immersiveWindow()
        // The status bar text colour is chosen by the same themeState branches as the style above.
        // The dark branches pass the black colour resource and the light branches pass the white
        // one.
        if (App.userConfig.themeState == 1) {
            BarUtils.setStatusBarTextColor(
                this,
                ContextCompat.getColor(App.getAppContext(), R.color.black_87alpha_df000)
            )
        } else if (App.userConfig.themeState == 2) {
            if (DeviceUtils.getNightMode(App.app) == 33) {
                BarUtils.setStatusBarTextColor(
                    this,
                    ContextCompat.getColor(App.getAppContext(), R.color.black_87alpha_df000)
                )
            } else {
                BarUtils.setStatusBarTextColor(
                    this,
                    ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff)
                )
            }
        } else {
            BarUtils.setStatusBarTextColor(
                this,
                ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff)
            )
        }
        // initStatics only starts background work and returns at once. Its counters may therefore
        // appear after the medals have already been drawn.
        initToolbar()
        initStatics()
        initMedalData()

        // medalSize is complete at this point because initMedalData finished synchronously. For
        // example, three unlocked medals are reported as "3".
        val params = Bundle()
        params.putString("medal_num", "" + medalSize)
        FirebaseReportUtils.getInstance().reportNew("medal_show", params)
    }

}
