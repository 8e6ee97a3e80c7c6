/*
 * Lists the app's stored attachment files and lets the user select and delete them. onCreate sets
 * the theme before inflating the layout, then initView wires the select and delete buttons and
 * starts InitViewTask. That task reads every attachment from DbHelper off the main thread and
 * builds FileBean rows. Its onPostExecute installs a FileAdapter that uses the task itself as the
 * selection callback. Selection state lives in hasSelected, listFileOng and selectedFileBean. A
 * delete clears the files in the background, then updates all three and redraws on the main
 * thread.
 */
package notes.notebook.android.mynotes.ui.activities

import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog

import java.io.File

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.filemanager.FileAdapter
import notes.notebook.android.mynotes.models.Attachment
import notes.notebook.android.mynotes.utils.BarUtils
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.DialogHelper
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.utils.StorageHelper
import notes.notebook.android.mynotes.view.ToolbarView
import notes.notebook.android.mynotes.view.bubble.Util

class ActivityFileManager : BaseActivity() {
    private val toolbar_layout by lazy { findViewById<ToolbarView>(R.id.toolbar_layout) }
    private val delete_file by lazy { findViewById<View>(R.id.delete_file) }
    private val select_file by lazy { findViewById<View>(R.id.select_file) }
    private val file_manager by lazy { findViewById<RecyclerView>(R.id.file_manager) }
    private val empty_title by lazy { findViewById<View>(R.id.empty_title) }
    var userConfig: UserConfig = UserConfig(App.getAppContext())

    var adapter: FileAdapter? = null

    /**
     * Selection-mode flag flipped by the select button; it drives the adapter's mode and the
     * delete button, and stays set until a delete completes or the button is tapped again.
     */
    private var hasSelected = false

    /**
     * Rows on screen, replaced wholesale in onPostExecute and handed to the adapter there; deletes
     * remove from it before notifyDataSetChanged.
     */
    var listFileOng = mutableListOf<FileBean>()
    /**
     * Rows the user has checked, in tap order; updateSelected adds and removes entries, and a
     * completed delete clears it.
     */
    var selectedFileBean = mutableListOf<FileBean>()

    /**
     * Lets content draw under a transparent status bar; it runs after setContentView in onCreate,
     * and the system-bar-background flag is only added on API 23 and up.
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
     * Row data built in doInBackground from one attachment. It has no equals or hashCode, so
     * contains, remove and removeAll match only the same instance, which is why the adapter's rows
     * and the selection must share objects.
     */
    inner class FileBean {
        var type: String? = null
        var uri: Uri? = null
        private var size = ""
        var name: String = ""
    }

    private fun initToolbar() {
        toolbar_layout?.setToolbarTitle(R.string.file_settings)
        toolbar_layout?.setToolbarLayoutBackColor(Color.TRANSPARENT)
        // Title is white when theme state is 1, or state 2 while getNightMode returns 33; every
        // other case gets the dark title.
        if (App.userConfig.getThemeState() == 1 || (App.userConfig.getThemeState() == 2 && DeviceUtils.getNightMode(App.app) == 33)) {
            toolbar_layout?.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff))
        } else {
            toolbar_layout?.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000))
        }
        toolbar_layout?.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        toolbar_layout?.setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp)
        toolbar_layout?.setToolbarBackShow(true)
        toolbar_layout?.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {
            override fun onBackClicked(view: View) {
                finish()
            }
            override fun onRightClicked(view: View) {}
        })
        toolbar_layout?.hideLockIcon()
    }

    private fun initView() {
        delete_file?.setOnClickListener(View.OnClickListener {
            DialogHelper.Builder(this@ActivityFileManager)
                    .title(R.string.delete_confirem, null)
                    .positiveButton(R.string.delete, null, true, object : DialogHelper.OnDialogClickListener{
                        override fun onClick(dialog: MaterialDialog) {
                            // Snapshot taken on the main thread, so the background loop and the
                            // later removeAll both use the same fixed set even if selectedFileBean
                            // changes meanwhile.
                            val toDelete = selectedFileBean.toList()
                            App.sGlobalExecutor.execute {
                                toDelete.forEach {
                                    // Each file is addressed by its URI's last path segment, the
                                    // same name doInBackground uses to find and size it under
                                    // getExternalFilesDir(null).
                                    StorageHelper.deleteExternalStoragePrivateFile(App.getAppContext(), it.uri?.lastPathSegment)
                                }
                                // List and view changes go back to the main thread and happen only
                                // after every deletion in the loop has been attempted.
                                runOnUiThread{
                                    listFileOng.removeAll(toDelete)
                                    Toast.makeText(App.app,"Delete successfully!", Toast.LENGTH_LONG ).show()
                                    adapter?.setSelecet(false)
                                    // Selection mode ends with the delete, so the next tap on
                                    // select starts a new selection.
                                    hasSelected = false
                                    selectedFileBean.clear()
                                    delete_file?.visibility = View.GONE
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    })
                    .negativeButton(R.string.later_general, null, object : DialogHelper.OnDialogClickListener{
                        override fun onClick(dialog: MaterialDialog) {
                            dialog.dismiss()
                        }
                    })
                    .create().show()
        })

        // toggle file selection mode
        select_file?.setOnClickListener(View.OnClickListener {
            // Until InitViewTask finishes the adapter is null, so an early tap only flips the flag
            // and the delete button.
            hasSelected = !hasSelected
            adapter?.setSelecet(hasSelected)
            adapter?.notifyDataSetChanged()
            delete_file?.visibility = if (hasSelected) View.VISIBLE else View.GONE
        })

        // get all attachments
        InitViewTask().execute()

        initStatusBarMarginTop()
        initToolbar()
    }

    /**
     * Loads rows off the main thread, and once its adapter exists it also acts as the adapter's
     * selection callback, writing into this activity's selectedFileBean.
     */
    internal inner class InitViewTask : AsyncTask<Void?, Void?, MutableList<FileBean>>(), FileAdapter.CheckListenerr {
        override fun updateSelected(selected: FileBean?) {
            if (selected == null) return

            // A second tap on the same row removes it again, so membership toggles; a null from
            // the adapter is ignored.
            if (!selectedFileBean.contains(selected))
                selectedFileBean.add(selected)
            else
                selectedFileBean.remove(selected)
        }

        override fun doInBackground(vararg voids: Void?): MutableList<FileBean> {
            var listFile = mutableListOf<FileBean>()
            DbHelper.getInstance().allAttachments.forEach {
                FileHelper.getPath(App.getAppContext(), it.uri)

                val file = FileBean()
                // The display name is the attachment's file name.
                file.name = it.toString()
                file.uri = it.uri
                file.type = it.mime_type
                // A row is kept only when Util.getFileSize of the file under
                // getExternalFilesDir(null), named by the URI's last path segment, is above 20.
                if (Util.getFileSize(File(App.app.getExternalFilesDir(null), file.uri?.lastPathSegment)) > 20) listFile.add(file)
            }

            return listFile
        }

        override fun onPostExecute(result: MutableList<FileBean>) {
            // The list is replaced rather than filled, and the adapter is constructed with this
            // same object.
            listFileOng = result
            adapter = FileAdapter(listFileOng, this)
            file_manager?.adapter = adapter
            file_manager?.layoutManager = LinearLayoutManager(this@ActivityFileManager, RecyclerView.VERTICAL, false)
            // An empty result shows empty_title instead of rows.
            if (result.size == 0) {
                empty_title?.visibility = View.VISIBLE
            } else {
                empty_title?.visibility = View.GONE
            }
            super.onPostExecute(result)
        }
    }

    /**
     * The theme must be set before setContentView so the layout inflates with it. State 1 gives
     * settingStyleDark, and state 2 gives it only while getNightMode returns 33. Anything else
     * gets settingStyleLight.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (App.userConfig.getThemeState() == 1)
            setTheme(R.style.settingStyleDark)
        else if (App.userConfig.getThemeState() == 2) {
            if (DeviceUtils.getNightMode(App.app) == 33)
                setTheme(R.style.settingStyleDark)
            else
                setTheme(R.style.settingStyleLight)
        } else {
            setTheme(R.style.settingStyleLight)
        }

        setContentView(R.layout.activity_filemanager)

        immersiveWindow()

        // Status bar text follows the same theme-state branches: state 1, and state 2 with 33, use
        // black_87alpha, the rest white_94alpha.
        if (App.userConfig.getThemeState() == 1)
            BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.black_87alpha_df000))
        else if (App.userConfig.getThemeState() == 2)
            if (DeviceUtils.getNightMode(App.app) == 33)
                BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.black_87alpha_df000))
            else
                BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff))
        else {
            BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff))
        }

        // Runs last because it starts the background load, which needs the inflated views and
        // toolbar setup.
        initView()
    }

    /**
     * Any menu item closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
}
