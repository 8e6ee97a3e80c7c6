package notes.notebook.android.mynotes.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantCoverBeans
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.ui.adapters.CoverAdapter
import notes.notebook.android.mynotes.ui.adapters.CoverSortAdapter
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

// Dialogs for editing, sorting and picking notebook covers, for the dark theme and paper
// background promotions, and for delete confirmations.
public class DialogAddCategory {
    public interface CateChangedListener {
        public fun cateAdded(category: Category)

        public fun cateEdited(category: Category)

        public fun chooseCustomePic()
    }

    public interface DeleteActionInterface {
        public fun deleteOK()
    }

    public interface VipConfirmListener {
        public fun abandonVip()

        public fun bugVipNow(isVip: Boolean)

        public fun watchAdsNow()
    }

    public interface chooseDarkListener {
        public fun showDarkTheme(theme: Int, isPaper: Boolean)
    }

    /**
     * Opens the name-and-cover editor. A null category means a new notebook, and a non-null one is
     * edited in place.
     */
    public fun showCoverEditDialog(
        activity: AppCompatActivity,
        category: Category?,
        parentCategory: Category?,
        addToParent: Boolean?,
        cateListener: CateChangedListener,
    ) {
        // Showing a dialog on a finishing activity can throw, so nothing is built in that case.
        if (activity.isFinishing) {
            return
        }
        val dialog: Dialog = Dialog(activity, R.style.BottomDialog1)
        val inflate: View = LayoutInflater.from(activity).inflate(R.layout.dialog_folder_edit_layout, null, false)
        val tvSave: View? = inflate.findViewById(R.id.save)
        val tvCancel: View? = inflate.findViewById(R.id.cancel)
        val text: EditText? = inflate.findViewById(R.id.feedback_edit)
        val rvCovers: RecyclerView? = inflate.findViewById(R.id.cover_choose_recycle)
        val imgCover: ImageView? = inflate.findViewById(R.id.cover_image)
        // Held in a Ref so the cover adapter's listener can change the choice after this method
        // returns, and Save reads the latest pick. New notebooks start on "cover_blue".
        val curCover: Ref.ObjectRef<String> = Ref.ObjectRef()
        curCover.element = "cover_blue"
        if (category == null) {
            imgCover?.setImageDrawable(
                FileHelper.getDrawableResource(
                    App.app,
                    curCover.element
                )
            )
        } else {
            imgCover?.setImageDrawable(
                FileHelper.getDrawableResource(
                    App.app,
                    category.getCoverName()
                )
            )
            text?.setText(category.getName())
            curCover.element = category.getCoverName()
        }
        // indexOf gives -1 when the cover name is not in COVER_NAME_LIST, and that -1 is passed on
        // as the selected position.
        var selectItemPos: Int = ConstantCoverBeans.COVER_NAME_LIST.indexOf(curCover.element)
        val adapter: CoverAdapter = CoverAdapter(
            activity,
            ConstantCoverBeans.SIMPLE_COVERS,
            selectItemPos,
            coverEditAdapterListener(imgCover, curCover, cateListener)
        )
        // 0 is a horizontal orientation, so the covers scroll sideways.
        rvCovers?.setLayoutManager(LinearLayoutManager(activity, 0, false))
        rvCovers?.setAdapter(adapter)
        KeyboardUtils.showKeyboard(text)
        tvSave?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                text?.let { edit ->
                    val name = edit.getEditableText().toString()
                    // An empty name does nothing, so the dialog and keyboard stay up until Cancel.
                    if (!TextUtils.isEmpty(name)) {
                        if (category != null) {
                            category.setName(name)
                            category.setCoverName(curCover.element)
                            // Edits are saved here before the listener is told. Notes labelled
                            // with this notebook's id then take the new name.
                            DbHelper.getInstance().update(category)
                            DbHelper.getInstance()
                                .updateNoteLabel(category.getName(), category.getId().toString())
                            cateListener.cateEdited(category)
                        } else if (addToParent == true) {
                            // When addToParent is true, parentCategory must not be null, because
                            // the !! throws here otherwise.
                            val newCategory = Category(0L, name, null, null, parentCategory!!.getId(), curCover.element, 0L, 0L, 0L, null, 0L)
                            cateListener.cateAdded(newCategory)
                        } else {
                            // With no parent given, the new notebook gets parent id -1, the same
                            // value showCoverSortDialog treats as top level. New notebooks are not
                            // written to the database here; cateAdded receives them unsaved, with
                            // id 0.
                            cateListener.cateAdded(
                                Category(0L, name, null, null, parentCategory?.getId() ?: -1L, curCover.element, 0L, 0L, 0L, null, 0L)
                            )
                        }
                        FirebaseReportUtils.getInstance().reportNew("notebook_confirm_tap")
                        KeyboardUtils.hideKeyboard(text)
                        dialog.dismiss()
                    }
                }
            }
        })
        tvCancel?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                FirebaseReportUtils.getInstance().reportNew("notebook_cancel_tap")
                KeyboardUtils.hideKeyboard(text)
                dialog.dismiss()
            }
        })
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(inflate)
        val window: Window? = dialog.getWindow()
        val dp32: Int = App.app.getResources().getDimensionPixelSize(R.dimen.size_32dp)
        // The width is the screen minus 32dp on each side. For example, at 3x density a 1080px
        // screen gives 1080 - 2*96 = 888px. Landscape and tablets use a fixed 340dp instead.
        var n: Int = ScreenUtils.getScreenWidth(activity) - dp32 * 2
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(activity)) {
            n = ScreenUtils.dpToPx(340)
        }
        // -2 is WRAP_CONTENT, so the height follows the content.
        window?.setLayout(n, -2)
        window?.setDimAmount(0.7f)
        // If show() throws, the error is swallowed and the dialog simply does not appear.
        try {
            dialog.show()
        } catch (_: Exception) {
        }
    }

    public fun showCoverPicDialog(context: Context, type: Long, listener: VipConfirmListener?) {
        val ll_dialog: Dialog = Dialog(context)
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_custom_bg, null)
        // The layout root must be a FrameLayout, or this cast throws.
        val ll: FrameLayout = inflate as FrameLayout
        val cancel: ImageView? = ll.findViewById(R.id.cancel)
        val cover_img: ImageView = ll.findViewById(R.id.custom_img)
        val tvSubtitle: TextView = ll.findViewById(R.id.tvSubtitle)
        cover_img.setImageResource(R.drawable.cover_pic)
        // Type 1 shows the B image and reports the _b events. Any other type uses the A image and
        // the _a events.
        if (type == 1L) {
            cover_img.setImageResource(R.drawable.custom_pic_b)
        }
        tvSubtitle.setText(context.getResources().getString(R.string.customize_your_own_cover_style))
        // Mirror the arrow for right-to-left languages.
        if ("fa" == Locale.getDefault().getLanguage() || "ar" == Locale.getDefault().getLanguage() || "ur" == Locale.getDefault().getLanguage()) {
            val arrow: View = ll.findViewById(R.id.arrow)
            arrow.setScaleX(-1.0f)
        }
        cancel?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                ll_dialog.dismiss()
            }
        })
        // The main button calls watchAdsNow, not bugVipNow, and then closes the dialog.
        ll.findViewById<View>(R.id.govip).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                listener?.watchAdsNow()
                ll_dialog.dismiss()
                if (type == 1L) {
                    FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_tap_b")
                } else {
                    FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_tap_a")
                }
            }
        })
        ll_dialog.setContentView(ll)
        val dialogWindow: Window? = ll_dialog.getWindow()
        val lp: WindowManager.LayoutParams? = dialogWindow?.getAttributes()
        lp?.width = ScreenUtils.dpToPx(300)
        lp?.alpha = 1.0f
        // The image height is fixed at 150dp inside a 300dp-wide window before show().
        cover_img.getLayoutParams().height = ScreenUtils.dpToPx(150)
        dialogWindow?.setAttributes(lp)
        dialogWindow?.setDimAmount(0.4f)
        ll_dialog.setCanceledOnTouchOutside(false)
        dialogWindow?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans)
        ll_dialog.show()
        if (type == 1L) {
            FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_show_b")
        } else {
            FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_show_a")
        }
        // The generic show event is sent alongside the A or B variant event.
        FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_show")
    }

    /**
     * id -1 sorts the top-level notebooks, and any other id sorts the children of that notebook.
     */
    public fun showCoverSortDialog(context: Activity, view: View, id: Long) {
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.cover_sort_dialog, null)
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height. True makes the popup focusable.
        val popupWindow: PopupWindow = PopupWindow(inflate, -1, -2, true)
        popupWindow.setAnimationStyle(R.style.contextMenuAnim)
        val button: View? = inflate.findViewById(R.id.button)
        val rv: RecyclerView? = inflate.findViewById(R.id.rv)
        val imgClose: View? = inflate.findViewById(com.smaato.sdk.banner.R.id.close)
        rv?.setLayoutManager(LinearLayoutManager(context))
        val categories: ArrayList<Category> = DbHelper.getInstance().getCategories()
        val list: MutableList<Category> = ArrayList<Category>()
        list.clear()
        // -1 lists the top-level notebooks, any other id the notebooks under that parent.
        if (id == -1L) {
            val iterator: Iterator<Category> = categories.iterator()
            while (iterator.hasNext()) {
                val next: Category = iterator.next()
                if (next.getSecondLevelName() == null) {
                    list.add(next)
                }
            }
        } else {
            val iterator: Iterator<Category> = categories.iterator()
            while (iterator.hasNext()) {
                val next: Category = iterator.next()
                // Children are matched by comparing their secondLevelName with the parent id as a
                // string.
                if (next.getSecondLevelName() == id.toString()) {
                    list.add(next)
                }
            }
        }
        // Sorts by level, highest first, so the list opens in its saved order.
        val compare: (Category, Category) -> Int = { o1, o2 -> compareValues(o2.getLevel(), o1.getLevel()) }
        list.sortWith(Comparator { p0, p1 -> compare(p0, p1) })
        val adapter: CoverSortAdapter =
            CoverSortAdapter(context, list, coverSortMoveToAdapterListener(list))
        rv?.setAdapter(adapter)
        ItemTouchHelper(ItemDragCallback(adapter)).attachToRecyclerView(rv)
        button?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // Every row gets a new level from its position and the list size, so the order
                // after dragging is what gets saved. Closing without the button keeps the old
                // order.
                for (i in list.indices) {
                    val category: Category = list.get(i)
                    category.setLevel(Category.getSortLevel(i.toLong(), list.size.toLong()))
                    DbHelper.getInstance().update(category)
                    DbHelper.getInstance()
                        .updateNoteLabel(category.getName(), category.getId().toString())
                }
                popupWindow.dismiss()
            }
        })
        imgClose?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                popupWindow.dismiss()
            }
        })
        // Restores full opacity on every way of closing, including back and outside touches,
        // because the popup is focusable.
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            public override fun onDismiss() {
                backgroundAlpha(1.0f, context)
            }
        })
        try {
            // 80 is Gravity.BOTTOM.
            popupWindow.showAtLocation(view, 80, 0, 0)
            // The window is dimmed only after showAtLocation succeeds, so a failed show leaves the
            // alpha untouched.
            backgroundAlpha(0.6f, context)
            adapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }

    /**
     * Same layout and sizing as showCoverPicDialog, but with the layout's own image and text and
     * no A/B events.
     */
    public fun showCustomPicDialog(context: Context, listener: VipConfirmListener?) {
        val ll_dialog: Dialog = Dialog(context)
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_custom_bg, null)
        val ll: FrameLayout = inflate as FrameLayout
        val cancel: ImageView? = ll.findViewById(R.id.cancel)
        val cover_img: ImageView = ll.findViewById(R.id.custom_img)
        cancel?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                ll_dialog.dismiss()
            }
        })
        ll.findViewById<View>(R.id.govip).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                listener?.watchAdsNow()
                ll_dialog.dismiss()
            }
        })
        ll_dialog.setContentView(ll)
        val dialogWindow: Window? = ll_dialog.getWindow()
        val lp: WindowManager.LayoutParams? = dialogWindow?.getAttributes()
        lp?.width = ScreenUtils.dpToPx(300)
        lp?.alpha = 1.0f
        cover_img.getLayoutParams().height = ScreenUtils.dpToPx(150)
        dialogWindow?.setAttributes(lp)
        dialogWindow?.setDimAmount(0.4f)
        ll_dialog.setCanceledOnTouchOutside(false)
        dialogWindow?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans)
        ll_dialog.show()
        FirebaseReportUtils.getInstance().reportNew("custom_bg_dialog_show")
    }

    /**
     * isPaper picks the paper background promotion and its images. Otherwise the dark theme
     * promotion is shown.
     */
    public fun showDarkThemeDialog(context: Context, listener: chooseDarkListener, isPaper: Boolean) {
        val ll_dialog: Dialog = Dialog(context)
        val chosenId: Ref.IntRef = Ref.IntRef()
        // Starts at 1 to match setCurrentItem(1) below. The page listener keeps it in step after
        // that, and the value is handed to showDarkTheme when the button is tapped.
        chosenId.element = 1
        var ll: FrameLayout
        if (isPaper) {
            ll = (LayoutInflater.from(context)
                .inflate(R.layout.dialog_paper_background, null) as FrameLayout)
        } else {
            ll = (LayoutInflater.from(context)
                .inflate(R.layout.dialog_dark_theme, null) as FrameLayout)
        }
        val stickerPager = ll.findViewById<ViewPager>(R.id.sticker_pager)
        val tvTitle = ll.findViewById<TextView>(R.id.tvTitle)
        val cancel: ImageView? = ll.findViewById(R.id.cancel)
        ll.findViewById<TextView>(R.id.govip)
            ?.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(view: View) {
                    ll_dialog.dismiss()
                    listener.showDarkTheme(chosenId.element, isPaper)
                }
            })
        cancel?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                ll_dialog.dismiss()
            }
        })
        val resIDs: Array<Int> = (if (isPaper) arrayOf(
            R.drawable.grid_bg19_select_them,
            R.drawable.grid_bg18_select_them,
            R.drawable.grid_home_view_21,
            R.drawable.grid_bg_img_paper_bg02_them
        ) else arrayOf(
            R.drawable.dark_02,
            R.drawable.dark_02,
            R.drawable.dark_02,
            R.drawable.dark_02
        ))
        stickerPager?.setPageMargin(ScreenUtils.dpToPx(12))
        // With four pages, a limit of 3 keeps every page alive while swiping.
        stickerPager?.setOffscreenPageLimit(3)
        stickerPager?.setAdapter(darkThemePagerAdapter(context, resIDs))
        stickerPager.addOnPageChangeListener(darkThemePageListener(chosenId, tvTitle))
        stickerPager.setPageTransformer(false, ScalePageTransformer())
        stickerPager.setCurrentItem(1)
        ll_dialog.setContentView(ll)
        val dialogWindow: Window? = ll_dialog.getWindow()
        val lp: WindowManager.LayoutParams? = dialogWindow?.getAttributes()
        lp?.width = ScreenUtils.dpToPx(288)
        lp?.alpha = 1.0f
        dialogWindow?.setAttributes(lp)
        dialogWindow?.setDimAmount(0.4f)
        ll_dialog.setCanceledOnTouchOutside(false)
        dialogWindow?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans)
        ll_dialog.show()
        if (isPaper) {
            FirebaseReportUtils.getInstance().reportNew("promote_edit_student_show")
        } else {
            FirebaseReportUtils.getInstance().reportNew("promote_edit_dark_show")
        }
    }

    /**
     * showDeleteConfirmDialog reports the outcome through dci, with the confirm flag passed to the
     * dismiss listener.
     */
    public fun showDeleteConfirmDialog(
        activity: Activity,
        titleRes: Int,
        cancelRes: Int,
        okRes: Int,
        dci: DialogCancelInterface?,
    ) {
        val inflate: View = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_delete_category, null, false)
        val tvOk: TextView = inflate.findViewById(R.id.btn_ok)
        val tvCancel: TextView = inflate.findViewById(R.id.btn_cancel)
        inflate.findViewById<TextView>(com.facebook.core.R.id.title).setText(titleRes)
        tvOk.setText(okRes)
        tvCancel.setText(cancelRes)
        // Shared with the dismiss listener so it can tell a confirm from any other close. OK sets
        // it before calling dismiss. Back or Cancel leave it false.
        val ok: Ref.BooleanRef = Ref.BooleanRef()
        val dialog: CustomDialog? =
            CustomDialog.Builder(activity).setView(inflate).setDismissListener(
                deleteConfirmDismissListener(dci, ok)
            ).create()
        try {
            dialog?.show()
        } catch (_: Exception) {
        }
        // The click listeners are set after show(). They still work because the same inflated
        // views are in the dialog.
        tvOk.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                ok.element = true
                dci?.onConfirmAction()
                dialog?.dismiss()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                ok.element = false
                dci?.onCancelAction()
                dialog?.dismiss()
            }
        })
        dialog?.getWindow()?.setDimAmount(0.7f)
    }

    /**
     * The edit_more_delete events are reported on show, OK and Cancel. deleteOK runs only on OK.
     */
    public fun showDeleteDialog(
        activity: Activity,
        dai: DeleteActionInterface?,
        contentRes: Int,
        titleRes: Int,
        extra: Int,
    ) {
        // Not shown on a finishing activity, for the same reason as in showCoverEditDialog.
        if (activity.isFinishing()) {
            return
        }
        val inflate: View = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_delete, null, false)
        val tvOk: View = inflate.findViewById<TextView>(R.id.btn_ok)
        val tvCancel: View = inflate.findViewById<TextView>(R.id.btn_cancel)
        val content: TextView = inflate.findViewById(R.id.dialog_tv_content)
        val title: TextView = inflate.findViewById(com.facebook.core.R.id.title)
        content.setText(contentRes)
        title.setText(titleRes)
        val didRun: BooleanArray = booleanArrayOf(false)
        val dialog: CustomDialog = CustomDialog.Builder(activity).setView(inflate).create()
        dialog.show()
        FirebaseReportUtils.getInstance().reportNew("edit_more_delete_show")
        tvOk.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                didRun[0] = true
                FirebaseReportUtils.getInstance().reportNew("edit_more_delete_ok")
                dai?.deleteOK()
                dialog.dismiss()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                FirebaseReportUtils.getInstance().reportNew("edit_more_delete_cancel")
                dialog.dismiss()
            }
        })
        dialog.getWindow()?.setDimAmount(0.7f)
    }

    /**
     * showDeleteLightConfirmDialog is like showDeleteConfirmDialog but has no dismiss listener.
     * Closing by back or outside touch calls neither dci method.
     */
    public fun showDeleteLightConfirmDialog(
        activity: Activity,
        titleRes: Int,
        cancelRes: Int,
        okRes: Int,
        dci: DialogCancelInterface?,
    ) {
        val inflate: View = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_delete_light, null, false)
        val btnOk: TextView = inflate.findViewById(R.id.btn_ok)
        val btnCancel: TextView = inflate.findViewById(R.id.btn_cancel)
        inflate.findViewById<TextView>(com.facebook.core.R.id.title).setText(titleRes)
        btnOk.setText(okRes)
        btnCancel.setText(cancelRes)
        val dialog: CustomDialog =
            CustomDialog.Builder(activity).setView(inflate).create()
        dialog.show()
        btnOk.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                dci?.onConfirmAction()
                dialog.dismiss()
            }
        })
        btnCancel.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                dci?.onCancelAction()
                dialog.dismiss()
            }
        })
        dialog.getWindow()?.setDimAmount(0.7f)
    }
}
