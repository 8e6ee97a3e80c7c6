/*
 * Builds the settings screen, where each row opens a picker dialog, starts another screen or flips
 * a stored switch. onCreate inflates the layout, then findView caches the row views, and initView
 * wires their clicks, toolbar and switches; onResume then copies the stored values into the row
 * labels, so changes made on other screens show on return. Picker dialogs write the choice into
 * UserConfig and update the matching label. Theme and language changes also finish MainActivity
 * and this screen, then start a fresh activity by intent action so the new setting is applied.
 */
package notes.notebook.android.mynotes.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.datatransport.runtime.KEZy.fQLrAIoCtkfR
import com.plan.fivestar.FiveStarUtil

import de.greenrobot.event.EventBus

import java.util.Locale

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.subs.SubsListActivity
import notes.notebook.android.mynotes.utils.DialogHelper
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.ThemeUtils
import notes.notebook.android.mynotes.utils.share.ShareUtil
import notes.notebook.android.mynotes.view.ToolbarView
import notes.notebook.android.mynotes.view.bubble.Util

class SettingActivityNew : BaseActivity(), View.OnClickListener{

    companion object {
        /**
         * True once the user takes the free backup try (DialogAddCategory's backup offer, shown
         * while no backup exists) on the way to BackupAndRestoreActivity; kept for the process.
         */
        @JvmStatic
        var tryItOnceBackup = false
            private set

        /**
         * One-way: the setter is private, so once this turns the flag on, nothing in this class
         * turns it off again.
         */
        @JvmStatic
        fun setTryItOnceBackup() {
            tryItOnceBackup = true
        }
    }

    /**
     * Most preferences are read and written through this instance, but the theme name and
     * subscription state go through App.userConfig, so both objects appear side by side below.
     */
    var userConfig: UserConfig = UserConfig(App.getAppContext())
    /**
     * All view fields stay null until findView runs in onCreate, and every use goes through ?. or
     * a null check, so a row missing from the layout is silently skipped.
     */
    private var toolbar_layout: ToolbarView?=null
    private var language_layout: View?=null
    private var language_tv2: TextView?=null
    private var notification_layout: View?=null
    private var lock_layout: View?=null
    private var subs_layout: View?=null
    private var note_bg_layout: View?=null
    private var switch_note_bg: Switch?=null
    private var dark_layout: View?=null
    private var dark_tv2: TextView?=null
    private var clipboard_bg_layout: View?=null
    private var switch_clipboard_bg: Switch?=null
    private var date_layout: View?=null
    private var date_tv2: TextView?=null
    private var firstday_layout: View?=null
    private var day_tv2: TextView?=null
    private var rate_layout: View?=null
    private var help_layout: View?=null
    private var feedback_layout: View?=null
    private var policy_layout: View?=null
    private var share_layout: View?=null
    private var version_tv2: TextView?=null

    /**
     * The isFinishing guard keeps the dialog from being shown on a window that is being torn down;
     * the "show" event is reported only when the dialog was actually built.
     */
    private fun clickShareApp(){
        if (!isFinishing){
        DialogHelper.Builder(this)
            .title(R.string.share_app,null)
            .message(R.string.share_app_content,null,null)
            .positiveButton(R.string.share_now,null,true,object : DialogHelper.OnDialogClickListener{
                override fun onClick(dialog: MaterialDialog) {
                    FirebaseReportUtils.getInstance().reportNew("sidebar_shareapp_click_ok")
                    // Hands the share flow to ShareUtil with this activity as the context.
                    ShareUtil.shareWithFriends(this@SettingActivityNew)
                }
            })
            .negativeButton(R.string.later_general,null,object : DialogHelper.OnDialogClickListener{
                override fun onClick(dialog: MaterialDialog) {
                    dialog.dismiss()
                }
            })
            .create()
            .show()
            FirebaseReportUtils.getInstance().reportNew("sidebar_shareapp_show")
        }
    }

    /**
     * Must run after setContentView, because findViewById only searches the inflated layout and
     * returns null for ids it cannot find.
     */
    private fun findView(){
        toolbar_layout = findViewById(R.id.toolbar_layout)
        language_layout = findViewById(R.id.language_layout)
        language_tv2 = findViewById(R.id.language_tv2)
        notification_layout = findViewById(R.id.notification_layout)
        lock_layout = findViewById(R.id.lock_layout)
        subs_layout = findViewById(R.id.subs_layout)
        note_bg_layout = findViewById(R.id.note_bg_layout)
        switch_note_bg = findViewById(R.id.switch_note_bg)
        dark_layout = findViewById(R.id.dark_layout)
        dark_tv2 = findViewById(R.id.dark_tv2)
        clipboard_bg_layout = findViewById(R.id.clipboard_bg_layout)
        switch_clipboard_bg = findViewById(R.id.switch_clipboard_bg)
        date_layout = findViewById(R.id.date_layout)
        date_tv2 = findViewById(R.id.date_tv2)
        firstday_layout = findViewById(R.id.firstday_layout)
        day_tv2 = findViewById(R.id.day_tv2)
        rate_layout = findViewById(R.id.rate_layout)
        help_layout = findViewById(R.id.help_layout)
        feedback_layout = findViewById(R.id.feedback_layout)
        policy_layout = findViewById(R.id.policy_layout)
        share_layout = findViewById(R.id.share_layout)
        version_tv2 = findViewById(R.id.version_tv2)
    }

    /**
     * Tapping a row only flips its switch; the switch's checked-change listener then stores the
     * value and reports the event. Both the row tap and a direct tap on the switch therefore end
     * up on the same write path.
     */
    private fun initSwitch() {
        if (clipboard_bg_layout != null) {
            clipboard_bg_layout!!.setOnClickListener { v ->
                val isChecked =
                    if (switch_clipboard_bg != null) java.lang.Boolean.valueOf(switch_clipboard_bg!!.isChecked) else null
                if (isChecked != null) {
                    if (switch_clipboard_bg != null) {
                        switch_clipboard_bg!!.isChecked = !isChecked
                    }
                }
            }
        }

        if (switch_clipboard_bg != null) {
            // Also reached when onResume assigns isChecked and the value changes, which writes the
            // same stored value back.
            switch_clipboard_bg!!.setOnCheckedChangeListener { buttonView, isChecked ->
                userConfig.clipboardSwitch = isChecked
                if (userConfig.clipboardSwitch) {
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_auto_paste_off_on")
                } else {
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_auto_paste_on_off")
                }
            }
        }

        if (note_bg_layout != null) {
            note_bg_layout!!.setOnClickListener { v ->
                val isChecked =
                    if (switch_note_bg != null) java.lang.Boolean.valueOf(switch_note_bg!!.isChecked) else null
                if (isChecked != null) {
                    if (switch_note_bg != null) {
                        // The switch is flipped before the event is posted, so its listener has
                        // already stored the new noteBgSwitch value before subscribers reload the
                        // active notes.
                        switch_note_bg!!.isChecked = !isChecked
                    }
                }

                // Posts the current active notes so that screens listening on the default EventBus
                // redraw them with the new background setting.
                EventBus.getDefault()
                    .post(NotesLoadedEvent(DbHelper.getInstance().getNotesActive()))
            }
        }

        if (switch_note_bg != null) {
            switch_note_bg!!.setOnCheckedChangeListener { buttonView, isChecked ->
                userConfig.noteBgSwitch = isChecked
                if (userConfig.noteBgSwitch) {
                    FirebaseReportUtils.getInstance()
                        .reportNew("Setting_note_color_on")
                } else {
                    FirebaseReportUtils.getInstance()
                        .reportNew("Setting_note_color_off")
                }
            }
        }
    }

    /**
     * Each toolbar call has its own null check, so nothing happens if the toolbar view is missing
     * from the layout.
     */
    private fun initToolbar(){
        if (toolbar_layout != null) {
            toolbar_layout!!.setToolbarTitle(R.string.settings)
        }

        if (toolbar_layout != null) {
            // Colour int 0 is fully transparent, which lets the screen background show through the
            // toolbar.
            toolbar_layout!!.setToolbarLayoutBackColor(0)
        }
        // The title colour follows Constants.isDarkTheme: near-white on the dark theme, near-black
        // otherwise.
        if (Constants.isDarkTheme) {
            if (toolbar_layout != null) {
                toolbar_layout!!.setToolbarTitleColor(
                    ContextCompat.getColor(
                        App.getAppContext(),
                        R.color.white_94alpha_f0fff
                    )
                )
            }
        } else {
            if (toolbar_layout != null) {
                toolbar_layout!!.setToolbarTitleColor(
                    ContextCompat.getColor(
                        App.getAppContext(),
                        R.color.black_80alpha_cc000
                    )
                )
            }
        }

        if (toolbar_layout != null) {
            toolbar_layout!!.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        }

        if (toolbar_layout != null) {
            toolbar_layout!!.setToolbarLeftBackground(R.drawable.ripple_common_fillet_20dp)
        }
        if (toolbar_layout != null) {
            toolbar_layout!!.setToolbarBackShow(true)
        }
        if (toolbar_layout != null) {
            toolbar_layout!!.setOnToolbarClickListener(object :
                ToolbarView.OnToolbarClick {
                // The toolbar back arrow closes only this screen.
                override fun onBackClicked(v: View?) {
                    finish()
                }

                override fun onRightClicked(v: View?) {}
            })
        }
        if (toolbar_layout != null) {
            toolbar_layout!!.hideLockIcon()
        }
    }

    /**
     * Every plain row routes to onClick below. The two switch rows are wired separately in
     * initSwitch and are not registered here.
     */
    private fun initView(){
        language_layout?.setOnClickListener(this)
        notification_layout?.setOnClickListener(this)
        lock_layout?.setOnClickListener(this)
        subs_layout?.setOnClickListener(this)
        dark_layout?.setOnClickListener(this)
        date_layout?.setOnClickListener(this)
        firstday_layout?.setOnClickListener(this)
        rate_layout?.setOnClickListener(this)
        help_layout?.setOnClickListener(this)
        feedback_layout?.setOnClickListener(this)
        policy_layout?.setOnClickListener(this)
        share_layout?.setOnClickListener(this)
        version_tv2?.text = "1.0.97.1111"
        // Stored values: 0 is Sunday, 1 is Monday, 2 is Saturday. Any other value leaves the label
        // with the text from the layout.
        when (userConfig.defaultStartWeek){
            0 -> {
                day_tv2?.text = resources.getString(R.string.calendar_start_week_sunday)

            }
            1 -> {
                day_tv2?.text = resources.getString(R.string.calendar_start_week_monday)
            }
            2 -> {
                day_tv2?.text = resources.getString(R.string.calendar_start_week_saturday)
            }

        }

        // Toolbar and switch setup run after the row listeners are in place; both rely on the
        // views cached by findView.
        initToolbar()
        initSwitch()
    }
    @SuppressLint("CheckResult")
    private fun rateUs(titleRes: Int, subtitleRes: Int) {
        var isShowFeedBack = false
        var darkmode = false
        var isBlackTheme = false

        // A failure while reading the dark flag is swallowed, leaving darkmode false so the prompt
        // still shows in light style.
        try {
            darkmode = Constants.isDarkTheme
        } catch (unused: Exception) {
        }

        // "element9" and "element12" are the black themes
        if (!TextUtils.isEmpty(App.userConfig.currentTheme)) {
            isBlackTheme = "element9" == App.userConfig.currentTheme
            if ("element12" == App.userConfig.currentTheme) {
                isBlackTheme = true
            }
        }
        val darkmode12 = darkmode
        val isBlackTheme12 = isBlackTheme
        FiveStarUtil.show(
            this@SettingActivityNew,
            "five_star_setting_page", 2, object : FiveStarUtil.FiveStarListener {
                override fun onShow() {
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_rateus_show")
                }

                override fun onCLickNow() {
                    // Records only the first tap; later taps find the flag already true and leave
                    // it alone.
                    if (!userConfig.timeClickRateNow) userConfig.timeClickRateNow = true
                }

                override fun onLaterClick() {
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_rateus_later_click")
                }

                override fun oneStarSubmit() {
                    Util.showFeedbackDialog(this@SettingActivityNew)
                    isShowFeedBack = true
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_rateus_one_click")
                }

                override fun twoStarSubmit() {
                    isShowFeedBack = true
                    Util.showFeedbackDialog(this@SettingActivityNew)
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_rateus_two_click")
                }

                override fun threeStarSubmit() {
                    isShowFeedBack = true
                    Util.showFeedbackDialog(this@SettingActivityNew)
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_rateus_three_click")
                }

                override fun fourStarSubmit() {
                    isShowFeedBack = true
                    Util.showFeedbackDialog(this@SettingActivityNew)
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_rateus_four_click")
                }

                override fun fiveStarSubmit() {
                    FirebaseReportUtils.getInstance()
                        .reportNew("setting_rateus_five_click")
                    // Uses the application's own package name, so the store page opened is this
                    // app's listing.
                    Constants.jumpToGooglePlay(
                        this@SettingActivityNew,
                        App.getAppContext().packageName
                    )
                }
            }, titleRes, subtitleRes, darkmode12, isBlackTheme12)
    }

    @SuppressLint("CheckResult")
    private fun setDarkMode(){
        if (isFinishing) return
        var currentSelection = userConfig.defaultDarkIndex
        val idx = App.userConfig.currentTheme
        var ary = R.array.dark_mode
        // The initial selection comes from the stored theme name, not from defaultDarkIndex, so
        // the value read just above is always replaced. For example, "dark" selects row 1, and a
        // custom name such as "element9" selects row 2 and switches to the dark_mode_custom list.
        when (idx) {
            "default" , "", null -> {
                currentSelection = 0
            }"dark" -> {
                currentSelection = 1
            }"system" -> {
                currentSelection = 2
            }
            else -> {
            currentSelection = 2
            ary = R.array.dark_mode_custom
            }

        }
        MaterialDialog(this@SettingActivityNew, ModalDialog).show {
            cornerRadius(null, R.dimen.horizontal_margin)
            title(R.string.appearance)
            listItemsSingleChoice(ary,initialSelection = currentSelection) {
                _, index, _ ->
                if (currentSelection != index) {
                    userConfig.defaultDarkIndex = index
                    if (index == 0) {
                        App.userConfig.currentTheme = "default"
                        // The main screen is finished and then started again by intent action, so
                        // it rebuilds with the new theme. This screen finishes too, so the user
                        // lands on the rebuilt main screen.
                        MainActivity.mMainActivity.finish()
                        startActivity(Intent("mind.go.to.recreate").setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK))
                        finish()
                    } else if (index == 1) {
                        App.userConfig.currentTheme = "dark"
                        MainActivity.mMainActivity.finish()
                        startActivity(Intent("mind.go.to.recreate").setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK))
                        finish()
                    }else if (ary == R.array.dark_mode && index == 2){
                        App.userConfig.currentTheme = "system"
                        MainActivity.mMainActivity.finish()
                        startActivity(Intent("mind.go.to.recreate").setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK))
                        finish()
                    }else if (ary == R.array.dark_mode_custom && index == 3) {
                        App.userConfig.currentTheme = "system"
                        MainActivity.mMainActivity.finish()
                        startActivity(Intent("mind.go.to.recreate").setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK))
                        finish()
                    }
                }
            }
            positiveButton(R.string.select)

            negativeButton(R.string.cancel)
        }
    }

    @SuppressLint("CheckResult")
    private fun setDateFormat(){
        if (isFinishing) return
        val currentSelection: Int
        currentSelection = userConfig.defaultDateIndex
        val dateDialog = MaterialDialog(this@SettingActivityNew, ModalDialog)
        dateDialog.show {
            cornerRadius(null, R.dimen.horizontal_margin)
            title(R.string.date_format)
            val parentAct = this@SettingActivityNew
            listItemsSingleChoice(R.array.date_format, initialSelection = currentSelection) {
                _, index, _ ->
                run{
                    if (currentSelection != index) {
                        App.DateFormatChanged = true
                    }
                    // Only indexes 0 to 8 are stored; the label below is still updated from the
                    // array for whatever index was picked.
                    if (index in 0..8) {
                        userConfig.defaultDateIndex = index
                    }
                }
                FirebaseReportUtils.getInstance().reportNew("setting_dateformat_  " + index)
                if (parentAct.date_tv2 != null) {
                    // Reads the array through App.app resources, the same source onResume uses to
                    // fill this label, so both show the same text.
                    val txt: String = App.app.resources.getStringArray(R.array.date_format)[index]
                    parentAct.date_tv2!!.text = txt
                }
            }
            positiveButton(R.string.select)
            negativeButton(R.string.cancel)
        }
    }

    @SuppressLint("CheckResult")
    private fun setLanguage(){
        if (isFinishing) return
        val currentSelection = userConfig.defaultLanguageIndex
        MaterialDialog(this@SettingActivityNew, ModalDialog).show {
            cornerRadius(null, R.dimen.horizontal_margin)
            title(R.string.settings_choose_language)

            listItemsSingleChoice(R.array.language_options , initialSelection = currentSelection){
                _, index, _ ->
                userConfig.defaultLanguageIndex = index
                // Stores the pick in two places: UserConfig and ScreenUtils. onResume reads the
                // label back from ScreenUtils.selectLanguage.
                ScreenUtils.getInstance(App.getAppContext()).saveLanguage(index)

                if (currentSelection != index) {
                    try {
                        // Row 0 goes back to App.default_laguage. Any other row is looked up in
                        // Constants.LANGUAGE, and a null entry skips both the locale change and
                        // the restart.
                        if (index == 0) {
                            ScreenUtils.setLocale(App.getAppContext(), App.default_laguage)
                            ScreenUtils.setApplicationLanguage(App.getAppContext(), App.default_laguage)

                            MainActivity.mMainActivity.finish()
                            // finish() only marks this activity to close, so the startActivity
                            // call that follows still runs from it.
                            finish()
                            startActivity(Intent("mind.go.to.recreate").setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK))
                        } else {
                            val locale = Constants.LANGUAGE[index]
                            if (locale != null) {
                                ScreenUtils.setLocale(App.getAppContext(),
                                    locale)
                                ScreenUtils.setApplicationLanguage(App.getAppContext(), locale)

                                MainActivity.mMainActivity.finish()
                                finish()
                                startActivity(
                                    Intent("mind.go.to.recreate")
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            positiveButton(R.string.select)
        }
    }

    @SuppressLint("CheckResult")
    private fun setStartWeek(){
        if (isFinishing) return

        FirebaseReportUtils.getInstance().reportNew("setting_calendar_click")

        val currentSelection: Int

        // right-to-left locales list the week days in a different order
        if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
            val startWeek = userConfig.defaultStartWeek
            currentSelection = when (startWeek) {
                0 -> 0
                1 -> 2
                2 -> 1
                else -> 0
            }
        } else {
            currentSelection = userConfig.defaultStartWeek
        }
        val dialog = MaterialDialog(this@SettingActivityNew, ModalDialog)
         dialog.show {
             cornerRadius(null, R.dimen.horizontal_margin)
             title(R.string.calendar_start_week)
             listItemsSingleChoice(R.array.calendar_start_week_string_array,initialSelection = currentSelection){
                 _, index, _ ->
                 userConfig.defaultStartWeek = (index)
                 // Same swap in reverse, and it is its own inverse: an Arabic user tapping row 1
                 // stores 2, so the label below reads Saturday.
                 if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
                     userConfig.defaultStartWeek = when (index) {
                         0 -> 0
                         1 -> 2
                         2 -> 1
                         else -> 0
                     }
                 } else {
                     userConfig.defaultStartWeek = (index)
                 }


                 // The analytics event follows the tapped row, while the label below follows the
                 // stored value after the swap.
                 when (index) {
                     0 -> {
                         FirebaseReportUtils.getInstance().reportNew(fQLrAIoCtkfR.njfOA)
                     }
                     1 -> {
                         FirebaseReportUtils.getInstance().reportNew("setting_calendar_mon")
                     }
                     2 -> {
                         FirebaseReportUtils.getInstance().reportNew("setting_calendar_sat")
                     }
                 }

                 when (userConfig.defaultStartWeek) {
                     0 -> {
                         day_tv2?.text = resources.getString(R.string.calendar_start_week_sunday)

                     }
                     1 -> {
                         day_tv2?.text = resources.getString(R.string.calendar_start_week_monday)
                     }
                     2 -> {
                         day_tv2?.text = resources.getString(R.string.calendar_start_week_saturday)
                     }

                 }
             }
             positiveButton(R.string.select)
             negativeButton(R.string.cancel)
         }
    }

    /**
     * Opens the policy page with ACTION_VIEW. If no app can handle the intent, startActivity
     * throws, and the stack trace is printed instead of crashing the screen.
     */
    private fun showPrivacyPolicy(){
        try{
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://notes-app.example/privacy-policy"))
            startActivity(browserIntent)
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Any menu item, including the home arrow, just closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    override fun onClick(v: View?) {
        // A null view gives a null id and matches no branch. The value -1 equals View.NO_ID, so a
        // clicked view with no id closes the screen.
        when(v?.id){
            -1-> {
                finish()
            }
            R.id.language_layout -> {
                setLanguage()
                FirebaseReportUtils.getInstance().reportNew("setting_langauge")
            }
            R.id.rate_layout -> {
                rateUs(
                    R.string.five_stars_setting_title,
                    R.string.five_stars_setting_subtitle
                )
            }
            R.id.feedback_layout -> {
                FirebaseReportUtils.getInstance().reportNew("setting_feedback_click")
                Util.showFeedbackDialog(this)
            }
            R.id.policy_layout -> {
                FirebaseReportUtils.getInstance().reportNew("setting_private_click")
                showPrivacyPolicy()
            }
            R.id.share_layout -> {
                FirebaseReportUtils.getInstance().reportNew("setting_share_click")
                clickShareApp()
            }
            R.id.help_layout -> {

                startActivity(Intent(this, TranslateActivity::class.java))
                FirebaseReportUtils.getInstance().reportNew("setting_translate_click")
            }
            R.id.notification_layout -> {
                // A failure to start the notification settings screen is swallowed, leaving the
                // user on this screen.
                try {
                    FirebaseReportUtils.getInstance().reportNew("setting_noti_click")
                    startActivity(Intent(this, NotificationSettingActivity::class.java))
                }catch (ex : Exception){}
            }
            R.id.lock_layout -> {
                startActivity(Intent(this, LockActivity::class.java))
                FirebaseReportUtils.getInstance().reportNew("setting_lock")
            }
            R.id.date_layout -> {
                setDateFormat()
                FirebaseReportUtils.getInstance().reportNew("setting_dateformat_click")
            }
            R.id.subs_layout -> {
                startActivity(Intent(this, SubsListActivity::class.java))
                FirebaseReportUtils.getInstance().reportNew("setting_subs_click")
            }
            // The first-day and appearance rows report no event here; setStartWeek reports its own
            // click event, and setDarkMode reports none.
            R.id.firstday_layout -> {
                setStartWeek()
            }
            R.id.dark_layout -> {
                setDarkMode()
            }


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied after super.onCreate but before setContentView, so the inflated
        // layout picks up its colours and attributes.
        setTheme(ThemeUtils.getTheme())
        setContentView(R.layout.activity_new_setting)
        // findView must come before initView, which only works with views findView has cached.
        findView()
        initView()
    }

    /**
     * Runs on every return to the screen, so labels and switches pick up values changed elsewhere,
     * such as by the picker dialogs' restarts or other screens.
     */
    override fun onResume() {
        super.onResume()
        // On API 25 and below the language row is hidden, so language_tv2 is never filled there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            language_layout?.visibility = View.GONE
        } else {
            try {
                // The stored language index selects the label from R.array.language_options; an
                // index outside the array throws, is caught, and leaves the old text.
                language_tv2?.text = resources.getStringArray(R.array.language_options)[ScreenUtils.getInstance(App.getAppContext()).selectLanguage]
            } catch (e: Exception) {
            }
        }

        // The subscription row is only ever made visible here, never hidden, so its starting
        // visibility comes from the layout.
        if (App.userConfig.hasSubscribe){
            subs_layout?.visibility = View.VISIBLE
        }

        // Assigning isChecked fires the switch listeners when the value changes; see initSwitch.
        switch_clipboard_bg?.isChecked = userConfig.clipboardSwitch
        switch_note_bg?.setChecked(userConfig.noteBgSwitch)
        val idx = App.userConfig.currentTheme
        // An empty or null theme name counts as the light theme. Any name other than "default",
        // "dark" or "system" is shown as a custom theme.
        if ("default" == idx || TextUtils.isEmpty(idx)) {
            dark_tv2?.setText(R.string.light_theme)
        } else if ("dark" == idx) {
            dark_tv2?.setText(R.string.dark_theme)
        } else if ("system" == idx) {
            dark_tv2?.setText(R.string.default_theme)
        } else {
            dark_tv2?.setText(R.string.custom_theme)
        }
        // The stored date index selects the label; an index outside R.array.date_format is caught
        // and leaves the label unchanged.
        try {
            val txt = App.app.resources
                .getStringArray(R.array.date_format)[userConfig.defaultDateIndex]
            date_tv2?.text = txt
        } catch (e: Exception) {

        }
    }
}
