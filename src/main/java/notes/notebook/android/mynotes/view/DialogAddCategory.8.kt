package notes.notebook.android.mynotes.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.util.ArrayList

import kotlin.Unit
import kotlin.coroutines.jvm.internal.PteO.DePsoceTcuM
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.math.roundToInt

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantsElementBg
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Attachment
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.models.ShareBean
import notes.notebook.android.mynotes.models.adapters.ShareItemAdadpter
import notes.notebook.android.mynotes.ui.adapters.ThemeBannerAdapter
import notes.notebook.android.mynotes.utils.BitmapUtil
import notes.notebook.android.mynotes.utils.ScreenUtils

class DialogAddCategory {

    /**
     * Builds and shows the share prompt at a fixed 280 dp width with 40% dim, and returns the
     * dialog even when showing it fails.
     */
    fun showNewShareDialog(context: Context, shareListener: NewShareListener): Dialog {
        val dialog = Dialog(
            context,
            R.style.BottomDialog5
        )
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
            R.layout.dialog_new_share,
            null
        ) as ConstraintLayout
        view.findViewById<View>(R.id.lock_update_btn).setOnClickListener { v: View? ->
            showNewShareDialogLambda63(
                dialog,
                shareListener,
                v!!
            )
        }
        view.findViewById<View>(R.id.locking_close).setOnClickListener { v: View? ->
            showNewShareDialogLambda64(
                dialog,
                v!!
            )
        }
        dialog.setOnKeyListener { dialog1: DialogInterface?, i: Int, event: KeyEvent? ->
            showNewShareDialogLambda65(
                dialog,
                dialog1!!,
                i,
                event!!
            )
        }
        dialog.setContentView(view)
        // If the dialog has no window, none of the size, alpha or background settings below are
        // applied.
        var lp: WindowManager.LayoutParams? = null
        val window = dialog.window
        if (window != null) {
            lp = window.attributes
        }
        lp?.width = ScreenUtils.dpToPx(280)
        lp?.alpha = 1.0f
        window?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_white1)
        // The attributes are written back to the window so the 280 dp width and full alpha take
        // effect.
        window?.attributes = lp
        window?.setDimAmount(0.4f)
        // Outside taps never close this dialog. Only the buttons and the key listener do.
        dialog.setCanceledOnTouchOutside(false)
        // A failure in show() is swallowed, and the caller still gets the dialog object back.
        try {
            dialog.show()
        } catch (e: Exception) {
        }
        return dialog
    }

    fun showNewThemeArriveDialog(context: Context) {
        val dialog = Dialog(
            context
        )
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
            R.layout.dialog_new_theme_arrive,
            null
        ) as ViewGroup
        val banner: Banner = view.findViewById(R.id.dialog_banner)
        val banner_bg: ImageView = view.findViewById(R.id.dialog_banner_bg)
        val cancleDialog = view.findViewById<View>(R.id.dialog_cancel)
        val okbtn = view.findViewById<View>(R.id.dialog_btn)
        var dialogTheme = ConstantsElementBg.ELEMENT_LIST_BEAN[1]
        if (!App.userConfig.skinNewReleaseShowed) {
            dialogTheme = ConstantsElementBg.ELEMENT_LIST_BEAN[1]
        }
        okbtn?.setOnClickListener {
            showNewThemeArriveDialogLambda129Lambda127(
                context,
                dialog,
                dialogTheme,
                it
            )
        }
        cancleDialog?.setOnClickListener { it: View ->
            showNewThemeArriveDialogLambda129Lambda128(
                dialog,
                it
            )
        }
        // The theme thumbnail is decoded and blurred (12 is passed as the blur amount) to serve as
        // the banner backdrop.
        val bmp: Bitmap = BitmapFactory.decodeResource(context.resources, dialogTheme.thumb)
        val blur: Bitmap = BitmapUtil.blurBitmap(context, bmp, 12f)
        banner_bg.setImageBitmap(blur)
        val indicatorView =
            LayoutInflater.from(context).inflate(R.layout.circle_indicator, null)
        val circleIndicator = indicatorView as CircleIndicator
        circleIndicator.setIndicatColor(true)
        val adapter = ThemeBannerAdapter(dialogTheme.getmThumbList())
        banner.setIndicator(circleIndicator)
        banner.setAdapter(adapter)
        banner.isAutoLoop(true)
        banner.setBannerGalleryEffect(76, 76, 0)
        dialog.setContentView(view)
        var lp: WindowManager.LayoutParams? = null
        val window = dialog.window
        if (window != null) {
            lp = window.attributes
        }
        lp?.width = ScreenUtils.dpToPx(328)
        lp?.alpha = 1.0f
        window?.attributes = lp
        window?.setDimAmount(0.4f)
        dialog.setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans)
        try {
            dialog.show()
        } catch (e: Exception) {
        }
        // Reported after the try, so the event is sent even when show() fails.
        FirebaseReportUtils.getInstance().reportNew("promote_new_theme_show")
    }

    fun showPhotoUpWindow(
        attachment: Attachment,
        context: Context,
        view: ImageView,
        rootView: LinearLayout,
        listener: PhotoActionListener
    ) {
        // Declared before the listeners and assigned further down. The lambdas read this variable
        // when a click happens, which is always after the assignment.
        var popupWindow: PopupWindow? = null
        val popupView = LayoutInflater.from(context).inflate(R.layout.photo_popup_layout, null) as LinearLayout
        popupView.findViewById<TextView>(R.id.zoomin)
            .setOnClickListener { v: View? ->
                showPhotoUpWindowLambda81(
                    view,
                    rootView,
                    v!!
                )
            }
        popupView.findViewById<TextView>(R.id.zoomout)
            .setOnClickListener { v: View? ->
                showPhotoUpWindowLambda82(
                    view,
                    rootView,
                    v!!
                )
            }
        popupView.findViewById<TextView>(R.id.share)
            .setOnClickListener { v: View? ->
                showPhotoUpWindowLambda83(
                    attachment,
                    context,
                    popupWindow,
                    v!!
                )
            }
        popupView.findViewById<TextView>(R.id.delete)
            .setOnClickListener { v: View? ->
                showPhotoUpWindowLambda84(
                    popupWindow,
                    rootView,
                    view,
                    listener,
                    attachment,
                    v!!
                )
            }
        popupView.findViewById<TextView>(R.id.preview)
            .setOnClickListener { v: View? ->
                showPhotoUpWindowLambda85(
                    popupWindow,
                    listener,
                    attachment,
                    v!!
                )
            }
        popupWindow = PopupWindow(
            popupView,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            true
        )
        // Outside-touchable together with a background drawable lets a tap outside the popup
        // dismiss it.
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.setBackgroundDrawable(App.app.resources.getDrawable(R.drawable.round_image_bg))
        // The popup is anchored directly below the tapped image.
        popupWindow!!.showAsDropDown(view)

        FirebaseReportUtils.getInstance().reportNew("edit_pic_click")
    }

    /**
     * Inflates the popup menu, wires one click handler per child of child_layout, and positions
     * the menu above or below parentView depending on the free space.
     */
    fun showPopupMenu(
        context: Activity,
        parentView: View,
        onMenuCreated: Function1<in View, Unit>,
        viewOnClick: Function1<in View, Unit>
    ): PopupWindow {
        val menuView: View = LayoutInflater.from(parentView.context).inflate(R.layout.dialog_popup_menu, null)
        // Measuring with UNSPECIFIED gives measuredHeight before the popup is shown, and the
        // placement below depends on it.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Each dp term is rounded on its own before adding. At density 3.0 this gives 36 + 612 =
        // 648 px.
        val mWidth: Int = (12 * Resources.getSystem().displayMetrics.density).roundToInt() + (204 * Resources.getSystem().displayMetrics.density).roundToInt()
        val popupWindow = PopupWindow(
            menuView,
            mWidth,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // A fully transparent background, so only the menu layout's own shapes show.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // Not focusable, so the window under the popup keeps key and input focus while the menu is
        // open.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        val mLayout = menuView.findViewById<LinearLayout>(R.id.child_layout)
        for (i in 0 until mLayout.childCount) {
            val v = mLayout.getChildAt(i)
            // Each child's listener keeps its own index, so a click reports the position of the
            // tapped child within child_layout.
            val finalI = i
            v.setOnClickListener { view: View? ->
                showPopupMenuLambda115Lambda114(
                    viewOnClick,
                    mLayout,
                    finalI,
                    popupWindow,
                    view!!
                )
            }
        }
        // This runs after every child already has its click listener, and before the popup is
        // positioned and shown.
        onMenuCreated.invoke(menuView)
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)
        val statusBarRect = Rect()
        context.window.decorView.getWindowVisibleDisplayFrame(statusBarRect)
        val statusBarHeight = statusBarRect.top
        // spaceTop starts below the status bar, taken from the visible display frame. spaceBottom
        // runs from the anchor's bottom to the full screen height.
        val spaceTop = location[1] - statusBarHeight
        val spaceBottom = ScreenUtils.getScreenHeight(context) - (location[1] + parentView.height)
        // Placement rule: the menu drops below the anchor unless half its measured height is more
        // than the space left below. In that case it opens upward, and its height is clamped to
        // the space above when the full menu would not fit there.
        if (menuView.measuredHeight / 2 > spaceBottom) {
            if (menuView.measuredHeight > spaceTop) {
                popupWindow.height = spaceTop
            }
            // showAsDropDown measures from the anchor's bottom-left corner, so shifting up by the
            // anchor height plus the menu height puts the menu's bottom edge on the anchor's top
            // edge. For example, a 48 px anchor and a 400 px menu give an offset of -448.
            val offsetY = -(parentView.height + menuView.measuredHeight)
            popupWindow.showAsDropDown(parentView, 0, offsetY)
        } else {
            popupWindow.showAsDropDown(parentView, 0, 0)
        }
        return popupWindow
    }

    fun showQuestionDialog(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_question, null) as ScrollView
        val dialog = CustomDialog.Builder(context)
            .setView(view)
            .create()
        val question1 = view.findViewById<LinearLayout>(R.id.question1)
        val question2 = view.findViewById<LinearLayout>(R.id.question2)
        val question3 = view.findViewById<LinearLayout>(R.id.question3)
        val question4 = view.findViewById<LinearLayout>(R.id.question4)
        val question1Btn = view.findViewById<CheckBox>(R.id.question1_btn)
        val question2Btn = view.findViewById<CheckBox>(R.id.question2_btn)
        val question3Btn = view.findViewById<CheckBox>(R.id.question3_btn)
        val question4Btn = view.findViewById<CheckBox>(R.id.question4_btn)
        val questionInput = view.findViewById<EditText>(R.id.question_input)
        val questionOk = view.findViewById<TextView>(R.id.question_ok)
        val closeBtn = view.findViewById<View>(R.id.close_btn)
        // Listeners are attached after show(). The user can only tap once the dialog is on screen,
        // so no click is lost.
        try {
            dialog.show()
        } catch (e: Exception) {
        }
        // Per-question toggle state, all false at first. Each row's handler flips its own holder,
        // and the OK handler reads all four.
        val q1 = BooleanRef()
        val q2 = BooleanRef()
        val q3 = BooleanRef()
        val q4 = BooleanRef()
        FirebaseReportUtils.getInstance().reportNew("user_feedback_show")
        question1.setOnClickListener { v: View? ->
            showQuestionDialogLambda86(
                q1,
                question1,
                question1Btn,
                v!!
            )
        }
        question2.setOnClickListener { v: View? ->
            showQuestionDialogLambda87(
                q2,
                question2,
                question2Btn,
                v!!
            )
        }
        question3.setOnClickListener { v: View? ->
            showQuestionDialogLambda88(
                q3,
                question3,
                question3Btn,
                v!!
            )
        }
        question4.setOnClickListener { v: View? ->
            showQuestionDialogLambda89(
                q4,
                question4,
                question4Btn,
                v!!
            )
        }
        questionOk.setOnClickListener { v: View? ->
            showQuestionDialogLambda90(
                q1,
                q2,
                q3,
                q4,
                questionInput,
                dialog,
                v!!
            )
        }
        closeBtn.setOnClickListener { v: View? ->
            showQuestionDialogLambda91(
                dialog,
                v!!
            )
        }
    }

    /**
     * One-shot reminder dialog. Both buttons and the key listener receive dci, which may be null.
     */
    fun showReminderDialog(
        activity: Activity,
        dci: DialogCancelInterface?
    ) {
        val dialog = Dialog(
            activity,
            R.style.BottomDialog2
        )
        val view: View = LayoutInflater.from(activity).inflate(
            R.layout.reminder_show_dialog,
            null,
            false
        )
        val okBtn: TextView = view.findViewById(R.id.ok_btn)
        val cancelBtn: ImageView = view.findViewById(R.id.cancel)
        val reminderImg: ImageView? = view.findViewById(R.id.reminder_img)
        okBtn.setOnClickListener { v: View? ->
            showReminderDialogLambda22(
                dci,
                dialog,
                v!!
            )
        }
        cancelBtn.setOnClickListener { v: View? ->
            showReminderDialogLambda23(
                dci,
                dialog,
                v!!
            )
        }
        dialog.setContentView(view)

        dialog.setCanceledOnTouchOutside(false)

        dialog.setContentView(view)
        dialog.setOnKeyListener { dialog1: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            showReminderDialogLambda24(
                dialog,
                dci,
                dialog1!!,
                keyCode,
                event!!
            )
        }
        // In portrait the dialog is the screen width less 90 dp. For example, on a 1080 px screen
        // at density 3.0 that is 1080 - 270 = 810 px. Landscape or tablet fixes it at 350 dp.
        var width: Int = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(90)
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(
                activity
            )
        ) {
            width = ScreenUtils.dpToPx(350)
        }
        // The image height is half the dialog width, so 810 px wide gives 405 px. If reminder_img
        // is missing, this step is skipped.
        val lp = reminderImg?.layoutParams
        lp?.height = (width * 0.5f).toInt()
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        try {
            // The flag is set before show() inside the try, so it stays set even when show()
            // throws.
            App.userConfig.neverShowReminder = true
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Confirmation dialog whose message is the string resource deleteMsg. The OK handler receives
     * dai, which may be null.
     */
    fun showShareDialog(activity: Activity, dai: DeleteActionInterface?, deleteMsg: Int) {
        // A finishing activity cannot host a new window, so in that case no dialog is built at
        // all.
        if (!activity.isFinishing) {
            val view: View = LayoutInflater.from(activity).inflate(
                R.layout.dialog_share,
                null,
                false
            )
            val mBtnOK = view.findViewById<View>(R.id.btn_ok) as TextView
            val mBtnCancel = view.findViewById<View>(R.id.btn_cancel) as TextView
            val content = view.findViewById<View>(R.id.dialog_tv_content) as TextView
            content.setText(deleteMsg)
            // One-element holder that starts false. It is passed to the OK handler so that handler
            // can record state across clicks.
            val mIsEnsureDel = booleanArrayOf(false)
            val dialog =
                CustomDialog.Builder(activity).setView(view).create()
            dialog.show()
            FirebaseReportUtils.getInstance().reportNew(DePsoceTcuM.NQcuAknO)
            mBtnOK.setOnClickListener { v: View? ->
                showShareDialogLambda68(
                    mIsEnsureDel,
                    dai,
                    dialog,
                    v!!
                )
            }
            mBtnCancel.setOnClickListener { v: View? ->
                showShareDialogLambda69(
                    dialog,
                    v!!
                )
            }
            dialog.window?.setDimAmount(0.7f)
        }
    }

    /**
     * Bottom share sheet for one note. Entries for image and audio appear only when the note has
     * attachments of those kinds.
     */
    fun showShareDialog(
        isHome: Boolean,
        activity: Activity,
        note: Note,
        listener: ShareListener?
    ) {
        val dialog = Dialog(activity, R.style.BottomDialog)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.share_layout, null, false)
        val listView: RecyclerView? = view.findViewById<View>(R.id.share_recycleview) as RecyclerView?
        val cancelView: View = view.findViewById(R.id.menu_cancel)
        cancelView.setOnClickListener { v: View? ->
            showShareDialogLambda25(
                dialog,
                v!!
            )
        }
        // One-element arrays, so the adapter's click listener below reads the same flags computed
        // here.
        val haveImg = booleanArrayOf(true)
        val haveRecording = booleanArrayOf(true)
        // A null or empty attachment list counts as having neither images nor recordings.
        if (note.attachmentsList != null && note.attachmentsList.size > 0) {
            var imgCount = 0
            var recCount = 0
            for (`object` in note.attachmentsList) {
                val attachment = `object` as Attachment
                // Only JPEG and PNG count as images and only AMR counts as a recording. Every
                // other MIME type counts as neither.
                if (attachment.mime_type == "image/jpeg" || attachment.mime_type == "image/png") {
                    imgCount++
                } else if (attachment.mime_type == "audio/amr") {
                    recCount++
                }
            }
            if (imgCount == 0) {
                haveImg[0] = false
            }
            if (recCount == 0) {
                haveRecording[0] = false
            }
        } else {
            haveImg[0] = false
            haveRecording[0] = false
        }
        // List order is text, image if present, audio if present, picture, then pdf. In the
        // 4-column grid, 5 or 6 entries wrap onto a second row.
        val shareList: MutableList<ShareBean> =
            ArrayList()
        shareList.add(ShareBean("text", R.drawable.ic_text, R.string.share_text))
        if (haveImg[0]) {
            shareList.add(ShareBean("image", R.drawable.ic_image, R.string.share_image))
        }
        if (haveRecording[0]) {
            shareList.add(
                ShareBean(
                    "audio",
                    R.drawable.ic_recording,
                    R.string.share_recordings
                )
            )
        }
        shareList.add(ShareBean("picture", R.drawable.ic_file, R.string.share_pics))
        shareList.add(ShareBean("pdf", R.drawable.share_as_pdf, R.string.share_pdf))
        val adadpter =
            ShareItemAdadpter(shareList, activity, object : ShareItemAdadpter.OnItemClickListener {
                override fun onItemClick(clickText: String?) {
                    if (clickText == "text") {
                        listener?.shareOnlyText(note)
                    } else if (clickText == "image") {
                        if (haveImg[0]) {
                            listener?.shareOnlyImg(note)
                        } else {
                            listener?.shareAsLongPic(note)
                        }
                    } else if (clickText == "audio") {
                        listener?.shareRecorings(note)
                    } else if (clickText == "picture") {
                        listener?.shareAsLongPic(note)
                    } else if (clickText == "pdf") {
                        listener?.shareAsPdf(note)
                    }
                    // Any click dismisses the dialog, including one whose tag matches none of the
                    // branches.
                    dialog.dismiss()
                }
            })
        listView?.layoutManager = GridLayoutManager(
            activity, 4, RecyclerView.VERTICAL, false )
        listView?.adapter = adadpter
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)

        dialog.setContentView(view)
        dialog.setOnKeyListener { dialog1: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            showShareDialogLambda26(
                dialog,
                dialog1!!,
                keyCode,
                event!!
            )
        }
        // In portrait the sheet spans the full screen width. Landscape or tablet fixes it at 350
        // dp.
        var width: Int = ScreenUtils.getScreenWidth(activity)
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(
                activity
            )
        ) {
            width = ScreenUtils.dpToPx(350)
        }
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(
            width, WindowManager.LayoutParams.WRAP_CONTENT )
        try {
            // The same flag is set here, before the report calls and show().
            App.userConfig.neverShowReminder = true
            if (isHome) {
                FirebaseReportUtils.getInstance().reportNew("home_share_show")
            } else {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_show")
            }
            // One extra event is reported for each combination of images and recordings. The
            // images-absent, recordings-present case reports the same event whatever isHome is.
            if (haveImg[0] && haveRecording[0]) {
                if (isHome) {
                    FirebaseReportUtils.getInstance().reportNew("home_share_show14")
                } else {
                    FirebaseReportUtils.getInstance().reportNew("share_dialog_show_1234")
                }
            } else if (haveImg[0] && !haveRecording[0]) {
                if (isHome) {
                    FirebaseReportUtils.getInstance().reportNew("home_share_show1234")
                } else {
                    FirebaseReportUtils.getInstance().reportNew("share_dialog_show_124")
                }
            } else if (!haveImg[0] && haveRecording[0]) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_show_134")
            } else if (!haveImg[0] && !haveRecording[0]) {
                if (isHome) {
                    FirebaseReportUtils.getInstance().reportNew("home_share_show124")
                } else {
                    FirebaseReportUtils.getInstance().reportNew("share_dialog_show_14")
                }
            }
            dialog.show()
        } catch (e: Exception) {
        }
    }

    interface DeleteActionInterface {
        fun deleteOK()
    }

    /**
     * Each call receives the note that was passed to showShareDialog.
     */
    interface ShareListener {
        fun shareOnlyText(note: Note?)
        fun shareOnlyImg(note: Note?)

        fun shareAsLongPic(note: Note?)
        fun shareRecorings(note: Note?)

        fun shareAsPdf(note: Note?)
    }

    /**
     * Receives the attachment that the photo popup was opened for.
     */
    interface PhotoActionListener {
        fun photoPreview(position: Int, attachment: Attachment?)

        fun deleteAttachment(attachment: Attachment?)
    }

    interface NewShareListener {
        fun shareSuccess(type: Boolean)
    }
}
