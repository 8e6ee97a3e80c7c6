/*
 * Builds and runs the FAQ screen: it applies a light or dark theme, draws the window behind a
 * transparent status bar, and sets up a toolbar with back and feedback buttons. The question and
 * answer strings are loaded from resources into two parallel lists and shown through
 * FAQExpandAdapter in an ExpandableListView. Expanding and collapsing is driven only by the
 * adapter's own group-click callback, which also sends an analytics event per question; the list
 * view's built-in group click is consumed so it cannot toggle the group a second time. onCreate
 * must call setContentView before the lazy view properties are first read by initToolbar and
 * initDataList.
 */
package notes.notebook.android.mynotes.faq

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ExpandableListView

import androidx.core.content.ContextCompat

import java.util.Date

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.BaseActivity
import notes.notebook.android.mynotes.utils.BarUtils
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.date.DateUtils
import notes.notebook.android.mynotes.view.ToolbarView

class FaqActivity : BaseActivity() {

    /**
     * Lazy lookups run findViewById on first access, which only works after setContentView in
     * onCreate.
     */
    private val expand_view by lazy { findViewById<ExpandableListView>(R.id.expand_view) }
    private val toolbar_faq by lazy { findViewById<ToolbarView>(R.id.toolbar_faq) }

    /**
     * Lets the content extend under the status bar, makes the bar transparent, and on Android M
     * and later asks the window to draw the system bar backgrounds.
     */
    private fun immersiveWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.decorView.fitsSystemWindows = true
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    /**
     * The questions are added in the order 1, 2, 3, 4, 7, 5, 6, 8, and the answers below follow
     * the same order, so each answer index matches its question index.
     */
    private fun initDataList() {
        val mListGroup = ArrayList<String>()
        val mListItem = ArrayList<String>()

        mListGroup.add(resources.getString(R.string.faq_question1))
        mListGroup.add(resources.getString(R.string.faq_question2))
        mListGroup.add(resources.getString(R.string.faq_question3))
        mListGroup.add(resources.getString(R.string.faq_question4))
        mListGroup.add(resources.getString(R.string.faq_question7))
        mListGroup.add(resources.getString(R.string.faq_question5))
        mListGroup.add(resources.getString(R.string.faq_question6))
        mListGroup.add(resources.getString(R.string.faq_question8))

        // Each answer joins its resource parts with newlines into one string, because the adapter
        // shows a single text view per question.
        mListItem.add(resources.getString(R.string.faq_question1_answer1) + "\n" + resources.getString(R.string.faq_question1_answer2) + "\n" + resources.getString(R.string.faq_question1_answer3))
        mListItem.add(resources.getString(R.string.faq_question2_answer1) + "\n" + resources.getString(R.string.faq_question2_answer2) + "\n" + resources.getString(R.string.faq_question2_answer3) + "\n" + resources.getString(R.string.faq_question2_answer4))
        mListItem.add(resources.getString(R.string.faq_question3_answer1) + "\n" + resources.getString(R.string.faq_question3_answer2) + "\n" + resources.getString(R.string.faq_question3_answer3) + "\n" + resources.getString(R.string.faq_question3_answer4) + "\n" + resources.getString(R.string.faq_question3_answer5))
        mListItem.add(resources.getString(R.string.faq_question4_answer1) + "\n" + resources.getString(R.string.faq_question4_answer2) + "\n" + resources.getString(R.string.faq_question4_answer3) + "\n" + resources.getString(R.string.faq_question4_answer4))
        mListItem.add(resources.getString(R.string.faq_question7_answer1) + "\n" + resources.getString(R.string.faq_question7_answer2) + "\n" + resources.getString(R.string.faq_question7_answer3))
        mListItem.add(resources.getString(R.string.faq_question5_answer1) + "\n" + resources.getString(R.string.faq_question5_answer2) + "\n" + resources.getString(R.string.faq_question5_answer3) + "\n" + resources.getString(R.string.faq_question5_answer4))
        mListItem.add(resources.getString(R.string.faq_question6_answer1))
        mListItem.add(resources.getString(R.string.faq_question8_answer1) + "\n" + resources.getString(R.string.faq_question8_answer2) + "\n" + resources.getString(R.string.faq_question8_answer3))


        // The listener is attached after setAdapter; this works because the adapter reads it only
        // when a click happens.
        val listAdapter = FAQExpandAdapter(mListGroup, mListItem)
        expand_view.setAdapter(listAdapter)

        //默认展开第一个分组，否则所有分组默认为收缩的状态
        expand_view.expandGroup(0)
        listAdapter.setOnGroupClickListener(object : FAQExpandAdapter.OnGroupClickListener {
            override fun onGroupClick(view: View?, position: Int) {
                // Positions 0 to 6 each send their own event; position 7, the last question, sends
                // none.
                when (position) {
                    0 -> {
                        FirebaseReportUtils.getInstance().reportNew("FAQ_click_1")
                    }
                    1 -> {
                        FirebaseReportUtils.getInstance().reportNew("FAQ_click_2")
                    }
                    2 -> {
                        FirebaseReportUtils.getInstance().reportNew("FAQ_click_3")
                    }
                    3 -> {
                        FirebaseReportUtils.getInstance().reportNew("FAQ_click_4")
                    }
                    4 -> {
                        FirebaseReportUtils.getInstance().reportNew("FAQ_click_5")
                    }
                    5 -> {
                        FirebaseReportUtils.getInstance().reportNew("FAQ_click_6")
                    }
                    6 -> {
                        FirebaseReportUtils.getInstance().reportNew("FAQ_click_7")
                    }
                }
                if (expand_view.isGroupExpanded(position)) {
                    expand_view.collapseGroup(position) //当前分组的如果展开状态，则收缩
                } else {
                    expand_view.expandGroup(position) //否则展开
                }
                // After toggling, the list scrolls so the clicked question is at the top.
                expand_view.setSelectedGroup(position)
            }
        })
        //拦截列表自带的分组点击，避免和上面设置的点击事件冲突，直接返回true
        expand_view.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                parent: ExpandableListView?,
                v: View?,
                groupPosition: Int,
                id: Long
            ): Boolean {
                return true
            }
        })
    }

    /**
     * Sets up the toolbar; the safe call skips all of this if the layout has no toolbar_faq view.
     */
    private fun initToolbar() {
        toolbar_faq?.run {
            setToolbarTitle(R.string.faq)
            setToolbarLayoutBackColor(Color.TRANSPARENT)
            // The title color follows the same three-way choice as the theme in onCreate:
            // themeState 1 uses the light title color, themeState 2 uses it only when
            // DeviceUtils.getNightMode returns 33, and every other case uses the dark title color.
            if (App.userConfig.themeState == 1) {
                setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff))
            } else if (App.userConfig.themeState == 2) {
                if (DeviceUtils.getNightMode(App.app) == 33) {
                    setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff))
                } else {
                    setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000))
                }
            } else {
                setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000))
            }
            setToolbarLeftResources(R.drawable.ic_arrow_back_24)
            setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp)
            hideLockIcon()
            setToolbarBackShow(true)
            setToolbarRightBtn1Show(true)
            setToolbarRightBtn1Res(R.drawable.ic_feedback)
            setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {
                override fun onBackClicked(view: View) {
                    finish()
                }

                override fun onRightClicked(view: View) {

                }
            })
            // Only the first right button, the feedback icon, does anything: it opens feedback for
            // this activity and sends an analytics event; the other callbacks are left empty.
            setOnToolbarRightClickListener(object : ToolbarView.OnToolbarRightClick {
                override fun onRight1Clicked(view: View) {

                    FeedbackUtil.showFeedback(this@FaqActivity)
                    FirebaseReportUtils.getInstance().reportNew("FAQ_feedback_mail")
                }

                override fun onRight2Clicked(view: View) {

                }

                override fun onRightClickLock(view: View) {

                }

                override fun onRightClickUnTrash(view: View) {

                }

                override fun onRightClickUnArchive(view: View) {

                }

                override fun onRightClickSelectAll(view: View) {

                }
            })
        }
    }


    /**
     * The theme is chosen before setContentView, so the inflated layout uses that theme's styles.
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
        setContentView(R.layout.activity_faq)
        immersiveWindow()
        // The status-bar text color takes the same branches as the theme above, and is set after
        // immersiveWindow has made the bar transparent.
        if (App.userConfig.themeState == 1) {
            BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.black_87alpha_df000))
        } else if (App.userConfig.themeState == 2) {
            if (DeviceUtils.getNightMode(App.app) == 33) {
                BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.black_87alpha_df000))
            } else {
                BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff))
            }
        } else {
            BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff))
        }

        val mIntent = intent
        // An intent extra of daily_report equal to 1 marks a launch from the daily notification; a
        // missing intent or missing extra counts as 0, so nothing is reported.
        val dailyNoti = mIntent != null && mIntent.getIntExtra("daily_report", 0) == 1
        if (dailyNoti) {
            val bundle = Bundle()
            val date = Date(System.currentTimeMillis())
            // Sends the current time, formatted with DateUtils.LOCAL_TIME_PATTEN2, under the key
            // key_noti with the notification-click event.
            bundle.putString("key_noti", DateUtils.getString(date, DateUtils.LOCAL_TIME_PATTEN2))
            FirebaseReportUtils.getInstance().reportNew("daily_notfi_click", bundle)
        }

        initStatusBarMarginTop()
        // Both setup calls read the lazy views, so they must stay after setContentView.
        initToolbar()
        initDataList()

        FirebaseReportUtils.getInstance().reportNew("FAQ_show")
    }

}
