/*
 * Shows three grids of themes (plain colours, textures and element backgrounds) and marks the
 * entry in each grid that matches App.userConfig.currentTheme. onCreate inflates the layout and
 * looks up the views. It then builds each adapter with a checked position from getThemeColor,
 * getTextureColor or getElement, and gives each grid a layout manager from one of the setGridSize
 * methods. Tapping an item calls one of the ThemeClickListener methods, which opens ThemeActivity
 * with the theme name and logs an event. onResume recomputes the checked positions so the grids
 * follow whatever theme is current on return, and orientation changes rebuild only the layout
 * managers so column counts follow the new width.
 */
package notes.notebook.android.mynotes.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.ElementBean
import notes.notebook.android.mynotes.models.adapters.ColorThemeAdapter
import notes.notebook.android.mynotes.models.adapters.TextureThemeAdapter
import notes.notebook.android.mynotes.ui.adapters.ElementThemeAdapter
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.ThemeUtils
import notes.notebook.android.mynotes.view.ToolbarView

class ThemeChooseActivity : BaseActivity(), ColorThemeAdapter.ThemeClickListener, TextureThemeAdapter.ThemeClickListener, ElementThemeAdapter.ThemeClickListener {
    private var toolbar_layout: ToolbarView? = null
    private var color_recycle: RecyclerView? = null
    private var element_recycle: RecyclerView? = null
    private var colorAdapter: ColorThemeAdapter? = null
    private var elementAdapter: ElementThemeAdapter? = null
    private var texture_recycle:RecyclerView? = null
    private var textureAdapter:TextureThemeAdapter?=null
    private var color_title:TextView? =null
    private var texture_title:TextView?=null
    private var element_title:TextView?=null
    /**
     * Read once when the activity object is created and used only for the toolbar title colour;
     * nothing here updates it afterwards.
     */
    private var isDarkMode:Boolean = notes.notebook.android.mynotes.constant.Constants.isDarkTheme

    private fun findView(){
        toolbar_layout = findViewById(R.id.toolbar_layout)
        color_recycle = findViewById(R.id.color_recycle)
        texture_recycle = findViewById(R.id.texture_recycle)
        element_recycle = findViewById(R.id.element_recycle)

        color_title = findViewById(R.id.color_title)
        texture_title = findViewById(R.id.texture_title)
        element_title = findViewById(R.id.element_title)
    }

    /**
     * 当前主题在元素主题列表中的位置，未找到时为 -1
     */
    private fun getElement():Int{
        // Starts at -1, and that stays the result when the theme is null or empty or matches no
        // element name.
        var lastCheckedPos = -1
        if(!TextUtils.isEmpty(App.userConfig.currentTheme)){
            for(elementBean in notes.notebook.android.mynotes.constant.ConstantsElementBg.ELEMENT_LIST_BEAN) {
                // The comparison is case-sensitive, and the loop does not stop on a match; indexOf
                // returns the first bean equal to the matched one.
                if(App.userConfig.currentTheme.equals(elementBean.getmName(),false)) {
                    lastCheckedPos= notes.notebook.android.mynotes.constant.ConstantsElementBg.ELEMENT_LIST_BEAN.indexOf(elementBean)
                }
            }
        }
        return lastCheckedPos
    }

    /**
     * 当前主题在纹理列表中的位置
     */
    private fun getTextureColor():Int{
        // This fallback is used only when the theme is empty: null gives 0, while an empty string
        // is non-null and not "default", so it gives -1.
        var checkPos = if(App.userConfig.currentTheme != null&& "default" != App.userConfig.currentTheme){
            -1
        }else{
            0
        }
        return if(!TextUtils.isEmpty(App.userConfig.currentTheme)){
            // A non-empty theme is looked up directly, which gives -1 when it is not in
            // TEXTURE_LIST, for example a colour or element theme.
            notes.notebook.android.mynotes.constant.Constants.TEXTURE_LIST.indexOf(App.userConfig.currentTheme)
        }else{
            checkPos
        }
    }

    private fun getThemeColor():Int{
        // Both branches give 0, so a null or empty theme checks the first colour.
        var checkPos = if(App.userConfig.currentTheme != null && "default" == App.userConfig.currentTheme){
            0
        } else{
            0
        }
        return if(!TextUtils.isEmpty(App.userConfig.currentTheme)){
            // A non-empty theme that is not in THEME_LIST yields -1.
            notes.notebook.android.mynotes.constant.Constants.THEME_LIST.indexOf(App.userConfig.currentTheme)
        }else{
            checkPos
        }
    }

    private fun initToolbar() {
        toolbar_layout?.setToolbarTitle(R.string.theme1)
        toolbar_layout?.setToolbarLayoutBackColor(0)
        toolbar_layout?.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(),if (this.isDarkMode) R.color.white_94alpha_f0fff else R.color.black_80alpha_cc000))
        toolbar_layout?.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        toolbar_layout?.setToolbarLeftBackground(R.drawable.ripple_common_fillet_20dp)
        toolbar_layout?.setToolbarBackShow(true)
        toolbar_layout?.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {
            override fun onBackClicked(view: View?) {
                // Back closes the screen and then reports the event; the right button has no
                // action.
                finish()
                FirebaseReportUtils.getInstance().reportNew("theme_back")
            }

            override fun onRightClicked(view: View?) {

            }
        })
        toolbar_layout?.hideLockIcon()
    }

    fun initElementRecycle(){
        // The adapter gets its starting checked index here; onResume later moves it through
        // checkItem.
        val checkPos = getElement()
        elementAdapter = ElementThemeAdapter(this,checkPos, notes.notebook.android.mynotes.constant.ConstantsElementBg.ELEMENT_LIST_BEAN, this)
        element_recycle?.adapter = elementAdapter
        // setGridSize builds a new GridLayoutManager on every call, so the same call also serves
        // orientation changes.
        setGridSize()
    }

    fun initThemeColorRecycle(){
        val checkPos = getThemeColor()
        colorAdapter = ColorThemeAdapter(this,checkPos,this,R.layout.color_theme_item2)
        color_recycle?.adapter = colorAdapter
        setGridSize2()
    }

    fun initThemeTextureRecycle(){
        val checkPos = getTextureColor()
        textureAdapter = TextureThemeAdapter(this,checkPos,this,R.layout.color_theme_item3)
        texture_recycle?.adapter = textureAdapter
        setGridSize3()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when(newConfig.orientation){
            // Only these two orientations trigger a recount, and each grid gets a fresh layout
            // manager whose column count matches the new width.
            Configuration.ORIENTATION_LANDSCAPE,Configuration.ORIENTATION_PORTRAIT->{
                setGridSize()
                setGridSize2()
                setGridSize3()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call comes after super.onCreate but before setContentView, so the views inflated
        // next pick up the chosen theme.
        setTheme(ThemeUtils.getTheme())
        setContentView(R.layout.activity_theme_choose)
        // findView must run before the init methods, because they reach the views through nullable
        // fields with safe calls and would silently do nothing otherwise.
        findView()
        initToolbar()
        initThemeColorRecycle()
        initThemeTextureRecycle()
        initElementRecycle()
        FirebaseReportUtils.getInstance().reportNew("theme_choose_show")
        // This flag is cleared each time this screen is created.
        App.userConfig.homeBannerIsShow_skin_b = false
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, and again whenever the user returns from
        // ThemeActivity, where the current theme may have changed.
        elementAdapter?.checkItem(getElement())
        colorAdapter?.checkItem(getThemeColor())
        textureAdapter?.checkItem(getTextureColor())
    }

    fun setGridSize(){
        // Columns = round((screen width - 2 x size_16dp - 2 x size_10dp) / size_120dp). With a
        // 1080 px screen and those dimensions at 48, 30 and 360 px: (1080 - 96 - 60) / 360 = 2.57,
        // which rounds to 3 columns.
        val spanCount = Math.round((ScreenUtils.getScreenWidth(this)-App.app.resources.getDimensionPixelOffset(R.dimen.size_16dp)*2-App.app.resources.getDimensionPixelOffset(R.dimen.size_10dp)*2)*1.0f/App.app.resources.getDimensionPixelOffset(R.dimen.size_120dp))
        val gridLayoutManager = object : GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false) {
            // The grid itself never scrolls vertically.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        element_recycle?.layoutManager = gridLayoutManager
    }

    fun setGridSize2(){
        // Same approach with size_4dp margins and size_58dp cells: at 1080 px with 48, 12 and 174
        // px, (1080 - 96 - 24) / 174 = 5.52, which rounds to 6 columns.
        val spanCount = Math.round((ScreenUtils.getScreenWidth(this)-App.app.resources.getDimensionPixelOffset(R.dimen.size_16dp)*2-App.app.resources.getDimensionPixelOffset(R.dimen.size_4dp)*2)*1.0f/App.app.resources.getDimensionPixelOffset(R.dimen.size_58dp))
        val gridLayoutManager = object : GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        color_recycle?.layoutManager = gridLayoutManager
    }

    fun setGridSize3(){
        // Tablets reuse the element-grid formula, while other devices always get 4 texture columns
        // whatever the width.
        if(ScreenUtils.isPad(this)){
            val spanCount = Math.round((ScreenUtils.getScreenWidth(this)-App.app.resources.getDimensionPixelOffset(R.dimen.size_16dp)*2-App.app.resources.getDimensionPixelOffset(R.dimen.size_10dp)*2)*1.0f/App.app.resources.getDimensionPixelOffset(R.dimen.size_120dp))
            val gridLayoutManager = object : GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            texture_recycle?.layoutManager = gridLayoutManager
        }else{
            val gridLayoutManager = object : GridLayoutManager(this, 4, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            texture_recycle?.layoutManager = gridLayoutManager
        }
    }

    /** 颜色主题点击事件*/
    override fun themeChanged(theme: String) {
        // Plain colour themes pass only the name; no theme_type extra is added here.
        startActivity(Intent(this, ThemeActivity::class.java).putExtra("theme", theme))
        val bundle = Bundle()
        bundle.putString("pure_choose",theme)
        FirebaseReportUtils.getInstance().reportNew("theme_pure_click",bundle)
    }

    /** 渐变主题点击事件*/
    override fun themeChangedGradient(bean: ElementBean) {
        // Gradient picks are logged under the element click event, with the name stored under
        // gradient_choose.
        startActivity(Intent(this, ThemeActivity::class.java).putExtra("theme", bean.getmName()))
        val bundle = Bundle()
        bundle.putString("gradient_choose",bean.getmName())
        FirebaseReportUtils.getInstance().reportNew("theme_element_click",bundle)
    }

    /** 元素主题点击事件*/
    override fun themeClick(bean: ElementBean) {
        // Element themes add theme_type 1 to the intent.
        startActivity(Intent(this, ThemeActivity::class.java).putExtra("theme", bean.getmName()).putExtra("theme_type",1))
        val bundle = Bundle()
        bundle.putString("ele_choose",bean.getmName())
        FirebaseReportUtils.getInstance().reportNew("theme_element_click",bundle)
    }

    /**textures点击事件*/
    override fun themeTextureChanged(bean: ElementBean) {
        // Textures add theme_type 2 and reuse the ele_choose key, but they log under
        // theme_texture_click.
        startActivity(Intent(this, ThemeActivity::class.java).putExtra("theme", bean.getmName()).putExtra("theme_type",2))
        val bundle = Bundle()
        bundle.putString("ele_choose",bean.getmName())
        FirebaseReportUtils.getInstance().reportNew("theme_texture_click",bundle)
    }

}
