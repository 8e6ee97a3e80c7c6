/*
 * Shows the contents of one folder, the one held in CategoryFragment.CURRENT_CATEGORY: a grid of
 * its subfolders above a list of its notes, with a selection mode for moving or trashing several
 * notes and a long-press menu for single notes. Subfolders and notes are read from DbHelper on
 * App's global executor and passed to the UI thread, where new FolderAdapter and NoteAdapter
 * instances are built over the fragment's lists. Other screens get their data through static
 * fields: MainActivity.deliverNote and deliverCategory, and CategoryFragment's TRANS_CATE and
 * TRANS_EDIT_CATE for folder creation and editing in CoverActivity. Locked notes go through a
 * DialogLockFragment before they open or change, and some actions send non-VIP users to a locking
 * dialog or the VIP page. Changes are posted on EventBus, and a CateUpdateEvent, onResume or a
 * folder result reloads both lists.
 */
package notes.notebook.android.mynotes.ui.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.internal.MiKq.asKM

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.SortedMap
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap

import kotlin.coroutines.jvm.internal.PteO.DePsoceTcuM

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.CateUpdateEvent
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent
import notes.notebook.android.mynotes.async.notes.NoteLoaderTask
import notes.notebook.android.mynotes.async.notes.NoteProcessorTrash
import notes.notebook.android.mynotes.async.notes.SaveNoteTask
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Attachment
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.models.adapters.NoteAdapter
import notes.notebook.android.mynotes.models.listeners.RecyclerViewItemClickSupport
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver
import notes.notebook.android.mynotes.ui.activities.CoverActivity
import notes.notebook.android.mynotes.ui.activities.EditActivity
import notes.notebook.android.mynotes.ui.activities.MainActivity
import notes.notebook.android.mynotes.ui.activities.SearchNotesActivity
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity
import notes.notebook.android.mynotes.ui.adapters.FolderAdapter
import notes.notebook.android.mynotes.ui.model.EditBgModel
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.ReminderHelper
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.WidgetUtils
import notes.notebook.android.mynotes.utils.share.ShareUtil
import notes.notebook.android.mynotes.view.AddCategoryInterface
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.DialogCancelInterface
import notes.notebook.android.mynotes.view.ToolbarView
import notes.notebook.android.mynotes.view.bubble.BubbleDialog
import notes.notebook.android.mynotes.view.bubble.Util

import org.apache.commons.lang3.StringUtils

/**
 * Implements FolderAdapter.FolderListener so the folder grid's add, edit, rename and enter
 * callbacks land in this fragment. The View.OnClickListener side handles nothing, because every
 * control gets its own listener in initViewClick.
 */
class SubCategoryFragment : BaseFragment(), View.OnClickListener, FolderAdapter.FolderListener {
    lateinit var cateRecycleView: RecyclerView
    var dialogLockFragment: DialogLockFragment? = null
    lateinit var emptyView: LinearLayout
    private var folderAdapter: FolderAdapter? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var listAdapter: NoteAdapter? = null
    /**
     * Adapter position that restoreListScrollPosition scrolls to. A sort change resets it to 0.
     */
    private var listViewPosition = 0
    lateinit var mCancelSelectedView: ImageView
    lateinit var mDeleteView: ImageView
    lateinit var mMoreMenu: ImageView
    lateinit var mSelectedAllView: ImageView
    lateinit var mSelectedLayout: ConstraintLayout
    lateinit var mSelectedNumView: TextView
    private var mainActivity: MainActivity? = null
    private lateinit var moreMenuGridImg: ImageView
    private lateinit var moreMenuGridText: TextView
    lateinit var move: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var toolbarView: ToolbarView
    /**
     * Replaced wholesale by updateNoteList and the pin actions, never edited in place. Item clicks
     * index into it by adapter position, so it must hold the same notes in the same order as the
     * adapter built from it.
     */
    private var notesOfThisCate: List<Note> = ArrayList()
    /**
     * Subfolders of the current folder, sorted by sort value in descending order. The same list
     * instance is cleared and refilled, and the FolderAdapter gets this instance, so
     * onActivityResult can add or replace entries and only needs to notify the adapter.
     */
    private val firstLevelCate: MutableList<Category> = ArrayList()
    /**
     * Notes picked in selection mode, kept next to the adapter's own checked set. The delete
     * action trashes this list, while the move action reads the adapter's set from getDeleteSet.
     */
    private val selectedNotes: MutableList<Note> = ArrayList()
    private var currentCategory: Category? = null
    /**
     * Maps the adapter position a trashed note held to the note, ordered by position. Two notes
     * recorded at the same position leave only the later one.
     */
    private var undoNotesMap: SortedMap<Int?, Note> = TreeMap()
    /**
     * Built once when the fragment is constructed. It is the source of the stored pattern password
     * and pin code that get copied onto a note when it is locked.
     */
    private val userPreferences =
        UserConfig.newInstance(App.getAppContext())
    private var guideTextType = 1L
    private var listViewPositionOffset = 16
    /**
     * True while the selection bar is showing. The "select" item in the more menu checks it so it
     * does not enter selection mode twice.
     */
    private var listSelectedMode = false

    /**
     * Starts from the note's own locked flag but forces false when the user has no pattern
     * password, no pin code, and the note's latitude holds no code. The pin code is stored in
     * latitude when a note is locked. Example: a note flagged locked whose owner has since cleared
     * both passwords, with a null latitude, counts as unlocked, so it opens without a dialog and
     * its menu offers "lock".
     */
    private fun getNoteIsLocked(note: Note): Boolean {
        var result = note.isLocked()
        if (StringUtils.isEmpty(App.userConfig.getPatternPassword())
            && StringUtils.isEmpty(App.userConfig.getPwdCode())
            && (note.getLatitude() == null || StringUtils.isEmpty(
                note.getLatitude().toString()
            ))
        ) {
            result = false
        }
        return result
    }

    /**
     * The folders are read and sorted on the executor thread. The list is refilled and the adapter
     * built on the UI thread only while the fragment still has an activity.
     * If it has none, the loaded folders are never shown.
     */
    private fun initCateList() {
        App.executeOnGlobalExecutor {
            val loadedCate: MutableList<Category> = ArrayList()
            val categories = DbHelper.getInstance()
                .getCategories()
            // A category is a subfolder here when its second-level name equals the current
            // folder's id as text. For example, id 12 matches a second-level name of "12".
            // CURRENT_CATEGORY is read on the executor thread and must not be null by then.
            for (i in categories.indices) {
                val category = categories[i]
                if ((CategoryFragment.CURRENT_CATEGORY!!.getId()
                            .toString()) == category.getSecondLevelName()) {
                    loadedCate.add(category)
                }
            }
            // Higher sort values come first
            Collections.sort(
                loadedCate
            ) { t, t1 ->
                val sub = t.getSort() - t1.getSort()
                // sub is t's sort value minus t1's. For sorts 9 and 5, sub is 4, which returns -1
                // and puts 9 before 5. Equal values return 0, and Collections.sort is stable, so
                // their database order is kept.
                if (sub > 0) {
                    return@sort -1
                } else if (sub < 0) {
                    return@sort 1
                }
                0
            }
            getActivity()?.runOnUiThread {
                // The list shared with the adapter is only changed here on the UI thread, after
                // sorting into the separate loadedCate list has finished in the background.
                firstLevelCate.clear()
                firstLevelCate.addAll(loadedCate)
                // A fresh FolderAdapter is built on every load. Passing this makes the fragment
                // receive the folder callbacks, and the lambda closes the subfolder screen through
                // MainActivity when it is still attached.
                folderAdapter = FolderAdapter(
                    MainActivity.mMainActivity,
                    firstLevelCate,
                    false, this,
                    {
                        mainActivity = getActivity() as MainActivity?
                        mainActivity?.hideSubCateFragment()
                    }
                )
                cateRecycleView.setAdapter(folderAdapter)
                // The empty view appears only when there are no subfolders and no notes.
                // notesOfThisCate holds whatever updateNoteList last stored. If the notes arrive
                // later, initNotesList hides the empty view again when there are any.
                if (firstLevelCate.size == 0 && notesOfThisCate.size == 0) {
                    emptyView.setVisibility(View.VISIBLE)
                    recyclerView.setVisibility(View.GONE)
                } else {
                    emptyView.setVisibility(View.GONE)
                    recyclerView.setVisibility(View.VISIBLE)
                }
                // Sets the grid's layout manager, and with it the column count, after the adapter
                // is attached.
                setGridSize()
            }
        }
    }

    /**
     * Runs on the UI thread after each updateNoteList. It wires the tap and long-press handlers,
     * replaces the layout manager and builds a new NoteAdapter over the current notesOfThisCate.
     */
    private fun initNotesList() {
        recyclerView.setHasFixedSize(true)
        RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemClickListener { recyclerView: RecyclerView?, position: Int, v: View ->
            if (listAdapter!!.getSelectMode()) {
                listAdapter!!.checkItem(position)
                mSelectedNumView.setText(listAdapter!!.getCheckedNum().toString() + "  " + App.app
                    .getResources().getString(R.string.notes_selected)
                )
                if (!selectedNotes.contains(listAdapter!!.getItem(position))) {
                    selectedNotes.add(listAdapter!!.getItem(position)!!)
                } else {
                    selectedNotes.remove(listAdapter!!.getItem(position))
                }
                return@setOnItemClickListener
            }
            // Outside selection mode, a locked note needs a successful unlock before the editor
            // opens. In both branches the note goes to EditActivity through the static
            // MainActivity.deliverNote, set just before startActivity.
            if (getNoteIsLocked(notesOfThisCate[position])) {
                val dialog =
                    DialogLockFragment(
                        getActivity()!!,
                        4,
                        object : DialogLockFragment.OnUnlockStateInterface {
                            override fun setPwdSucceed() {
                                val location = IntArray(2)
                                v.getLocationOnScreen(location)
                            }

                            override fun unlockSucceed(
                                fromAnim: Boolean
                            ) {
                                val location = IntArray(2)
                                v.getLocationOnScreen(location)
                                // Any exception while starting the editor after an unlock is
                                // swallowed, so the dialog just closes with nothing opened.
                                try {
                                    val intent = Intent(
                                        getActivity(),
                                        EditActivity::class.java
                                    )
                                    MainActivity.deliverNote = notesOfThisCate[position]
                                    startActivity(intent)
                                } catch (ignored: Exception) {
                                }
                            }
                        })
                dialog.show(getActivity()!!.supportFragmentManager, "322")
            } else {
                val intent = Intent(
                    getActivity(),
                    EditActivity::class.java
                )
                MainActivity.deliverNote = notesOfThisCate[position]
                startActivity(intent)
            }
        }.setOnItemLongClickListener { recyclerView: RecyclerView?, position: Int, v: View? ->
            if (listAdapter!!.getSelectMode()) {
                return@setOnItemLongClickListener true
            }
            // Positions outside the adapter's range, such as -1, are ignored, but the press is
            // still consumed.
            if (position >= 0 && listAdapter != null && position < listAdapter!!.getItemCount()) {
                showPopupMenu(v, listAdapter!!.getItem(position)!!)
                FirebaseReportUtils.getInstance().reportNew("folder_note_long")
            }
            true
        }
        linearLayoutManager = LinearLayoutManager(
            getActivity()
        )
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(linearLayoutManager)
        // With no item animator, list changes such as removals appear at once, without animations.
        recyclerView.setItemAnimator(null)
        // The adapter takes the list object notesOfThisCate refers to at this moment. Reassigning
        // the field later changes nothing on screen until this method runs again.
        listAdapter = NoteAdapter(true, getActivity(), R.layout.note_layout_expanded, notesOfThisCate,
            {
            })
        recyclerView.setAdapter(listAdapter)
        // This only hides the empty view. Showing it is left to initCateList and the trash paths,
        // which also check the subfolder count.
        if (notesOfThisCate.size != 0) {
            emptyView.setVisibility(View.GONE)
            recyclerView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The title is replaced only for a non-empty name, so an empty or null name keeps whatever
     * title was set before.
     */
    private fun initToolbar(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            toolbarView.setToolbarTitle(s)
        }
        toolbarView.setToolbarLayoutBackColor(0)
        // The title color follows the global dark-theme flag in Constants.
        if (Constants.isDarkTheme) {
            toolbarView.setToolbarTitleColor(
                ContextCompat.getColor(
                    App.getAppContext(),
                    R.color.white_94alpha_f0fff
                )
            )
        } else {
            toolbarView.setToolbarTitleColor(
                ContextCompat.getColor(
                    App.getAppContext(),
                    R.color.black_80alpha_cc000
                )
            )
        }
        toolbarView.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        toolbarView.setToolbarLeftBackground(R.drawable.ripple_common_fillet_32dp)
        toolbarView.setToolbarBackShow(true)
        toolbarView.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {

            override fun onRightClicked(view: View?) {
            }

            // The back arrow asks MainActivity to hide this fragment. When the fragment is
            // detached the cast gives null and nothing happens.
            override fun onBackClicked(view: View?) {
                mainActivity = getActivity() as MainActivity?
                mainActivity?.hideSubCateFragment()
            }
        })
        toolbarView.invisibleLockIcon()
    }

    /**
     * Binds every lateinit view field. It must run before initViewClick or any handler, because
     * reading a lateinit field before it is set throws.
     */
    private fun initView(root: View) {
        this.cateRecycleView = root.findViewById(R.id.cate_recycle)
        this.toolbarView = root.findViewById(R.id.toolbar_layout)
        this.recyclerView = root.findViewById(R.id.notes_list)
        this.emptyView = root.findViewById(R.id.empty_view)
        this.mMoreMenu = root.findViewById(R.id.menu_more)
        this.mSelectedLayout = root.findViewById(R.id.selected_layout)
        this.mCancelSelectedView = root.findViewById(R.id.cancel_choose)
        this.mSelectedNumView = root.findViewById(R.id.selected_num)
        this.mSelectedAllView = root.findViewById(R.id.selected_all)
        this.move = root.findViewById(R.id.move)
        this.mDeleteView = root.findViewById(R.id.delete)
        // The counter starts as "0  " followed by the "notes selected" label, the same text
        // showSelectedModeView restores on exit.
        this.mSelectedNumView.setText(
            java.lang.String.format(
                "0  %s",
                App.app.getResources().getString(R.string.notes_selected)
            )
        )
    }

    /**
     * Listeners read listAdapter when they are clicked, not when they are set, so they use
     * whichever adapter the latest initNotesList built.
     */
    private fun initViewClick() {
        mMoreMenu.setOnClickListener {
            showMoreMenu()
        }
        mCancelSelectedView.setOnClickListener {
            showSelectedModeView(false)
            selectedNotes.clear()
            // After leaving selection mode, the adapter is forced out of check mode here even
            // though showSelectedModeView does the same when the adapter reports select mode.
            listAdapter!!.setCheckedMode(false)
        }
        mSelectedAllView.setOnClickListener {
            // Tapping "select all" before any note list has been built does nothing.
            if (listAdapter != null) {
                listAdapter!!.selectAll()
                mSelectedNumView.setText(
                    listAdapter!!.getCheckedNum().toString() + " " + App.app
                        .getResources().getString(R.string.notes_selected)
                )
                // The selection follows the adapter's checked set, which now holds every note.
                selectedNotes.clear()
                selectedNotes.addAll(listAdapter!!.getDeleteSet()!!)
            }
        }
        move.setOnClickListener(View.OnClickListener {
            FirebaseReportUtils.getInstance().reportNew("home_selected_move_click_c")
            if (listAdapter != null) {
                // The move works on the adapter's checked set, not on selectedNotes. An empty set
                // shows a toast and stops before any dialog opens.
                val deleteSet = listAdapter!!.getDeleteSet()
                if (deleteSet!!.size == 0) {
                    Toast.makeText(
                        getActivity(),
                        getResources().getString(R.string.please_select_a_note_first),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@OnClickListener
                }
                // The callback receives the chosen category, which may be null and is passed to
                // setCategory as it is. CURRENT_CATEGORY's id is passed to the dialog with it.
                DialogAddCategory.showMoveToDialog(mainActivity!!, false,
                    fun(category: Category?) {
                        // Each note gets the new category and is saved on the thread pool. The
                        // refresh events are posted once every save has finished.
                        var pendingSaves = deleteSet.size
                        // For example, with three checked notes pendingSaves starts at 3 and the
                        // events go out after the third save callback. The CateUpdateEvent also
                        // reaches this fragment's onEvent, which reloads the notes and subfolders.
                        for (i in 0 until deleteSet.size) {
                            val note1 = deleteSet[i]
                            note1.setCategory(category)
                            SaveNoteTask({
                                pendingSaves--
                                if (pendingSaves == 0) {
                                    EventBus.getDefault().post(CateUpdateEvent())
                                    EventBus.getDefault()
                                        .post(NotesLoadedEvent(DbHelper.getInstance().getNotesActive()))
                                    EventBus.getDefault().post(CategoriesUpdatedEvent())
                                }
                            }, false)
                                .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    note1
                                )
                        }
                        // Selection mode closes as soon as the saves are queued, without waiting
                        // for them to finish.
                        listSelectedMode = false
                        showSelectedModeView(false)
                        selectedNotes.clear()
                        listAdapter!!.setCheckedMode(false)
                        selectedNotes.clear()
                        if (mainActivity == null) {
                            mainActivity = getActivity() as MainActivity?
                        }
                    }, emptyView, CategoryFragment.CURRENT_CATEGORY!!.getId())
            }
        })
        mDeleteView.setOnClickListener {
            // Deleting needs the MainActivity for its dialog and message, so the click is ignored
            // while detached.
            mainActivity = getActivity() as MainActivity?
            if (mainActivity == null) {
                return@setOnClickListener
            }
            DialogAddCategory.showDeleteConfirmDialog(
                mainActivity!!,
                R.string.notes_delete_confirem,
                R.string.cancel,
                R.string.delete,
                object : DialogCancelInterface {

                    override fun confirmDelete() {
                        // Order inside the confirmation: the notes leave the adapter and go
                        // through NoteProcessorTrash, then each one is written with
                        // DbHelper.updateNote, and only then is selectedNotes cleared.
                        trashNote(selectedNotes, true)
                        for (note in selectedNotes) {
                            if (note != null) {
                                DbHelper.getInstance().updateNote(note, false)
                            }
                        }
                        selectedNotes.clear()
                        if (listAdapter != null) {
                            listAdapter!!.setCheckedMode(false)
                            // The empty view appears only when both the note list and the
                            // subfolder list are empty.
                            if (listAdapter!!.getItemCount() == 0 && firstLevelCate.size == 0) {
                                showRelativeEmptyView()
                            }
                        }
                        showSelectedModeView(false)
                        mainActivity!!.showMessage(R.string.note_trashed)
                        EventBus.getDefault()
                            .post(NotesLoadedEvent(DbHelper.getInstance().getNotesActive()))
                        EventBus.getDefault().post(CategoriesUpdatedEvent())
                        // The home list fragment reloads its notes too, using the activity's
                        // current intent.
                        mainActivity!!.listFragment.initNotesList(mainActivity!!.intent, false)
                    }

                    override fun dismiss(isDismiss: Boolean) {
                    }

                    override fun doNothing() {
                    }
                })
        }
    }

    /**
     * Column count is round((screen width − 2 × 16dp) / 120dp), all in pixels. Example at 3×
     * density on a 1080 px screen: (1080 − 96) / 360 = 2.73, which gives 3 columns. It runs again
     * on every orientation change.
     */
    private fun setGridSize() {
        // Screen width needs the activity, so nothing changes while the fragment is detached.
        if (getActivity() == null || cateRecycleView == null) {
            return
        }
        val columns = Math.round(
            1.0f * (ScreenUtils.getScreenWidth(
                getActivity()
            ) - (App.app
                .getResources().getDimensionPixelOffset(R.dimen.size_16dp)) * 2) / (App.app
                .getResources().getDimensionPixelOffset(R.dimen.size_120dp))
        )
        cateRecycleView.setLayoutManager(
            GridLayoutManager(
                getActivity(),
                columns,
                RecyclerView.VERTICAL,
                false
            )
        )
    }

    /**
     * Shows the set-password lock dialog. On success the note is marked locked and gets the
     * pattern password, or failing that the pin code. It is then written to the database, and the
     * list and any home-screen widget showing it are refreshed.
     */
    private fun setPwdDialogShow(note: Note) {
        val dialog = DialogLockFragment(
            mainActivity!!,
            1, object : DialogLockFragment.OnUnlockStateInterface {
                override fun setPwdSucceed() {
                    note.setLocked(true)
                    // Only one credential is copied. A stored pattern wins over a pin code, and
                    // the pin code goes into the note's latitude field.
                    if (StringUtils.isNotEmpty(userPreferences.getPatternPassword())) {
                        note.setPattern(userPreferences.getPatternPassword())
                    } else if (StringUtils.isNotEmpty(userPreferences.getPwdCode())) {
                        note.setLatitude(userPreferences.getPwdCode())
                    }
                    DbHelper.getInstance()
                        .updateNote(note, false)
                    // The success toast appears only when a pin code exists, not for a pattern
                    // alone.
                    if (!TextUtils.isEmpty(userPreferences.getPwdCode())) {
                        Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT)
                            .show()
                    }
                    listAdapter!!.notifyDataSetChanged()
                    WidgetUtils.updateWidget(note, mainActivity)
                }

                override fun unlockSucceed(
                    fromAnim: Boolean
                ) {
                    Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT)
                        .show()
                }
            })
        dialogLockFragment = dialog
        // The dialog is shown through the child fragment manager, and the dialogLockFragment field
        // keeps a reference to it.
        dialog.show(getChildFragmentManager(), "322")
    }

    /**
     * Builds the bubble popup tied to the more button. It offers search, selection and sort; the
     * grid/list switch is hidden and its click handler does nothing.
     */
    private fun showMoreMenu() {
        mainActivity = getActivity() as MainActivity?
        if (mainActivity == null) {
            return
        }
        @SuppressLint("InflateParams") val menuView =
            LayoutInflater.from(mainActivity).inflate(
                R.layout.dialog_mmore_menu,
                null
            )
        val searchLayout = menuView
            .findViewById<View>(R.id.item_search_layout)
        val gridLayout = menuView
            .findViewById<View>(R.id.item_grid_layout)
        gridLayout.setVisibility(View.GONE)
        val selectedLayout =
            menuView.findViewById<View>(R.id.item_selected_layout)
        val sortLayout = menuView
            .findViewById<View>(R.id.item_sort_layout)
        moreMenuGridImg = menuView.findViewById(R.id.item_grid_img)
        moreMenuGridText = menuView.findViewById(R.id.item_grid_title)
        var params =
            mMoreMenu.getLayoutParams() as FrameLayout.LayoutParams
        var moreParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The popup's margins come from the more button's layout height, with integer division.
        // For a height of 112 px: top margin 112 − 16 = 96, right margin −14.
        var topMargin = params.height
        moreParams.topMargin = topMargin - topMargin / 7
        moreParams.rightMargin = -topMargin / 8
        menuView.setLayoutParams(moreParams)
        menuView.setTop(mMoreMenu.getHeight())
        // The expanded_view preference only picks the icon and text of the hidden grid item.
        if (mainActivity!!.prefs.getBoolean("expanded_view", false)) {
            moreMenuGridImg.setImageResource(R.drawable.ic_expand_linearlayout)
            moreMenuGridText.setText(R.string.view_with_list)
        } else {
            moreMenuGridImg.setImageResource(R.drawable.ic_expand_much_24)
            moreMenuGridText.setText(R.string.view_with_grid)
        }
        // softShowUp is called when the dialog is built, and dialog.show() is called only after
        // all item listeners are wired.
        val dialog =
            BubbleDialog(getContext()).addContentView(menuView).setClickedView(
                mMoreMenu
            ).softShowUp()
        searchLayout.setOnClickListener(View.OnClickListener {
            val i =
                Intent(mainActivity, SearchNotesActivity::class.java)
            startActivity(i)
            dialog.dismiss()
        })
        gridLayout.setOnClickListener(View.OnClickListener { })
        selectedLayout.setOnClickListener(View.OnClickListener {
            // Choosing "select" shows the selection bar and puts the adapter into check mode,
            // unless selection mode is already on. The popup closes either way.
            if (!listSelectedMode) {
                showSelectedModeView(true)
                listAdapter!!.setCheckedMode(true)
            }
            dialog.dismiss()
        })
        sortLayout.setOnClickListener(View.OnClickListener {
            DialogAddCategory.showSortDialog(
                mainActivity!!,
                object : AddCategoryInterface {
                    override fun newCateAdded(categoryName: String?) {
                    }
                    override fun newCateAdded(categoryId: String?, s: String?) {
                    }
                    override fun selectBgDialogDiamiss() {
                    }
                    override fun applyColor(fromAnim: Boolean) {
                    }
                    // The index maps to sorting_column and sort_accend: 0 and 1 sort by
                    // last_modification, 2 and 3 by title, and sort_accend stores the index
                    // itself.
                    override fun sortSelectd(index: Int) {
                        when (index) {
                            0 -> {
                                mainActivity!!.prefs.edit().putString(
                                    "sorting_column",
                                    "last_modification"
                                ).apply()
                                mainActivity!!.prefs.edit().putInt(
                                    "sort_accend",
                                    0
                                ).apply()
                            }
                            1 -> {
                                mainActivity!!.prefs.edit().putString(
                                    "sorting_column",
                                    "last_modification"
                                ).apply()
                                mainActivity!!.prefs.edit().putInt(
                                    "sort_accend",
                                    1
                                ).apply()
                            }
                            2 -> {
                                mainActivity!!.prefs.edit()
                                    .putString("sorting_column", "title").apply()
                                mainActivity!!.prefs.edit()
                                    .putInt("sort_accend", 2).apply()
                            }
                            3 -> {
                                mainActivity!!.prefs.edit()
                                    .putString("sorting_column", "title").apply()
                                mainActivity!!.prefs.edit()
                                    .putInt("sort_accend", 3).apply()
                            }
                        }
                        // After the preference changes, the folder list reloads and the scroll
                        // target goes back to position 0. The home list is reloaded and leaves its
                        // selection mode too.
                        updateNoteList()
                        listViewPositionOffset = 16
                        listViewPosition = 0
                        restoreListScrollPosition()
                        mainActivity!!.listFragment.initNotesList(mainActivity!!.intent, false)
                        mainActivity!!.listFragment.showSelectedModeView(false)
                    }
                    override fun colorSelected(
                        color: Int,
                        fromAnim: Boolean,
                        model: EditBgModel?
                    ) {
                    }
                    override fun clickOkBtn() {
                    }
                    override fun abortColor() {
                    }
                    override fun choosePicSource(source: Int) {
                    }
                    override fun chooseCustomePic() {
                    }

                },
                mainActivity!!.prefs.getInt("sort_accend", 0)
            )
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * Builds the long-press menu for one note. Pin/unpin and lock/unlock each show one of their
     * two items, and the widget item is hidden on devices without pinned-widget support.
     */
    private fun showPopupMenu(anchor: View?, note: Note) {
        val popupMenu = PopupMenu(mainActivity, anchor)
        popupMenu.getMenuInflater().inflate(R.menu.menu_pop, popupMenu.getMenu())
        val menu = popupMenu.getMenu()
        val pinMenuItem = menu.findItem(R.id.pop_pin)
        val unPinMenuItem = menu.findItem(R.id.pop_unpin)
        val lockMmenuItem = menu.findItem(R.id.pop_lock)
        val unLockMmenuItem = menu.findItem(R.id.pop_unlock)
        val widgetMmenuItem = menu.findItem(R.id.pop_widget)
        if (!DeviceUtils.isPinWidgetSupport(
                App.app
            )
        ) {
            widgetMmenuItem.setVisible(false)
        }
        // A pin state of 1 means the note is pinned, so only "unpin" is offered. Any other value
        // offers "pin".
        if (note.getPinState() == 1) {
            unPinMenuItem.setVisible(true)
            pinMenuItem.setVisible(false)
        } else {
            pinMenuItem.setVisible(true)
            unPinMenuItem.setVisible(false)
        }
        if (getNoteIsLocked(note)) {
            unLockMmenuItem.setVisible(true)
            lockMmenuItem.setVisible(false)
        } else {
            lockMmenuItem.setVisible(true)
            unLockMmenuItem.setVisible(false)
        }
        // Force the popup to show the item icons through its internal helper
        try {
            val fields = PopupMenu::class.java.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    // setForceShowIcon is looked up on the runtime class of the object stored in
                    // mPopup. If the field or the method is missing, the exception is swallowed
                    // and the menu shows without icons.
                    val menuPopupHelper = field[popupMenu]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper?.javaClass!!.name
                    )
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon", Boolean::class.javaPrimitiveType
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (ignored: Exception) {
        }
        // The click listener is attached after show(). This works because clicks can only arrive
        // later, on the UI thread.
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener(
            object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // Lock and unlock go straight to popLock and popUnLock, which do their own
                    // password checks. The widget item and all other items first require an unlock
                    // when the note counts as locked.
                    if (item.getItemId() == R.id.pop_lock) {
                        userPreferences.setLockClick(true)
                        popLock(note)
                    } else if (item.getItemId() == R.id.pop_unlock) {
                        popUnLock(note)
                    } else if (item.getItemId() == R.id.pop_widget) {
                        userPreferences.setWidgetClick(true)
                        if (getNoteIsLocked(note)) {
                            val dialogLockFragment = DialogLockFragment(
                                mainActivity!!,
                                4, object : DialogLockFragment.OnUnlockStateInterface {
                                    override fun setPwdSucceed() {
                                    }

                                    override fun unlockSucceed(fromAnim: Boolean) {
                                        startWidgetSelectActivity(note, "homepage")
                                    }
                                })
                            this@SubCategoryFragment.dialogLockFragment = dialogLockFragment
                            dialogLockFragment.show(
                                getChildFragmentManager(),
                                "322"
                            )
                        } else {
                            startWidgetSelectActivity(note, "homepage")
                        }
                    } else {
                        // For the remaining items the unlock dialog is shown through the
                        // activity's fragment manager, not the child manager the other lock
                        // dialogs use.
                        if (getNoteIsLocked(note)) {
                            val dialog = DialogLockFragment(
                                mainActivity!!,
                                4, object : DialogLockFragment.OnUnlockStateInterface {
                                    override fun setPwdSucceed() {
                                    }

                                    override fun unlockSucceed(fromAnim: Boolean) {
                                        popMenuClick(item.itemId, note)
                                    }
                                })
                            dialog.show(
                                mainActivity!!.supportFragmentManager,
                                "322"
                            )
                        } else {
                            popMenuClick(item.itemId, note)
                        }
                    }
                    // Returning false reports that the click was not consumed here.
                    return false
                }
            })
    }

    /**
     * Only makes the empty view visible; it does not hide the notes list.
     */
    private fun showRelativeEmptyView() {
        emptyView.setVisibility(View.VISIBLE)
        if (guideTextType == 0L) {
            emptyView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Passes the note to WidgetCustomizeActivity through its static setNote before starting
     * WidgetSelectActivity. The report object records the entry point in from, has both homepage
     * flags set, and travels as a Serializable extra.
     */
    private fun startWidgetSelectActivity(note: Note, from: String) {
        FirebaseReportUtils.getInstance().reportNew("folder_note_long_widget")
        WidgetCustomizeActivity.setNote(note)
        val firebaseReport = WidgetFirebaseReport()
        firebaseReport.homepage = from
        firebaseReport.isHomepageAdd = true
        firebaseReport.isHomepageAddOk = true
        val intent = Intent(
            mainActivity,
            WidgetSelectActivity::class.java
        ).putExtra(
            "is_sidebar",
            false
        ).putExtra("widget_firebase_report", firebaseReport as Serializable)
        startActivity(intent)
    }

    //记录长按选中笔记的修改情况
    private fun trackModifiedNotes(notes: List<Note>) {
        for (note in notes) {
            undoNotesMap.put(listAdapter!!.getPosition(note), note)
        }
    }

    /**
     * Opens CoverActivity in folder-creation mode. The new folder comes back through
     * CategoryFragment.TRANS_CATE and is added in onActivityResult under ADD_CATE.
     */
    override fun addNewFolder() {
        FirebaseReportUtils.getInstance()
            .reportNew("category_subfolder_add")
        val intent = Intent(getActivity(), CoverActivity::class.java)
        intent.putExtra("create_folder", true).putExtra("from_detail", false)
            .putExtra("has_first", true)
        startActivityForResult(intent, CategoryFragment.ADD_CATE)
    }

    /**
     * The folder goes to CoverActivity through the static CategoryFragment.TRANS_EDIT_CATE, and
     * the edited copy replaces the entry with the same id in onActivityResult. The second extra is
     * keyed by a constant and set to false.
     */
    override fun editTargetFolder(folder: Category?) {
        CategoryFragment.TRANS_EDIT_CATE = folder
        val intent = Intent(getActivity(), CoverActivity::class.java)
        intent.putExtra("create_folder", false).putExtra(DePsoceTcuM.tUOosDyORmD, false)
            .putExtra("has_first", true)
        startActivityForResult(intent, CategoryFragment.EDIT_CATE)
    }

    /**
     * Same route as editTargetFolder, but with folder_rename set to true.
     */
    override fun editTargetFolderRename(folder: Category?) {
        CategoryFragment.TRANS_EDIT_CATE = folder
        val intent = Intent(getActivity(), CoverActivity::class.java)
        intent.putExtra("create_folder", false).putExtra("from_detail", false)
            .putExtra("folder_rename", true).putExtra("has_first", true)
        startActivityForResult(intent, CategoryFragment.EDIT_CATE)
    }

    /**
     * Sets the fold type with the chosen category, puts fragment 1 on MainActivity's stack and
     * publishes the category through the static deliverCategory before jumping to the note list.
     * Nothing happens while detached.
     */
    override fun enterTargetFolder(deliverCategory: Category?) {
        FirebaseReportUtils.getInstance()
            .reportNew("category_subfolder_show")
        mainActivity = getActivity() as MainActivity?
        if (mainActivity != null) {
            mainActivity!!.setFoldType(1, deliverCategory, -1)
            mainActivity!!.putFragmentToStack(1)
            MainActivity.deliverCategory = deliverCategory
            mainActivity!!.jumpToNoteListFragment()
        }
    }

    /**
     * Any exception is swallowed. If listAdapter is still null, the !! throws before selectedNotes
     * is cleared, so the selection is left as it was.
     */
    fun finishActionMode() {
        try {
            listAdapter!!.setCheckedMode(false)
            selectedNotes.clear()
        } catch (e: Exception) {
        }
    }

    /**
     * ViewModels made by this fragment's default factory get empty creation extras, not the
     * fragment's arguments or saved state.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Starts the shared NoteLoaderTask with "getAllNotes", true and isNew on the thread pool. An
     * intent whose action is action_shortcut_widget skips loading entirely.
     */
    fun initNotesList(intent: Intent, isNew: Boolean) {
        if ("action_shortcut_widget" == intent.action) {
            return
        }
        NoteLoaderTask.getInstance().executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            "getAllNotes",
            true,
            isNew
        )
    }

    /**
     * Shows the locking dialog only when the note does not count as locked, or when
     * isNoteDetailLock is set. form picks what "try it once" does: 1 opens the set-password
     * dialog, 2 locks the note at once with the stored credential, and any other value does
     * nothing.
     */
    fun isShowSetPwdDialog(note: Note, form: Int, isNoteDetailLock: Boolean) {
        if (!getNoteIsLocked(note) || isNoteDetailLock) {
            // isMoretry is true only when no note in the database is locked and form is not 100.
            val isMoretry =
                DbHelper.getInstance().getNotesWithLock(true).size <= 0 && form != 100
            DialogAddCategory.showLockingNoteDialog(mainActivity!!, isMoretry, false, object : DialogAddCategory.OnLockingInterface {
                override fun clickTryItOnce() {
                    FirebaseReportUtils.getInstance()
                        .reportNew("iap_lock_try")
                    when (form) {
                        1 -> {
                            setPwdDialogShow(note)
                        }
                        2 -> {
                            note.setLocked(true)
                            // Same credential rule as setPwdDialogShow: the pattern is preferred,
                            // otherwise the pin code goes into latitude. Here the success toast is
                            // shown unconditionally.
                            if (StringUtils.isNotEmpty(userPreferences.getPatternPassword())) {
                                note.setPattern(userPreferences.getPatternPassword())
                            } else if (StringUtils.isNotEmpty(userPreferences.getPwdCode())) {
                                note.setLatitude(userPreferences.getPwdCode())
                            }
                            DbHelper.getInstance()
                                .updateNote(note, false)
                            listAdapter!!.notifyDataSetChanged()
                            Toast.makeText(
                                App.app,
                                R.string.add_success,
                                Toast.LENGTH_SHORT
                            ).show()
                            WidgetUtils.updateWidget(note, mainActivity)
                        }
                        else -> {
                        }
                    }
                }

                override fun clickUpgradeVip() {
                    // Before going to the VIP page, an active selection is dropped and the list
                    // redrawn.
                    if (listAdapter != null && listAdapter!!.getSelectMode()) {
                        selectedNotes.clear()
                        listAdapter!!.setCheckedMode(false)
                        listAdapter!!.notifyDataSetChanged()
                    }
                    Util.jumpToVipPage(mainActivity, App.userConfig, "lock")
                }
            })
        }
    }

    /**
     * Only RESULT_OK results marked with folder_where equal to "CoverActivitySub" are applied.
     * TRANS_EDIT_CATE is cleared on every result, including canceled ones, so a stale folder is
     * never reused.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CategoryFragment.ADD_CATE) {
                if (intent != null && intent.getStringExtra("folder_where") == "CoverActivitySub") {
                    val category = CategoryFragment.TRANS_CATE
                    if (category != null) {
                        // The new folder is added at the end without sorting. The next
                        // initCateList reloads the list and sorts it.
                        firstLevelCate.add(category)
                        folderAdapter?.notifyDataSetChanged()
                    }
                    // The list is shown even when TRANS_CATE was null and nothing was added.
                    emptyView.setVisibility(View.GONE)
                    recyclerView.setVisibility(View.VISIBLE)
                    FirebaseReportUtils.getInstance()
                        .reportNew("category_subfolder_add_ok")
                    CategoryFragment.TRANS_CATE = null
                }
            } else if (requestCode == CategoryFragment.EDIT_CATE) {
                if (intent != null && intent.getStringExtra("folder_where") == "CoverActivitySub") {
                    if (CategoryFragment.TRANS_EDIT_CATE != null) {
                        // The edited folder replaces the first entry with the same id. When no id
                        // matches, the list stays as it is.
                        for (i in firstLevelCate.indices) {
                            if (CategoryFragment.TRANS_EDIT_CATE!!.getId() == firstLevelCate[i]
                                    .getId()
                            ) {
                                firstLevelCate.set(i, CategoryFragment.TRANS_EDIT_CATE!!)
                                folderAdapter?.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                    CategoryFragment.TRANS_EDIT_CATE = null
                }
            }
        }
        CategoryFragment.TRANS_EDIT_CATE = null
    }

    /**
     * Returns false when back was used to leave selection mode, and true when the caller should go
     * on with its normal back handling.
     */
    fun onBackPressed(): Boolean {
        if (mSelectedLayout.visibility
            == View.VISIBLE
        ) {
            showSelectedModeView(false)
            return false
        }
        return true
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
        }
    }

    /**
     * The column count depends on screen width, so it is recomputed for both landscape and
     * portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            setGridSize()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Registers with priority 1. In this EventBus version, subscriber methods are found by the
        // name onEvent. Registration lasts from onCreate until onDestroy, so events also arrive
        // while the fragment is hidden.
        EventBus.getDefault().register(this, 1)
        // getActivity may still be null here, which is why most handlers read the activity again
        // before using mainActivity.
        mainActivity = getActivity() as MainActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.fragment_cate_sub,
            container, false
        )
        initView(view)
        // CURRENT_CATEGORY must be set before the view is created; otherwise the !! throws.
        initToolbar(CategoryFragment.CURRENT_CATEGORY!!.getName())
        initViewClick()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Refreshes the title from CURRENT_CATEGORY, then starts the note and subfolder loads, which
     * run on the executor.
     */
    fun onEvent(event: CateUpdateEvent?) {
        initToolbar(CategoryFragment.CURRENT_CATEGORY!!.getName())
        updateNoteList()
        initCateList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment is shown again, the static deliverCategory goes back to the folder
            // that updateNoteList last loaded.
            MainActivity.deliverCategory = currentCategory
        }
    }

    override fun onResume() {
        super.onResume()
        // Both lists reload on every resume, so returning from the editor or CoverActivity shows
        // fresh data.
        updateNoteList()
        initCateList()
    }

    /**
     * The reported event name is a constant. Both stored credentials must be non-null strings
     * here, because of the !!.
     */
    fun popLock(note: Note) {
        FirebaseReportUtils.getInstance()
            .reportNew(asKM.bnAWyzObIuzCcb)
        // With no pin code and no pattern, a VIP user goes straight to the set-password dialog.
        // Others get the locking dialog with form 1.
        if (userPreferences.getPwdCode()!!.isEmpty()) {
            if (userPreferences.getPatternPassword()!!
                    .isEmpty()
            ) {
                if (App.isVip()) {
                    setPwdDialogShow(note)
                } else {
                    isShowSetPwdDialog(note, 1, false)
                }
                return
            }
        }
        // With a credential on file, a note that counts as locked is unlocked after a successful
        // unlock dialog, and the change is saved and shown.
        if (getNoteIsLocked(note)) {
            val dialogLockFragment = DialogLockFragment(
                mainActivity!!,
                4, object : DialogLockFragment.OnUnlockStateInterface {
                    override fun setPwdSucceed() {
                    }

                    override fun unlockSucceed(fromAnim: Boolean) {
                        note.setLocked(false)
                        DbHelper.getInstance().updateNote(note, false)
                        listAdapter!!.notifyDataSetChanged()
                        Toast.makeText(
                            App.app,
                            R.string.unlock_success,
                            Toast.LENGTH_SHORT
                        ).show()
                        WidgetUtils.updateWidget(note, mainActivity)
                    }
                }
            )
            this.dialogLockFragment = dialogLockFragment
            dialogLockFragment.show(
                getChildFragmentManager(),
                "322"
            )
        } else {
            // An unlocked note is locked at once for VIP users with the stored credential. Others
            // go through the locking dialog with form 2.
            if (App.isVip()) {
                note.setLocked(true)
                if (StringUtils.isNotEmpty(
                        App.userConfig.getPatternPassword()
                    )
                ) {
                    note.setPattern(userPreferences.getPatternPassword())
                } else if (StringUtils.isNotEmpty(App.userConfig.getPwdCode())) {
                    note.setLatitude(userPreferences.getPwdCode())
                }
                DbHelper.getInstance().updateNote(note, false)
                listAdapter!!.notifyDataSetChanged()
                Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show()
                WidgetUtils.updateWidget(note, mainActivity)
            } else {
                isShowSetPwdDialog(note, 2, false)
            }
        }
    }

    /**
     * Runs a long-press menu action on a note that has already passed any unlock step. Lock,
     * unlock and the widget item are handled in showPopupMenu, not here.
     */
    fun popMenuClick(itemId: Int, note: Note) {
        when (itemId) {
            R.id.pop_duplicate -> {
                FirebaseReportUtils.getInstance()
                    .reportNew("subfolder_notes_long_copy")
                // An untitled note gets a title from its attachments. image/jpeg and image/png
                // count as images, and every other mime type counts as audio.
                if (note.getTitle() == null || "" == note.getTitle()) {
                    var imgCount = 0
                    var audioCount = 0
                    for (attachment in note.getAttachmentsList()) {
                        var audioAttachment =
                            attachment as Attachment
                        if ("image/jpeg" == audioAttachment.getMime_type() || "image/png" == audioAttachment.getMime_type()) {
                            imgCount++
                        } else {
                            audioCount++
                        }
                        // Stops counting once both kinds are present. Only "more than zero"
                        // matters for the choice below.
                        if (imgCount > 1 && audioCount >= 1) {
                            break
                        }
                    }
                    // Examples: two JPEGs give the copy prefix plus the image-note label, one JPEG
                    // and one audio file give the media-note label, and no attachments give the
                    // bracketed copy prefix alone.
                    if (imgCount > 0 && audioCount == 0) {
                        note.setTitle(
                            "[" + getActivity()!!
                                .getResources()
                                .getString(R.string.copy)
                                    + "]"
                                    + getActivity()!!.resources
                                .getString(R.string.image_note)
                        )
                    } else if (audioCount > 0 && imgCount == 0) {
                        note.setTitle(
                            "[" + getActivity()!!
                                .getResources()
                                .getString(R.string.copy)
                                    + "]"
                                    + getActivity()!!.resources
                                .getString(R.string.audio_note)
                        )
                    } else if (audioCount > 0 && imgCount > 0) {
                        note.setTitle(
                            "[" + getActivity()!!
                                .getResources()
                                .getString(R.string.copy)
                                    + "]"
                                    + getActivity()!!.resources
                                .getString(R.string.media_note)
                        )
                    } else {
                        note.setTitle(
                            "[" + getActivity()!!
                                .getResources()
                                .getString(R.string.copy) + "]"
                        )
                    }
                } else {
                    // A titled note keeps its title after the bracketed copy prefix.
                    note.setTitle("[" + resources.getString(R.string.copy) + "]" + note.getTitle())
                }
                //重置时间
                val time = Calendar.getInstance().timeInMillis
                // Creation and modification times are both set to now on this same note object.
                note.setCreation(time)
                note.setLastModification(time)
                var modifieNumber =
                    Calendar.getInstance().timeInMillis
                for (i in 0 until note.getAttachmentsList().size) {
                    val attachment =
                        note.getAttachmentsList()[i]
                    // Attachment ids become now plus the index, so they differ from each other.
                    // For example, a now of 1000 gives 1000, 1001, 1002.
                    attachment.setId(modifieNumber + i)
                }
                // The save runs on the thread pool with an empty callback.
                SaveNoteTask({ }, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note)
                // The timer reloads the list 50 ms later, and it is cancelled inside its own task
                // so its thread ends after that single run.
                val timer = Timer()
                val timerTask: TimerTask = object : TimerTask() {
                    override fun run() {
                        updateNoteList()
                        timer.cancel()
                    }
                }
                timer.schedule(timerTask, 50)
                // The refresh events are posted right away, without waiting for the save.
                EventBus.getDefault().post(NotesLoadedEvent(DbHelper.getInstance().getNotesActive()))
                EventBus.getDefault().post(CategoriesUpdatedEvent())
            }
            R.id.pop_move -> {
                FirebaseReportUtils.getInstance()
                    .reportNew("subfolder_notes_long_move")
                // Moves the single note to the chosen category. The category may be null and is
                // passed on as it is. The save is queued, then the events are posted and the list
                // reloads at once.
                DialogAddCategory.showMoveToDialog(getActivity(), false,
                    fun(category: Category?) {
                        note.setCategory(category)
                        SaveNoteTask({ }, false)
                            .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                note
                            )
                        EventBus.getDefault()
                            .post(NotesLoadedEvent(DbHelper.getInstance().getNotesActive()))
                        EventBus.getDefault().post(CategoriesUpdatedEvent())
                        updateNoteList()
                    }, emptyView, CategoryFragment.CURRENT_CATEGORY!!.getId())
            }
            R.id.pop_share -> {
                FirebaseReportUtils.getInstance()
                    .reportNew("folder_note_long_share")
                DialogAddCategory.showShareDialog(
                    true,
                    mainActivity!!,
                    note,
                    object : DialogAddCategory.ShareListener {
                        // The note goes to EditActivity through deliverNote, and the from_daily
                        // extra holds the long-picture share code.
                        override fun shareAsLongPic(deliverNote: Note?) {
                            MainActivity.deliverNote = deliverNote
                            val intent = Intent(
                                mainActivity,
                                EditActivity::class.java
                            ).putExtra(
                                "from_daily",
                                DailyReminderReceiver.SHARE_LONGPIC
                            )
                            startActivity(intent)
                        }

                        override fun shareAsPdf(deliverNote: Note?) {
                            // Non-VIP users are sent to the VIP page. VIP users open the editor
                            // with the PDF share code.
                            if (!App.isVip()) {
                                Util.jumpToVipPage(
                                    mainActivity,
                                    App.userConfig,
                                    "pdf"
                                )
                            } else {
                                MainActivity.deliverNote = deliverNote
                                val intent = Intent(
                                    mainActivity,
                                    EditActivity::class.java
                                ).putExtra(
                                    "from_daily",
                                    DailyReminderReceiver.SHARE_LPDF
                                )
                                startActivity(intent)
                            }
                        }

                        override fun shareOnlyImg(note: Note?) {
                            ShareUtil.shareOnlyPic(note, mainActivity)
                        }

                        override fun shareOnlyText(note: Note?) {
                            // A null title becomes an empty string. The shared text is the title,
                            // a line separator, and then the body.
                            val title = note!!.title ?: ""
                            val builder = StringBuilder()
                            if (!TextUtils.isEmpty(note.content)) {
                                //判断是否是待办事项
                                if (note.content.contains("-#-")) {
                                    // Checklist content is split on "-#-", trailing empty parts
                                    // are dropped, and each part gets its own line. For example,
                                    // "milk-#-eggs-#-" becomes "milk\neggs\n".
                                    val strings =
                                        note.content.split("-#-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    for (i in strings.indices) {
                                        builder.append(strings[i]).append("\n")
                                    }
                                } else {
                                    builder.append(note.content)
                                }
                            }
                            var body = builder.toString()
                            //处理待办事项分享
                            if (body.contains("[x]")) {
                                // Checklist markers are removed from the body, so "[x] milk"
                                // becomes " milk".
                                body = body.replace("[x]", "")
                            }
                            if (body.contains("[ ]")) {
                                body = body.replace("[ ]", "")
                            }
                            body = title + System.getProperty("line.separator") + body
                            val intent = Intent()
                            intent.setAction(Intent.ACTION_SEND)
                            intent.setType("text/plain")
                            intent.putExtra(Intent.EXTRA_SUBJECT, title)
                            intent.putExtra(Intent.EXTRA_TEXT, body)
                            // The send intent goes through a chooser titled with the share string.
                            startActivity(
                                Intent.createChooser(
                                    intent,
                                    resources.getString(R.string.share)
                                )
                            )
                        }

                        override fun shareRecorings(note: Note?) {
                            ShareUtil.shareRecordings(note, mainActivity)
                        }
                    }
                )
            }
            R.id.pop_pin -> {
                // The pin flag is written straight to the database. The home list reloads, this
                // folder's notes are read again on the calling thread, then both lists also reload
                // in the background.
                note.setIsPined(1)
                DbHelper.getInstance().updateNote(note, false)
                initNotesList(mainActivity!!.intent, false)
                FirebaseReportUtils.getInstance().reportNew("folder_note_long_pin")
                notesOfThisCate = DbHelper.getInstance().getNotesByCategory(
                    CategoryFragment.CURRENT_CATEGORY!!.getId(),
                    false
                )
                updateNoteList()
                initCateList()
            }
            R.id.pop_unpin -> {
                // Same sequence as pin, with the flag cleared and no report event.
                note.setIsPined(0)
                DbHelper.getInstance().updateNote(note, false)
                initNotesList(mainActivity!!.intent, false)
                notesOfThisCate = DbHelper.getInstance().getNotesByCategory(
                    CategoryFragment.CURRENT_CATEGORY!!.getId(),
                    false
                )
                updateNoteList()
                initCateList()
            }
            R.id.pop_trash -> {
                // After confirmation the note is trashed. The empty view appears when no notes or
                // subfolders remain, and the refresh events are posted. The report event is sent
                // when the dialog is shown, not when the delete is confirmed.
                DialogAddCategory.showDeleteConfirmDialog(
                    mainActivity!!,
                    R.string.notes_delete_single,
                    R.string.cancel,
                    R.string.delete,
                    object : DialogCancelInterface {

                        override fun confirmDelete() {
                            trashNotes(true, note)
                            // The empty view appears once the last note has left the adapter and
                            // no subfolders remain.
                            if (listAdapter != null && listAdapter!!.getItemCount() == 0 && firstLevelCate.size == 0) {
                                showRelativeEmptyView()
                            }
                            EventBus.getDefault()
                                .post(NotesLoadedEvent(DbHelper.getInstance().getNotesActive()))
                            EventBus.getDefault().post(CategoriesUpdatedEvent())
                        }

                        override fun dismiss(isDismiss: Boolean) {}
                        override fun doNothing() {}
                    }
                )
                FirebaseReportUtils.getInstance().reportNew("folder_note_long_trash")
            }
        }
    }

    /**
     * Always shows the unlock dialog with form 1, even when the note does not count as locked. A
     * successful unlock clears the flag, saves the note and refreshes the list and widget.
     */
    fun popUnLock(note: Note) {
        val dialogLockFragment = DialogLockFragment(
            mainActivity!!,
            4, object : DialogLockFragment.OnUnlockStateInterface {
                override fun setPwdSucceed() {
                }

                override fun unlockSucceed(fromAnim: Boolean) {
                    note.setLocked(false)
                    DbHelper.getInstance().updateNote(note, false)
                    listAdapter!!.notifyDataSetChanged()
                    Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT)
                        .show()
                    WidgetUtils.updateWidget(note, mainActivity)
                }
            }
        ).setForm(
            1
        )
        this.dialogLockFragment = dialogLockFragment
        dialogLockFragment.show(
            getChildFragmentManager(),
            "322"
        )
    }

    /**
     * Swaps the selection bar and the toolbar. Leaving selection mode resets the counter text,
     * clears selectedNotes, and takes the adapter out of check mode if it is still in it.
     */
    fun showSelectedModeView(isSelected: Boolean) {
        mSelectedLayout.setVisibility(if (isSelected) View.VISIBLE else View.GONE)
        toolbarView.setVisibility(if (isSelected) View.GONE else View.VISIBLE)
        if (!isSelected) {
            mSelectedNumView.setText(
                "0  " + App.app.getResources()
                    .getString(R.string.notes_selected)
            )
            selectedNotes.clear()
            listSelectedMode = false
            if (listAdapter != null && listAdapter!!.getSelectMode()) {
                listAdapter!!.setCheckedMode(false)
            }
        } else {
            listSelectedMode = true
        }
    }

    //将笔记移入垃圾桶
    protected fun trashNote(selectedNotes: List<Note>, to_trashed: Boolean) {
        // Removes the notes from the adapter, then runs NoteProcessorTrash with the same flag. The
        // delete confirmation uses true, and trashNotes uses false.
        listAdapter!!.remove(selectedNotes)
        NoteProcessorTrash(selectedNotes, to_trashed).process()
    }

    /**
     * Works on a list of at most one note. With a null note the list is empty, so nothing changes,
     * but the message and the empty-view check still run.
     */
    fun trashNotes(to_trashed: Boolean, note: Note?) {
        val selectedNotes: MutableList<Note> =
            ArrayList<Note>()
        if (note != null) {
            selectedNotes.clear()
            selectedNotes.add(note)
        }
        if (to_trashed) {
            // When trashing, positions are recorded before the note leaves the adapter. The note
            // is then flagged as trashed, its reminder removed and the change saved. Restoring
            // goes through trashNote instead.
            trackModifiedNotes(selectedNotes)
            for (model in selectedNotes) {
                listAdapter!!.remove(model)
                model.setTrashed(true)
                ReminderHelper.removeReminder(App.getAppContext(), model)
                DbHelper.getInstance().updateNote(model,
                    false
                )
            }
        } else {
            trashNote(selectedNotes, false)
        }
        // Any selection is dropped before the trashed or restored message is shown.
        finishActionMode()
        if (to_trashed) {
            mainActivity!!.showMessage(R.string.note_trashed)
        } else {
            mainActivity!!.showMessage(R.string.note_untrashed)
        }
        //如果删除了列表的所有笔记，则显示空状态
        if ((listAdapter != null && listAdapter!!.getItemCount() == 0 && firstLevelCate.size == 0)) {
            showRelativeEmptyView()
        }
    }

    /**
     * Snapshots CURRENT_CATEGORY into currentCategory and reads its notes on the executor. The
     * list is rebuilt on the UI thread only while an activity is attached; otherwise the new notes
     * sit in notesOfThisCate until the next rebuild.
     */
    fun updateNoteList() {
        App.executeOnGlobalExecutor {
            currentCategory = CategoryFragment.CURRENT_CATEGORY

            notesOfThisCate = DbHelper.getInstance().getNotesByCategory(
                CategoryFragment.CURRENT_CATEGORY!!.getId(),
                false
            )
            getActivity()?.runOnUiThread {
                initNotesList()
            }
        }
    }

    /**
     * Does nothing before a layout manager has been set.
     */
    private fun restoreListScrollPosition() {
        if (recyclerView.getLayoutManager() == null) {
            return
        }
        // A saved position past the end falls back to the top. For example, with 5 notes and
        // position 7, it scrolls to 0.
        if (listAdapter != null && listAdapter!!.getItemCount() > listViewPosition) {
            recyclerView.getLayoutManager()!!
                .scrollToPosition(listViewPosition)
        } else {
            recyclerView.getLayoutManager()!!.scrollToPosition(0)
        }
    }
}
