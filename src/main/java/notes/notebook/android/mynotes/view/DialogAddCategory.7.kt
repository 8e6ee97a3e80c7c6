package notes.notebook.android.mynotes.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import java.util.ArrayList
import kotlin.jvm.internal.Ref

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.ui.adapters.MoveToAdapter
import notes.notebook.android.mynotes.ui.adapters.ReleaseStickAdapter
import notes.notebook.android.mynotes.ui.fragments.DetailFragment
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.component.CoverGuideDialogComponent

import app.strings.AppStrings

class DialogAddCategory {

    /**
     * Keeps only the most recent tapped category in the shared ref. The confirm handler reads it
     * later, and it stays null until the user taps a row.
     */
    class MoveToAdapterListener(private val categoryRef: Ref.ObjectRef<Category?>) : MoveToAdapter.OnItemClickListener {
        override fun onCategoryClick(category: Category) {
            categoryRef.element = category
        }
    }

    fun showMedalDialog(context: Activity, index: Int, achieve: Boolean, giftId1: Int, giftId2: Int, iconId: Int, iconIdGray: Int, idTitle: Int): Dialog {
        // falls back to 2 when index is outside 1..9
        var unlockedNum = 2
        val dialog = Dialog(context, R.style.BottomDialog5)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_medal_click, null)
        val jzvdStdText = layout.findViewById<View>(R.id.cancel)
        jzvdStdText.setOnClickListener { v -> onMedalCancelClick(dialog, v) }
        dialog.setOnKeyListener { dialog12, keyCode, event -> onMedalKey(dialog, dialog12, keyCode, event) }
        val flight = layout.findViewById<View>(R.id.flight_img)
        val imgMedal = layout.findViewById<ImageView>(R.id.medal_img)
        val imgBg = layout.findViewById<ImageView>(R.id.medal_bottom_bg)
        val planeText = layout.findViewById<TextView>(R.id.action_view)
        val lastNum = layout.findViewById<TextView>(R.id.num_text)
        val currentNum = layout.findViewById<TextView>(R.id.days_numb)
        val awardView = layout.findViewById<View>(R.id.reward_area)
        val awardLocked = layout.findViewById<View>(R.id.unlock_gift)
        val lockedIcon1 = layout.findViewById<ImageView>(R.id.locked_gift1)
        val lockedIcon2 = layout.findViewById<ImageView>(R.id.locked_gift2)
        val freeLeftIcon = layout.findViewById<View>(R.id.unlock2)
        val lockedMedalIcon = layout.findViewById<View>(R.id.locked_area)
        val tvTitle: TextView? = layout.findViewById<AutoSizeTextView>(R.id.tvTitle)
        val progress = layout.findViewById<ProgressBar>(R.id.progress)
        val progressText = layout.findViewById<View>(R.id.num_area)
        val medelState = layout.findViewById<View>(R.id.medel_state)
        val share_medal = layout.findViewById<View>(R.id.share_medal)

        val share_icon: ImageView? = layout.findViewById<ImageView>(R.id.share_icon)
        val medalname: TextView? = layout.findViewById<TextView>(R.id.medalname)
        val titlename: TextView? = layout.findViewById<TextView>(R.id.titlename)
        share_icon?.setImageResource(iconId)
        medalname?.setText(idTitle)
        titlename?.setText(App.app.resources.getString(R.string.medal_congrats,App.userConfig?.seriesNotesNumb.toString()))
        // Index 1..9 maps to thresholds 2, 5, 10, 20, 40, 70, 100, 200 and 365. Each branch
        // repeats that number in the label, the progress text and unlockedNum, so all three must
        // change together.
        when (index) {
            1 -> {
                var days = "/2"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "2$days"
                } else {
                    // The bar shows seriesNotesNumb as a percentage of this medal's threshold, cut
                    // down to a whole number. For example, 1 note of 2 gives 50 and 3 of 5 gives
                    // 60. ProgressBar clamps anything above its max.
                    progress.progress = ((App.userConfig.seriesNotesNumb / 2F) * 100).toInt()
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"2")
                unlockedNum = 2
            }
            2 -> {
                var days = "/5"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "5$days"
                } else {
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                    progress.progress = ((App.userConfig.seriesNotesNumb / 5F) * 100).toInt()
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"5")
                unlockedNum = 5
            }
            3 -> {
                var days = "/10"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "10$days"

                } else {
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                    progress.progress = ((App.userConfig.seriesNotesNumb / 10F) * 100).toInt()
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"10")
                unlockedNum = 10
            }
            4 -> {
                var days = "/20"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "20$days"
                } else {
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                    progress.progress = ((App.userConfig.seriesNotesNumb / 20F) * 100).toInt()
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"20")
                unlockedNum = 20
            }
            5 -> {
                var days = "/40"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "40$days"
                } else {
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                    progress.progress = ((App.userConfig.seriesNotesNumb / 40F) * 100).toInt()
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"40")
                unlockedNum = 40
            }
            6 -> {
                var days = "/70"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "70$days"
                } else {
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                    progress.progress = ((App.userConfig.seriesNotesNumb / 70F) * 100).toInt()
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"70")
                unlockedNum = 70
            }
            7 -> {
                var days = "/100"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "100$days"
                } else {
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                    progress.progress = ((App.userConfig.seriesNotesNumb / 100F) * 100).toInt()
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"100")
                unlockedNum = 100
            }
            8 -> {
                var days = "/200"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "200$days"
                } else {
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                    progress.progress = ((App.userConfig.seriesNotesNumb / 200F) * 100).toInt()
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"200")
                unlockedNum = 200
            }
            9 -> {
                var days = "/365"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "365$days"
                } else {
                    lastNum?.text = App.userConfig.seriesNotesNumb.toString() + days
                    progress.progress = ((App.userConfig.seriesNotesNumb / 365F) * 100).toInt()
                }
                currentNum?.text = App.app.resources.getString(R.string.medal_dialog_progress,"365")
                unlockedNum = 365
            }
        }
        // Runs the refresh one second later through the view's message queue, after the dialog has
        // been laid out.
        progressText?.postDelayed({
            refreshMedalProgress(progress, progressText)
        }, 1000)

        tvTitle?.setText(idTitle)

        if (achieve) {
            flight?.visibility = View.VISIBLE
            imgMedal?.setImageResource(iconId)
            imgBg?.setImageResource(R.drawable.medal_dialog_bg_light)
            planeText?.setText(R.string.share_now)
            titlename?.setText(App.app.resources.getString(R.string.medal_congrats,unlockedNum.toString()))
        } else {
            imgMedal?.setImageResource(iconIdGray)
        }
        planeText?.setOnClickListener { v -> onMedalShareClick(achieve, medelState, share_medal, context,dialog, v) }
        // The gift area appears only for non-VIP users and only at indices 1, 3, 5 and 9. At 5 and
        // 9, the second gift icon (when achieved) or the free-left icon (when not) is hidden.
        if (!App.isVip() && (index == 1 || index == 3 || index == 5 || index == 9)) {
            awardView?.visibility = View.VISIBLE
            if (achieve) {
                awardLocked?.visibility = View.GONE
                lockedMedalIcon?.visibility = View.VISIBLE
                if (index == 5 || index == 9) {
                    lockedIcon2?.visibility = View.GONE
                }
                lockedIcon1?.setImageResource(giftId1)
                lockedIcon2?.setImageResource(giftId2)

            } else {
                awardLocked?.visibility = View.VISIBLE
                lockedMedalIcon?.visibility = View.GONE
                if (index == 5 || index == 9) {
                    freeLeftIcon?.visibility = View.GONE
                }
            }
        }

        dialog.setContentView(layout)
        val dialogWindow = dialog.window
        val lp = dialogWindow?.attributes
        // The dialog is as wide as the screen minus 60dp. For example, a 1080px screen at density
        // 3 gives 1080 - 180 = 900px.
        lp?.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(60)
        lp?.alpha = 1.0f // 透明度
        // Window attributes must be reassigned for the width and alpha changes to take effect.
        dialogWindow?.attributes = lp
        dialogWindow?.setDimAmount(0.4f)
        dialog.setCanceledOnTouchOutside(false)
        // If show() throws, the exception is swallowed and the dialog is still returned, not
        // showing.
        try {
            dialog.show()

        } catch (e: Exception) {

        }
        return dialog
    }

    /**
     * This is the standalone share layout. The close view is forced visible here, and the share
     * action's handler gets it along with the title.
     */
    fun showMedalShareDialog(context: Activity, iconId: Int, idTitle: Int): Dialog {
        val dialog = Dialog(context, R.style.BottomDialog5)
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_medal_share, null)

        dialog.setOnKeyListener { dialogInterface, keyCode, event -> onMedalShareKey(dialog, dialogInterface, keyCode, event) }
        val share_icon: ImageView? = layout.findViewById<ImageView>(R.id.share_icon)
        val medalname: TextView? = layout.findViewById<TextView>(R.id.medalname)
        val titlename: TextView? = layout.findViewById<TextView>(R.id.titlename)
        val action: TextView? = layout.findViewById<TextView>(R.id.action_view)
        val close = layout.findViewById<View>(R.id.action)
        close?.visibility = View.VISIBLE
        share_icon?.setImageResource(iconId)
        medalname?.setText(idTitle)
        titlename?.setText(App.app.resources.getString(R.string.medal_congrats,App.userConfig?.seriesNotesNumb.toString()))
        action?.setOnClickListener { v ->
            onMedalShareTitleClick(close, titlename, layout,context,dialog, v)
        }
        dialog.setContentView(layout)
        val dialogWindow = dialog.window
        val lp = dialogWindow?.attributes
        lp?.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(60)
        lp?.alpha = 1.0f // 透明度
        dialogWindow?.attributes = lp
        dialogWindow?.setDimAmount(0.4f)
        dialog.setCanceledOnTouchOutside(false)
        // As with the medal dialog, a failed show() is swallowed and the unshown dialog is
        // returned.
        try {
            dialog.show()
        } catch (e: Exception) {

        }
        return dialog

    }


    fun showMoveToDialog(context: Activity, type: Boolean, viewOnClick: (category:Category?)->Unit, view: View, currentCategory: Long) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.move_to_dialog, null)
        // The popup is focusable, so it takes key input while shown.
        val popupWindow = PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.animationStyle = R.style.contextMenuAnim
        val btn = dialogView.findViewById<View>(R.id.button)
        val rv = dialogView.findViewById<RecyclerView>(R.id.rv)
        val close = dialogView.findViewById<View>(R.id.close)
        // Starts empty, so confirming without a tap passes a null category on to the confirm
        // handler.
        val selectedCategory = Ref.ObjectRef<Category?>()
        rv?.layoutManager = LinearLayoutManager(context)
        val dbHelper = DbHelper.getInstance()
        val categories = dbHelper.getCategories()
        val list = ArrayList<Category>()
        list.clear()
        // Only categories with a null secondLevelName are offered as move targets.
        for (i in 0 until categories.size) {
            if (categories.get(i).secondLevelName == null) {
                list.add(categories[i])
            }
        }
        val adapter = MoveToAdapter(type, context , MoveToAdapterListener(selectedCategory), list, currentCategory)
        rv?.adapter = adapter
        btn?.setOnClickListener { v -> onMoveToConfirmClick(type, viewOnClick, selectedCategory, popupWindow, context, v) }
        close?.setOnClickListener { v -> onMoveToCloseClick(popupWindow, v) }
        popupWindow.setOnDismissListener { onMoveToDismiss(context) }
        try {
            // The analytics event depends on type, but the popup itself is the same either way.
            if (type) {
                FirebaseReportUtils.getInstance().reportNew(AppStrings.subfolderMoveShowKey)
            }else {
                FirebaseReportUtils.getInstance().reportNew("note_move_show")
            }
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            // The background is dimmed only after showAtLocation succeeds. If it throws, the catch
            // skips both the dimming and the adapter refresh.
            backgroundAlpha(0.6f, context)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    fun showNewCoversArriveDialog(context: Context, targetView: View): Guide {
        val builder = GuideBuilder()
        // The cover component's click callback is built before the guide exists, so it captures
        // this ref, which is filled in once createGuide() returns.
        val guideRef = Ref.ObjectRef<Guide?>()
        builder.setTargetView(targetView).setAlpha(150).setHighTargetGraphStyle(1).setOutsideTouchable(false).setHighTargetPadding(0)
        // Width is read now. If targetView has not been laid out yet, this is 0.
        val cardComponent: CoverGuideDialogComponent = CoverGuideDialogComponent(targetView.width).setOnItemClickCallback({
            onCoverGuideItemClick(targetView, guideRef)
        })
        builder.addComponent(cardComponent)
        builder.setOnVisibilityChangedListener(CoverVisibilityListener())
        val guide = builder.createGuide()
        guideRef.element = guide
        // context must be an Activity, or this cast throws ClassCastException.
        guideRef.element!!.show((context as Activity))
        // The flag is set as soon as show() returns, before the user interacts with the guide.
        App.userConfig.coverNewReleaseShowed = true
        FirebaseReportUtils.getInstance().reportNew("new_cover_release_show")
        return guideRef.element!!
    }

    fun showNewReleaseDialog(context: Context, notesPage: Boolean, currentPage: Int) {
        // Stores the caller's tab index in a static field before the dialog opens, so it outlives
        // this call.
        DetailFragment.NEW_RELEASE_INDEX_OF_TAB = currentPage
        val mNRD = Dialog(context, R.style.BottomDialog3)
        val dataview = LayoutInflater.from(context).inflate(R.layout.stick_newrelease_dialog, null) as FrameLayout
        val newGridView: RecyclerView = dataview.findViewById(R.id.new_grid)
        val ccode = DeviceUtils.getCCODE(App.getAppContext())
        val adapter = ReleaseStickAdapter(context,ccode, notesPage)
        newGridView.adapter = adapter
        // Release items are laid out in two vertical columns.
        newGridView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        dataview.findViewById<View>(R.id.ok_btn).setOnClickListener { v -> onReleaseOkClick(mNRD, context, v) }
        dataview.findViewById<View>(R.id.cancel_view).setOnClickListener { v -> onReleaseCancelClick(mNRD, v) }
        mNRD.setCanceledOnTouchOutside(true)
        mNRD.setContentView(dataview)
        val dimen43 = App.app.resources.getDimensionPixelSize(R.dimen.size_43dp)
        // Portrait phones keep 43dp on each side. At density 3 on a 1080px screen, that is 1080 -
        // 2 × 129 = 822px. Landscape or tablet uses a fixed 350dp instead.
        var width = ScreenUtils.getScreenWidth(context) - dimen43 * 2
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            width = ScreenUtils.dpToPx(350)
        }
        mNRD.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        try {
            // Success is reported only if show() does not throw.
            mNRD.show()
            FirebaseReportUtils.getInstance().reportNew("promote_background_show")
        } catch (e: Exception) {
        }
    }

}
