/*
 * Runs a settings screen that backs notes up to a Google Drive account or a local zip file and
 * restores them from either, along with auto-backup, auto-sync and original-size image toggles.
 * onCreate binds views, reads intent extras and may start sign-in or a delayed cloud backup. Row
 * taps reach onClick, which routes to click and execute methods that check sign-in, network and
 * VIP or medal status before showing a confirm dialog. Confirmed work goes to BackupHelper with
 * the shared mBackupRestoreListener, which drives one progress dialog held in mSyncDialog and ends
 * in showBackupRestoreFinishDialog. Flags such as isCloudBackup, isAutoLogin and
 * autoSyncAfterLogin carry the user's choice across the asynchronous sign-in and backup callbacks,
 * so each must be set before the call that later reads it.
 */
package notes.notebook.android.mynotes.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.bytedance.sdk.openadsdk.core.widget.ZAy.xzB.HClSEubK
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.crashlytics.internal.settings.network.sn.AMoZMKidHWxCb
import com.plan.fivestar.FiveStarUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.backup.DriveServiceHelper
import notes.notebook.android.mynotes.backup.LoginHelper
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper.BackupRestoreResponse
import notes.notebook.android.mynotes.backup.drivesync.BackupRestoreListener
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils
import notes.notebook.android.mynotes.utils.DialogHelper
import notes.notebook.android.mynotes.utils.DialogHelper.OnDialogClickListener
import notes.notebook.android.mynotes.utils.ExecutorUtils
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.utils.NetworkUtils
import notes.notebook.android.mynotes.utils.ThemeUtils
import notes.notebook.android.mynotes.utils.date.DateUtils
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.DialogCancelInterface
import notes.notebook.android.mynotes.view.ToolbarView
import notes.notebook.android.mynotes.view.bubble.Util

/**
 * Implements View.OnClickListener itself, so the six row layouts registered in initView share one
 * onClick dispatcher keyed by view id.
 */
class BackupAndRestoreActivity : BaseActivity(), View.OnClickListener {

    /**
     * Settings object read during setup to seed the switches and written back whenever a switch or
     * flow changes them; App.userConfig is used alongside it for VIP medal, rate-us and
     * local-backup state.
     */
    var userConfig: UserConfig = UserConfig(App.getAppContext())
    private var toolbar_layout: ToolbarView? = null
    private var backup_account_layout: View? = null
    private var backup_backup_layout: View? = null
    private var backup_restore_layout: View? = null
    private var auto_back_red : View? = null
    /**
     * Set when the auto-backup red dot is shown, either from the show_auto extra or from
     * initAutoSwitch; initView reads it to keep the backup-row red dot hidden, so only one of the
     * two hints appears.
     */
    var autoBackupRed = false

    private var backup_account_tv2: TextView? = null
    private var backup_backup_tv2: TextView? = null
    private var backup_restore_tv2: TextView? = null
    private var switch_backup : Switch? = null
    private var switch_sync : Switch? = null
    private var sync_layout : View? = null
    private var local_backup_layout : View? = null
    private var local_backup_tv2 : TextView? = null
    private var local_restore_layout : View? = null
    private var local_restore_tv2 : TextView? = null
    private var backup_auto_layout : View? = null
    private var backup_auto_img : ImageView? = null
    private var backup_red : View? = null
    private var backup_auto_vip1 : View? = null
    private var backup_backup_img : ImageView? = null
    private var sync_auto_layout : View? = null
    private var sync_auto_vip : View? = null
    private var sync_vip : View? = null
    private var sync_back_red : View? = null
    private var backup_image_layout : View? = null
    private var switch_image_backup : Switch? = null
    private var localbackup_image_layout : View? = null
    private var localswitch_image_backup : Switch? = null

    /**
     * Formats the stored last-backup epoch milliseconds for the backup row subtitle, in the
     * device's default locale.
     */
    val mDateFormat = SimpleDateFormat(HClSEubK.UAkFNPWNGs, Locale.getDefault())
    /**
     * Null means signed out. Every cloud action checks it first and falls back to
     * LoginHelper.requestSignIn. It is set in initBackup and in the sign-in result callback, and
     * cleared on logout.
     */
    var mGoogleSignInAccount: GoogleSignInAccount? = null
    /**
     * The single progress dialog. showSyncDialog dismisses any earlier one before replacing it,
     * and the listener callbacks update and dismiss whatever this field holds at that moment.
     */
    var mSyncDialog :MaterialDialog? = null

    /**
     * Selects how onBackupFinish reports: true always shows the finish dialog, while false (local
     * backup) shows it only on failure and otherwise records hasLocalBackuped.
     */
    var isCloudBackup: Boolean = true
    /**
     * Set when sign-in was started from the auto-backup or auto-sync toggle. A successful sign-in
     * then skips queryLastBackupTime and its remind dialogs. The flag is reset on both success and
     * failure.
     */
    var isAutoLogin: Boolean = false
    /**
     * Only adds the local-restore analytics event in onRestoreFinish; processRestoredFile sets it
     * and the cloud restore and sync rows clear it.
     */
    var isLocalRestore = false
    /**
     * When true, a successful sign-in calls executeRestoreDirect instead of querying the backup
     * time, and the flag is cleared after that one use.
     */
    var autoSyncAfterLogin = false  // 开启同步,用户第一次登陆账号后自动同步
    var autoBackupRed_sync = false
    /**
     * Selects the remind dialog that queryLastBackupTime shows when a remote backup exists: true
     * offers a new backup, false offers a restore.
     */
    var isBackUpOrLoginClick = true
    /**
     * Set once auto-sync is switched on here; finish then launches MainActivity with a need_sync
     * flag even when it is already running.
     */
    var hasTurnOnSync = false

    /**
     * Order matters: findView must run before the extras touch the red dots, and initView runs
     * after them, so its autoBackupRed check sees any value the show_auto extra set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeUtils.getTheme())
        setContentView(R.layout.activity_backup_and_restore)
        findView()

        // show_auto forces the auto-backup red dot on and records that, so initView will not also
        // show the backup-row dot.
        if (intent!=null && intent.getBooleanExtra("show_auto",false)){
            auto_back_red?.visibility = View.VISIBLE
            autoBackupRed = true
        }
        if (intent!=null && intent.getBooleanExtra("show_auto_sync",false)){
            sync_back_red?.visibility = View.VISIBLE
        }

        initView()

        // Notification entry points. Each title logs its own event, and then a cloud backup is
        // triggered after 800 ms, posted through the backup row view.
        if (intent.getStringExtra("title") == "backupshow" || intent.getStringExtra("title") == "backupshow2"){
            if (intent.getStringExtra("title") == "backupshow"){
                FirebaseReportUtils.getInstance()?.reportNew("time_notfi_backup_click")
            }else{
                FirebaseReportUtils.getInstance()?.reportNew("time_notfi_backup_regular_click")
            }

            // clickBackup starts sign-in when no account is cached, so this can open the sign-in
            // flow rather than the backup dialog.
            backup_backup_layout?.postDelayed(Runnable { clickBackup() }, 800)
        }

        FirebaseReportUtils.getInstance()?.reportNew("backup_setting_show")

        // daily_report equal to 1 logs a click event tagged with the current date formatted by
        // DateUtils.
        if (intent != null && intent.getIntExtra("daily_report",0) == 1){
            val bundle = Bundle()
            val dateStr: String = DateUtils.getString(Date(System.currentTimeMillis()), DateUtils.LOCAL_TIME_PATTEN2)
            bundle.putString("key_noti", dateStr)
            FirebaseReportUtils.getInstance().reportNew("daily_notfi_click", bundle)
        }

        // show_login starts sign-in immediately. Because autoSyncAfterLogin is set, a successful
        // sign-in goes straight to executeRestoreDirect instead of the normal backup-time query.
        if (intent!=null && intent.getBooleanExtra("show_login",false)) {
            autoSyncAfterLogin = true
            LoginHelper.requestSignIn(this@BackupAndRestoreActivity)
            showToast(getString(R.string.settings_backup_sync_not_login), 1)
        }

    }

    /**
     * The title color follows Constants.isDarkTheme. The back button calls this activity's finish,
     * which may also launch MainActivity.
     */
    private fun initToolbar() {
        toolbar_layout?.setToolbarTitle(R.string.siderbar_backup)
        toolbar_layout?.setToolbarLayoutBackColor(Color.TRANSPARENT)
        if (Constants.isDarkTheme) {
            toolbar_layout?.setToolbarTitleColor(
                ContextCompat.getColor(
                    App.getAppContext(),
                    R.color.white_94alpha_f0fff
                )
            )
        } else {
            toolbar_layout?.setToolbarTitleColor(
                ContextCompat.getColor(
                    App.getAppContext(),
                    R.color.black_80alpha_cc000
                )
            )
        }
        toolbar_layout?.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        toolbar_layout?.setToolbarLeftBackground(R.drawable.ripple_common_fillet_20dp)
        toolbar_layout?.setToolbarBackShow(true)
        toolbar_layout?.setOnToolbarClickListener(object :
            ToolbarView.OnToolbarClick {
            override fun onBackClicked(v: View?) {
                finish()
            }

            override fun onRightClicked(v: View?) {
            }
        })
        toolbar_layout?.hideLockIcon()
    }

    /**
     * Binds every view field once. All fields are nullable and later code uses safe calls, so an
     * id missing from the layout leaves that feature without effect instead of crashing.
     */
    private fun findView() {
        toolbar_layout = findViewById(R.id.toolbar_layout)
        backup_account_layout = findViewById(R.id.backup_account_layout)
        backup_backup_layout = findViewById(R.id.backup_backup_layout)
        backup_restore_layout = findViewById(R.id.backup_restore_layout)
        backup_account_tv2 = findViewById(R.id.backup_account_tv2)
        backup_backup_tv2 = findViewById(R.id.backup_backup_tv2)
        backup_restore_tv2 = findViewById(R.id.backup_restore_tv2)
        sync_layout = findViewById(R.id.sync_layout)
        sync_vip = findViewById(R.id.sync_vip)
        sync_auto_layout = findViewById(R.id.sync_auto_layout)
        sync_auto_vip = findViewById(R.id.sync_auto_vip)
        sync_back_red = findViewById(R.id.sync_back_red)
        switch_sync = findViewById(R.id.switch_sync)
        backup_auto_layout = findViewById(R.id.backup_auto_layout)
        backup_auto_vip1 = findViewById(R.id.backup_auto_vip1)
        auto_back_red = findViewById(R.id.auto_back_red)
        switch_backup = findViewById(R.id.switch_backup)
        backup_auto_img = findViewById(R.id.backup_auto_img)
        backup_backup_img = findViewById(R.id.backup_backup_img)
        backup_red = findViewById(R.id.backup_red)
        backup_image_layout = findViewById(R.id.backup_image_layout)
        switch_image_backup = findViewById(R.id.switch_image_backup)
        local_backup_layout = findViewById(R.id.local_backup_layout)
        local_backup_tv2 = findViewById(R.id.local_backup_tv2)
        local_restore_layout = findViewById(R.id.local_restore_layout)
        local_restore_tv2 = findViewById(R.id.local_restore_tv2)
        localbackup_image_layout = findViewById(R.id.localbackup_image_layout)
        localswitch_image_backup = findViewById(R.id.localswitch_image_backup)
    }

    /**
     * Fills the account, backup and restore subtitles from the cached sign-in and the stored last
     * backup time. It reaches the network only when a signed-in user's remote time has never been
     * checked.
     */
    private fun initBackup() {
        //login
        mGoogleSignInAccount = LoginHelper.getGoogleSignInAccount(this)
        if (null != mGoogleSignInAccount) {
            backup_account_tv2?.text = mGoogleSignInAccount!!.email
        } else {
            // With no account, DriveServiceHelper is cleared, as is also done on logout and after
            // each successful sign-in.
            DriveServiceHelper.clear()
            backup_account_tv2?.text = getString(R.string.settings_backup_account_not_login)
        }
        // 0 means no time is stored. queryLastBackupTime writes this value and logout resets it to
        // 0.
        val lastBackupTime =
            prefs.getLong("settings_last_backup_time", 0)
        if (0L != lastBackupTime) {
            backup_backup_tv2?.text = getString(
                R.string.settings_backup_backup_time,
                "" + mDateFormat.format(lastBackupTime)
            )
        } else {
            backup_backup_tv2?.text = getString(R.string.settings_backup_backup_not_yet)
            // settings_last_backup_checked records that the remote time was fetched once. Until it
            // is set, a signed-in user with no stored time triggers a background query with both
            // remind flags off.
            if (null != mGoogleSignInAccount
                && !prefs.getBoolean("settings_last_backup_checked", false)
            ) {
                queryLastBackupTime(false, false)
            }
        }

        // Restore subtitle: signed in, checked and time 0 shows "not yet"; any other signed-in
        // state hides it; signed out shows the login prompt. For example, time 0 with checked
        // false hides it while the query is pending.
        if (null != mGoogleSignInAccount) {
            if (lastBackupTime == 0L && prefs.getBoolean("settings_last_backup_checked", false)) {
                backup_restore_tv2?.text = getString(R.string.settings_backup_backup_not_yet)
            } else {
                backup_restore_tv2?.visibility = View.GONE
            }
        }else{
            backup_restore_tv2?.text = getString(R.string.settings_backup_restore_not_login)
        }
    }

    /**
     * Each row layout only flips its switch, so the real work runs in the switch listeners.
     * Initial isChecked values are set before the listeners are attached, so seeding from
     * userConfig fires no handler.
     */
    private fun initAutoSwitch(){
        // false in userConfig.autoBackupRed means the auto-backup hint was never dismissed;
        // clickAutoBackup sets it to true on first use.
        if (!userConfig.autoBackupRed){
            auto_back_red?.visibility = View.VISIBLE
            autoBackupRed = true
        }

        backup_auto_layout?.setOnClickListener {
            var isChecked = switch_backup?.isChecked
            if (isChecked != null) {
                switch_backup?.isChecked = !isChecked
            }
            auto_back_red?.visibility = View.GONE
        }

        switch_backup?.isChecked = userConfig.autoBackupSwitch
        // Turning the switch on goes through clickAutoBackup, which resets the switch and sets it
        // again only after every check passes; turning it off just stores false and logs the
        // event.
        switch_backup?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                clickAutoBackup()
            } else{
                FirebaseReportUtils.getInstance()?.reportNew("setting_auto_backup_on_off")
                userConfig.autoBackupSwitch = false
                switch_backup?.isChecked = userConfig.autoBackupSwitch
            }
        }

        sync_auto_layout?.setOnClickListener {
            var isChecked = switch_sync?.isChecked
            if (isChecked != null) {
                switch_sync?.isChecked = !isChecked
            }
            sync_back_red?.visibility = View.GONE
        }
        switch_sync?.isChecked = userConfig.autoSyncSwitch
        // Same pattern as auto-backup: on goes through the checks in doAutoSync, off stores false.
        switch_sync?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                doAutoSync()
            } else{
                FirebaseReportUtils.getInstance()?.reportNew("setting_autosync_on_off")
                userConfig.autoSyncSwitch = false
                switch_sync?.isChecked = userConfig.autoSyncSwitch
            }
        }

        localbackup_image_layout?.setOnClickListener {
            var isChecked = localswitch_image_backup?.isChecked
            if (isChecked != null) {
                localswitch_image_backup?.isChecked = !isChecked
            }
        }
        // The originSizeL flag pairs with the local image switch and the originSizeG flag with the
        // other image switch. Each change is stored at once, with an analytics event that names
        // the direction.
        localswitch_image_backup?.isChecked = userConfig.originSizeL
        localswitch_image_backup?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                userConfig.originSizeL = true
                FirebaseReportUtils.getInstance().reportNew("backup_original_size_off_on_l")
            } else{
                FirebaseReportUtils.getInstance().reportNew("backup_original_size_on_off_l")
                userConfig.originSizeL = false
            }
        }

        backup_image_layout?.setOnClickListener {
            var isChecked = switch_image_backup?.isChecked
            if (isChecked != null) {
                switch_image_backup?.isChecked = !isChecked
            }
        }
        switch_image_backup?.isChecked = userConfig.originSizeG
        switch_image_backup?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                userConfig.originSizeG = true
                FirebaseReportUtils.getInstance().reportNew("backup_original_size_off_on")
            } else{
                FirebaseReportUtils.getInstance().reportNew("backup_original_size_on_off")
                userConfig.originSizeG = false
            }
        }
    }

    /**
     * initBackup and initAutoSwitch depend on findView having run. VIP users lose all three VIP
     * badges.
     */
    private fun initView() {
        initToolbar()
        backup_account_layout?.setOnClickListener(this)
        backup_backup_layout?.setOnClickListener(this)
        backup_restore_layout?.setOnClickListener(this)
        sync_layout?.setOnClickListener(this)
        local_backup_layout?.setOnClickListener(this)
        local_restore_layout?.setOnClickListener(this)

        initBackup()
        initAutoSwitch()

        if (App.isVip()){
            backup_auto_vip1?.visibility = View.GONE
            sync_auto_vip?.visibility = View.GONE
            sync_vip?.visibility = View.GONE
        }

        // The backup-row red dot shows only when userConfig.timeHomeBackupDialog is set,
        // timeHomeBackupRed is still false and no auto-backup dot is already showing.
        if (userConfig.timeHomeBackupDialog && !userConfig.timeHomeBackupRed && !autoBackupRed){
            backup_red?.visibility = View.VISIBLE
            FirebaseReportUtils.getInstance().reportNew("time_notfi_backup_click")
        }
    }

    /**
     * Signed out starts sign-in; signed in asks the user to confirm logout.
     */
    private fun clickAccount() {
        if (isFinishing) {
            return
        }
        if (null == mGoogleSignInAccount) {
            LoginHelper.requestSignIn(this)
        } else {
            DialogAddCategory.showDeleteConfirmDialog(
                this,
                R.string.settings_backup_dialog_logout_title,
                R.string.cancel,
                R.string.settings_backup_dialog_logout_ok,
                object : DialogCancelInterface {
                    override fun doNothing() {
                    }

                    // Logout resets everything tied to the account: the stored backup time goes
                    // back to 0, all three subtitles reset, the cached account is dropped, and
                    // both auto switches are turned off and stored.
                    override fun confirmDelete() {
                        LoginHelper.logOut(this@BackupAndRestoreActivity)
                        DriveServiceHelper.clear()
                        prefs.edit().putLong("settings_last_backup_time", 0).apply()
                        backup_account_tv2?.text = getString(R.string.settings_backup_account_not_login)
                        backup_backup_tv2?.text = getString(R.string.settings_backup_backup_not_yet)
                        backup_restore_tv2?.text = getString(R.string.settings_backup_restore_not_login)
                        backup_restore_tv2?.visibility = View.VISIBLE
                        mGoogleSignInAccount = null
                        userConfig.autoBackupSwitch = false
                        userConfig.autoSyncSwitch = false
                        switch_backup?.isChecked = userConfig.autoBackupSwitch
                        switch_sync?.isChecked = userConfig.autoSyncSwitch
                    }

                    // The flag only selects which logout analytics event is sent.
                    override fun dismiss(isDeleteCategory: Boolean) {
                        if (isDeleteCategory){
                            FirebaseReportUtils.getInstance()
                                ?.reportNew("backup_account_logout_OK")
                        } else{
                            FirebaseReportUtils.getInstance()
                                ?.reportNew("backup_account_logout_cancle")
                        }
                    }
                },
            )

            FirebaseReportUtils.getInstance()?.reportNew("backup_account_logout")
        }
    }

    /**
     * Runs when the switch is turned on. Resetting the switch to off fires its listener with
     * false, which also stores false, so the stored flag stays off until every check below passes.
     */
    private fun clickAutoBackup(){
        FirebaseReportUtils.getInstance()?.reportNew("setting_auto_backup_off_on")
        switch_backup?.isChecked = false
        if (isFinishing) {
            return
        }
        // First use clears the auto-backup hint permanently; on later uses the row icon is swapped
        // instead.
        if (!userConfig.autoBackupRed){
            auto_back_red?.visibility = View.GONE
            userConfig.autoBackupRed = true
        } else{
            backup_auto_img?.setImageResource(R.drawable.ic_repeat)
        }

        // Offline: users without VIP or the L5 medal are sent to the VIP page, and everyone else
        // gets a network toast. In both cases nothing is enabled.
        if (!NetworkUtils.isNetworkConnected(this)){
            if (!App.isVip() && !App.userConfig.getMedalL5Reached()){
                Util.jumpToVipPage(this, App.userConfig,"auto_backup")
            } else{
                showToast(getString(R.string.network_error_and_check), 1);
            }
            return
        }

        if (userConfig.autoBackupSwitch){
            userConfig.autoBackupSwitch = !userConfig.autoBackupSwitch
        } else{
            // Entitled users without an account start sign-in with isAutoLogin set. The switch
            // stays off, so they must toggle it again after signing in.
            if (App.isVip() || App.userConfig.getMedalL5Reached()){
                if (null == mGoogleSignInAccount) {
                    isAutoLogin = true
                    LoginHelper.requestSignIn(this)
                } else{
                    // Both the cached account and LoginHelper.isLoggedIn must agree before the
                    // switch is enabled and stored.
                    if (!LoginHelper.isLoggedIn(this)){
                        showToast(getString(R.string.settings_backup_restore_not_login), 1);
                        return
                    }
                    userConfig.autoBackupSwitch = !userConfig.autoBackupSwitch
                    switch_backup?.isChecked = userConfig.autoBackupSwitch
                    showToast(getString(R.string.auto_save_toast), 1);
                }
            } else{
                Util.jumpToVipPage(this, App.userConfig,"auto_backup")
                return
            }
        }
    }

    /**
     * Signed out starts sign-in; signed in runs the cloud path of executeBackup. Whatever the
     * sign-in state, the first tap stores timeHomeBackupRed and swaps the row icon.
     */
    private fun clickBackup() {
        if (isFinishing) {
            return
        }
        if (null == mGoogleSignInAccount) {
            LoginHelper.requestSignIn(this)
        } else {
            executeBackup(1)
            FirebaseReportUtils.getInstance()?.reportNew("backup_tap_backup")
        }
        if (!userConfig.timeHomeBackupRed){
            backup_backup_img?.setImageResource(R.drawable.ic_backup_backup_mine)
            userConfig.timeHomeBackupRed = true
            FirebaseReportUtils.getInstance()?.reportNew("time_red_back_click")
        }
    }

    /**
     * Signed out starts sign-in; otherwise executeRestore applies its own guards and shows its
     * confirm dialog.
     */
    private fun clickRestore() {
        if (isFinishing) {
            return
        }
        if (null == mGoogleSignInAccount) {
            LoginHelper.requestSignIn(this@BackupAndRestoreActivity)
        } else {
            executeRestore()
            FirebaseReportUtils.getInstance()?.reportNew("backup_restore")
        }
    }

    /**
     * Mirrors clickAutoBackup for sync, but is gated on VIP or the L9 medal instead of L5. A
     * successful enable also sets hasTurnOnSync, so finish asks MainActivity to sync.
     */
    private fun doAutoSync(){
        FirebaseReportUtils.getInstance().reportNew("setting_autosync_off_on")
        switch_sync?.isChecked = false
        if (isFinishing) {
            return
        }
        //没网
        if (!NetworkUtils.isNetworkConnected(this)){
            if (!App.isVip() && !App.userConfig.getMedalL9Reached()){
                Util.jumpToVipPage(this, App.userConfig, "auto_sync")
            } else{
                showToast(getString(R.string.network_error_and_check), 1);
            }
            return
        }
        if (userConfig.autoSyncSwitch){
            userConfig.autoSyncSwitch = !userConfig.autoSyncSwitch
        } else{
            if (App.isVip() || App.userConfig.getMedalL9Reached()){
                if (null == mGoogleSignInAccount) {
                    isAutoLogin = true
                    LoginHelper.requestSignIn(this)
                } else{
                    if (!LoginHelper.isLoggedIn(this)){
                        showToast(getString(R.string.settings_backup_sync_not_login), 1);
                        return
                    }
                    userConfig.autoSyncSwitch = !userConfig.autoSyncSwitch
                    switch_sync?.isChecked = userConfig.autoSyncSwitch
                    showToast(getString(R.string.auto_sync_toast), 1);
                    hasTurnOnSync = true
                }
            } else{
                Util.jumpToVipPage(this, App.userConfig,"auto_sync")
                return
            }
        }
    }

    /**
     * One-off sync from the sync row. When signed out, onClick has already set autoSyncAfterLogin,
     * so a successful sign-in continues with executeRestoreDirect. Otherwise the sync is blocked
     * while BackupHelper.isSyncing is set or while offline.
     */
    private fun executeSync() {
        if (isFinishing) {
            return
        }
        //未登陆
        if (null == mGoogleSignInAccount) {
            LoginHelper.requestSignIn(this)
        }else{
            if (BackupHelper.isSyncing){
                showToast(getString(R.string.syncing_toast), 1);
                return
            }
            // 已经登陆
            if (null == mGoogleSignInAccount) {
                return
            }
            //没网
            if (!NetworkUtils.isNetworkConnected(this)){
                showToast(getString(R.string.network_error_and_check), 1);
                return
            }
            // The progress dialog opens before the sync starts, so the shared listener has a
            // dialog to update.
            val progressTip = getString(R.string.settings_backup_dialog_restore)
            showSyncDialog(progressTip)
            BackupHelper.getInstance().sync(this, mBackupRestoreListener, false)
        }
    }

    /**
     * Fetches the remote backup time on SYNC_DRIVE_THREAD_POOL and stores it with the checked
     * flag, then updates the subtitles on the UI thread. It returns quietly when offline or signed
     * out. restoreSnackBarSwitch offers a first backup when no remote backup exists;
     * backupSnackBarSwitch offers a backup or a restore, chosen by isBackUpOrLoginClick, when one
     * does.
     */
    private fun queryLastBackupTime(
        restoreSnackBarSwitch: Boolean,
        backupSnackBarSwitch: Boolean,
    ) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            return
        }
        if (mGoogleSignInAccount == null) {
            return
        }
        ExecutorUtils.SYNC_DRIVE_THREAD_POOL.execute {
            try {
                // A null result leaves the prefs and the screen untouched. Any exception is only
                // printed, so a failed query just keeps the old subtitles.
                val backupTime = BackupHelper.queryConfigDriveFileTime()
                if (null != backupTime) {
                    // Stored before the UI update, so initBackup and executeRestoreDirect read the
                    // fresh value on their next use.
                    prefs.edit()
                        .putLong("settings_last_backup_time", backupTime)
                        .apply()
                    prefs.edit()
                        .putBoolean("settings_last_backup_checked", true)
                        .apply()
                    // Views are changed only inside runOnUiThread because this block runs on a
                    // pool thread.
                    runOnUiThread(Runnable {
                        // For a nonzero time the subtitle shows the formatted date, and with
                        // backupSnackBarSwitch set a remind dialog follows.
                        if (backupTime == null || 0L != backupTime) {
                            backup_backup_tv2?.text = getString(
                                R.string.settings_backup_backup_time,
                                "" + mDateFormat.format(backupTime)
                            )

                            if (isBackUpOrLoginClick && backupSnackBarSwitch){
                                showBackupRemind()
                            } else if (backupSnackBarSwitch){
                                showRestoreRemind()
                            }
                        }
                        // Checked was just stored as true, so the restore subtitle hides for any
                        // nonzero time and shows "not yet" for 0. A time of 0 is also the case in
                        // which restoreSnackBarSwitch offers a first backup.
                        if (backupTime == null || backupTime != 0L || !prefs.getBoolean("settings_last_backup_checked", false)) {
                            backup_restore_tv2?.visibility = View.GONE
                        } else {
                            backup_restore_tv2?.text = getString(R.string.settings_backup_backup_not_yet)
                            if (restoreSnackBarSwitch){
                                showBackupRemind()
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shared by every backup, restore and sync call, so one set of callbacks drives mSyncDialog.
     * isCloudBackup and isLocalRestore are read only at finish time to tell which flow ended.
     */
    val mBackupRestoreListener: BackupRestoreListener = object : BackupRestoreListener {
        override fun onBackupFinish(response: BackupRestoreResponse) {
            try {
                // Any exception from dismissing is ignored, so the result is still reported.
                mSyncDialog?.dismiss()
            } catch (e: Exception) {
            }
            // A fully successful backup, cloud or local, refreshes the stored and shown backup
            // time with both remind dialogs off.
            if (response.isAllSuccess) {
                // update last backup time
                queryLastBackupTime(false, false)
            }
            // Cloud backups always get the finish dialog, and local ones only on failure. A
            // successful local backup records hasLocalBackuped and shows the local backup path,
            // which onResume also reapplies.
            if (isCloudBackup){
                showBackupRestoreFinishDialog(response, false)
            }else if (!response.isAllSuccess){
                showBackupRestoreFinishDialog(response, false)
            }else{
                FirebaseReportUtils.getInstance().reportNew("backup_local_back_OK")
                userConfig.hasLocalBackuped = true
                local_restore_tv2?.text = resources.getString(R.string.local_backup_path)
            }
        }

        // Writes the percent to the dialog's text and bar. With no dialog, both lookups return
        // null and nothing happens. For example, 42 shows "42%" and sets the bar to 42.
        override fun onBackupProgressUpdate(percent: Int) {
            val progressTv = mSyncDialog?.findViewById<TextView>(R.id.progressPercent)
            val progressBar = mSyncDialog?.findViewById<ProgressBar>(R.id.progressBar)
            progressTv?.text = "$percent%"
            progressBar?.progress = percent
        }

        // Restore always ends with the finish dialog. The restore analytics event is sent for
        // every finished restore, and local restores get an extra event.
        override fun onRestoreFinish(response: BackupRestoreResponse) {
            try {
                mSyncDialog?.dismiss()
            } catch (e: Exception) {
            }
            showBackupRestoreFinishDialog(response, true)

            FirebaseReportUtils.getInstance()?.reportNew("backup_restore_OK")
            if (isLocalRestore){
                FirebaseReportUtils.getInstance()?.reportNew("backup_local_restore_OK")
            }
        }

        override fun onRestoreProgressUpdate(percent: Int) {
            val progressTv = mSyncDialog?.findViewById<TextView>(R.id.progressPercent)
            val progressBar = mSyncDialog?.findViewById<ProgressBar>(R.id.progressBar)
            progressTv?.text = "$percent%"
            progressBar?.progress = percent
        }
    }

    /**
     * type 1 is cloud and needs an account and a network; type 0 is local and skips both checks.
     * Both types need at least one active note and a confirmed dialog before BackupHelper.backup
     * starts.
     */
    fun executeBackup(type: Int) {
        if (type == 1){
            if (null == mGoogleSignInAccount) {
                return
            }
            if (!NetworkUtils.isNetworkConnected(this)) {
                showToast(getString(R.string.network_error_and_check), 1)
                return
            }
        }

        // check local db data size
        val daoHelper = DbHelper.getInstance()
        // No backup starts with zero active notes; the user gets a toast instead.
        if (daoHelper.getNotesActive().size < 1) {
            showToast(getString(R.string.backup_empty), 1)
            return
        }

        FirebaseReportUtils.getInstance()?.reportNew("local_backup_hint_show")
        // 弹窗
        DialogAddCategory.showDeleteConfirmDialog(
            this,
            if(type == 1)R.string.settings_backup_dialog_remind_backup_title else R.string.local_backup_dialog_title,
            R.string.later_general,
            R.string.settings_backup_dialog_remind_backup_ok,
            object : DialogCancelInterface {
                override fun doNothing() {

                }

                // The positive button. It opens the progress dialog before starting the backup, so
                // the progress callbacks have a dialog to update.
                override fun confirmDelete() {
                    FirebaseReportUtils.getInstance()?.reportNew("local_backup_tap_hint_ok")
                    var progressTip = getString(R.string.settings_backup_dialog_backup)
                    if (type == 0){
                        progressTip = getString(R.string.settings_backup_dialog_remind_backup_ok) +"..."
                    }
                    showSyncDialog(progressTip)
                    BackupHelper.getInstance()
                        .backup(type, this@BackupAndRestoreActivity, mBackupRestoreListener)
                    // timeBackupNotification is set as soon as a backup starts, before its result
                    // is known.
                    userConfig.timeBackupNotification = true
                }

                override fun dismiss(isDeleteCategory: Boolean) {
                }
            },
        )
    }

    private fun executeLocalBackup(){
        executeBackup(0)
    }

    /**
     * Cloud restore with confirmation. It stops when a sync is running, when signed out, when the
     * checked flag is set and the stored value read with default 0 is 0, or when offline. Only
     * after all of these does the confirm dialog appear.
     */
    fun executeRestore() {
        if (BackupHelper.isSyncing){
            showToast(getString(R.string.syncing_toast), 1);
            return
        }
        if (null == mGoogleSignInAccount) {
            return
        }
        if (prefs.getBoolean("settings_last_backup_checked", false)
            && prefs.getLong(AMoZMKidHWxCb.LmdXtLpqntLdI, 0) == 0L
        ) {
            return
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast(getString(R.string.network_error_and_check), 1)
            return
        }
        FirebaseReportUtils.getInstance()?.reportNew("backup_restore_hint_show")
        DialogHelper.Builder(this)
            .title(R.string.settings_backup_dialog_remind_restore_title)
            .positiveButton(R.string.settings_backup_dialog_remind_restore_ok, null, true, object : OnDialogClickListener {
                override fun onClick(dialog: MaterialDialog) {
                    FirebaseReportUtils.getInstance()?.reportNew("backup_restore_hint_ok")
                    val progressTip = getString(R.string.settings_backup_dialog_restore)
                    showSyncDialog(progressTip)
                    // Type 1 with a null uri restores from the account; the local path passes type
                    // 0 and a file uri.
                    BackupHelper.getInstance().restore(1,null, this@BackupAndRestoreActivity, mBackupRestoreListener)
                }
            }).negativeButton(R.string.later_general, null, object : OnDialogClickListener {
                override fun onClick(dialog: MaterialDialog) {
                    dialog.dismiss()
                }
            }).create().show()
    }

    /**
     * Same guards as executeRestore, minus the syncing check and the dialog. It runs right after a
     * sign-in that set autoSyncAfterLogin, so the restore starts at once.
     */
    fun executeRestoreDirect() {
        if (null == mGoogleSignInAccount) {
            return
        }
        if (prefs.getBoolean("settings_last_backup_checked", false)
            && prefs.getLong("settings_last_backup_time", 0) == 0L
        ) {
            return
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast(getString(R.string.network_error_and_check), 1)
            return
        }
        val progressTip = getString(R.string.settings_backup_dialog_restore)
        showSyncDialog(progressTip)
        BackupHelper.getInstance().restore(1,null, this, mBackupRestoreListener)
    }

    /**
     * Opens a chooser for a single openable zip. Request code 11 routes the pick back to
     * processRestoredFile through onActivityResult.
     */
    fun startGetContentAction() {
        val intentCertificate = Intent()
        intentCertificate.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        intentCertificate.type = "application/zip"
        intentCertificate.addCategory(Intent.CATEGORY_OPENABLE)
        intentCertificate.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intentCertificate, resources.getString(R.string.selected_zip)),11)
    }

    /**
     * Code 11 is the zip pick, and null data from it does nothing. Every other code is handed to
     * LoginHelper as a possible sign-in result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11){
            data?.apply {
                processRestoredFile(this)
            }
        } else{
            // On success the account is cached and shown, and the Drive helper is cleared. Then
            // one of three things follows: a direct restore (autoSyncAfterLogin), a backup-time
            // query with both remind dialogs (manual login), or nothing (isAutoLogin from a
            // toggle).
            LoginHelper.handleSignInResult(requestCode, data, { googleSignInAccount ->
                DriveServiceHelper.clear()
                mGoogleSignInAccount = googleSignInAccount
                backup_account_tv2?.text = googleSignInAccount!!.email
                // runOnUiThread keeps the follow-up on the main thread; when already on it, the
                // block runs immediately.
                runOnUiThread {
                    if (autoSyncAfterLogin){
                        executeRestoreDirect()
                        autoSyncAfterLogin = false
                    } else if (!isAutoLogin){
                        queryLastBackupTime(true, true)
                    }
                    isAutoLogin = false
                }
                showToast(getString(R.string.settings_backup_login_success), 1)
                FirebaseReportUtils.getInstance()?.reportNew("backup_account_log_success")
            }, {
                // Failure clears isAutoLogin, shows a toast and logs the exception message as the
                // failure reason.
                isAutoLogin = false
                showToast(getString(R.string.settings_backup_login_failed), 1)
                Log.w("LoginHelper", it)
                FirebaseReportUtils.getInstance()?.reportNew("backup_account_log_fail", "fail_reason", "" + it.message)
            })
        }
    }

    /**
     * Shows the picked file's name in a confirm dialog and, on OK, restores from that uri with
     * type 0. isLocalRestore is set before confirmation, so it stays true even when the user
     * declines.
     */
    private fun processRestoredFile(data: Intent) {
        isLocalRestore = true
        val uri: Uri? = data.data
        if (uri != null) {
            val path: String? = uri.path
            val fileName: String?

            // 根据 Android 版本处理文件名
            fileName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 以上使用自定义方法获取文件名
                FileHelper.getFileName(uri)
            } else {
                // 旧版本直接使用路径作为文件名
                path
            }

            FirebaseReportUtils.getInstance().reportNew("backup_local_restore_check_s")
            // 显示确认恢复备份的文件对话框
            DialogHelper.Builder(this)
                .title(null, App.app.resources.getString(R.string.local_restore_dialog_title) + " " + fileName)
                .positiveButton(R.string.settings_backup_dialog_remind_restore_ok, null, true, object : OnDialogClickListener {
                    override fun onClick(dialog: MaterialDialog) {
                        // 执行恢复操作
                        showSyncDialog(getString(R.string.settings_backup_dialog_remind_restore_ok) + "...")
                        BackupHelper.getInstance().restore(0,uri, this@BackupAndRestoreActivity, mBackupRestoreListener)
                        FirebaseReportUtils.getInstance().reportNew("backup_local_restore_check_yes")
                    }
                })
                .negativeButton(R.string.later_general, null, object : OnDialogClickListener {
                    override fun onClick(dialog: MaterialDialog) {
                        dialog.dismiss()
                    }
                })
                .create().show()
        }
    }

    /**
     * Offers a cloud backup after a sign-in or backup-time query, and is skipped when there are no
     * active notes. notificationClicked records whether the positive button was tapped, so the
     * dismiss listener sends the click event only in that case.
     */
    private fun showBackupRemind() {
        // check local db data size
        val daoHelper = DbHelper.getInstance()
        if (daoHelper.getNotesActive().size < 1) {
            return
        }

        var notificationClicked = false
        DialogHelper.Builder(this)
            .title(R.string.settings_backup_dialog_remind_backup_title)
            .positiveButton(R.string.settings_backup_dialog_remind_backup_ok, null, true, object :
                OnDialogClickListener {
                override fun onClick(dialog: MaterialDialog) {
                    notificationClicked = true
                    // Forces the cloud reporting path in onBackupFinish, because an earlier local
                    // backup may have left isCloudBackup false.
                    isCloudBackup = true
                    val progressTip = getString(R.string.settings_backup_dialog_backup)
                    showSyncDialog(progressTip)
                    BackupHelper.getInstance().backup(1,
                        this@BackupAndRestoreActivity,
                        mBackupRestoreListener
                    )
                    userConfig.timeBackupNotification = true
                }
            })
            .negativeButton(R.string.later_general, null, object :
                OnDialogClickListener {
                override fun onClick(dialog: MaterialDialog) {
                    notificationClicked = false
                    dialog.dismiss()
                }
            })
            .dismissListener(object : DialogHelper.OnDismissListener {
                override fun onDismiss(dialog: MaterialDialog) {
                    if (notificationClicked) {
                        FirebaseReportUtils.getInstance().reportNew("backup_hint_backup_click")
                    }
                }
            })

            .create().show()

        FirebaseReportUtils.getInstance().reportNew("backup_hint_backup_show")
    }

    /**
     * Restore counterpart of showBackupRemind, without the empty-notes check or the isCloudBackup
     * reset.
     */
    private fun showRestoreRemind(){
        var notificationClicked = false
        DialogHelper.Builder(this)
            .title(R.string.settings_backup_dialog_remind_restore_title)
            .positiveButton(R.string.settings_backup_dialog_remind_restore_ok, null, true, object : OnDialogClickListener {
                override fun onClick(dialog: MaterialDialog) {
                    notificationClicked = true
                    val progressTip = getString(R.string.settings_backup_dialog_restore)
                    showSyncDialog(progressTip)
                    BackupHelper.getInstance().restore(1,null, this@BackupAndRestoreActivity, mBackupRestoreListener)
                }
            })
            .negativeButton(R.string.later_general, null, object : OnDialogClickListener {
                override fun onClick(dialog: MaterialDialog) {
                    dialog.dismiss()
                }
            })
            .dismissListener(object : DialogHelper.OnDismissListener {
                override fun onDismiss(dialog: MaterialDialog) {
                    if (notificationClicked) {
                        FirebaseReportUtils.getInstance().reportNew("backup_hint_restore_click")
                    }
                }
            })
            .create().show()
        FirebaseReportUtils.getInstance().reportNew("backup_hint_restore_show")
    }

    /**
     * Replaces any open progress dialog with a new one starting at "0%", and an empty tip hides
     * the tip line. Any failure is logged, and mSyncDialog then keeps its previous value.
     */
    fun showSyncDialog(progressTip: String) {
        try {
            mSyncDialog?.dismiss()
            val progressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress_percent, null)
            val progressTipTv = progressView.findViewById<TextView>(R.id.progressTip)
            val progressPercent = progressView.findViewById<TextView>(R.id.progressPercent)
            val progressBar = progressView.findViewById<ProgressBar>(R.id.progressBar)
            if (!TextUtils.isEmpty(progressTip)) {
                progressTipTv.text = progressTip
            } else {
                progressTipTv.visibility = View.GONE
            }
            progressPercent.text = "0%"
            // The dialog cannot be cancelled by back or outside taps, so it stays until a finish
            // callback dismisses it.
            mSyncDialog = DialogHelper.Builder(this)
                .customView(null, progressView, false)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .create().show()
        } catch (e: Exception) {
            Log.w("BackupHelper", e)
        }
    }

    /**
     * Shows the five-star prompt after a successful backup or restore, at most once per day and
     * never after the user has tapped rate now. The dark and element theme flags are passed
     * through to FiveStarUtil.
     */
    private fun rateUs(titleRes: Int, subtitleRes: Int, needShow: Boolean, isSecondTime: Boolean, activity: Activity) {
        // Reading the dark-theme flag is guarded, and any exception falls back to false.
        val isDark = try {
            Constants.isDarkTheme
        } catch (e: Exception) {
            false
        }
        // Only the element9 and element12 themes count as element themes.
        var isElementTheme = false
        if (!TextUtils.isEmpty(App.userConfig.currentTheme)) {
            isElementTheme = "element9" == App.userConfig.currentTheme
            if ("element12" == App.userConfig.currentTheme) {
                isElementTheme = true
            }
        }
        if (App.userConfig.timeClickRateNow) {
            return
        }
        val now = System.currentTimeMillis()
        // show at most once a day
        if (now - App.userConfig.timeClickRateNowLong <= 86400000L) {
            return
        }
        // Stamped before the prompt shows, so the one-day window starts even if the prompt is
        // closed without a choice.
        App.userConfig.timeClickRateNowLong = now
        FiveStarUtil.show(activity, if (isSecondTime) "five_star_second_time" else "five_star_first_time", 2,
            object : FiveStarUtil.FiveStarListener {
                // Five stars opens the store page for this package; one to four stars open the
                // feedback dialog.
                override fun fiveStarSubmit() {
                    FirebaseReportUtils.getInstance().reportNew("rate_us_backup_5_star_click")
                    Constants.jumpToGooglePlay(activity, App.getAppContext().packageName)
                }

                override fun fourStarSubmit() {
                    FirebaseReportUtils.getInstance().reportNew("rate_us_backup_4_star_click")
                    Util.showFeedbackDialog(activity)
                }

                // Sets the flag that stops every later prompt.
                override fun onCLickNow() {
                    if (!App.userConfig.timeClickRateNow) {
                        App.userConfig.timeClickRateNow = true
                    }
                }

                override fun onLaterClick() {
                }

                override fun onShow() {
                    FirebaseReportUtils.getInstance().reportNew("rate_us_backup_show")
                }

                override fun oneStarSubmit() {
                    FirebaseReportUtils.getInstance().reportNew("rate_us_backup_1_star_click")
                    Util.showFeedbackDialog(activity)
                }

                override fun threeStarSubmit() {
                    FirebaseReportUtils.getInstance().reportNew("rate_us_backup_3_star_click")
                    Util.showFeedbackDialog(activity)
                }

                override fun twoStarSubmit() {
                    FirebaseReportUtils.getInstance().reportNew("rate_us_backup_2_star_click")
                    Util.showFeedbackDialog(activity)
                }
            }, titleRes, subtitleRes, isDark, isElementTheme)
    }

    /**
     * Success shows a toast and may ask for a rating. A failure picks one message in priority
     * order: network, IO, download, upload or remote-config update, remote-config pull, and
     * finally a generic restore or backup failure. The message is shown in a one-button dialog.
     */
    fun showBackupRestoreFinishDialog(response: BackupRestoreResponse, isRestore: Boolean) {
        if (response.isAllSuccess) {
            if (isRestore) {
                showToast(getString(R.string.settings_backup_restore_success), 1);
            } else {
                showToast(getString(R.string.settings_backup_backup_success), 1);
            }
            rateUs(R.string.rate_us_title1, R.string.five_stars_one_note_subtitle, true, false, this@BackupAndRestoreActivity)
            return
        }
        var msgId: String
        if (response.isNetworkFail) {
            msgId = getString(R.string.settings_backup_restore_error_network)
        } else if (response.isIoFail) {
            msgId = getString(R.string.settings_backup_restore_error_io)
        } else if (response.resultCode == BackupHelper.TASK_FAIL_DOWNLOAD_FAIL) {
            // A partial restore reports succeeded and failed counts; for example, totalCount 10
            // and failCount 3 formats as 7 and 3.
            if (isRestore) {
                msgId = String.format(
                    Locale.getDefault(),
                    getString(R.string.settings_backup_restore_error_part_failed),
                    response.totalCount - response.failCount,
                    response.failCount
                )
            } else {
                msgId = getString(R.string.settings_backup_file_fetch_failed)
            }
        } else if (response.resultCode == BackupHelper.TASK_FAIL_UPLOAD_FAIL
            || response.resultCode == BackupHelper.TASK_FAIL_UPDATE_REMOTE_CONFIG
        ) {
            msgId = getString(R.string.settings_backup_file_upload_failed)
        } else if (response.resultCode == BackupHelper.TASK_FAIL_PULL_REMOTE_CONFIG) {
            msgId = getString(R.string.settings_backup_file_fetch_failed)
        } else {
            msgId = if (isRestore) {
                getString(R.string.settings_backup_restore_failed)
            } else {
                getString(R.string.settings_backup_backup_failed)
            }
        }
        DialogHelper.Builder(this).
        title(null, msgId)
            .positiveButton(R.string.ok, null, true, object : OnDialogClickListener {
                override fun onClick(dialog: MaterialDialog) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
            })
            .create().show()
    }

    /**
     * Any menu item closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    /**
     * Each row resets the flags its flow reads before delegating, because earlier flows may have
     * left them set. An id of -1, which is View.NO_ID, finishes the activity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            -1 -> finish()

            R.id.backup_account_layout -> {
                autoSyncAfterLogin = false
                isBackUpOrLoginClick = true
                clickAccount()
            }

            R.id.backup_backup_layout -> {
                autoSyncAfterLogin = false
                isCloudBackup = true
                isBackUpOrLoginClick = true
                clickBackup()
            }

            R.id.backup_restore_layout -> {
                autoSyncAfterLogin = false
                isLocalRestore = false
                isBackUpOrLoginClick = false
                FirebaseReportUtils.getInstance().reportNew("backup_hint_restore_click")
                clickRestore()
            }

            // Manual sync needs VIP alone, without the medal alternative that auto-sync accepts.
            // autoSyncAfterLogin makes a sign-in started from here continue with a direct restore.
            R.id.sync_layout -> {
                if (App.isVip()){
                    isLocalRestore = false
                    isBackUpOrLoginClick = false
                    autoSyncAfterLogin = true
                    executeSync()
                } else{
                    Util.jumpToVipPage(this, App.userConfig,"sync")
                }
                FirebaseReportUtils.getInstance()?.reportNew("backup_sync_click")
            }

            // Storage permission is requested only when AndroidUpgradeUtils says it is needed.
            // isCloudBackup is set to false after executeLocalBackup returns, which is still
            // before the user confirms, so onBackupFinish sees the local value.
            R.id.local_backup_layout -> {
                FirebaseReportUtils.getInstance().reportNew("backup_local_back_click")
                if (AndroidUpgradeUtils.isNeedCheckStoragePerminssion()) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        executeLocalBackup()
                    } else {
                        // Request code 1002 lets onRequestPermissionsResult continue the local
                        // backup once permission is granted.
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            1002
                        )
                    }
                } else {
                    executeLocalBackup()
                }
                isCloudBackup = false
            }

            // Same permission check as the local backup row, using request code 1001, which leads
            // to the file picker.
            R.id.local_restore_layout -> {
                FirebaseReportUtils.getInstance().reportNew("backup_local_restore_click")
                if (AndroidUpgradeUtils.isNeedCheckStoragePerminssion()) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        startGetContentAction()

                    } else {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            1001
                        )
                    }
                } else {
                    startGetContentAction()
                }
            }
        }
    }

    /**
     * Code 1001 opens the file picker. Code 1002 starts a local backup only when the first grant
     * result is PERMISSION_GRANTED; an empty array counts as not granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            startGetContentAction()
        } else if (requestCode == 1002){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                executeLocalBackup()
                isCloudBackup = false
            }
        }
    }

    /**
     * After closing, launches MainActivity when it does not exist. When it does exist and
     * auto-sync was turned on here, it is launched with need_sync instead.
     */
    override fun finish() {
        super.finish()
        var mainExist = MainActivity.mainHasExist
        if (!mainExist){
            jumpToMain(false)
        } else if (hasTurnOnSync && mainExist){
            jumpToMain(true)
        }
    }

    /**
     * need_sync is carried inside a sync_extra bundle. Any exception from the launch is ignored.
     */
    private fun jumpToMain(needSync: Boolean){
        try {
            val intent = Intent(this@BackupAndRestoreActivity, MainActivity::class.java)
            if (needSync) {
                val mBundle = Bundle()
                mBundle.putBoolean("need_sync", true)
                intent.putExtra("sync_extra", mBundle)
            }
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Reapplies the local backup path subtitle whenever a local backup has succeeded before, since
     * initBackup never sets that subtitle.
     */
    override fun onResume() {
        super.onResume()
        if (App.userConfig.hasLocalBackuped){
            local_restore_tv2?.text = resources.getString(R.string.local_backup_path)
        }

    }
}
