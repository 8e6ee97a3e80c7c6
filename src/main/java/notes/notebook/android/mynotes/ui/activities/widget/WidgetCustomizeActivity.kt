/*
 * Shows a live preview of a note home-screen widget and lets the user pick a background theme,
 * transparency and text size before saving or pinning it. onCreate binds the views, then
 * handleIntents reads the widget slot, the widget id and an optional saved style from the intent,
 * and initView fills the preview from the note. setSelectedState loads the theme lists for the
 * slot into two theme adapters and chooses the first selection. Theme clicks swap stylebean and
 * redraw through setWidgetBgStyle, and the seek bar drives setWidgetPreviewViewAlpha. The select
 * button copies the current settings into stylebean and calls addWidget, which finds the installed
 * provider for the slot and hands it to upWidget to store the style or request a pin.
 */
package notes.notebook.android.mynotes.ui.activities.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import de.greenrobot.event.EventBus

import java.util.Locale

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.WidgetSelectActivityEvent
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.constant.ConstantsWidgetThemesBg
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.db.WidgetStyleDBHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.ui.activities.ActivityManager
import notes.notebook.android.mynotes.ui.activities.BaseActivity
import notes.notebook.android.mynotes.ui.adapters.WidgetCheckListAdapter
import notes.notebook.android.mynotes.ui.adapters.WidgetCheckListBean
import notes.notebook.android.mynotes.ui.adapters.WidgetThemesAdapter1
import notes.notebook.android.mynotes.ui.adapters.WidgetThemesAdapter2
import notes.notebook.android.mynotes.ui.adapters.WidgetThemesFontSizeAdapter
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport
import notes.notebook.android.mynotes.utils.BitmapUtil
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.utils.FileUtils
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.TextHelper
import notes.notebook.android.mynotes.utils.ThemeUtils
import notes.notebook.android.mynotes.utils.WidgetUtils
import notes.notebook.android.mynotes.view.ToolbarView
import notes.notebook.android.mynotes.view.bubble.Util
import notes.notebook.android.mynotes.widget.CheckListRemoteViewsFactory

import org.apache.commons.lang3.StringUtils

class WidgetCustomizeActivity : BaseActivity() {

    private val TAG = WidgetCustomizeActivity::class.java.simpleName

    /**
     * Static state shared with other screens: the current note is handed in through setNote before
     * launch, and widgetStyleBean holds the last style published by the select button until finish
     * clears it.
     */
    companion object {
        var widgetStyleBean: NewWidgetStyleBean? = null
            private set
        /**
         * Static, so it outlives this activity instance; handleIntents replaces it with a database
         * copy whenever the intent carries a style bean.
         */
        private var note: Note? = null

        fun setNote(note: Note?) {
            this.note = note
        }
    }

    private var add_img: ImageView? = null
    private var card_view: CardView? = null
    private var widget_center_card_view: CardView? = null
    private var widget_preview_shadow_layout: View? = null
    private var widget_preview_shadow_img: ImageView? = null
    private var widget_title_layout: View? = null
    private var widget_all_tv: TextView? = null
    private var widget_add_img: ImageView? = null
    private var theme_img: ImageView? = null
    private var widget_note_content_layout: View? = null
    private var widget_note_title: TextView? = null
    private var list_view: ListView? = null
    private var widget_note_img: ImageView? = null
    private var widget_bottom_bg_view: ImageView? = null
    private var widget_note_content: TextView? = null
    private var widget_note_date: TextView? = null
    private var widget_note_locked_layout: View? = null
    private var widget_note_locked_img: ImageView? = null
    private var widget_note_locked_title: TextView? = null
    private var widget_note_locked_date: TextView? = null
    private var widget_center_top_img: ImageView? = null
    private var widget_bottom_bg_img: ImageView? = null
    private var widget_right_down_img: ImageView? = null
    private var bottom_layout: View? = null
    private var widget_select_btn: View? = null
    private var widget_select_tv: TextView? = null
    private var customize_tv: TextView? = null
    private var recycler_view_1: RecyclerView? = null
    private var customize_tv1: TextView? = null
    private var recycler_view_2: RecyclerView? = null
    private var recycler_view_3: RecyclerView? = null
    private var recycler_view_4: RecyclerView? = null
    private var seek_bar_tv: TextView? = null
    private var seek_bar: SeekBar? = null
    private var seek_bar_layout: View? = null
    private var toolbar_layout: ToolbarView? = null
    /**
     * Widget slot number 1 to 8 that picks the theme lists, the default theme and the provider;
     * the default -1 matches no branch of any when below, so stylebean stays null and the select
     * button then does nothing.
     */
    private var selectWidgetPosition = -1
    /**
     * A value above 0 means an existing widget is being edited: the button reads edit_save instead
     * of add_automatically, and upWidget stores the style instead of requesting a pin.
     */
    private var widgetId: Int = 0
    /**
     * Style the preview shows and that gets saved; each theme click replaces it with an entry from
     * ConstantsWidgetThemesBg, and the select button writes alpha, font size, note id and widget
     * id into it.
     */
    private var stylebean: NewWidgetStyleBean? = null
    private var widgetFirebaseReport: WidgetFirebaseReport? = null
    /**
     * Copied from Constants.isDarkTheme once in onCreate; initToolbar uses it to choose the title
     * colour.
     */
    private var isDart = false
    private var fontName = "moarope.ttf"
    /**
     * Preview text size in sp; the select button stores it as an Int, so a value such as 12.5
     * would be saved as 12.
     */
    private var fontSize = 12f

    /**
     * The adapters are created on first use, so handleIntents can read
     * adapterFontSize.textSizeList before setSelectedState attaches it to recycler_view_4.
     */
    private val adapter1: WidgetThemesAdapter1 by lazy { WidgetThemesAdapter1(this) }
    private val adapter2: WidgetThemesAdapter2 by lazy { WidgetThemesAdapter2(this) }
    private val adapterFontSize: WidgetThemesFontSizeAdapter by lazy { WidgetThemesFontSizeAdapter(this) }

    /**
     * Created in initView only when the note is a checklist; until then the setDark and
     * setTextSize calls on it are skipped by the safe calls.
     */
    private var checkListAdapter: WidgetCheckListAdapter? = null


    /**
     * The order matters: findView must run first because every later step touches views,
     * setFontSize(12f) sets a default that handleIntents may override with a saved size, and
     * initClick runs after initView, so the seek bar progress set in initView does not reach the
     * listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the layout is inflated with the user's theme.
        setTheme(ThemeUtils.getTheme())
        if (Constants.isDarkTheme) isDart = true
        setContentView(R.layout.activity_widget_customize)
        findView()
        // Sends one of two event names depending on whether DeviceUtils reports that the device
        // can pin widgets.
        FirebaseReportUtils.getInstance().reportNew(if (DeviceUtils.isPinWidgetSupport(this)) "widget_custom_devices_yes" else "widget_custom_devices_no")
        setFontSize(12f)
        handleIntents()
        initToolbar()
        initView()
        initClick()
        val currentTheme = App.userConfig.currentTheme
        // The comparison ignores case; only these two theme names switch the select text to black,
        // and the non-null assertion throws if the layout lacks widget_select_tv.
        if ("element12".equals(currentTheme, true) || "element9".equals(currentTheme, true)) {
            widget_select_tv!!.setTextColor(Color.BLACK)
        }
    }

    /**
     * Caches every view the preview and the controls use; an id missing from the layout leaves its
     * field null, and the safe calls elsewhere then skip that view.
     */
    private fun findView() {
        toolbar_layout = findViewById(R.id.toolbar_layout)
        widget_preview_shadow_layout = findViewById(R.id.widget_preview_shadow_layout)
        widget_preview_shadow_img = findViewById(R.id.widget_preview_shadow_img)
        card_view = findViewById(R.id.card_view)
        widget_center_card_view = findViewById(R.id.widget_center_card_view)
        widget_bottom_bg_view = findViewById(R.id.widget_bottom_bg_view)
        widget_title_layout = findViewById(R.id.widget_title_layout)
        widget_all_tv = findViewById(R.id.widget_all_tv)
        widget_add_img = findViewById(R.id.widget_add_img)
        theme_img = findViewById(R.id.theme_img)
        widget_note_content_layout = findViewById(R.id.widget_note_content_layout)

        widget_note_title = findViewById(R.id.widget_note_title)
        widget_note_img = findViewById(R.id.widget_note_img)

        list_view = findViewById(R.id.list_view)
        widget_note_content = findViewById(R.id.widget_note_content)
        widget_note_date = findViewById(R.id.widget_note_date)

        widget_note_locked_layout = findViewById(R.id.widget_note_locked_layout)
        widget_note_locked_img = findViewById(R.id.widget_note_locked_img)
        widget_note_locked_title = findViewById(R.id.widget_note_locked_title)
        widget_note_locked_date = findViewById(R.id.widget_note_locked_date)

        widget_center_top_img = findViewById(R.id.widget_center_top_img)
        widget_bottom_bg_img = findViewById(R.id.widget_bottom_bg_img)
        widget_right_down_img = findViewById(R.id.widget_right_down_img)

        bottom_layout = findViewById(R.id.bottom_layout)
        widget_select_btn = findViewById(R.id.widget_select_btn)
        add_img = findViewById(R.id.add_img)
        widget_select_tv = findViewById(R.id.widget_select_tv)

        customize_tv = findViewById(R.id.customize_tv)
        recycler_view_1 = findViewById(R.id.recycler_view_1)
        customize_tv1 = findViewById(R.id.customize_tv1)
        recycler_view_2 = findViewById(R.id.recycler_view_2)
        recycler_view_3 = findViewById(R.id.recycler_view_3)

        seek_bar_tv = findViewById(R.id.seek_bar_tv)
        seek_bar_layout = findViewById(R.id.seek_bar_layout)
        seek_bar = findViewById(R.id.seek_bar)
        recycler_view_4 = findViewById(R.id.recycler_view_4)
    }

    /**
     * Reads the launch extras in a fixed order: slot, widget id, reporting flag and report object
     * first, then a style bean for either of two actions, which overrides the slot and widget id
     * read earlier.
     */
    private fun handleIntents() {
        if (intent == null) return
        selectWidgetPosition = intent.getIntExtra("select_widget_position", -1)
        widgetId = intent.getIntExtra("widget_id", 0)
        // Defaults to true, so reporting happens unless the caller turns it off explicitly.
        val isPointReport = intent.getBooleanExtra("is_point_report", true)
        val widget_firebase_report = intent.getSerializableExtra("widget_firebase_report")
        // Any extra that is missing or of another type leaves the report null, which skips all
        // report bookkeeping below.
        widgetFirebaseReport = if (widget_firebase_report is WidgetFirebaseReport) widget_firebase_report else null
        if (widgetFirebaseReport != null && isPointReport) {
            widgetFirebaseReport!!.isReportShow = true
            // Stores the report under this class's simple name after marking it as shown.
            WidgetUtils.setWidgetFirebaseReport(WidgetCustomizeActivity::class.java.simpleName, widgetFirebaseReport)
        }
        // Editing an existing widget: the saved bean supplies the widget id, the slot, the font
        // size, the background and the note to preview.
        if ("action_widget_style_change".equals(intent.action)) {
            FirebaseReportUtils.getInstance().reportNew("widget_theme_setting_show")
            val widget_style_bean = intent.getSerializableExtra("widget_style_bean")
            stylebean = if (widget_style_bean is NewWidgetStyleBean) widget_style_bean else null
            if (stylebean != null) {
                widgetId = stylebean!!.widget_id
                selectWidgetPosition = stylebean!!.select_widget_position
                fontSize = stylebean!!.font_size.toFloat()
                // The size is applied and matched only when it is positive. The loop calls
                // setSelectPosition for every entry equal to the saved size, so with duplicates
                // the last match wins; for a list 12, 14, 16 and a saved size of 14 it selects
                // index 1.
                if (stylebean!!.font_size > 0) {
                    setFontSize(fontSize)
                    var i = 0
                    for (item in adapterFontSize.textSizeList) {
                        if (stylebean!!.font_size == item) adapterFontSize.setSelectPosition(i)
                        i++
                    }
                }
                // Draws the saved background right away; initView later restores the saved alpha
                // on top of it.
                setWidgetBgStyle(stylebean!!)
                // Replaces any note passed through setNote with the one stored under the bean's
                // note_id.
                note = DbHelper.getInstance().getNote(stylebean!!.note_id)
            }
        } else {
            // This else also runs for the no-notes action handled below, so that action reports
            // widget_custom_show_all as well when reporting is on.
            if (isPointReport) FirebaseReportUtils.getInstance().reportNew("widget_custom_show_all")
        }
        // Same bean handling as the edit action but without the font size and the theme report;
        // the two actions cannot both match, so at most one of these blocks applies.
        if ("action_widget_no_notes_create_new_notes".equals(intent.action)) {
            val widget_style_bean = intent.getSerializableExtra("widget_style_bean")
            stylebean = if (widget_style_bean is NewWidgetStyleBean) widget_style_bean else null
            if (stylebean != null) {
                widgetId = stylebean!!.widget_id
                selectWidgetPosition = stylebean!!.select_widget_position
                setWidgetBgStyle(stylebean!!)
                note = DbHelper.getInstance().getNote(stylebean!!.note_id)
            }
        }
    }

    /**
     * Wires the seek bar strip, the select button, the seek bar and the three adapters; it runs
     * after initView, so listeners do not see the initial progress set there.
     */
    private fun initClick() {
        // Forwards every touch on the surrounding layout to the seek bar with the y coordinate
        // pinned to the middle of the layout's hit rectangle, so a touch anywhere on the strip
        // moves the bar. For a rectangle with top 200 and height 60 the forwarded y is 230, and x
        // is kept.
        seek_bar_layout?.setOnTouchListener(object : View.OnTouchListener {
            var rect = Rect()
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                seek_bar_layout?.getHitRect(rect)
                val newEvent = MotionEvent.obtain(
                        event.downTime,
                        event.eventTime,
                        event.action,
                        event.x,
                        (rect.top + rect.height() / 2).toFloat(),
                        event.metaState
                )
                // The touch counts as consumed only when the seek bar handles it; without a seek
                // bar it is reported as unhandled.
                return seek_bar?.onTouchEvent(newEvent) ?: false
            }
        })
        // Saves or pins the widget; with a null stylebean nothing is added, but widgetStyleBean is
        // still overwritten with null at the end.
        widget_select_btn?.setOnClickListener { v ->
            FirebaseReportUtils.getInstance().reportNew(if (DeviceUtils.isPinWidgetSupport(this)) "widget_add_devices_yes" else "widget_add_devices_no")
            // Sets a static flag on DesktopSelectNotesListActivity before any widget work starts.
            DesktopSelectNotesListActivity.isFinish = true
            stylebean?.let {
                // The progress is stored as the style's alpha percentage, the same number
                // setWidgetPreviewViewAlpha shows in the label.
                if (seek_bar != null) it.alpha = seek_bar!!.progress
                it.select_widget_position = selectWidgetPosition
                it.font_size = fontSize.toInt()
                // A note without an id leaves the bean's note_id unchanged.
                note?._id?.let { id -> it.note_id = id.toLong() }
                it.widget_id = widgetId
                it.widgetFirebaseReport = widgetFirebaseReport
                // Backgrounds flagged as VIP are added only for VIP users; other users are sent to
                // the VIP page and the report records an add attempt that did not succeed.
                if (it.isVipBg) {
                    if (App.isVip()) {
                        addWidget()
                    } else {
                        it.widgetFirebaseReport?.let { report ->
                            report.isReportShow = false
                            report.isReportAdd = true
                            report.isReportAddOk = false
                            // The report is stored under this class's name so the pending add
                            // attempt is kept after leaving for the VIP page.
                            WidgetUtils.setWidgetFirebaseReport(WidgetCustomizeActivity::class.java.simpleName, it.widgetFirebaseReport)
                        }
                        FirebaseReportUtils.getInstance().reportNew("widget_vip_add_upgrade")
                        Util.jumpToVipPage(this, App.userConfig, stylebean?.vipBgFirebaseReport)
                    }
                } else {
                    addWidget()
                }
            }
            // Publishes the style through the static field, including when the VIP page was opened
            // instead of adding the widget.
            widgetStyleBean = stylebean
        }
        seek_bar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Fires for every progress change, from the user or from code, and redraws the preview
            // transparency.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setWidgetPreviewViewAlpha(progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        // A click in the first theme list clears the second list's selection with -1, so only one
        // list shows a selected theme. stylebean takes the widget-list entry and the preview takes
        // the activity-list entry at the same position, so the paired lists must stay aligned
        // index by index.
        adapter1.setOnClickListener(object : WidgetThemesAdapter1.OnClickListener {
            override fun onClick(position: Int) {
                adapter1.setSelectPosition(position)
                adapter2.setSelectPosition(-1)
                // Cleared first so that a slot with no branch leaves it null instead of keeping
                // the previous theme.
                stylebean = null
                when (selectWidgetPosition) {
                    // Slots 1 and 2 use the same background lists as slots 5 and 6, slots 3 and 4
                    // use the title lists, and slots 7 and 8 use the nest lists.
                    1, 2 -> {
                        stylebean = ConstantsWidgetThemesBg.bgAdapter1_WidgetThemesList.get(position)
                        setWidgetBgStyle(ConstantsWidgetThemesBg.bgAdapter1_ActivityThemesList.get(position))
                    }
                    3, 4 -> {
                        stylebean = ConstantsWidgetThemesBg.titleAdapter1_WidgetThemesList.get(position)
                        setWidgetBgStyle(ConstantsWidgetThemesBg.titleAdapter1_ActivityThemesList.get(position))
                    }
                    5, 6 -> {
                        stylebean = ConstantsWidgetThemesBg.bgAdapter1_WidgetThemesList.get(position)
                        setWidgetBgStyle(ConstantsWidgetThemesBg.bgAdapter1_ActivityThemesList.get(position))
                    }
                    7, 8 -> {
                        stylebean = ConstantsWidgetThemesBg.nestAdapter1_WidgetThemesList.get(position)
                        setWidgetBgStyle(ConstantsWidgetThemesBg.nestAdapter1_ActivityThemesList.get(position))
                    }
                }
            }
        })
        // Mirror of the first list's handler: it clears the first list's selection and reads the
        // second list's paired entries.
        adapter2.setOnClickListener(object : WidgetThemesAdapter2.OnClickListener {
            override fun onClick(position: Int) {
                adapter1.setSelectPosition(-1)
                adapter2.setSelectPosition(position)
                stylebean = null
                when (selectWidgetPosition) {
                    1, 2 -> {
                        stylebean = ConstantsWidgetThemesBg.bgAdapter2_WidgetThemesList.get(position)
                        setWidgetBgStyle(ConstantsWidgetThemesBg.bgAdapter2_ActivityThemesList.get(position))
                    }
                    3, 4 -> {
                        stylebean = ConstantsWidgetThemesBg.titleAdapter2_WidgetThemesList.get(position)
                        setWidgetBgStyle(ConstantsWidgetThemesBg.titleAdapter2_ActivityThemesList.get(position))
                    }
                    5, 6 -> {
                        stylebean = ConstantsWidgetThemesBg.bgAdapter2_WidgetThemesList.get(position)
                        setWidgetBgStyle(ConstantsWidgetThemesBg.bgAdapter2_ActivityThemesList.get(position))
                    }
                    7, 8 -> {
                        stylebean = ConstantsWidgetThemesBg.nestAdapter2_WidgetThemesList.get(position)
                        setWidgetBgStyle(ConstantsWidgetThemesBg.nestAdapter2_ActivityThemesList.get(position))
                    }
                }
            }
        })

        // Applies the chosen size to the preview content and to the checklist rows, and keeps it
        // in fontSize for saving.
        adapterFontSize.setOnClickListener { position, value ->
            adapterFontSize.setSelectPosition(position)
            fontSize = value
            setFontSize(fontSize)
            checkListAdapter?.setTextSize(fontSize)
        }
    }

    /**
     * Sets up the transparent toolbar with a back arrow, colouring the title by the dark-theme
     * flag.
     */
    private fun initToolbar() {
        toolbar_layout?.setToolbarTitle(R.string.customize_widget)
        toolbar_layout?.setToolbarLayoutBackColor(Color.TRANSPARENT)
        if (isDart)
            toolbar_layout?.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.color_FFF8F6F4))
        else
            toolbar_layout?.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.colorPrimaryDark))
        toolbar_layout?.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        toolbar_layout?.setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp)
        toolbar_layout?.setToolbarBackShow(true)
        toolbar_layout?.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {
            override fun onBackClicked(v: View?) {
                // Posts WidgetSelectActivityEvent(true) before finishing, the same event the
                // hardware back key sends in onKeyDown.
                EventBus.getDefault().post(WidgetSelectActivityEvent(true))
                finish()
            }

            override fun onRightClicked(v: View?) {
            }
        })
        toolbar_layout?.hideLockIcon()
    }

    /**
     * Fills the preview from the note and the current style and sets up the seek bar; it runs
     * after handleIntents, so stylebean and note are already loaded.
     */
    private fun initView() {
        // The bottom panel animates in 600 ms after this call, and the animation listener does
        // nothing.
        bottom_layout?.postDelayed(Runnable {
            val mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_gallery_in)
            mAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            bottom_layout?.startAnimation(mAnimation)
        }, 600)
        // Posted so it runs after layout, when the height is measured; setting the width equal to
        // the height makes the preview square, so a height of 900 px gives a width of 900 px.
        widget_preview_shadow_layout?.post(Runnable {
            val height = widget_preview_shadow_layout?.height
            val params: ViewGroup.LayoutParams?
            if (height != null) {
                params = widget_preview_shadow_layout?.getLayoutParams()
                if (params != null) {
                    params.width = height
                    widget_preview_shadow_layout?.setLayoutParams(params)
                }
            }
        })
        // The card backgrounds are made fully transparent so only the layered images and colours
        // show.
        card_view?.getBackground()?.setAlpha(0)
        widget_center_card_view?.getBackground()?.setAlpha(0)
        widget_select_tv?.setText(if (widgetId > 0) R.string.edit_save else R.string.add_automatically)
        // Runs before the seek bar is set up because it can replace stylebean and redraw the
        // background for a new widget.
        setSelectedState()
        seek_bar?.setProgressDrawable(ResourcesCompat.getDrawable(resources, R.drawable.selector_seekbar_style, theme))
        seek_bar?.setThumb(ResourcesCompat.getDrawable(resources, R.drawable.ic_font_drag, theme))
        // The listener is not attached yet, so the saved alpha is pushed to the preview by hand
        // here.
        if ("action_widget_style_change".equals(intent.action)) {
            if (stylebean != null) {
                seek_bar?.setProgress(stylebean!!.alpha)
                seek_bar_tv?.setText("" + stylebean!!.alpha + " % ")
                setWidgetPreviewViewAlpha(stylebean!!.alpha)
            }
        } else {
            // A new widget starts at 100 percent; this setProgress does not reach
            // setWidgetPreviewViewAlpha because the listener is attached later.
            seek_bar?.setProgress(100)
            if (seek_bar_tv != null) {
                seek_bar_tv?.setText(seek_bar?.progress.toString() + " % ")
            }
        }
        // A default header, replaced by the note's category name when the category and its name
        // are present.
        widget_all_tv?.setText(resources.getString(R.string.title_item_list))
        note?.category?.name?.let {
            widget_all_tv?.setText(it)
        }
        // The title view is shown only for a non-empty title and keeps its layout state otherwise.
        note?.title?.let { title ->
            if (title.isNotEmpty()) {
                widget_note_title?.visibility = View.VISIBLE
                widget_note_title?.setText(title)
            }
        }
        // Raw content first; the checklist and plain branches below replace it, and when
        // isChecklist is null neither branch runs and the raw text stays.
        widget_note_content?.setText(note?.content)
        note?.isChecklist?.let {
            if (it) {
                note?.content?.let { content ->
                    list_view?.visibility = View.VISIBLE
                    // Splits the stored checklist text; the first token is skipped, and each later
                    // token is added followed by a newline, so the tokens a, b, c give "b\nc\n".
                    val itemInput = StringUtils.split(content, "-#-")
                    var assign = ""
                    var index = 0
                    for (item in itemInput) {
                        if (index > 0) {
                            assign += item + "\n"
                        }
                        index++
                    }
                    widget_note_content?.setText(assign)
                    // The rows come from the same parser as the home-screen checklist factory and
                    // use the current font size.
                    val list: List<WidgetCheckListBean> = CheckListRemoteViewsFactory.contentToArray(content)
                    checkListAdapter = WidgetCheckListAdapter(this, list = list)
                    checkListAdapter?.setTextSize(fontSize)
                    list_view?.adapter = checkListAdapter
                    // Returning true consumes every touch, so the preview list cannot be scrolled
                    // or tapped.
                    list_view?.setOnTouchListener { _, _ -> true }
                }
            } else {
                widget_note_content?.let { view ->
                    val content = note?.content?.replace("-#-", "\n")
                    if (content != null) {
                        view.setText(content)
                    } else {
                        view.setText("")
                    }
                }
            }
        }
        // The image view becomes visible for any non-empty attachment list, even one with no JPEG
        // or PNG. Each image attachment is decoded in turn and replaces the previous one, so the
        // last image in the list is the one shown.
        note?.attachmentsList?.let {
            if (it.size > 0) {
                widget_note_img?.visibility = View.VISIBLE
                var index = 0
                for (item in it) {
                    if ("image/jpeg" == it[index].mime_type || "image/png" == it[index].mime_type) {
                        val imgPath = FileUtils.getRealFilePath(this, it[index].uri)
                        val options = BitmapFactory.Options()
                        // Decodes at a quarter of the width and height, so a 4000 by 3000 photo
                        // becomes 1000 by 750 and uses a sixteenth of the memory.
                        options.inSampleSize = 4
                        var bitmap: Bitmap? = BitmapFactory.decodeFile(imgPath, options)
                        // Rotates the bitmap when getBitmapDegree reports a non-zero angle for the
                        // file.
                        if (BitmapUtil.getBitmapDegree(imgPath) != 0) {
                            bitmap = BitmapUtil.rotationImageView(BitmapUtil.getBitmapDegree(imgPath), bitmap)
                        }
                        widget_note_img?.setImageBitmap(bitmap)
                    }
                    index++
                }
            }
        }
        if (note != null) {
            // The date view is set only when the date text is non-empty, so an empty result keeps
            // the layout's text.
            var dateText = TextHelper.getDateText(App.getAppContext(), note!!, 0)
            if (dateText.isNotEmpty()) {
                widget_note_date?.setText(TextHelper.getDateText(App.getAppContext(), note!!, 0))
            }
        }
    }

    /**
     * Only the note content view follows the size, in sp; the title, the date and the header keep
     * their sizes.
     */
    private fun setFontSize(fontSize: Float) {
        widget_note_content?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
    }

    /**
     * Loads the theme lists for the slot into both adapters and attaches all three adapters, then
     * picks the selection: for an edited widget by searching the lists for the saved background,
     * otherwise by a fixed default for each slot.
     */
    private fun setSelectedState() {
        when (selectWidgetPosition) {
            1, 2 -> {
                customize_tv1?.setText(R.string.theme1)
                adapter1.setData(ConstantsWidgetThemesBg.bgAdapter1_RecycleViewThemesList)
                adapter2.setData(ConstantsWidgetThemesBg.bgAdapter2_RecycleViewThemesList)
            }
            3, 4 -> {
                customize_tv1?.setText(R.string.theme1)
                adapter1.setData(ConstantsWidgetThemesBg.titleAdapter1_RecycleViewThemesList)
                adapter2.setData(ConstantsWidgetThemesBg.titleAdapter2_RecycleViewThemesList)
            }
            5, 6 -> {
                customize_tv1?.setText(R.string.theme1)
                adapter1.setData(ConstantsWidgetThemesBg.bgAdapter1_RecycleViewThemesList)
                adapter2.setData(ConstantsWidgetThemesBg.bgAdapter2_RecycleViewThemesList)
            }
            7, 8 -> {
                customize_tv1?.setText(R.string.theme1)
                adapter1.setData(ConstantsWidgetThemesBg.nestAdapter1_RecycleViewThemesList)
                adapter2.setData(ConstantsWidgetThemesBg.nestAdapter2_RecycleViewThemesList)
            }
        }
        recycler_view_1?.adapter = adapter1
        recycler_view_2?.adapter = adapter2
        recycler_view_4?.adapter = adapterFontSize

        if ("action_widget_style_change".equals(intent?.action)) {
            Log.e("====", "setSelectedState: $selectWidgetPosition")
            Log.e("====", "setSelectedState: " + stylebean?.bottom_bg)
            Log.e("====", "setSelectedState: " + stylebean?.toString())
            // The search checks lists in a fixed order: the first background list by tiled image
            // when bottom_bg is empty, or the first title list by title background for the white
            // title style; then the second background, title and nest lists, then the first
            // background and nest lists. Each later search runs only while index is still 0, so a
            // match at position 0 lets later lists be searched and a later match replaces it.
            var index = 0
            var style = 1 // 1: recycler_view_1, 2: recycler_view_2
            if (stylebean?.bottom_bg.equals("")) {
                // 查数组是否有相同背景
                for ((i, item) in ConstantsWidgetThemesBg.bgAdapter1_WidgetThemesList.withIndex()) {
                    if (item.bottom_bg_splicing_image == stylebean?.bottom_bg_splicing_image) {
                        index = i
                        break
                    }
                }
            } else if (stylebean?.bottom_bg.equals("widget_title_widget_themes_white")) {
                // 查数组是否有相同背景
                for ((i, item) in ConstantsWidgetThemesBg.titleAdapter1_WidgetThemesList.withIndex()) {
                    if (item.title_bg == stylebean?.title_bg) {
                        index = i
                        break
                    }
                }
            }
            // 非 1 背景 又没有找到背景 就去 2 中查找
            if (index == 0) {
                for ((i, item) in ConstantsWidgetThemesBg.bgAdapter2_WidgetThemesList.withIndex()) {
                    if (item.bottom_bg == stylebean?.bottom_bg) {
                        index = i
                        style = 2
                        break
                    }
                }
            }
            if (index == 0) {
                for ((i, item) in ConstantsWidgetThemesBg.titleAdapter2_WidgetThemesList.withIndex()) {
                    if (item.bottom_bg == stylebean?.bottom_bg) {
                        index = i
                        style = 2
                        break
                    }
                }
            }
            if (index == 0) {
                for ((i, item) in ConstantsWidgetThemesBg.nestAdapter2_WidgetThemesList.withIndex()) {
                    if (item.bottom_bg == stylebean?.bottom_bg) {
                        index = i
                        style = 2
                        break
                    }
                }
            }
            if (index == 0) {
                for ((i, item) in ConstantsWidgetThemesBg.bgAdapter1_WidgetThemesList.withIndex()) {
                    if (item.bottom_bg == stylebean?.bottom_bg) {
                        index = i
                        style = 1
                        break
                    }
                }
            }
            if (index == 0) {
                for ((i, item) in ConstantsWidgetThemesBg.nestAdapter1_WidgetThemesList.withIndex()) {
                    if (item.bottom_bg == stylebean?.bottom_bg) {
                        index = i
                        style = 1
                        break
                    }
                }
            }
            // The selection is made and scrolled into view only in the list the match came from;
            // the other list keeps whatever selection it already had.
            if (style == 1) {
                adapter1.setSelectPosition(index)
                recycler_view_1?.scrollToPosition(index)
            } else {
                adapter2.setSelectPosition(index)
                recycler_view_2?.scrollToPosition(index)
            }
        } else {
            // A new widget: each slot starts on a fixed position in one list, and stylebean and
            // the preview take the paired entries at that same position, for example slot 6 uses
            // position 11 of the second background lists.
            stylebean = null
            when (selectWidgetPosition) {
                1 -> {
                    adapter2.setSelectPosition(1)
                    recycler_view_2?.scrollToPosition(1)
                    stylebean = ConstantsWidgetThemesBg.bgAdapter2_WidgetThemesList.get(1)
                    setWidgetBgStyle(ConstantsWidgetThemesBg.bgAdapter2_ActivityThemesList.get(1))
                }
                2 -> {
                    adapter2.setSelectPosition(2)
                    recycler_view_2?.scrollToPosition(2)
                    stylebean = ConstantsWidgetThemesBg.bgAdapter2_WidgetThemesList.get(2)
                    setWidgetBgStyle(ConstantsWidgetThemesBg.bgAdapter2_ActivityThemesList.get(2))
                }
                3 -> {
                    adapter1.setSelectPosition(0)
                    recycler_view_1?.scrollToPosition(0)
                    stylebean = ConstantsWidgetThemesBg.titleAdapter1_WidgetThemesList.get(0)
                    setWidgetBgStyle(ConstantsWidgetThemesBg.titleAdapter1_ActivityThemesList.get(0))
                }
                4 -> {
                    adapter2.setSelectPosition(3)
                    recycler_view_2?.scrollToPosition(3)
                    stylebean = ConstantsWidgetThemesBg.titleAdapter2_WidgetThemesList.get(3)
                    setWidgetBgStyle(ConstantsWidgetThemesBg.titleAdapter2_ActivityThemesList.get(3))
                }
                5 -> {
                    adapter1.setSelectPosition(5)
                    recycler_view_1?.scrollToPosition(5)
                    stylebean = ConstantsWidgetThemesBg.bgAdapter1_WidgetThemesList.get(5)
                    setWidgetBgStyle(ConstantsWidgetThemesBg.bgAdapter1_ActivityThemesList.get(5))
                }
                6 -> {
                    adapter2.setSelectPosition(11)
                    recycler_view_2?.scrollToPosition(11)
                    stylebean = ConstantsWidgetThemesBg.bgAdapter2_WidgetThemesList.get(11)
                    setWidgetBgStyle(ConstantsWidgetThemesBg.bgAdapter2_ActivityThemesList.get(11))
                }
                7 -> {
                    adapter1.setSelectPosition(3)
                    recycler_view_1?.scrollToPosition(3)
                    stylebean = ConstantsWidgetThemesBg.nestAdapter1_WidgetThemesList.get(3)
                    setWidgetBgStyle(ConstantsWidgetThemesBg.nestAdapter1_ActivityThemesList.get(3))
                }
                8 -> {
                    adapter2.setSelectPosition(2)
                    recycler_view_2?.scrollToPosition(2)
                    stylebean = ConstantsWidgetThemesBg.nestAdapter2_WidgetThemesList.get(2)
                    setWidgetBgStyle(ConstantsWidgetThemesBg.nestAdapter2_ActivityThemesList.get(2))
                }
            }
        }
    }

    /**
     * Redraws the whole preview for one style. Colours and icons are first reset to black so that
     * nothing from the previous style remains, then each non-empty field of the bean overrides one
     * layer.
     */
    private fun setWidgetBgStyle(bean: NewWidgetStyleBean) {
        widget_all_tv?.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
        widget_note_title?.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
        widget_note_content?.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
        widget_note_date?.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
        widget_add_img?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_widget_add_black, null))
        theme_img?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_widget_theme_black, null))

        // A non-empty top colour is parsed with Color.parseColor, which throws on text it cannot
        // read, and switches the header icons to their white versions.
        if (bean.font_top_color.length > 0) {
            widget_all_tv?.setTextColor(Color.parseColor(bean.font_top_color))
            widget_add_img?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_widget_add_white, null))
            theme_img?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_widget_theme_white, null))
        }
        if (bean.font_content_color.length > 0) {
            // Posted to the view's message queue, so the checklist switches to dark only after the
            // current work on the main thread has finished.
            widget_note_content?.post {
                checkListAdapter?.setDark(true)
            }
            // The title turns white whenever a content colour is set, while the content and date
            // use the parsed colour.
            widget_note_title?.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            widget_note_content?.setTextColor(Color.parseColor(bean.font_content_color))
            widget_note_date?.setTextColor(Color.parseColor(bean.font_content_color))
        } else {
            checkListAdapter?.setDark(false)
        }

        if (bean.title_bg.length > 0) {
            // The title background is looked up by resource name; an empty name clears it with
            // resource 0.
            widget_title_layout?.setBackgroundResource(this, bean.title_bg)
        } else {
            widget_title_layout?.setBackgroundResource(0)
        }

        when {
            ("ic_widget_special_new01").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(42)
                    leftMargin = ScreenUtils.dpToPx(25)
                    rightMargin = ScreenUtils.dpToPx(20)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(25), 0, ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(25), 0, 0, ScreenUtils.dpToPx(8))
            }
            ("ic_widget_special_new02").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(35)
                    leftMargin = ScreenUtils.dpToPx(22)
                    rightMargin = ScreenUtils.dpToPx(22)
                }
                widget_note_date?.setPadding(ScreenUtils.dpToPx(25), 0, 0, ScreenUtils.dpToPx(8))
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(22), 0, ScreenUtils.dpToPx(22), ScreenUtils.dpToPx(8))
            }
            ("ic_widget_bg_theme_16").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(8)
                    leftMargin = ScreenUtils.dpToPx(5)
                    rightMargin = ScreenUtils.dpToPx(25)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(22), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(5), 0, 0, ScreenUtils.dpToPx(24))
            }
            ("ic_widget_bg_theme_13").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(20)
                    leftMargin = ScreenUtils.dpToPx(22)
                    rightMargin = ScreenUtils.dpToPx(5)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(22), 0, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(22), 0, 0, 15)
            }
            ("ic_widget_bg_theme_17").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(48)
                    leftMargin = ScreenUtils.dpToPx(10)
                    rightMargin = ScreenUtils.dpToPx(10)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(8), 0, 0, ScreenUtils.dpToPx(15))
            }
            ("ic_widget_bg_theme_18").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(30)
                    leftMargin = ScreenUtils.dpToPx(30)
                    rightMargin = ScreenUtils.dpToPx(15)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(20), 0, ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(20), 0, 0, ScreenUtils.dpToPx(30))
            }
            ("widget_color_theme_19").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(28)
                    leftMargin = ScreenUtils.dpToPx(10)
                    rightMargin = ScreenUtils.dpToPx(10)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(8), 0, 0, ScreenUtils.dpToPx(15))
            }
            ("widget_color_theme_20").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(10)
                    leftMargin = ScreenUtils.dpToPx(20)
                    rightMargin = ScreenUtils.dpToPx(10)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(22), 0, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(22), 0, 0, ScreenUtils.dpToPx(15))
            }
            ("widget_color_theme_21").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(28)
                    leftMargin = ScreenUtils.dpToPx(10)
                    rightMargin = ScreenUtils.dpToPx(10)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(8), 0, 0, ScreenUtils.dpToPx(15))
            }
            ("widget_color_theme_22").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(28)
                    leftMargin = ScreenUtils.dpToPx(10)
                    rightMargin = ScreenUtils.dpToPx(10)
                }
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(8), 0, 0, ScreenUtils.dpToPx(15))
            }
            ("ic_widget_bg_theme_25").equals(bean.bottom_bg, true) -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = ScreenUtils.dpToPx(45)
                    leftMargin = ScreenUtils.dpToPx(0)
                    rightMargin = ScreenUtils.dpToPx(10)
                }
                // The negative top padding of 10 dp pulls the note content upward for this
                // background.
                widget_note_content_layout?.setPadding(ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(-10), ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(8))
                widget_note_date?.setPadding(ScreenUtils.dpToPx(0), 0, 0, ScreenUtils.dpToPx(10))
            }
            else -> {
                (widget_title_layout?.layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = 0
                    leftMargin = 0
                    rightMargin = 0
                }
                widget_note_content_layout?.setPadding(0, 0, 0, 0)
                widget_note_date?.setPadding(0, 0, 0, 0)
            }
        }

        // The old bitmap is cleared first so a tiled image from the previous style does not cover
        // the new background; an empty name falls back to plain white.
        if (bean.bottom_bg.length > 0) {
            widget_bottom_bg_view?.setImageBitmap(null)
            widget_bottom_bg_view?.setBackgroundResource(this, bean.bottom_bg)
        } else {
            widget_bottom_bg_view?.setImageBitmap(null)
            widget_bottom_bg_view?.setBackgroundResource(R.color.white)
        }
        // The tile is loaded now but drawn in a post, after layout, when the view width is known.
        // The repeat counts are integer divisions: a 600 px wide view with a 100 by 150 tile gives
        // 600 / 100 = 6 and 600 / 150 = 4.
        if (bean.bottom_bg_splicing_image.length > 0) {
            val drawable = FileHelper.getDrawableResource(this, bean.bottom_bg_splicing_image) as? BitmapDrawable
            widget_bottom_bg_view?.post(Runnable {
                drawable?.let {
                    it.bitmap?.let { bitmap ->
                        widget_bottom_bg_view?.let {
                            var width = it.width / bitmap.width
                            var newBitMap = BitmapUtil.drawMultiHorizontalVertical(bitmap, width, it.width / bitmap.height)
                            newBitMap?.let {
                                widget_bottom_bg_view?.setImageBitmap(it)
                            }
                        }
                    }
                }
            })
        } else {
            widget_bottom_bg_view?.setImageBitmap(null)
        }

        // The centre layer works like the bottom layer: a background by resource name and an
        // optional tiled image drawn after layout.
        if (bean.center_bg.length > 0) {
            widget_bottom_bg_img?.setBackgroundResource(this, bean.center_bg)
        } else {
            widget_bottom_bg_img?.setBackgroundResource(0)
        }
        if (bean.center_bg_splicing_image.length > 0) {
            val drawable = FileHelper.getDrawableResource(this, bean.center_bg_splicing_image) as? BitmapDrawable
            widget_bottom_bg_img?.post(Runnable {
                drawable?.let {
                    it.bitmap?.let { bitmap ->
                        widget_bottom_bg_img?.let {
                            var width = it.width / bitmap.width
                            var newBitMap = BitmapUtil.drawMultiHorizontalVertical(bitmap, width, it.width / bitmap.height)
                            newBitMap?.let {
                                widget_bottom_bg_img?.setImageBitmap(it)
                            }
                        }
                    }
                }
            })
        } else {
            widget_bottom_bg_img?.setImageBitmap(null)
        }

        // With a centre layer the content gets 18 dp side margins and the date sits 13 dp above
        // the bottom; without one the values are 12 dp and 10 dp. In both cases the content is
        // placed above the date view.
        if (bean.center_bg.length > 0 || bean.center_bg_splicing_image.length > 0) {
            var params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.setMargins(ScreenUtils.dpToPx(18), 0, ScreenUtils.dpToPx(18), 0)
            params.addRule(RelativeLayout.ABOVE, R.id.widget_note_date)
            widget_note_content_layout?.layoutParams = params
            // For Persian, Arabic and Urdu the date keeps its layout parameters from XML; for
            // every other language they are replaced.
            if (Locale.getDefault().language != "fa" && Locale.getDefault().language != "ar" && Locale.getDefault().language != "ur") {
                var params1: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params1.setMargins(ScreenUtils.dpToPx(18), 0, 0, ScreenUtils.dpToPx(13))
                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                widget_note_date?.layoutParams = params1
            }
        } else {
            var params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.setMargins(ScreenUtils.dpToPx(12), 0, ScreenUtils.dpToPx(12), 0)
            params.addRule(RelativeLayout.ABOVE, R.id.widget_note_date)
            widget_note_content_layout?.layoutParams = params
            if (Locale.getDefault().language != "fa" && Locale.getDefault().language != "ar" && Locale.getDefault().language != "ur") {
                var params1: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params1.setMargins(ScreenUtils.dpToPx(12), 0, 0, ScreenUtils.dpToPx(10))
                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                widget_note_date?.layoutParams = params1
            }
        }

        // The corner image comes by resource name; an empty name clears it.
        if (bean.bottom_corner_bg.length > 0) {
            widget_right_down_img?.setBackgroundResource(this, bean.bottom_corner_bg)
        } else {
            widget_right_down_img?.setBackgroundResource(0)
        }

        // Only location 1 shows the fixed top image in the centre; any other value clears it.
        if (bean.bottom_corner_bg_location == 1) {
            widget_center_top_img?.setBackgroundResource(R.drawable.ic_widget_nest_rv_theme_02_top)
        } else {
            widget_center_top_img?.setBackgroundResource(0)
        }
    }

    /**
     * Maps a 0 to 100 percentage onto the preview layers. Drawable alpha uses integer math on 0 to
     * 255, so 50 gives 255 * 50 / 100 = 127, while view alpha uses floats, so 50 gives 0.5.
     */
    private fun setWidgetPreviewViewAlpha(progress: Int) {
        widget_preview_shadow_img?.getBackground()?.setAlpha(255 * progress / 100)
        widget_title_layout?.getBackground()?.setAlpha(255 * progress / 100)

        widget_bottom_bg_view?.alpha = (progress / 100f)
        widget_bottom_bg_img?.alpha = (progress / 100f)
        widget_right_down_img?.alpha = (progress / 100f)

        // The label here has no spaces around the percent sign, unlike the one set in initView.
        seek_bar_tv?.setText("" + (progress) + "%")
    }

    /**
     * Scans every installed widget provider on the device and calls upWidget for each one whose
     * component string contains the provider name for the current slot. When none matches, nothing
     * is saved or pinned.
     */
    private fun addWidget() {
        var mWidgetManager = AppWidgetManager.getInstance(this)
        var mInfo = mWidgetManager.getInstalledProviders()
        for (i in mInfo.indices) {
            when (selectWidgetPosition) {
                1 -> {
                    if (mInfo[i].provider.toString().length > 0) {
                        if (mInfo[i].provider.toString().contains("notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_new01")) {
                            // A copy of the component is passed on instead of the provider info's
                            // own object.
                            var componentName = mInfo[i].provider.clone() as ComponentName
                            upWidget(componentName)
                        }
                    }
                }
                2 -> {
                    if (mInfo[i].provider.toString().length > 0) {
                        if (mInfo[i].provider.toString().contains("notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_new02")) {
                            var componentName = mInfo[i].provider.clone() as ComponentName
                            upWidget(componentName)
                        }
                    }
                }
                3 -> {
                    if (mInfo[i].provider.toString().length > 0) {
                        if (mInfo[i].provider.toString().contains("notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_01")) {
                            var componentName = mInfo[i].provider.clone() as ComponentName
                            upWidget(componentName)
                        }
                    }
                }
                4 -> {
                    if (mInfo[i].provider.toString().length > 0) {
                        if (mInfo[i].provider.toString().contains("notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_02")) {
                            var componentName = mInfo[i].provider.clone() as ComponentName
                            upWidget(componentName)
                        }
                    }
                }
                5 -> {
                    if (mInfo[i].provider.toString().length > 0) {
                        if (mInfo[i].provider.toString().contains("notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_03")) {
                            var componentName = mInfo[i].provider.clone() as ComponentName
                            upWidget(componentName)
                        }
                    }
                }
                6 -> {
                    if (mInfo[i].provider.toString().length > 0) {
                        if (mInfo[i].provider.toString().contains("notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_04")) {
                            var componentName = mInfo[i].provider.clone() as ComponentName
                            upWidget(componentName)
                        }
                    }
                }
                7 -> {
                    if (mInfo[i].provider.toString().length > 0) {
                        if (mInfo[i].provider.toString().contains("notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_05")) {
                            var componentName = mInfo[i].provider.clone() as ComponentName
                            upWidget(componentName)
                        }
                    }
                }
                8 -> {
                    if (mInfo[i].provider.toString().length > 0) {
                        if (mInfo[i].provider.toString().contains("notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_06")) {
                            var componentName = mInfo[i].provider.clone() as ComponentName
                            upWidget(componentName)
                        }
                    }
                }
            }
        }
    }

    /**
     * For an existing widget (widgetId > 0) it updates the stored style when editing, or creates
     * it and reports a successful add otherwise; then it refreshes the widget and finishes every
     * activity. For a new widget it only asks the launcher to pin one, on Android O and later.
     */
    private fun upWidget(componentName: ComponentName) {
        if (widgetId > 0) {
            if ("action_widget_style_change".equals(intent.action)) {
                var bundle = Bundle()
                // The report value joins the VIP report tag, the alpha and the font size with
                // percent signs, for example tag%80%14.
                bundle.putString("content_change", "" + stylebean?.vipBgFirebaseReport + "%" + stylebean?.alpha + "%" + stylebean?.font_size)
                FirebaseReportUtils.getInstance().reportNew("widget_theme_setting_save", bundle) //改变 保存
                WidgetStyleDBHelper.getInstance().update(stylebean)
            } else {
                widgetFirebaseReport?.let {
                    it.isReportShow = false
                    it.isReportAdd = true
                    it.isReportAddOk = true
                    WidgetUtils.setWidgetFirebaseReport(WidgetCustomizeActivity::class.java.simpleName, widgetFirebaseReport)
                    stylebean?.let { it1 ->
                        var bundle = Bundle()
                        bundle.putString("widget_content", "" + it1.vipBgFirebaseReport + "%" + it1.alpha + "%" + it1.font_size)
                        FirebaseReportUtils.getInstance().reportNew("widget_style_add_ok", bundle)
                    }
                }
                WidgetStyleDBHelper.getInstance().create(stylebean)
            }
            // Runs for both edit and create, after the database write, so the widget is redrawn
            // from the stored style.
            WidgetUtils.updateWidget(this, stylebean)
            ActivityManager.getInstance().finishAllActivity()
        } else {
            // Below Android O nothing happens for a new widget, and the activity stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                widgetFirebaseReport?.let {
                    it.isReportShow = false
                    it.isReportAdd = true
                    it.isReportAddOk = false
                    WidgetUtils.setWidgetFirebaseReport(WidgetCustomizeActivity::class.java.simpleName, widgetFirebaseReport)
                }
                var mWidgetManager = AppWidgetManager.getInstance(this)
                // Passes an empty extras bundle and no callback; the report stays marked as not
                // yet added.
                mWidgetManager.requestPinAppWidget(componentName, Bundle(), null) // add widget
            }
        }
    }

    /**
     * Clears the published style whenever the activity finishes, so widgetStyleBean is non-null
     * only while this screen is open.
     */
    override fun finish() {
        super.finish()
        widgetStyleBean = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calling finish here clears widgetStyleBean even when the activity is destroyed by a path
        // that did not call finish.
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sends the same WidgetSelectActivityEvent(true) as the toolbar back arrow, and then the
        // default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(WidgetSelectActivityEvent(true))
        }
        return super.onKeyDown(keyCode, event)
    }
}
