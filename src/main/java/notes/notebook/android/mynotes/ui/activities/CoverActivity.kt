/*
 * Lets the user create or edit a note folder by choosing a name and a cover, which is either a
 * bundled cover from tabbed pages or a custom picture. onCreate reads the intent flags and then
 * builds the toolbar and the views; when an existing folder is being edited, it fills them from
 * CategoryFragment.TRANS_EDIT_CATE. A bundled cover arrives through coverClick, and a custom one
 * takes the path chooseCustomePic, the Matisse picker (request 1001), PhotoEditActivity (request
 * 1002), then a PNG saved and drawn into the preview. On save, currentBean, isCustomize and
 * nameCustomize together decide which cover name is written through DbHelper, and the activity
 * returns RESULT_OK with a "folder_where" extra.
 */
package notes.notebook.android.mynotes.ui.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.google.android.material.tabs.TabLayout
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.listener.OnSelectedListener

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Calendar

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantCoverBeans
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.edit.PhotoEditActivity
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.firebase.RemoteConfig
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.models.CoverBean
import notes.notebook.android.mynotes.ui.fragments.CategoryFragment
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.StorageHelper
import notes.notebook.android.mynotes.utils.ThemeUtils
import notes.notebook.android.mynotes.view.BitmapFillet
import notes.notebook.android.mynotes.view.CoverPagerAdapter
import notes.notebook.android.mynotes.view.CoverSlideView
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.DialogCancelInterface
import notes.notebook.android.mynotes.view.NoScrollViewPager
import notes.notebook.android.mynotes.view.ToolbarView
import notes.notebook.android.mynotes.view.bubble.Util

class CoverActivity : BaseActivity(), CoverSlideView.CoverClickListener {
    var toolbar_layout: ToolbarView? = null
    var layout: View? = null
    var tabLayout: TabLayout? = null
    var icon: ImageView? = null
    var text: TextView? = null
    var coverPager: NoScrollViewPager? = null
    var coverImage: ImageView? = null
    var saveView: CardView? = null
    var folderEditView: EditText? = null
    var vipImage: ImageView? = null
    /**
     * Set from the "create_folder" extra; on save it chooses between inserting a new Category and
     * updating TRANS_EDIT_CATE, and it also picks the toolbar title.
     */
    var isCreateFolder = false
    /**
     * Set from the "has_first" extra; when true the folder is a child of
     * CategoryFragment.CURRENT_CATEGORY, so duplicate names are checked among that parent's
     * children and a new folder copies the parent's id, name and cover.
     */
    var hasFirstLevel = false
    /**
     * The last bundled cover tapped, or null until coverClick runs; its VIP flag can block saving,
     * and its src name becomes the stored coverName.
     */
    var currentBean: CoverBean? = null
    var coverEdited = false
    /**
     * isCustomize and nameCustomize describe a custom picture; coverClick resets both so that a
     * later bundled choice wins on save.
     */
    var isCustomize = false
    var nameCustomize: String? = null
    /**
     * Set from the "from_detail" extra; when true the result is tagged "CoverActivityDetail"
     * whatever the other flags say.
     */
    var fromDetail = false
    /**
     * When non-null, hidden the first time tab index 1 is selected by a user who is not new.
     */
    var mRedPoint: View? = null
    /**
     * Set from the "folder_rename" extra; when true the keyboard is opened after a delay and the
     * focus listener stops hiding it.
     */
    var folderRename = false

    // Remote-config variant; 1 selects the "_b" purchase source for custom covers
    var customPicTest = 0L

    /**
     * The order matters: the theme is set before setContentView, the flags are read before
     * initToolbar and initView because both branch on them, and initExistFolder runs last because
     * it writes into the views that initView looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeUtils.getTheme())
        setContentView(R.layout.cover_edit_layout)

        // Read before any dialog can open, since chooseCustomePic passes it to the cover dialog
        // and uses it to choose the purchase location.
        customPicTest = RemoteConfig.getLong("custom_pic_test")

        if (intent != null) {
            isCreateFolder = intent.getBooleanExtra("create_folder", false)
            hasFirstLevel = intent.getBooleanExtra("has_first", false)
            fromDetail = intent.getBooleanExtra("from_detail", false)
            folderRename = intent.getBooleanExtra("folder_rename", false)
        }
        initToolbar()
        initView()
        initExistFolder()

        FirebaseReportUtils.getInstance().reportNew("cover_edit_page_show")

    }


    /**
     * If DeviceUtils reports that the permission is available, the picker opens at once; otherwise
     * a toast is shown. The requester code passed in is 1001, which onRequestPermissionsResult
     * matches.
     */
    private fun askReadExternalStoragePermission(requester: Int) {
        if (DeviceUtils.verifyStoragePermissions(this, requester)) {
            startGetSingleContentAction()
        } else {
            Toast.makeText(App.app, R.string.permission_storage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does something only when TRANS_EDIT_CATE is set, that is, when an existing folder is being
     * edited. A coverName ending in ".png" is a custom picture file in the app's external files
     * dir, while any other name is a bundled drawable that FileHelper resolves.
     */
    private fun initExistFolder() {
        if (CategoryFragment.TRANS_EDIT_CATE != null) {
            val pre = CategoryFragment.TRANS_EDIT_CATE!!.coverName
            if (pre.endsWith(".png")) {
                val file = File(
                    App.app.getExternalFilesDir(null),
                    CategoryFragment.TRANS_EDIT_CATE!!.coverName
                )
                icon?.setImageURI(Uri.fromFile(file))
                // Posting waits until icon has been laid out with the new image, so the snapshot
                // of layout includes it; the snapshot gets rounded corners (14 dp, 10), and
                // cover_blue is used if the snapshot returns null.
                icon?.post {
                    val bitmap = BitmapFillet.createBitmapFromView(layout)
                    if (bitmap == null) {
                        coverImage?.setImageResource(R.drawable.cover_blue)
                    } else {
                        val result = BitmapFillet.fillet(bitmap, ScreenUtils.dpToPx(14), 10)
                        coverImage?.setImageBitmap(Bitmap.createBitmap(result))
                    }
                }
            } else {
                coverImage?.setImageDrawable(
                    FileHelper.getDrawableResource(
                        App.app,
                        CategoryFragment.TRANS_EDIT_CATE!!.coverName
                    )
                )
            }
            // The stored names "Personal" and "Work" are shown as their localized strings; the
            // save handler maps them the same way when it compares names.
            var name = CategoryFragment.TRANS_EDIT_CATE!!.name.toString()
            if ("Personal" == name) {
                name = App.app.getResources().getString(R.string.cate_personal)
            } else if ("Work" == name) {
                name = App.app.getResources().getString(R.string.cate_work)
            }
            folderEditView?.setText(name)
            // In rename mode the keyboard opens 400 ms later; in every other mode it is hidden.
            if (folderRename) {
                folderEditView?.postDelayed(Runnable {
                    KeyboardUtils.showKeyboard(folderEditView)
                }, 400)
            } else {
                KeyboardUtils.hideKeyboard(folderEditView)
            }
        }

    }

    /**
     * The title comes from two flags. For example, isCreateFolder=false with hasFirstLevel=true
     * gives edit_subfolder, and true/false gives create_folder.
     */
    private fun initToolbar() {
        toolbar_layout = findViewById(R.id.toolbar_layout)
        if (isCreateFolder) {
            if (toolbar_layout != null) {
                toolbar_layout!!.setToolbarTitle(if (hasFirstLevel) R.string.create_subfolder else R.string.create_folder)
            }
        } else {
            toolbar_layout?.setToolbarTitle(if (hasFirstLevel) R.string.edit_subfolder else R.string.edit_folder)
        }

        toolbar_layout?.setToolbarLayoutBackColor(Color.TRANSPARENT)
        // The title colour follows the global dark-theme flag rather than the activity theme.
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
        toolbar_layout?.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {
            override fun onRightClicked(v: View?) {

            }

            // Back reports an event, hides the keyboard and finishes without setting a result, so
            // the caller receives no "folder_where" extra.
            override fun onBackClicked(v: View?) {
                FirebaseReportUtils.getInstance().reportNew("cover_edit_page_back")
                KeyboardUtils.hideKeyboard(folderEditView)
                finish()
            }
        })
        toolbar_layout?.hideLockIcon()
    }

    private fun initView() {
        icon = findViewById(R.id.icon)
        layout = findViewById(R.id.layout)
        tabLayout = findViewById(R.id.cover_tabs)
        text = findViewById(R.id.text)
        coverPager = findViewById(R.id.cover_viewpager)
        coverPager?.offscreenPageLimit = 0
        saveView = findViewById(R.id.save)
        coverImage = findViewById(R.id.cover_image)
        folderEditView = findViewById(R.id.feedback_edit)
        folderEditView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                coverEdited = true
            }
        })

        vipImage = findViewById(R.id.vip)

        // Builds one CoverSlideView page for each entry of COVER_ORDER, so a tab position indexes
        // the same entry that onTabSelected uses for its log name.
        val itemList: MutableList<View> = ArrayList()
        for (bean in ConstantCoverBeans.COVER_ORDER) {
            itemList.add(CoverSlideView(this@CoverActivity, bean.getmList(), this))
        }
        val pagerAdapter: PagerAdapter =
            CoverPagerAdapter(itemList)
        coverPager?.adapter = pagerAdapter
        tabLayout?.setupWithViewPager(coverPager)
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                FirebaseReportUtils.getInstance().reportNew(ConstantCoverBeans.COVER_ORDER[tab.position].getmLog())
                // The red-point hint on tab 1 is dismissed once for users who are not new;
                // coverTabClicked is stored in userConfig, so the hint stays off after that.
                if (tab.position == 1 && !App.userConfig.newUser && !App.userConfig.coverTabClicked) {
                    App.userConfig.setCoverTabClicked(true)
                    if (mRedPoint != null) {
                        mRedPoint?.setVisibility(View.GONE)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        saveView?.setOnClickListener(View.OnClickListener {
            // A VIP cover chosen by a non-VIP user sends them to the VIP page with location
            // "cover_" plus the cover name, and nothing is saved.
            if (currentBean != null && currentBean!!.getmIsVip() && !App.isVip()) {
                Util.jumpToVipPage(this@CoverActivity, App.userConfig, "cover_" + currentBean!!.getmName())
                return@OnClickListener
            }
            val name = folderEditView?.text.toString()
            // Only an empty string is rejected here; text made only of spaces passes this check
            // and is trimmed when it is stored.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(
                    App.app,
                    R.string.name_empty,
                    Toast.LENGTH_SHORT
                ).show()
                return@OnClickListener
            }
            // The list from DbHelper is cleared and refilled with the sibling folders. For a
            // subfolder these are the categories whose secondLevelName equals the current parent's
            // id as a string; at top level they are the ones with a null secondLevelName.
            var flag = false
            val categoryList = DbHelper.getInstance().categories
            categoryList.clear()

            if (hasFirstLevel) {
                val sum = DbHelper.getInstance().categories
                val count = sum.size
                for (i in 0 until count) {
                    val category = sum[i]
                    if (CategoryFragment.CURRENT_CATEGORY != null && CategoryFragment.CURRENT_CATEGORY!!.id.toString() == category.getSecondLevelName()) {
                        categoryList.add(category)
                    }
                }
            } else {
                val sum = DbHelper.getInstance().categories
                val count = sum.size
                for (i in 0 until count) {
                    val category = sum[i]
                    if (category.getSecondLevelName() == null) {
                        categoryList.add(category)
                    }
                }
            }
            // Marks a duplicate when any sibling has exactly the typed text; the comparison is
            // case-sensitive and does not trim.
            for (i in categoryList.indices) {
                if (categoryList[i].name.equals(name)) {
                    flag = true
                }
            }
            // Stops at the first sibling named "Personal" or "Work"; if that sibling exists,
            // typing either localized label counts as a duplicate. For example, with only "Work"
            // at top level, typing the localized personal label still sets flag.
            for (i in categoryList.indices) {
                if (categoryList[i].name.equals("Personal") ||
                    categoryList[i].name.equals("Work")
                ) {
                    if (name.equals(App.app.getResources().getString(R.string.cate_personal)) ||
                        name.equals(App.app.getResources().getString(R.string.cate_work))
                    ) {
                        flag = true
                    }
                    break
                }
            }
            // When editing, a match is allowed if the trimmed text equals the folder's own
            // (localized) name, so saving an unchanged name passes; any other match shows
            // repeat_prompt and stops.
            if (CategoryFragment.TRANS_EDIT_CATE != null) {
                var transCateName = CategoryFragment.TRANS_EDIT_CATE!!.name.toString()
                if ("Personal" == transCateName) {
                    transCateName = App.app.getResources().getString(R.string.cate_personal)
                } else if ("Work" == transCateName) {
                    transCateName = App.app.getResources().getString(R.string.cate_work)
                }
                if (flag && transCateName != folderEditView?.text.toString().trim()) {
                    Toast.makeText(
                        App.app,
                        R.string.repeat_prompt,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@OnClickListener
                }
            } else {
                if (flag) {
                    Toast.makeText(
                        App.app,
                        R.string.repeat_prompt,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@OnClickListener
                }
            }
            val category = Category()
            // A new folder's cover is chosen in this order: the custom file name if isCustomize,
            // then currentBean's src name, and otherwise "cover_blue". Its id is the current time
            // in milliseconds, and updateCategory stores it.
            if (isCreateFolder) {
                category.name = folderEditView?.text.toString().trim()
                val fileName =
                    if (currentBean != null) currentBean!!.getSrcName() else "cover_blue"
                category.coverName =
                    if (isCustomize) nameCustomize else fileName
                category.id = Calendar.getInstance().timeInMillis
                // A subfolder stores its parent's id, name and cover; if CURRENT_CATEGORY is null,
                // it is saved without parent fields.
                if (hasFirstLevel) {
                    if (CategoryFragment.CURRENT_CATEGORY != null) {
                        category.secondLevelName =
                            CategoryFragment.CURRENT_CATEGORY!!.id.toString().trim()
                        category.secondLevelNameString = CategoryFragment.CURRENT_CATEGORY!!.name
                        category.secondLevelNameCover = CategoryFragment.CURRENT_CATEGORY!!.coverName
                    }
                }
                DbHelper.getInstance().updateCategory(category)
                CategoryFragment.TRANS_CATE = category //当前编辑的类别
                KeyboardUtils.hideKeyboard(folderEditView)
            } else {
                // An edit overwrites the name, then the cover from currentBean, then the custom
                // file name if isCustomize, so a custom picture takes priority over a bundled
                // cover.
                if (CategoryFragment.TRANS_EDIT_CATE != null) {
                    CategoryFragment.TRANS_EDIT_CATE!!.name =
                        folderEditView?.text.toString().trim()
                    if (currentBean != null) {
                        CategoryFragment.TRANS_EDIT_CATE!!.coverName = currentBean!!.getSrcName()
                    }
                    if (isCustomize) {
                        CategoryFragment.TRANS_EDIT_CATE!!.coverName = nameCustomize
                    }
                    CategoryFragment.TRANS_EDIT_CATE!!.modifiedTime =
                        Calendar.getInstance().timeInMillis
                    DbHelper.getInstance().updateCategory(CategoryFragment.TRANS_EDIT_CATE)
                    // Children keep their own copies of the parent's name and cover, so each child
                    // found by this folder's id is rewritten with the new values.
                    val subCategories: List<Category> =
                        DbHelper.getInstance().getChildCategories(
                            CategoryFragment.TRANS_EDIT_CATE!!.id.toString().trim(),
                        )

                    if (subCategories.size > 0) {
                        for (subCategory in subCategories) {
                            subCategory.setSecondLevelNameString(CategoryFragment.TRANS_EDIT_CATE!!.name)
                            subCategory.setSecondLevelNameCover(CategoryFragment.TRANS_EDIT_CATE!!.coverName)
                            DbHelper.getInstance().updateCategory(subCategory)
                        }
                    }
                }

            }

            // The result tag is chosen in this order: the detail flow first, then subfolder, then
            // top-level "CoverActivity".
            val intent = Intent()
            if (fromDetail) {
                intent.putExtra("folder_where", "CoverActivityDetail")
            } else {
                if (hasFirstLevel) {
                    intent.putExtra("folder_where", "CoverActivitySub")
                } else {
                    intent.putExtra("folder_where", "CoverActivity")
                }
            }
            setResult(RESULT_OK, intent)
            KeyboardUtils.hideKeyboard(folderEditView)
            finish()
            FirebaseReportUtils.getInstance().reportNew("cover_edit_page_save")
        })

        // Unless renaming, the soft keyboard is hidden as soon as the field gains focus.
        folderEditView?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus && !folderRename) {
                val imm =
                    folderEditView!!.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(folderEditView!!.windowToken, 0)
            }
        }

        // For a new folder, the first page preselects index 1 and the adapter is refreshed.
        // currentBean stays null until a tap, so an untouched save stores "cover_blue".
        if (isCreateFolder) {
            (itemList[0] as CoverSlideView).setCheckIndex(1)
            pagerAdapter.notifyDataSetChanged()
        }

        // The themes "element9" and "element12", matched without regard to case, force black text
        // on the text view; every other theme keeps the layout colour.
        val firstLevelTheme = App.userConfig.currentTheme
        if (!TextUtils.isEmpty(firstLevelTheme)) {
            if ("element9".equals(
                    firstLevelTheme,
                    ignoreCase = true
                )
            ) {
                text!!.setTextColor(Color.BLACK)
            } else if ("element12".equals(
                    firstLevelTheme,
                    ignoreCase = true
                )
            ) {
                text!!.setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * VIP users check the permission name that AndroidUpgradeUtils picks from three candidates,
     * then open the picker or ask for the permission. Non-VIP users get a dialog in which only the
     * buy path acts; any customPicTest value other than 1 gives "cover_custom_a".
     */
    override fun chooseCustomePic() {
        FirebaseReportUtils.getInstance().reportNew("cover_custom_click")
        if (App.isVip()) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    AndroidUpgradeUtils.getPermissionNameV34(
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startGetSingleContentAction()
            } else {
                askReadExternalStoragePermission(1001)
            }
        } else {
            DialogAddCategory.showCoverPicDialog(
                this, customPicTest,
                object : DialogAddCategory.VipConfirmListener {
                    override fun abandonVip() {

                    }

                    override fun bugVipNow(isAd: Boolean) {
                        val location = if (customPicTest == 1L) "cover_custom_b" else "cover_custom_a"
                        Util.jumpToVipPage(
                            this@CoverActivity, App.userConfig,
                            location, false, true
                        )
                    }

                    override fun watchAdsNow() {

                    }
                }
            )
        }
    }

    /**
     * Clears the custom-picture state so the bundled cover is stored on save; a null bean still
     * sets coverEdited but keeps the previous currentBean and preview.
     */
    override fun coverClick(bean: CoverBean?) {
        isCustomize = false
        nameCustomize = null
        coverEdited = true
        if (bean != null) {
            currentBean = bean
            coverImage?.setImageDrawable(FileHelper.getDrawableResource(App.app, bean.getSrcName()))
        }
    }

    /**
     * Opens Matisse with images only and a single selection; the chosen Uri comes back in
     * onActivityResult under request code 1001, and the selection listener does nothing.
     */
    fun startGetSingleContentAction() {
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .maxSelectable(1)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .setOnSelectedListener(OnSelectedListener { uriList, pathList -> })
            .showSingleMediaType(true)
            .originalEnable(true)
            .forResult(1001)
    }


    /**
     * Handles two steps. Request 1001 forwards the first picked Uri to PhotoEditActivity, and
     * request 1002 takes the edited image back, saves it as a PNG and updates the preview; results
     * that are not RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK != resultCode) return
        if (1001 == requestCode) {
            val pathList: MutableList<Uri> = ArrayList()
            if (data != null) {
                val result = Matisse.obtainResult(data)
                if (result != null && result.isNotEmpty()) {
                    pathList.addAll(result)
                }
            }

            if (pathList.isNotEmpty()) {
                // The picked Uri is sent with flags for a custom cover background and the
                // "aspectRatio" extra, and its result comes back under request 1002.
                val intent = Intent(this, PhotoEditActivity::class.java)
                val uri: Parcelable = pathList[0] as Parcelable

                intent.putExtra("IMAGE_URI", uri)
                intent.putExtra("reason", "cover_custom")
                intent.putExtra("custom_bg", true)
                intent.putExtra("do_not_edit", true)
                intent.putExtra("aspectRatio", 0.78222f)
                startActivityForResult(intent, 1002)
            }

        } else if (1002 == requestCode) {
            if (data == null) {
                return
            }
            val string = data.getStringExtra("edit_images_where")
            // Only a result tagged "PhotoEditActivity" in "edit_images_where" is accepted;
            // anything else returns without changes.
            if (string != "PhotoEditActivity") {
                return
            }
            val uri = data.getParcelableExtra<Parcelable>("edit_images") as Uri

            /* 本地文件存储 */
            val file: File? = StorageHelper.createNewAttachmentFile(this, ".png")
            // The target file is created on the main thread, so a failure shows the error toast
            // before any background work starts.
            if (file == null) {
                Toast.makeText(
                    App.getAppContext(),
                    R.string.error,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            FirebaseReportUtils.getInstance().reportNew("cover_custom_edit_ok")

            // Decoding and writing the PNG run on the global executor, and the view updates are
            // posted back through coverImage.
            App.executeOnGlobalExecutor(Runnable {
                val mUri = Uri.fromFile(file)
                var inputStream: InputStream? = null
                try {
                    inputStream = App.app.getContentResolver().openInputStream(uri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

                // If the edited Uri cannot be opened, nothing happens; the current preview and
                // cover state stay as they were.
                if (mUri != null && inputStream != null) {
                    var bitmap = BitmapFactory.decodeStream(inputStream)
                    if (bitmap != null) {
                        // A failed write is caught and ignored, and the preview is still updated
                        // from the decoded bitmap.
                        try {
                            val captureFile = File(mUri.path)
                            val fos = FileOutputStream(captureFile)
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            fos.close()
                        } catch (ignore: java.lang.Exception) {
                        }

                        // isCustomize becomes true only here, after the snapshot succeeds; if the
                        // snapshot is null, the preview falls back to cover_blue and isCustomize
                        // keeps its previous value.
                        coverImage?.post(Runnable {
                            icon?.setImageBitmap(bitmap)
                            val customViewBitmap = BitmapFillet.createBitmapFromView(layout)
                            if (customViewBitmap == null) {
                                coverImage?.setImageResource(R.drawable.cover_blue)
                                return@Runnable
                            }
                            val result =
                                BitmapFillet.fillet(customViewBitmap, ScreenUtils.dpToPx(14), 10)
                            isCustomize = true
                            coverImage?.setImageBitmap(Bitmap.createBitmap(result))
                        })

                    }

                    // Set whenever the stream opened, even when decoding returned null; the name
                    // is used on save only while isCustomize is true.
                    nameCustomize = file.getName()
                }
            })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the picker for request 1001 if partial visual-media access is held or the first
        // permission was granted; a denial does nothing further.
        if (1001 == requestCode) {
            if (AndroidUpgradeUtils.isHaveVisualUserSelectedPerminssion(this) || (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startGetSingleContentAction()
            }
        }
    }

    /**
     * Shows a confirm dialog in which both the quit and the confirm choices finish without saving,
     * and dismissing it keeps the activity open.
     */
    fun showSaveDialog() {
        DialogAddCategory.showDeleteConfirmDialog(
            this,
            R.string.draw_save_title, R.string.draw_quit, R.string.edit_save,
            object : DialogCancelInterface {
                override fun doNothing() {
                    finish()
                }

                override fun dismiss(res: Boolean) {
                }

                override fun confirmDelete() {
                    finish()
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }


}
