/*
 * Shows the account screen: the Google account's email, the user's nickname and an avatar. It lets
 * the user change the avatar by camera or gallery, rename, and sign in or out. onCreate sets the
 * theme before inflating the layout, binds the views and reads the cached Google account into
 * mGoogleSignInAccount. That field is the shared state which initView and clickAccount read and
 * which the sign-in result and logout replace. A camera shot (request 1) or a Matisse gallery pick
 * (request 102) goes to CropPhotoActivity (request 103), and on return the avatar is redrawn
 * through loadHeadPortrait.
 */
package notes.notebook.android.mynotes.ui.activities.account

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.backup.DriveServiceHelper
import notes.notebook.android.mynotes.backup.LoginHelper
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.BaseActivity
import notes.notebook.android.mynotes.ui.adapters.constants.BgColorConstants
import notes.notebook.android.mynotes.ui.model.EditBgModel
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.FileProviderHelper
import notes.notebook.android.mynotes.utils.StorageHelper
import notes.notebook.android.mynotes.view.AddCategoryInterface
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.DialogCancelInterface
import notes.notebook.android.mynotes.view.ToolbarView

class AccountActivity: BaseActivity() {

    private var toolbar_layout: ToolbarView? = null

    private var profile_photo_layout: View? = null

    /**
     * These views stay null until findView runs; initView, the crop and sign-in results and the
     * rename click dereference some of them with !!, so findView must come first.
     */
    private var profile_photo_image_view: ImageView? = null
    private var google_name_text_view: TextView? = null
    private var arrows_image_view: ImageView? = null
    private var name_layout: View? = null
    private var user_name_text_view: TextView? = null

    private var google_account_layout: View? = null
    private var email_text_view: TextView? = null

    /**
     * Null means no account is signed in: clickAccount starts sign-in in that case. It is replaced
     * on a successful sign-in result and set back to null on logout.
     */
    private var mGoogleSignInAccount: GoogleSignInAccount? = null

    /**
     * Content URI of the file the camera app is asked to write; set in takePhoto and read when
     * request 1 returns OK. If it is still null, the camera result is ignored.
     */
    private var attachmentUri: Uri? = null

    /**
     * Used only to switch off auto backup and auto sync on logout; every other settings read in
     * this class goes through App.userConfig.
     */
    private var userConfig: UserConfig = UserConfig(App.getAppContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be applied before setContentView so that the inflated layout resolves its
        // attributes from it.
        setTheme()
        setContentView(R.layout.activity_account)
        findView()
        //获取已登录过的谷歌账号信息
        mGoogleSignInAccount = LoginHelper.getGoogleSignInAccount(this)
        // These calls run after findView and after the account is read, because each of them uses
        // the bound views and initView also uses the account.
        initToolbar()
        initView()
        onClick()
        // activity show
        FirebaseReportUtils.getInstance().reportNew("mine_account_show")
    }

    private fun findView() {
        toolbar_layout = findViewById(R.id.toolbar_layout)
        profile_photo_layout = findViewById(R.id.profile_photo_layout)
        profile_photo_image_view = findViewById(R.id.profile_photo_image_view)
        google_name_text_view = findViewById(R.id.google_name_text_view)
        arrows_image_view = findViewById(R.id.arrows_image_view)
        name_layout = findViewById(R.id.name_layout)
        user_name_text_view = findViewById(R.id.user_name_text_view)
        google_account_layout = findViewById(R.id.google_account_layout)
        email_text_view = findViewById(R.id.email_text_view)
    }

    private fun initToolbar() {
        toolbar_layout?.setToolbarTitle(R.string.account)
        toolbar_layout?.setToolbarLayoutBackColor(Color.TRANSPARENT)
        // Only the dark theme gets the light title color; a null or any other theme name gets the
        // dark title color.
        if(App.userConfig.getCurrentTheme() != null && "dark".equals(App.userConfig.getCurrentTheme(), true)) {
            toolbar_layout?.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff))
        } else {
            toolbar_layout?.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000))
        }
        toolbar_layout?.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        toolbar_layout?.setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp)
        toolbar_layout?.setToolbarBackShow(true)
        // The right button does nothing here; back simply closes the screen.
        toolbar_layout?.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick{
            override fun onRightClicked(view: View?) {
            }

            override fun onBackClicked(view: View?) {
                finish()
            }
        })
        toolbar_layout?.hideLockIcon()
    }

    private fun initView() {
        loadHeadPortrait(this, mGoogleSignInAccount, profile_photo_image_view!!, google_name_text_view!!)

        //登录之前的Email
        email_text_view?.text = mGoogleSignInAccount?.email
        //用户昵称
        user_name_text_view?.text = if(App.userConfig.getUserName().isNullOrEmpty()) {
            // With no saved nickname the Google given name is shown; if there is no account
            // either, the text is set to null and the view shows nothing.
            mGoogleSignInAccount?.givenName
        } else {
            App.userConfig.getUserName()
        }
    }

    private fun onClick() {
        //click profile photo
        profile_photo_layout?.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("mine_account_editphoto")
            // Of this dialog's callbacks, only choosePicSource does anything here; all the others
            // are intentionally empty.
            DialogAddCategory.showBottomDialog(this, object : AddCategoryInterface{
                override fun applyColor(isCategory: Boolean) {
                }

                override fun newCateAdded(name: String) {
                }

                override fun newCateAdded(name: String, colorHex: String) {
                }

                override fun selectBgDialogDiamiss() {
                }

                override fun colorSelected(previousSelected: Int, isSelectBg: Boolean, editModel: EditBgModel) {
                }

                override fun clickOkBtn() {
                }

                override fun chooseCustomePic() {
                }

                override fun choosePicSource(type: Int) {
                    // 0 opens the camera and 1 opens the gallery; any other type is ignored.
                    when(type) {
                        0 -> {//camera
                            FirebaseReportUtils.getInstance().reportNew("mine_account_editphoto_camera")
                            takePhoto()
                        }
                        1 -> {//gallery
                            FirebaseReportUtils.getInstance().reportNew("mine_account_editphoto_gallery")
                            // The gallery path first checks storage permission, so the picker
                            // opens either right away or later from onRequestPermissionsResult.
                            askReadExternalStoragePermission()
                        }
                    }
                }

                override fun abortColor() {
                }

                override fun sortSelectd(which: Int) {
                }

            })
        }
        //click name edit,
        name_layout?.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("mine_account_rename")
            // The name view is handed to the dialog, and nothing in this class updates the view
            // after the dialog closes.
            DialogAddCategory.showChangeUserNameDialog(this, user_name_text_view!!)
        }
        //click google account
        google_account_layout?.setOnClickListener {
            // Despite the event name, this same click starts sign-in when no account is present.
            FirebaseReportUtils.getInstance().reportNew("mine_account_logout")
            clickAccount()
        }
    }

    private fun clickAccount() {
        // The click is ignored while the activity is finishing, so no dialog or sign-in flow
        // starts on a closing screen.
        if (isFinishing) return
        if (mGoogleSignInAccount == null) {
            // The result arrives in onActivityResult under LoginHelper.REQUEST_CODE_SIGN_IN.
            LoginHelper.requestSignIn(this)
        } else {
            DialogAddCategory.showDeleteConfirmDialog(this, R.string.settings_backup_dialog_logout_title, R.string.cancel, R.string.settings_backup_dialog_logout_ok, object : DialogCancelInterface{
                override fun doNothing() {
                    FirebaseReportUtils.getInstance().reportNew("mine_account_logout_cacel")
                }

                // The steps run in this order: sign out, reset the Drive helper, zero the last
                // backup time, update the UI and state, turn off backup and sync, report, then
                // close the screen.
                override fun confirmDelete() {
                    //注销登录
                    LoginHelper.logOut(this@AccountActivity)
                    //恢复默认参数
                    DriveServiceHelper.clear()
                    //清空上次的备份时间
                    prefs?.edit()?.putLong("settings_last_backup_time", 0L)?.apply()
                    email_text_view?.text = getString(R.string.settings_backup_account_not_login)
                    // The field is cleared so that the account state matches the logged-out email
                    // text until finish takes effect.
                    mGoogleSignInAccount = null
                    // Auto backup and auto sync are turned off because, with no account, they have
                    // nothing to run against.
                    userConfig.setAutoBackupSwitch(false)
                    userConfig.setAutoSyncSwitch(false)
                    // click logout ok
                    FirebaseReportUtils.getInstance().reportNew("mine_account_logout_ok")
                    finish()
                }

                override fun dismiss(dismissWithAnim: Boolean) {}
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results are dropped here, except for sign-in, whose branch reports the failure.
        if (resultCode != Activity.RESULT_OK && requestCode != LoginHelper.REQUEST_CODE_SIGN_IN) {
            return
        }
        // The request codes chain like this: 1 for camera, 102 for gallery, 103 for the crop
        // screen both of them open, and the sign-in code set by LoginHelper.
        when (requestCode) {
            1 -> {//camera
                attachmentUri?.let {
                    val intent = Intent(this, CropPhotoActivity::class.java)
                    intent.putExtra("IMAGE_URI", it)
                    intent.putExtra("form", "camera")
                    // Both the camera and gallery branches start the crop screen with request 103,
                    // and the "form" extra tells it which source the image came from.
                    startActivityForResult(intent, 103)
                }
            }
            102 -> {//gallery
                val pathList = ArrayList<Uri>()
                data?.apply {
                    // The picker allows one selection (maxSelectable 1), so only the first URI is
                    // used; an empty or null result opens nothing.
                    val mPathList = Matisse.obtainResult(this)
                    if (mPathList?.isNotEmpty() == true) {
                        pathList.addAll(mPathList)
                    }
                }
                if (pathList.size > 0) {
                    val intent = Intent(this, CropPhotoActivity::class.java)
                    intent.putExtra("IMAGE_URI", pathList[0])
                    intent.putExtra("form", "gallery")
                    startActivityForResult(intent, 103)
                }
            }

            103 -> {//crop
                val mCropPhotos: Uri? = data?.getParcelableExtra("edit_images")
                //刷新头像
                loadHeadPortrait(this, mGoogleSignInAccount, profile_photo_image_view!!, google_name_text_view!!)
            }
            LoginHelper.REQUEST_CODE_SIGN_IN -> {//sign in
                // On success the new account replaces the field and the email and avatar are
                // refreshed; on failure only a toast is shown. This branch runs even for non-OK
                // results.
                LoginHelper.handleSignInResult(requestCode, data, { account ->
                    mGoogleSignInAccount = account
                    email_text_view?.text = account!!.email
                    loadHeadPortrait(this, mGoogleSignInAccount, profile_photo_image_view!!, google_name_text_view!!)
                    showToast(getString(R.string.settings_backup_login_success), Toast.LENGTH_LONG)
                }, { exception ->
                    showToast(getString(R.string.settings_backup_login_failed), Toast.LENGTH_LONG)
                })
            }
        }
    }

    /**
     * Creates the avatar file, wraps it in a FileProvider URI and passes it as the capture output,
     * then waits for request 1. A null file or any exception only shows an error toast.
     */
    internal fun takePhoto() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            val imageFile = StorageHelper.createNewHeadPortraitFile(this) ?: run{
                Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show()
                return
            }
            attachmentUri = FileProviderHelper.getFileProvider(imageFile)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePictureIntent.putExtra(BgColorConstants.EXTRA_IMAGE_OUTPUT, attachmentUri)
            startActivityForResult(takePictureIntent, 1)
        } catch (e: Exception) {
            Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 权限
     */
    internal fun askReadExternalStoragePermission() {
        // Request code 1003 must match the check in onRequestPermissionsResult, which opens the
        // picker once a permission is granted.
        if (DeviceUtils.verifyStoragePermissions(this, 1003)) {
            startGetSingleContentAction()
        } else {
            Toast.makeText(App.app, R.string.permission_storage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 获取单张照片
     */
    private fun startGetSingleContentAction() {
        // Opens the picker for one image only, with its result returned under request 102.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .setOnSelectedListener({ uriList, pathList -> })
                .showSingleMediaType(true)
                .originalEnable(true)
                .forResult(102)
    }

    /**
     * Maps the saved theme name, ignoring case, to a style: for example "Blue" gives
     * MyMaterialTheme_BlueLight. An empty or unknown name falls back to MyMaterialTheme_Base.
     */
    private fun setTheme() {
        val themeColor = App.userConfig.getCurrentTheme()
        when {
            TextUtils.isEmpty(themeColor) -> {
                setTheme(R.style.MyMaterialTheme_Base)
            }
            themeColor.equals("green", true) -> {
                setTheme(R.style.MyMaterialTheme_Green)
            }
            themeColor.equals("yellow", true) -> {
                setTheme(R.style.MyMaterialTheme_Yellow)
            }
            themeColor.equals("purple", true) -> {
                setTheme(R.style.MyMaterialTheme_Purple)
            }
            themeColor.equals("blue", true) -> {
                setTheme(R.style.MyMaterialTheme_BlueLight)
            }
            themeColor.equals("gblue", true) -> {
                setTheme(R.style.MyMaterialTheme_Gblue)
            }
            themeColor.equals("dark", true) -> {
                setTheme(R.style.MyMaterialTheme_Base_Dark)
            }
            else -> {
                setTheme(R.style.MyMaterialTheme_Base)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker opens for request 1003 when any requested permission was granted (on 14+ the
        // user may allow only selected photos).
        if (requestCode == 1003 && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            startGetSingleContentAction()
        }
    }
}
