/*
 * Shows folder categories as RecyclerView tiles, with a fixed "create/add folder" tile at position
 * 0 and one tile per bgList entry after it, shifted by one. onBindViewHolder sets each tile's
 * title, which is ellipsized after layout through post, and its cover. It then wires a click to
 * FolderListener and a long click to a DialogAddCategory pop menu. Menu items lead to listener
 * callbacks, a delete confirmation, an in-place duplicate, a move dialog or a sort dialog.
 * Duplicating re-ids and renumbers the bound Category, copies its notes and child categories
 * through copyNotes, then posts three EventBus events so other screens reload. bgList is held by
 * reference and shrinks on delete, and newTimes is adapter-wide state reset before each
 * duplicate's subfolder pass.
 */
package notes.notebook.android.mynotes.ui.adapters

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.greenrobot.event.EventBus
import java.io.File
import java.util.Calendar
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.CateUpdateEvent
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent
import notes.notebook.android.mynotes.async.notes.SaveNoteTask
import notes.notebook.android.mynotes.constant.ConstantCoverBeans
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.edit.view.constants.ActivityActions
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.models.CoverBean
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.ui.activities.MainActivity
import notes.notebook.android.mynotes.ui.fragments.CategoryFragment
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.BitmapFillet
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.DialogCancelInterface

/**
 * bgList is the caller's own list, not a copy, so removals here are visible to the host.
 * isFirstLevel picks the strings, the analytics event names and the scope used for duplicating and
 * sorting. viewOnClick runs after a folder has been moved.
 */
class FolderAdapter(private val context: Activity, private val bgList: MutableList<Category>, private val isFirstLevel: Boolean, private val listener: FolderListener, private val viewOnClick: () -> Unit)
    : RecyclerView.Adapter<FolderAdapter.ViewHolder>() {

    /**
     * Host callbacks. Position 0 calls addNewFolder and any other tile calls enterTargetFolder.
     * The menu's cover and edit items both call editTargetFolder, while rename calls
     * editTargetFolderRename.
     */
    interface FolderListener {
        fun editTargetFolder(category: Category?)
        fun editTargetFolderRename(category: Category?)
        fun addNewFolder()
        fun enterTargetFolder(category: Category?)
    }

    /**
     * Shortens a title to roughly two lines with the middle elided. The title is split into lines
     * that each fit the width; the first line is kept and about one line's worth of text from the
     * end follows "...". For example, with width 100px and lines L1..L4 where L4 is 50px wide, the
     * chars of L3 fitting 50px are dropped. The rest of L3 (about 50px) plus L4 forms the tail,
     * its first 3 chars become "...", and the result is L1 + tail.
     */
    private fun ellipsizeString(textView: TextView, title: String, textViewWidth: Int): String {
        var displayLongTitle = ""
        val textPaint = textView.paint
        // A title narrower than two full lines is returned untouched; otherwise its width is at
        // least 2 * textViewWidth, so there are at least two lines and titleLines.size - 2 below
        // is a valid index.
        if (textPaint.measureText(title) < 2 * textViewWidth) {
            return title
        }
        val titleLines: ArrayList<String> = ArrayList()
        val len = title.length
        var currentIndex = 0
        var startIndex = 0
        while (currentIndex < len) {
            val nextEndIndex = startIndex + textPaint
                .breakText(title, startIndex, len, true, textViewWidth.toFloat(), null)
            displayLongTitle = title.substring(startIndex, nextEndIndex)
            titleLines.add(displayLongTitle)
            startIndex = nextEndIndex
            currentIndex = startIndex
        }
        val lastLine = titleLines[titleLines.size - 1]
        val baseLineWidth = textPaint.measureText(lastLine).toInt()
        displayLongTitle = titleLines[titleLines.size - 2]
        val displayFirstTitle = titleLines[0]
        // Counts how many leading chars of the penultimate line fit in the last line's width, so
        // the kept remainder plus the last line spans about one full line.
        val indexString = textPaint
                .breakText(displayLongTitle, 0, displayLongTitle.length, true, baseLineWidth.toFloat(), null)

        val lastString = displayLongTitle.substring(indexString)
        var needDisplay = lastString + lastLine
        // A tail of 3 chars or fewer keeps only its final char, e.g. "ab" becomes "...b"; an empty
        // tail is left as is.
        needDisplay = if (needDisplay.length > 3) {
            "..." + needDisplay.substring(3)
        } else if (needDisplay.isNotEmpty()) {
            "..." + needDisplay.substring(needDisplay.length - 1)
        } else {
            needDisplay
        }
        return displayFirstTitle + needDisplay
    }

    /**
     * Linear search for the first cover bean whose getmName equals the category's coverName. On a
     * match it sets that bean's drawable and returns true; with no match it returns false and
     * leaves the image untouched.
     */
    private fun setCover(bgData: Category, holder: ViewHolder, theCovers:List<CoverBean>):Boolean {
        for (coverBean in theCovers) {
            if ((coverBean.getmName() == bgData.coverName)) {
                holder.itemFolderImage.setImageDrawable(FileHelper.getDrawableResource(App.app, coverBean.getSrcName()))
                return true
            }
        }
        return false
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.folder_item_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * One extra slot for the add tile, so an empty bgList still shows one item.
     */
    override fun getItemCount(): Int {
        return bgList.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // bgData is null only for position 0, which is why the later !! uses sit in branches
        // reached only for positions of 1 or more.
        val bgData = if (position >= 1) bgList[position - 1] else null
        // The lambdas capture the bind-time position and bgData, so changes to bgList must be
        // followed by a rebind, as the delete path does with notifyDataSetChanged.
        holder.itemRootView.setOnClickListener {
            if (position == 0) {
                listener?.addNewFolder()
            } else {
                listener?.enterTargetFolder(bgData)
            }
        }
        if (position == 0) {
            holder.itemAddView.visibility = View.VISIBLE
            holder.itemFolderImage.setImageResource(R.drawable.shape_blue_ring_12dp)
            holder.itemFolderShape.visibility = View.GONE
            // When MainActivity.mCreateFolder is 0 the "create" text shows in itemTitleView;
            // otherwise the "add" text shows in itemTitleView2 and the first title is hidden.
            if(MainActivity.mCreateFolder == 0L){
                holder.itemTitleView.text =App.app.resources.getString(if (isFirstLevel) R.string.create_folder else R.string.create_subfolder)
                holder.itemTitleView.visibility = View.VISIBLE
                holder.itemTitleView2.visibility = View.GONE
                holder.itemAddView.setImageResource(R.drawable.ic_baseline_add_new)
            }else{
                holder.itemTitleView.text =App.app.resources.getString(if (isFirstLevel) R.string.add_folder else R.string.add_subfolder)
                holder.itemTitleView2.text =App.app.resources.getString(if (isFirstLevel) R.string.add_folder else R.string.add_subfolder)
                holder.itemTitleView.visibility = View.GONE
                holder.itemTitleView2.visibility = View.VISIBLE
                holder.itemAddView.setImageResource(R.drawable.ic_baseline_add_new)
            }

            // The theme color is applied first, and a dark theme then overrides it with
            // getCateAddTextColor for the current theme.
            holder.itemTitleView.setTextColor(App.app.resources.getColor(Constants.getCurrentThemeColor(null)))
            holder.itemTitleView2.setTextColor(App.app.resources.getColor(Constants.getCurrentThemeColor(null)))
            if(Constants.isDarkTheme){
                holder.itemTitleView.setTextColor(Constants.getCateAddTextColor(App.userConfig.currentTheme))
                holder.itemTitleView2.setTextColor(Constants.getCateAddTextColor(App.userConfig.currentTheme))
            }
        } else {
            // Holders are recycled, so a tile that was once the add tile must have its add icon
            // hidden again here.
            holder.itemAddView.visibility = View.GONE
            if (isFirstLevel) {
                var nameTitle = bgData?.name
                // The literal names "Personal" and "Work" are replaced by the localized strings
                // and saved, so the shown title and the stored name match from then on.
                if ("Personal" == nameTitle) {
                    nameTitle = App.app.resources.getString(R.string.cate_personal)
                    bgData!!.name =App.app.resources.getString(R.string.cate_personal)
                    DbHelper.getInstance().updateCategory(bgData)
                } else if ("Work" == nameTitle) {
                    nameTitle = App.app.resources.getString(R.string.cate_work)
                    bgData!!.name =App.app.resources.getString(R.string.cate_work)
                    DbHelper.getInstance().updateCategory(bgData)
                }

                if (nameTitle != null) {
                    val finalTitle = nameTitle
                    // Deferred with post so that width is read after the TextView has been laid
                    // out, not its value before layout.
                    holder.itemTitleView.post {
                        val title = ellipsizeString(holder.itemTitleView, finalTitle, holder.itemTitleView.width)
                        holder.itemTitleView.text = title
                    }
                }
            } else {
                // Subfolders skip the Personal/Work rename and go straight to ellipsizing.
                holder.itemTitleView.post {
                    bgData?.name?.let {
                        val title = ellipsizeString(holder.itemTitleView, it, holder.itemTitleView.width)
                        holder.itemTitleView.setText(title)
                    }
                }
            }
            // The rounded-corner shape overlay is hidden by default and shown only for file-based
            // covers.
            holder.itemFolderShape.visibility = View.GONE
            // Cover lookup order: an empty coverName gives cover_blue, a ".png" name loads a file,
            // other names try a drawable resource, then each built-in cover list in turn, and
            // finally cover_blue.
            if (TextUtils.isEmpty(bgData!!.coverName)) {
                holder.itemFolderImage.setImageResource(R.drawable.cover_blue)
            } else {
                val theCoverName = bgData.coverName
                if(theCoverName.endsWith(".png")) {
                    holder.itemFolderShape.visibility = View.VISIBLE
                    // The file is resolved against the app's external files dir. The URI is set
                    // first, then the decoded bitmap is rounded with BitmapFillet.fillet and
                    // replaces it.
                    val coverFile = File(App.app.getExternalFilesDir(null), bgData.coverName)
                    holder.itemFolderImage.setImageURI(Uri.fromFile(coverFile))
                    var bitmap: Bitmap? = null
                    try {
                        // BitmapFactory.decodeFile returns null for a missing or undecodable file,
                        // which leads to the cover_blue fallback and a Crashlytics record below.
                        bitmap = BitmapFactory.decodeFile(coverFile.path)
                    }catch (e: Exception) {
                        // image view drawable to bitmap
                        holder.itemFolderImage.setImageURI(Uri.fromFile(coverFile))
                        bitmap = BitmapFillet.createBitmapFromView(holder.itemFolderImage)
                    }
                    if(bitmap != null) {
                        bitmap = BitmapFillet.fillet(bitmap, ScreenUtils.dpToPx(14), 10)
                        holder.itemFolderImage.setImageBitmap(bitmap)
                    } else {
                        holder.itemFolderImage.setImageResource(R.drawable.cover_blue)
                        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("createBitmapFromView"))
                    }
                } else {
                    val drawableImg = FileHelper.getDrawableResource(App.app, bgData.coverName)
                    if(drawableImg != null) {
                        holder.itemFolderImage.setImageDrawable(drawableImg)
                    }  else {
                        // The lists are tried in a fixed order and stop at the first match, so a
                        // name found in more than one list takes its drawable from the earliest
                        // one.
                        var setSuc: Boolean = setCover(bgData, holder, ConstantCoverBeans.SIMPLE_COVERS)
                        if(!setSuc) setSuc = setCover(bgData, holder, ConstantCoverBeans.GRID_COVERS)
                        if(!setSuc) setSuc = setCover(bgData, holder, ConstantCoverBeans.ART_COVERS)
                        if(!setSuc) setSuc = setCover(bgData, holder, ConstantCoverBeans.PURE_COVERS)
                        if(!setSuc) setSuc = setCover(bgData, holder, ConstantCoverBeans.PATTERN_COVERS)
                        if(!setSuc) setSuc = setCover(bgData, holder, ConstantCoverBeans.SUBJECT_COVERS)
                        if(!setSuc) setSuc = setCover(bgData, holder, ConstantCoverBeans.LOVELY_COVERS)
                        if(!setSuc) setSuc = setCover(bgData, holder, ConstantCoverBeans.LIFE_COVERS)
                        if(!setSuc) {
                            holder.itemFolderImage.setImageResource(R.drawable.cover_blue)
                        }
                    }
                }
            }

            // Resets the title color because a recycled holder may still carry the add tile's
            // theme color.
            if (Constants.isDarkTheme) {
                holder.itemTitleView.setTextColor(App.app.resources.getColor(R.color.white))
            } else {
                holder.itemTitleView.setTextColor(App.app.resources.getColor(R.color.title_color_light))
            }
        }

        // Long press on the add tile is consumed without a menu. Every path returns true so a
        // normal click does not follow.
        holder.itemRootView.setOnLongClickListener {
            if (position == 0) {
                return@setOnLongClickListener true
            }
            // Subfolder tiles send an extra subfolder event in addition to the generic folder_long
            // event.
            if(!isFirstLevel){
                FirebaseReportUtils.getInstance().reportNew("subfolder_note_long")
            }
            FirebaseReportUtils.getInstance().reportNew("folder_long")
            // The pop menu is anchored to the cover view, and each branch returns as soon as its
            // item id matches.
            DialogAddCategory.showCategoryPopMenu(isFirstLevel, context, holder.itemCoverView) { item ->
                val id = item?.itemId
                // Cover and edit end in the same listener call and differ only in the analytics
                // events they send.
                if (id == R.id.pop_cover) {
                    // Change cover
                    FirebaseReportUtils.getInstance().reportNew("folder_long_change_cover")
                    if(!isFirstLevel) {
                        FirebaseReportUtils.getInstance().reportNew("subfolder_note_long_change_cover")
                    }
                    listener.editTargetFolder(bgData)

                    return@showCategoryPopMenu
                }
                if (id == R.id.pop_rename) {
                    // rename folder name
                    FirebaseReportUtils.getInstance().reportNew(ActivityActions.FOLDER_LONG_RENAME)
                    if(!isFirstLevel) {
                        FirebaseReportUtils.getInstance().reportNew("subfolder_note_long_rename")
                    }
                    listener.editTargetFolderRename(bgData)
                    return@showCategoryPopMenu
                }

                if (id == R.id.pop_edit) {
                    // edit folder property
                    FirebaseReportUtils.getInstance().reportNew("folder_long_edit")
                    if(!isFirstLevel) {
                        FirebaseReportUtils.getInstance().reportNew("subfolder_note_long_edit")
                    }
                    listener.editTargetFolder(bgData)

                    return@showCategoryPopMenu
                }

                if (id == R.id.pop_delete) {
                    FirebaseReportUtils.getInstance().reportNew("folder_long_delete")
                    if(!isFirstLevel) {
                        FirebaseReportUtils.getInstance().reportNew("subfolder_note_long_delete")
                    }
                    // Nothing changes unless confirmDelete runs; it removes the tile, rebinds
                    // everything, then deletes the category in the database.
                    DialogAddCategory.showDeleteConfirmDialog(context,
                            R.string.delete_category, R.string.cancel, R.string.remove, object: DialogCancelInterface {
                        override fun dismiss(dontAskAgain: Boolean) {}

                        override fun doNothing() {}

                        override fun confirmDelete() {
                            bgList.remove(bgData)
                            notifyDataSetChanged()
                            DbHelper.getInstance().deleteCategory(bgData)
                        }
                    })

                    return@showCategoryPopMenu
                }

                // Duplicating reuses the bound Category object: it gets a new id and a numbered
                // name, is saved, and its notes and child categories are copied onto it.
                if (id == R.id.pop_duplicate) {
                    // duplicate the category and all the notes related
                    if (isFirstLevel) {
                        // The localized name is stored first, so the copy's number suffix is built
                        // on the localized text.
                        if (bgData!!.name.equals("Personal")){
                            bgData.name=App.app.resources.getString(R.string.cate_personal) }
                        if (bgData!!.name.equals("Work")){
                            bgData.name=App.app.resources.getString(R.string.cate_work) }
                        DbHelper.getInstance().updateCategory(bgData)
                        FirebaseReportUtils.getInstance().reportNew("folder_note_long_copy")
                    } else {
                        FirebaseReportUtils.getInstance().reportNew("subfolder_note_long_copy")
                    }
                    // The old id is kept because bgData.id is overwritten below, and both the old
                    // notes and the child categories are looked up by it.
                    val oldCateId = bgData!!.id
                    // A snapshot of categories taken before the new id is saved; the child lookup
                    // below relies on it still holding the old parent ids.
                    val cateList = DbHelper.getInstance().categories
                    val secondLevelCategoryNames = ArrayList<Category>()
                    // Siblings for numbering are the top-level categories (null secondLevelName)
                    // on the first level, or the children of CURRENT_CATEGORY otherwise.
                    if (isFirstLevel) {
                        val tmpLongCateList = DbHelper.getInstance().categories
                        for (index in tmpLongCateList.indices) {
                            if (tmpLongCateList[index].secondLevelName == null) {
                                secondLevelCategoryNames.add(tmpLongCateList[index])
                            }
                        }
                    } else {
                        for (index in cateList.indices) {
                            if (CategoryFragment.CURRENT_CATEGORY.id.toString() == cateList[index].secondLevelName) {
                                secondLevelCategoryNames.add(cateList[index])
                            }
                        }
                    }
                    // The new id is the current time in milliseconds.
                    bgData!!.id =Calendar.getInstance().timeInMillis
                    val lastIndexOfDiv = bgData!!.name.lastIndexOf(")")

                    // Reads an existing trailing "(n)": "Ideas(2)" gives 2, while "Ideas(x)" and
                    // "Ideas" give 0.
                    var existingNumb = 0
                    if (lastIndexOfDiv == bgData!!.name.length - 1 && bgData!!.name.lastIndexOf("(") != -1) {
                        existingNumb = bgData!!.name.substring(bgData!!.name.lastIndexOf("(") + 1, bgData!!.name.lastIndexOf(")")).toIntOrNull() ?: 0
                    }
                    // A single pass in list order: each sibling with the same base name whose
                    // number equals existingNumb bumps it by one. For example, "Ideas(1)" with
                    // siblings "Ideas(1)" and "Ideas(2)" goes 1, 2, 3 and yields "Ideas(3)".
                    for (i in secondLevelCategoryNames.indices) {
                        val title = secondLevelCategoryNames[i].name!!
                        val iLastIndexOfDiv = title.lastIndexOf(")")

                        if (iLastIndexOfDiv == title.length - 1 && title.lastIndexOf("(") != -1) {
                            val xString = title.substring(0, title.lastIndexOf("("))
                            if (bgData!!.name.substringBeforeLast("(") == xString) {
                                val index = title.substring(
                                        title.lastIndexOf("(") + 1, iLastIndexOfDiv)
                                if (existingNumb == index.toIntOrNull()) {
                                    existingNumb++
                                }
                            }
                        }
                    }
                    // A nonzero existingNumb can only come from a parsed "(n)" suffix, so
                    // lastIndexOf("(") in the else branch is always found.
                    if (existingNumb == 0) {
                        bgData!!.name += "(1)"
                    } else {
                        val realTitle = bgData!!.name.substring(0,
                                bgData!!.name.lastIndexOf("("))
                        bgData!!.name = realTitle + "(" + existingNumb + ")"
                    }


                    //new Category and second Category
                    val secondCateList = ArrayList<Category>()
                    secondCateList.clear()
                    // Child categories of the original, matched on the old id string in the
                    // pre-update snapshot.
                    for (index in cateList.indices) {
                        if (cateList[index].secondLevelName != null) {
                            if (cateList[index].secondLevelName.equals(oldCateId.toString())) {
                                secondCateList.add(cateList[index])
                            }
                        }
                    }
                    /**********************new Category*****************/
                    DbHelper.getInstance().updateCategory(bgData)
                    // Gives each copied note a distinct creation time counting down from nowCC -
                    // 50, e.g. nowCC-50, nowCC-51 and nowCC-52 for three notes.
                    var count = 0
                    val notesListActive = DbHelper.getInstance().getNotesByCategory(oldCateId, false)
                    val nowCC = Calendar.getInstance().timeInMillis

                    for (note in notesListActive) {
                        copyNotes(note, bgData!!.id, bgData!!.name, false, nowCC - 50 - count)
                        count++
                    }
                    /********** second Category **************** */
                    val newCC =Calendar.getInstance().timeInMillis
                    // newTimes is reset so subfolder note times count down from newCC across all
                    // children. For example, with newCC=1000 and two children holding 2 and 1
                    // notes, the children get ids 1000 and 1001 and the notes get 999, 998 and
                    // 997.
                    var j = 0
                    newTimes=0
                    while (j < secondCateList.size) {
                        // The child's old id is saved before reassignment so its notes can still
                        // be fetched by it.
                        val savedCateId = secondCateList[j].id
                        secondCateList[j].id = (newCC + j)
                        secondCateList[j].secondLevelName = bgData!!.id.toString()
                        secondCateList[j].secondLevelNameString = bgData!!.name

                        DbHelper.getInstance().updateCategory(secondCateList[j])
                        val secondNotes = DbHelper.getInstance().getNotesByCategory(savedCateId, false)

                        for (noteN in secondNotes) {
                            newTimes++
                            copyNotes(noteN, secondCateList[j].id, secondCateList[j].name, false, newCC - newTimes)
                        }
                        j++
                    }

                    // Tells subscribers to reload notes and categories once the copies have been
                    // queued.
                    EventBus.getDefault().post(NotesLoadedEvent(DbHelper.getInstance().notesActive))

                    EventBus.getDefault().post(CategoriesUpdatedEvent())
                    EventBus.getDefault().post(CateUpdateEvent())

                    return@showCategoryPopMenu
                }

                // In the move dialog a null choice makes the folder top-level; otherwise its
                // parent becomes the chosen category's id string. The change is saved, viewOnClick
                // runs and the same three events are posted.
                if (id == R.id.pop_move) {
                    if (isFirstLevel) {
                        FirebaseReportUtils.getInstance().reportNew("folder_note_long_move")
                    } else {
                        FirebaseReportUtils.getInstance().reportNew("subfolder_note_long_move")
                    }
                    FirebaseReportUtils.getInstance().reportNew("note_move_show")
                    DialogAddCategory.showMoveToDialog(context, true, function = {
                        if (it == null) {
                            bgData!!.secondLevelName = null
                        } else {
                            bgData!!.secondLevelName = it.id.toString()
                        }
                        DbHelper.getInstance().updateCategory(bgData)
                        viewOnClick.invoke()
                        EventBus.getDefault().post(NotesLoadedEvent(DbHelper.getInstance().notesActive))
                        EventBus.getDefault().post(CategoriesUpdatedEvent())
                        EventBus.getDefault().post(CateUpdateEvent())
                    }, rootView = holder.itemRootView, canClickCurFolder = CategoryFragment.CURRENT_CATEGORY.id)
                    return@showCategoryPopMenu
                }

                // The sort dialog gets -1 on the first level and the current category's id
                // otherwise.
                if (id == R.id.menu_sort) {
                    if (isFirstLevel) {
                        FirebaseReportUtils.getInstance().reportNew("folder_note_long_sort")
                    } else {
                        FirebaseReportUtils.getInstance().reportNew("subfolder_note_long_sort")
                    }
                    DialogAddCategory.showCoverSortDialog(context, holder.itemRootView, if(isFirstLevel) -1 else CategoryFragment.CURRENT_CATEGORY.id)
                }
            }
            return@setOnLongClickListener true
        }
    }

    /**
     * Counter shared across the adapter and used only by the duplicate's subfolder loop, which
     * resets it before use.
     */
    private var newTimes =0
    /**
     * Mutates the passed note in place, moving it to folderId/folderName and, when showToast is
     * false, setting both timestamps to creation. It then saves the note with SaveNoteTask on the
     * thread pool executor, with an empty callback. Every call in this adapter passes false.
     */
    fun copyNotes(note: Note, folderId: Long, folderName: String, showToast: Boolean, creation: Long) {

        note.category.id =folderId
        note.category.name= folderName
        if(!showToast) {
            note.creation = creation
            note.lastModification = creation
        }
        @Suppress("DEPRECATION")
        SaveNoteTask({

        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note)
    }

    /**
     * Views are looked up once per inflated item and reused across binds.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRootView: View = itemView.findViewById(R.id.root)
        val itemCoverView: FrameLayout = itemView.findViewById(R.id.cover)
        val itemAddView: ImageView = itemView.findViewById(R.id.addview)
        val itemTitleView: TextView = itemView.findViewById(R.id.folder_name)
        val itemTitleView2: TextView = itemView.findViewById(R.id.folder_name_2)
        val itemFolderImage: ImageView = itemView.findViewById(R.id.folder_image)
        val itemFolderShape: ImageView = itemView.findViewById(R.id.shape)
    }
}
