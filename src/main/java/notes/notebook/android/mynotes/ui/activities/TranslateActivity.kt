/*
 * Shows a help screen with a list backed by VolunteerAdapter and a button that opens an email
 * draft asking for translation help. onCreate applies the theme, inflates activity_help and finds
 * the views, then initView sets up the toolbar, the list and the button. Clicks arrive in onClick,
 * which tries the Gmail app first and falls back to a chooser. The toolbar back button, a clicked
 * view with no id and any options item all close the screen.
 */
package notes.notebook.android.mynotes.ui.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.adapters.VolunteerAdapter
import notes.notebook.android.mynotes.utils.ThemeUtils
import notes.notebook.android.mynotes.view.LinearBottomDecoration
import notes.notebook.android.mynotes.view.ToolbarView

class TranslateActivity : BaseActivity(), View.OnClickListener {
    /**
     * This is assigned in the init block when the object is constructed, so it exists before
     * onCreate; initView reads App.userConfig, not this field.
     */
    var userConfig: UserConfig
    private var toolbar_layout: ToolbarView? = null
    private var translate_help_now: TextView? = null
    private var translate_list: RecyclerView? = null
    private fun findView() {
        toolbar_layout = findViewById(R.id.toolbar_layout)
        translate_help_now = findViewById(R.id.translate_help_now)
        translate_list = findViewById(R.id.translate_list)
    }

    private fun initToolbar() {
        this.toolbar_layout?.setToolbarLayoutBackColor(Color.TRANSPARENT)
        this.toolbar_layout?.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        this.toolbar_layout?.setToolbarLeftBackground(R.drawable.ripple_common_fillet_20dp)
        this.toolbar_layout?.setToolbarBackShow(true)
        this.toolbar_layout?.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {
            override fun onBackClicked(view: View?) {
                finish()
            }

            override fun onRightClicked(view: View?) {}
        })
        toolbar_layout?.hideLockIcon()
    }

    private fun initView() {
        initToolbar()
        translate_help_now?.setOnClickListener(this)
        val adapter = VolunteerAdapter()
        translate_list?.adapter = adapter
        translate_list?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The list gets a LinearBottomDecoration sized from size_112dp.
        translate_list?.addItemDecoration(LinearBottomDecoration(App.getAppContext().resources.getDimensionPixelOffset(R.dimen.size_112dp)))

        val currentTheme = App.userConfig.currentTheme
        // Only element12 and element9, compared ignoring case, turn the button text black; every
        // other theme keeps the colour set in the layout.
        if (!TextUtils.isEmpty(currentTheme)) {
            if ("element12".equals(currentTheme, true)) {
                translate_help_now!!.setTextColor(Color.BLACK)
            }else if ("element9".equals(currentTheme, true)) {
                translate_help_now!!.setTextColor(Color.BLACK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeUtils.getTheme())
        setContentView(R.layout.activity_help)
        findView()
        initView()
        FirebaseReportUtils.getInstance().reportNew("setting_translate_show")
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            // A null view does nothing.
            v == null -> {
            }
            id == R.id.translate_help_now -> {
                FirebaseReportUtils.getInstance().reportNew("setting_translate_btn_click")
                val shareIntent = Intent(Intent.ACTION_SEND)
                val title = App.app.resources.getString(R.string.email_title)
                // The body is three resource strings on separate lines, and the recipient array
                // holds a single address.
                val body = App.app.resources.getString(R.string.email_title_country) + "\n" +
                        App.app.resources.getString(R.string.email_title_language) + "\n" +
                        App.app.resources.getString(R.string.email_title_target)
                shareIntent.type = "plain/text"
                shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("translate@notesapp.example"))
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                shareIntent.putExtra(Intent.EXTRA_TEXT, body)
                try {
                    // This targets Gmail directly. If that app is missing, startActivity throws
                    // ActivityNotFoundException, and the catch clears the package and shows a
                    // chooser with an empty title instead.
                    shareIntent.setPackage("com.google.android.gm")
                    this.startActivity(shareIntent)
                } catch (e: Exception) {
                    this.startActivity(Intent.createChooser(shareIntent.setPackage(null), ""))
                }
            }
            // -1 is View.NO_ID, so a click from a view without an id closes the screen.
            id == -1 -> {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every options item closes the screen and is reported as handled.
        finish()
        return true
    }

    init {
        userConfig = UserConfig(App.getAppContext())
    }
}
