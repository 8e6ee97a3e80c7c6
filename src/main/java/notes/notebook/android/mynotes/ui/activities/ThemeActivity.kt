/*
 * Previews an app theme picked from a color list or an element/texture list, and saves it when the
 * apply button is pressed. onCreate reads the "theme" and "theme_type" extras, resolves a matching
 * ElementBean, and picks a portrait or landscape layout. initView then binds the views and
 * refreshUI builds the screen. Color picks arrive through themeChanged, which recolors a mock main
 * screen; element picks arrive through elementChanged, which rebuilds the thumbnail banner and the
 * blurred background. currentTheme, currentThemeBean and originThemeType are shared by all these
 * paths, and the apply click reads the last value of currentTheme. Applying saves the theme,
 * closes MainActivity and this screen, and relaunches through MIND_GO_TO_RECREATE.
 */
package notes.notebook.android.mynotes.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.neopixl.pixlui.components.edittext.EditText
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import java.util.Timer
import java.util.TimerTask

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.constant.ConstantsElementBg
import notes.notebook.android.mynotes.edit.view.constants.ActivityActions
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.ElementBean
import notes.notebook.android.mynotes.models.adapters.ColorThemeAdapter
import notes.notebook.android.mynotes.models.adapters.ElementSmallAdapter
import notes.notebook.android.mynotes.ui.adapters.ThemeBannerAdapter
import notes.notebook.android.mynotes.utils.BitmapUtil
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.ThemeUtils
import notes.notebook.android.mynotes.view.LinearStartEndDecoration
import notes.notebook.android.mynotes.view.bubble.Util
import notes.notebook.android.mynotes.view.setColor
import notes.notebook.android.mynotes.view.setIndicatColor
import notes.notebook.android.mynotes.view.setTurnBack

/**
 * Receives picks from ColorThemeAdapter and ElementSmallAdapter through the listener interfaces it
 * implements, with this activity passed as the listener.
 */
class ThemeActivity : BaseActivity(), ColorThemeAdapter.ThemeClickListener, ElementSmallAdapter.ElementClickListener {
    private var toolbar_title: TextView? = null
    private var colorAdapter: ColorThemeAdapter? = null
    private var elementAdapter: ElementSmallAdapter? = null
    private var adapter: ThemeBannerAdapter? = null
    /**
     * Name of the theme being previewed. It starts as originTheme and is replaced by themeChanged
     * or elementChanged. On apply it is compared against App.userConfig.currentTheme, so a pick
     * that matches the saved theme does nothing.
     */
    private var currentTheme: String? = null
    var color_preview: View? = null
    var element_preview: View? = null
    var frame: View? = null
    var color_recycle: RecyclerView? = null
    var element_recycle: RecyclerView? = null
    var vip_btn_text: TextView? = null
    private var exit_edit: ImageView? = null
    var vip_btn: CardView? = null
    /**
     * Values read from the launching intent in onCreate. A theme_type above 0 switches the screen
     * to element mode, and a theme_type of exactly 2 selects the texture list instead of the
     * element bean list.
     */
    private var originTheme: String? = null
    private var originThemeType = 0
    /**
     * Set in onCreate when the incoming theme starts with "element", and again by elementChanged.
     * The VIP check on apply reads it, and so does the banner rebuild in onWindowFocusChanged.
     */
    private var currentThemeBean: ElementBean? = null
    /**
     * Gallery side widths in dp, filled in by onWindowFocusChanged. They stay 0 until the first
     * focus, so a banner built before then gets no side margins.
     */
    var horizontalW = 0f
    var verticalW = 0f
    var banner: Banner<Int, ThemeBannerAdapter>? = null
    var bg: ImageView? = null

    override fun getStatusColor(): Int {
        return Color.BLACK
    }

    /**
     * Sets up both pickers and lays them out for the current orientation. When currentTheme is
     * non-empty it calls themeChanged, which recolors the preview and also logs a theme_click
     * event every time refreshUI runs.
     */
    fun initThemeColorRecycle() {
        var colorPos = 0
        var elementPos = 0
        // In element mode the color list is hidden and the element list is shown.
        if (originThemeType > 0) {
            //2 texture
            color_recycle?.visibility = View.GONE
            element_recycle?.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(currentTheme)) {
            // indexOf returns -1 when the name is not in THEME_LIST, for example an element name.
            // That -1 is handed to the adapter as the checked position.
            colorPos = Constants.THEME_LIST.indexOf(currentTheme)
            themeChanged(currentTheme!!)
        }
        colorAdapter = ColorThemeAdapter(
            this,
            colorPos,
            this, R.layout.color_theme_item
        )
        // theme_type 2 shows textures, and any other type shows element beans. elementPos is only
        // looked up for the bean list, so the texture list always scrolls to position 0.
        if (originThemeType == 2) {
            elementAdapter = ElementSmallAdapter(
                this,
                -1,
                currentTheme,
                ConstantsElementBg.ELEMENT_LIST_TEXTURE,
                this
            )
        } else {
            elementAdapter = ElementSmallAdapter(
                this,
                -1,
                currentTheme,
                ConstantsElementBg.ELEMENT_LIST_BEAN,
                this
            )
            if (!TextUtils.isEmpty(currentTheme)) {
                elementPos = Constants.ELEMENT_LIST.indexOf(currentTheme)
            }
        }
        color_recycle?.setAdapter(colorAdapter)
        element_recycle?.setAdapter(elementAdapter)
        // Copied into a val so the delayed task captures a fixed position.
        val finalElementPos = elementPos
        // The layout managers are assigned further down in this method, so the scroll runs 300 ms
        // later. Timer runs on its own thread, so the scroll calls are posted back with
        // runOnUiThread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (colorAdapter != null) {
                        val check = colorAdapter!!.getCheck()
                        color_recycle?.scrollToPosition(check)
                    }
                    if(element_recycle!=null){
                        element_recycle!!.scrollToPosition(finalElementPos)
                    }

                }
            }

        }, 300)

        //----------orientation
        if (ScreenUtils.isScreenOriatationLandscap(this)) {
            val mScreenWidth = ScreenUtils.getScreenWidth(this)
            val padding = App.app.resources.getDimensionPixelOffset(R.dimen.size_10dp)
            val itemWidth = App.app.resources.getDimensionPixelOffset(R.dimen.size_60dp)
            // The grid spans half the screen width minus two paddings; mScreenWidth / 2 is integer
            // division. For example, width 2000 px, padding 30 px and item 180 px gives (1000 -
            // 60) / 180 = 5.22, which rounds to 5 columns.
            val spanCount = Math.round((mScreenWidth / 2 - 2 * padding) * 1f / itemWidth)
            color_recycle?.setLayoutManager(GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false))
            element_recycle?.setLayoutManager(GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false))
            // The grid drops the start/end spacing decoration that portrait adds. The count check
            // stops removeItemDecorationAt(0) from being called on an empty list, where it would
            // throw.
            if (color_recycle != null && color_recycle!!.getItemDecorationCount() > 0) {
                color_recycle?.removeItemDecorationAt(0)
            }
            if (element_recycle != null && element_recycle!!.getItemDecorationCount() > 0) {
                element_recycle?.removeItemDecorationAt(0)
            }
        } else {
            color_recycle?.setLayoutManager(
                LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL, false
                )
            )
            element_recycle?.setLayoutManager(
                LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL, false
                )
            )
            // The spacing is added only when none is present, so repeated calls do not stack extra
            // spacing.
            if (color_recycle != null && color_recycle!!.getItemDecorationCount() == 0) {
                color_recycle?.addItemDecoration(LinearStartEndDecoration())
            }
            if (element_recycle != null && element_recycle!!.getItemDecorationCount() == 0) {
                element_recycle?.addItemDecoration(LinearStartEndDecoration())
            }
        }
        // Rebinds the element items after the layout manager change.
        elementAdapter?.notifyDataSetChanged()
    }

    /**
     * Binds every view field from the current content view. It must run after each setContentView,
     * because onConfigurationChanged swaps layouts and the old references would point at detached
     * views. Ids missing from a layout leave their fields null, which themeChanged checks for.
     */
    fun initView() {
        color_preview = findViewById(R.id.color_preview)
        color_recycle = findViewById(R.id.color_recycle)
        element_preview = findViewById(R.id.element_preview)
        element_recycle = findViewById(R.id.element_recycle)
        vip_btn = findViewById(R.id.vip_btn)
        vip_btn_text = findViewById(R.id.vip_btn_text)
        quick_edit = findViewById(R.id.quick_edit)
        small_toolbar_title = findViewById(R.id.small_toolbar_title)
        empty_text = findViewById(R.id.empty_text)
        notes_text = findViewById(R.id.notes_text)
        cate_text = findViewById(R.id.cate_text)
        calendar_text = findViewById(R.id.calendar_text)
        mine_text = findViewById(R.id.mine_text)
        mini_main = findViewById(R.id.mini_main)
        notes_img = findViewById(R.id.notes_img)
        create = findViewById(R.id.create)
        empty_img = findViewById(R.id.empty_img)
        cate_img = findViewById(R.id.cate_img)
        calendar_img = findViewById(R.id.calendar_img)
        menu_more = findViewById(R.id.menu_more)
        mine_img = findViewById(R.id.mine_img)
        bottom_tools_bar = findViewById(R.id.bottom_tools_bar)
        banner = findViewById(R.id.banner)
        bg = findViewById(R.id.bg)
        frame = findViewById(R.id.frame)
        exit_edit = findViewById(R.id.exit_edit)
        toolbar_title = findViewById(R.id.toolbar_title)
    }

    /**
     * The order matters. initThemeColorRecycle applies themeChanged, initToolView resets the
     * toolbar to white, and initData runs last so that setStyle can turn the title and back icon
     * black for light element themes.
     */
    fun refreshUI() {
        initThemeColorRecycle()
        initToolView()
        initClick()
        initData()
    }

    /**
     * Builds a new banner adapter and indicator on each call, with the indicator colored for the
     * dark or light state. banner!! throws if initView has not run yet.
     */
    fun setupPagerAdapter(list: List<Int>) {
        adapter = ThemeBannerAdapter(list)
        val inflate = LayoutInflater.from(this).inflate(R.layout.circle_indicator, null)
        val indicator = inflate as CircleIndicator
        indicator.setIndicatColor(isDark)
        indicator.setColor(resources.getColor(R.color.color_fcffff))
        banner!!.setIndicator(indicator)
        banner!!.setAdapter(adapter)
        banner!!.isAutoLoop(false)
        banner!!.setTurnBack(true)
        if (ScreenUtils.isScreenOriatationLandscap(this)) {
            // The gallery margins use the widths measured in onWindowFocusChanged for the current
            // orientation. They are 0 on the first call from onCreate.
            banner!!.setBannerGalleryEffect(horizontalW.toInt(), horizontalW.toInt(), 0)
        } else {
            banner!!.setBannerGalleryEffect(verticalW.toInt(), verticalW.toInt(), 0)
        }
    }

    /**
     * Only acts in element mode: it swaps the color preview for the element preview and fills the
     * banner.
     */
    private fun initData() {
        if (originThemeType > 0) {
            color_preview?.visibility = View.GONE
            color_recycle?.visibility = View.GONE

            element_preview?.visibility = View.VISIBLE
            element_recycle?.visibility = View.VISIBLE
            frame?.visibility = View.VISIBLE
            // Fallback thumbnails, used when no bean matches currentTheme.
            var item = listOf(
                R.drawable.e_theme_101, R.drawable.e_theme_102,
                R.drawable.e_theme_103
            )
            // The lookup uses the same type rule as initThemeColorRecycle: the texture list for
            // type 2 and the bean list otherwise.
            val bean: ElementBean? = if (originThemeType == 2) {
                ConstantsElementBg.getTextureElementByName(currentTheme)
            } else {
                ConstantsElementBg.getElementByName(currentTheme)
            }
            if (bean != null) {
                item = bean.getmThumbList()
                setStyle(bean)
            }
            setupPagerAdapter(item)
        }
    }

    /**
     * Sets the toolbar defaults: the preview title and a white back arrow with white text.
     * setStyle may later switch these to black.
     */
    private fun initToolView() {
        if (toolbar_title != null) {
            toolbar_title!!.text =
                App.app.resources.getString(R.string.theme_preview)
        }
        if (exit_edit != null) {
            exit_edit!!.setImageResource(R.drawable.ic_arrow_back_24_white)
        }
        if (toolbar_title != null) {
            toolbar_title!!.setTextColor(Color.WHITE)
        }
        if (exit_edit != null) {
            // The back arrow logs an event and closes only this screen, without saving anything.
            exit_edit!!.setOnClickListener {
                FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_select_back")
                finish()
            }
        }
    }

    /**
     * Handles the apply button and sets the button text color.
     */
    private fun initClick() {
        vip_btn?.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("theme_apply_ok")
            // Nothing is saved when the previewed theme equals the saved one; the click is still
            // logged.
            if (currentTheme != App.userConfig.currentTheme) {
                // A null, dark, blue, default or texture2 theme is saved with no VIP check.
                if (currentTheme == null || currentTheme == THEME_DARK || currentTheme == THEME_BLUE || currentTheme == THEME_DEFAULT || currentTheme == THEME_TEXTURE2) {
                    App.userConfig.currentTheme = currentTheme
                    App.userConfig.isReplaceTheme = true
                    // Applying a theme tears down MainActivity and ThemeChooseActivity and
                    // relaunches through MIND_GO_TO_RECREATE in a new task. isReplaceTheme is set
                    // first so the relaunched screens can see the change.
                    MainActivity.mMainActivity.finish()
                    val intent = Intent(ActivityActions.MIND_GO_TO_RECREATE).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    // ThemeChooseActivity is closed as well, so the new task starts without the
                    // old picker screens behind it.
                    ActivityManager.getInstance().finishActivity(ThemeChooseActivity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    // Non-VIP users may apply a theme only when currentThemeBean exists and is not
                    // marked VIP. For example, "green" picked by a non-VIP user leaves
                    // currentThemeBean null, which opens the VIP page with source "skin_green" and
                    // returns without saving.
                    if (!App.isVip()) {
                        if (currentThemeBean != null && !currentThemeBean!!.getmIsVip()) {

                        } else {
                            Util.jumpToVipPage(
                                this@ThemeActivity,
                                App.userConfig,
                                "skin_$currentTheme",
                                false,
                                false
                            )
                            return@setOnClickListener
                        }
                    }
                    App.userConfig.currentTheme = currentTheme
                    App.userConfig.isReplaceTheme = true
                    MainActivity.mMainActivity.finish()
                    finish()
                    val intent = Intent(ActivityActions.MIND_GO_TO_RECREATE).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    ActivityManager.getInstance().finishActivity(ThemeChooseActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        // This local val shadows the field and reads the saved theme, not the previewed one. The
        // button text turns black only when the saved theme is element12 or element9, compared
        // case-insensitively.
        val currentTheme=App.userConfig.currentTheme
        if(!TextUtils.isEmpty(currentTheme)){
            if("element12".equals(currentTheme, ignoreCase = true)){
                vip_btn_text?.setTextColor(Color.BLACK)
            }else if("element9".equals(currentTheme, ignoreCase = true)){
                vip_btn_text?.setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * Logs the pick, stores it as currentTheme, and recolors the mock main-screen views. Every
     * resource id starts at its light default, and only the ids a branch assigns are changed.
     */
    override fun themeChanged(theme: String) {
        val bundle = Bundle()
        bundle.putString("theme_name", theme)
        FirebaseReportUtils.getInstance().reportNew("theme_click", bundle)
        currentTheme = theme
        var themeColor = R.color.title_color_light
        var original_toolbar_title_color = R.color.title_color_light
        var themeBg = R.color.fragment_bg
        var bottom_left_selected = R.drawable.tool_notes_selected_default2
        var textColor = R.color.title_color_light
        var webViewColor = R.color.tool_color_unselected
        var subTextColor = R.color.black_48alpha_7a000
        var more_icon = R.drawable.ic_more_black
        var search_main = R.drawable.shape_white_button_bg2
        var line_bg = R.drawable.edit_bottom_shadow
        var addNote = R.drawable.ic_add_note_dark
        var categoryIcon = R.drawable.tool_category_bg_gery
        var calendarIcon = R.drawable.tool_calendar_unselected_gery
        var profileIcon = R.drawable.tool_mine_unselected_gery
        var emptyImg = R.drawable.empty_img

        // Dark is the only branch that changes the text, tab label, more icon, search box and
        // shadow resources.
        if (theme == THEME_DARK) {
            themeColor = R.color.white
            original_toolbar_title_color = R.color.old_fake_pric2e
            themeBg = R.color.title_color_light
            bottom_left_selected = R.drawable.tool_notes_selected_white
            textColor = R.color.white_94alpha_f0fff
            webViewColor = R.color.old_fake_pric2e
            subTextColor = R.color.white_70alpha_b3fff
            more_icon = R.drawable.ic_more_white
            search_main = R.drawable.shape_white_button_bg_dark
            line_bg = R.drawable.edit_bottom_shadow_dark
            addNote = R.drawable.ic_add_note_dark
            categoryIcon = R.drawable.tool_category_bg_gery
            calendarIcon = R.drawable.tool_calendar_unselected_gery
            profileIcon = R.drawable.tool_mine_unselected_gery
            emptyImg = R.drawable.empty_img
        } else if (theme == THEME_GREEN) {
            themeColor = R.color.theme_green
            original_toolbar_title_color = R.color.title_color_light
            themeBg = R.color.theme_green_bg
            bottom_left_selected = R.drawable.tool_notes_selected_green
            addNote = R.drawable.ic_add_note_green
            emptyImg = R.drawable.empty_img_green
        } else if (theme == THEME_BLUE) {
            themeColor = R.color.theme_blue
            original_toolbar_title_color = R.color.title_color_light
            themeBg = R.color.theme_blue_bg
            bottom_left_selected = R.drawable.tool_notes_selected_blue
            addNote = R.drawable.ic_add_note_blue
            emptyImg = R.drawable.empty_img_blue
        } else if (theme == THEME_YELLOW) {
            themeColor = R.color.theme_yellow
            original_toolbar_title_color = R.color.title_color_light
            themeBg = R.color.theme_yellow_bg
            bottom_left_selected = R.drawable.tool_notes_selected_yellow
            addNote = R.drawable.ic_add_note_yellow
            emptyImg = R.drawable.empty_img_yellow
        } else if (theme == THEME_PURPLE) {
            themeColor = R.color.theme_purple
            original_toolbar_title_color = R.color.title_color_light
            themeBg = R.color.theme_purple_bg
            bottom_left_selected = R.drawable.tool_notes_selected_purple
            addNote = R.drawable.ic_add_note_purple
            emptyImg = R.drawable.empty_img_purple
        } else if (theme == THEME_GBLUE) {
            themeColor = R.color.theme_gblue
            original_toolbar_title_color = R.color.title_color_light
            themeBg = R.color.theme_gblue_bg
            bottom_left_selected = R.drawable.tool_notes_selected_gblue
            addNote = R.drawable.ic_add_note_gblue
            emptyImg = R.drawable.empty_img_gblue
        } else if (theme == THEME_GRADIENT_COLOR1) {
            themeColor = R.color.theme_gradient1
            original_toolbar_title_color = R.color.title_color_light
            themeBg = R.drawable.gradient_color1
            bottom_left_selected = R.drawable.tool_notes_selected_gradient1
            addNote = R.drawable.ic_add_note_gradient1
            emptyImg = R.drawable.empty_img_gradient1
        } else if (theme == THEME_GRADIENT_COLOR2) {
            themeColor = R.color.theme_gradient2
            original_toolbar_title_color = R.color.title_color_light
            themeBg = R.drawable.gradient_color2
            bottom_left_selected = R.drawable.tool_notes_selected_gradient2
            addNote = R.drawable.ic_add_note_gradient2
            emptyImg = R.drawable.empty_img_gradient2
        } else if (theme != THEME_DEFAULT) {
            // themes outside the color list use the default tool icons
            categoryIcon = R.drawable.tool_category_unselected_default
            calendarIcon = R.drawable.tool_calendar_unselected_default
            profileIcon = R.drawable.tool_mine_unselected_default
            addNote = R.drawable.ic_add_note
        }
        // The search hint uses the toolbar title color, not textColor.
        if (quick_edit != null) {
            quick_edit!!.setHintTextColor(
                App.app.resources.getColor(
                    original_toolbar_title_color
                )
            )
        }
        if (small_toolbar_title != null) {
            small_toolbar_title!!.setTextColor(
                App.app.resources.getColor(
                    textColor
                )
            )
        }
        if (empty_text != null) {
            empty_text!!.setTextColor(App.app.resources.getColor(subTextColor))
        }
        if (notes_text != null) {
            notes_text!!.setTextColor(App.app.resources.getColor(themeColor))
        }
        // webViewColor colors the three unselected tab labels.
        if (cate_text != null) {
            cate_text!!.setTextColor(
                App.app.resources.getColor(webViewColor)
            )
        }
        if (calendar_text != null) {
            calendar_text!!.setTextColor(
                App.app.resources.getColor(webViewColor)
            )
        }
        if (mine_text != null) {
            mine_text!!.setTextColor(
                App.app.resources.getColor(webViewColor)
            )
        }
        // For the gradient_color themes themeBg holds a drawable id, not a color, so it must go
        // through setBackgroundResource rather than getColor.
        if (theme.startsWith("gradient_color")) {
            if (mini_main != null) {
                mini_main!!.setBackgroundResource(themeBg)
            }
        } else {
            if (mini_main != null) {
                mini_main!!.setBackgroundColor(App.app.resources.getColor(themeBg))
            }
        }
        if (notes_img != null) {
            notes_img!!.setImageResource(bottom_left_selected)
        }
        if (create != null) {
            create!!.setImageResource(addNote)
        }
        if (empty_img != null) {
            empty_img!!.setImageResource(emptyImg)
        }
        if (cate_img != null) {
            cate_img!!.setImageResource(categoryIcon)
        }
        if (calendar_img != null) {
            calendar_img!!.setImageResource(calendarIcon)
        }
        if (menu_more != null) {
            menu_more!!.setImageResource(more_icon)
        }
        if (mine_img != null) {
            mine_img!!.setImageResource(profileIcon)
        }
        if (quick_edit != null) {
            quick_edit!!.setBackgroundResource(search_main)
        }
        if (bottom_tools_bar != null) {
            bottom_tools_bar!!.setBackgroundResource(line_bg)
        }
    }

    /**
     * Handles gradient picks the same way as plain color picks, keyed by the bean's name.
     */
    override fun themeChangedGradient(theme: ElementBean) {
        themeChanged(theme.getmName())
    }

    /**
     * currentTheme is assigned before setStyle because setStyle reads it for the button and
     * toolbar colors.
     */
    override fun elementChanged(theme: ElementBean) {
        currentTheme = theme.getmName()
        currentThemeBean = theme
        setupPagerAdapter(theme.getmThumbList())
        val bundle = Bundle()
        bundle.putString("theme_name", theme.getmName())
        FirebaseReportUtils.getInstance().reportNew("theme_click", bundle)
        setStyle(theme)
    }

    /**
     * Builds the blurred page background from the bean's thumbnail and colors the apply button and
     * toolbar to match. bg, vip_btn and vip_btn_text are dereferenced with !!, so it needs
     * initView first.
     */
    private fun setStyle(bean: ElementBean) {
        var scale = 3
        // These element names use a stronger reduction; every other bean uses 3.
        if (bean.getmName() == "element16"
            || bean.getmName() == "element23" || bean.getmName() == "element15" || bean.getmName() == "element14" || bean.getmName() == "element13"
            || bean.getmName() == "element12" || bean.getmName() == "element11" || bean.getmName() == "element10"
            || bean.getmName() == "element17" || bean.getmName() == "element9"
        ) {
            scale = 5
        }
        // The thumbnail is shrunk by scale with integer division and then blurred with radius
        // scale. For example, a 1080x1920 thumbnail with scale 5 becomes 216x384 and is blurred
        // with radius 5f.
        var bitmap = BitmapFactory.decodeResource(getResources(), bean.getThumb())
        bitmap = Bitmap.createScaledBitmap(
            bitmap, bitmap.getWidth() / scale,
            bitmap.getHeight() / scale, false
        )
        bitmap = BitmapUtil.blurBitmap(this, bitmap, scale.toFloat())
        bg!!.setImageBitmap(bitmap)
        vip_btn!!.setCardBackgroundColor(App.app.resources.getColor(Constants.getCurrentThemeColor(currentTheme)))


        // A theme whose title color is black gets a black back arrow and title, and any other
        // title color gets white ones.
        if (ThemeUtils.getThemeActTitleColor(currentTheme) == Color.BLACK) {
            if (exit_edit != null) {
                exit_edit!!.setImageResource(R.drawable.ic_arrow_back_24_black)
            }
            if (toolbar_title != null) {
                toolbar_title!!.setTextColor(Color.BLACK)
            }
        } else {
            if (exit_edit != null) {
                exit_edit!!.setImageResource(R.drawable.ic_arrow_back_24_white)
            }
            if (toolbar_title != null) {
                toolbar_title!!.setTextColor(Color.WHITE)
            }
        }
        vip_btn_text!!.setTextColor(ThemeUtils.getThemeActButtonColor(currentTheme))
    }

    /**
     * Runs when the activity handles the rotation itself, so its fields, including the previewed
     * theme, survive. Only the layout is swapped and the views are rebound and rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        /*
         * 这种方法就是获取当前手机状态切换的状态
         */
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (ScreenUtils.isScreenOriatationLandscap(this)) {
                setContentView(R.layout.activity_theme_land)
            } else {
                //设置为竖屏
                setContentView(R.layout.activity_theme)
            }
            initView()
            refreshUI()
        }
    }

    /**
     * Resolves the incoming theme before any view exists. The setTheme call comes before
     * setContentView so the layout inflates with that style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeUtils.getTheme())
        if (intent != null) {
            originTheme = intent.getStringExtra("theme")
            originThemeType = intent.getIntExtra("theme_type", 0)
            if (!TextUtils.isEmpty(originTheme)) {
                // Beans are looked up only for names starting with "element". The loop does not
                // break, so with duplicate names the last match wins.
                if (originTheme!!.startsWith("element")) {
                    if (originThemeType == 2) { //texture
                        for (elementBean in ConstantsElementBg.ELEMENT_LIST_TEXTURE) {
                            if (elementBean.getmName() == originTheme) {
                                currentThemeBean = elementBean
                            }
                        }
                    } else {
                        for (elementBean in ConstantsElementBg.ELEMENT_LIST_BEAN) {
                            if (elementBean.getmName() == originTheme) {
                                currentThemeBean = elementBean
                            }
                        }
                    }
                }
            }
        }
        // The preview starts from the incoming theme, which is null when the extra is missing.
        currentTheme = originTheme
        //*****************得到当前手机初始方向1-竖屏 2-横屏
        if (ScreenUtils.isScreenOriatationLandscap(this)) {
            setContentView(R.layout.activity_theme_land)
        } else {
            //设置为竖屏
            setContentView(R.layout.activity_theme)
        }

        initView()
        refreshUI()
        FirebaseReportUtils.getInstance().reportNew("theme_show")
    }

    /**
     * Views have been measured by the time focus arrives, so the gallery widths are computed here
     * and the banner is rebuilt. Portrait example: a 1080 px screen, a 600 px frame and density 3
     * give (1080 - 600) / 3 / 3 = 53.3 dp, which becomes 53 in setupPagerAdapter.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (ScreenUtils.isScreenOriatationLandscap(this)) {
                // In landscape the margin is the whole preview width left beside the frame,
                // converted to dp.
                horizontalW =
                    (element_preview!!.width - frame!!.width) / resources.displayMetrics.density
            } else {
                val mScreenWidth = ScreenUtils.getScreenWidth(this)
                verticalW =
                    (mScreenWidth - frame!!.width) / resources.displayMetrics.density / 3
            }
            // Only a resolved bean triggers the rebuild; the fallback banner from initData keeps
            // its zero margins.
            if (currentThemeBean != null) {
                setupPagerAdapter(currentThemeBean!!.getmThumbList())
            }
        }
    }

    /**
     * Theme name keys that are compared against the saved theme, adapter names and the
     * themeChanged branches.
     */
    companion object {
        const val THEME_DEFAULT = "default"
        const val THEME_DARK = "dark"
        const val THEME_YELLOW = "yellow"
        const val THEME_PURPLE = "purple"
        const val THEME_BLUE = "blue"
        const val THEME_SYSTEM = "system"
        const val THEME_ELEMENT1 = "element1"
        const val THEME_ELEMENT2 = "element2"
        const val THEME_ELEMENT3 = "element3"
        const val THEME_ELEMENT4 = "element4"
        const val THEME_ELEMENT5 = "element5"
        const val THEME_ELEMENT6 = "element6"
        const val THEME_ELEMENT7 = "element7"
        const val THEME_ELEMENT8 = "element8"
        const val THEME_ELEMENT9 = "element9"
        const val THEME_ELEMENT10 = "element10"
        const val THEME_ELEMENT11 = "element11"
        const val THEME_ELEMENT12 = "element12"
        const val THEME_ELEMENT13 = "element13"
        const val THEME_ELEMENT14 = "element14"
        const val THEME_ELEMENT15 = "element15"
        const val THEME_ELEMENT16 = "element16"
        const val THEME_ELEMENT17 = "element17"
        const val THEME_ELEMENT18 = "element18"
        const val THEME_ELEMENT19 = "element19"
        const val THEME_ELEMENT20 = "element20"
        const val THEME_ELEMENT21 = "element21"
        const val THEME_ELEMENT22 = "element22"
        const val THEME_ELEMENT23 = "element23"
        const val THEME_TEXTURE1 = "texture1"
        const val THEME_TEXTURE2 = "texture2"
        const val THEME_TEXTURE3 = "texture3"
        const val THEME_TEXTURE4 = "texture4"
        const val THEME_GREEN = "green"
        const val THEME_GBLUE = "gblue"
        const val THEME_GRADIENT_COLOR1 = "gradient_color1"
        const val THEME_GRADIENT_COLOR2 = "gradient_color2"
    }

    /*
    header
     */
    var mini_main: View? = null
    /**
     * Views of the mock main screen recolored by themeChanged. They are bound in initView and may
     * be null when a layout lacks them.
     */
    var notes_img: ImageView? = null
    var create: ImageView? = null
    var small_toolbar_title: TextView? = null
    var quick_edit: EditText? = null

    /*
    bottom
     */
    var notes_text: TextView? = null
    /**
     * Unselected tab labels, colored with webViewColor in themeChanged.
     */
    var cate_text: TextView? = null
    var calendar_text: TextView? = null
    var mine_text: TextView? = null
    var bottom_tools_bar: View? = null
    var cate_img: ImageView? = null
    var calendar_img: ImageView? = null
    var mine_img: ImageView? = null
    var menu_more: ImageView? = null


    /**
     * Empty-state image and text in the mock main screen.
     */
    var empty_img: ImageView? = null
    var empty_text: TextView? = null
}
