package notes.notebook.android.mynotes.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Locale
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * Builds and shows one-off dialogs and popups; every call creates a fresh dialog, and nothing is
 * kept on the instance between calls.
 */
class DialogAddCategory {

    interface RecordActionInterface {
        fun cancel()

        fun finish()

        fun recordState()
    }

    interface AudioListener {
        fun addAudioAttachment()

        fun speechToText()
    }

    interface ClearLockDialogListener {
        fun clearLock(clearNote: Boolean)
    }

    interface ShowAddWidgetDialogInterface {
        fun onDismiss()

        fun onWidgetImgClick()
    }

    fun showAddWidgetDialog(context: Context, showNote: Boolean, showAddWidgetDialogInterface: ShowAddWidgetDialogInterface) {
        val mDialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        val dialogContent = inflater.inflate(R.layout.dialog_addwidget, null) as LinearLayout
        val cancel = dialogContent.findViewById<ImageView>(R.id.widgetCancel)
        val imgBtn = dialogContent.findViewById<ImageView>(R.id.widget_btn_img)
        val widgetPic = dialogContent.findViewById<ImageView>(R.id.widgetImg)
        cancel.setOnClickListener { v: View? ->
            mDialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("home_widget_promote_cancel")
        }
        imgBtn.setOnClickListener { v: View? ->
            mDialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("home_widget_promote_get")
            showAddWidgetDialogInterface.onWidgetImgClick()
        }
        mDialog.setContentView(dialogContent)
        // Outside taps don't close it, but back still does because the dialog stays cancelable.
        mDialog.setCanceledOnTouchOutside(false)
        // Fires on every close path (close icon, image button and back), so onDismiss runs once
        // per dialog after onWidgetImgClick when the image is tapped.
        mDialog.setOnDismissListener { dialog: DialogInterface? ->  showAddWidgetDialogInterface.onDismiss() }
        val dialogWindow = mDialog.window
        var layoutParams: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            layoutParams = dialogWindow.attributes
        }
        if (layoutParams != null) {
            // Width is screen width less 90dp, e.g. 1080px at density 3.0 gives 1080 - 270 =
            // 810px.
            layoutParams.width = context.resources.displayMetrics.widthPixels - ScreenUtils.dpToPx(90)
        }
        // Landscape or tablet replaces the phone width with a fixed 350dp, so the dialog doesn't
        // stretch across a wide screen.
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.dpToPx(350)
            }
        }
        val ccode = DeviceUtils.getCCODE(App.app)
        if (!TextUtils.isEmpty(ccode)) {
            // The country code picks localized artwork; any other non-empty code gets the generic
            // picture, and an empty code leaves the image set by the layout.
            val pic = if ("us".equals(ccode, ignoreCase = true)) R.drawable.widget_popup_pic_us else if ("br".equals(ccode, ignoreCase = true)) R.drawable.widget_popup_pic_br else if ("ph".equals(ccode, ignoreCase = true)) R.drawable.widget_popup_pic_ph else R.drawable.widget_popup_pic
            if (widgetPic != null) {
                widgetPic.setImageResource(pic)
            }
        }

        if (layoutParams != null) {
            // The picture keeps a 2:1 ratio to the window width, e.g. a 350dp window gives a 175dp
            // image. With no window attributes, the layout's height stays.
            widgetPic.layoutParams.height =  (layoutParams.width * 0.5f).toInt()
        }

        if (layoutParams != null) {
            layoutParams.alpha = 1.0f
        }
        // measure(0, 0) uses UNSPECIFIED specs, so the content is measured at its natural size.
        dialogContent.measure(0, 0)
        dialogWindow?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans)
        dialogWindow?.attributes = layoutParams
        mDialog.show()
        FirebaseReportUtils.getInstance().reportNew("home_widget_promote_show")
    }

    fun showAudioDialog(context: Context, audioListener: AudioListener?) {
        val dialog = Dialog(context, R.style.BottomDialog)
        val inflater = LayoutInflater.from(context)
        val dialogContent = inflater.inflate(R.layout.dialog_action_audio, null) as LinearLayout
        dialogContent.findViewById<View>(R.id.action_take_photo).setOnClickListener { v: View? ->
            dialog.dismiss()
            audioListener?.addAudioAttachment()
        }
        val selectGallery = dialogContent.findViewById<View>(R.id.action_select_gallery)
        selectGallery.setOnClickListener { v: View? ->
            dialog.dismiss()
            audioListener?.speechToText()
        }
        dialogContent.findViewById<View>(R.id.menu_cancel).setOnClickListener { v: View? -> dialog.dismiss() }
        var languageType = ""
        if (Locale.getDefault() != null) {
            languageType = Locale.getDefault().toString()
            // Speech-to-text is offered only for English locales with a recognizer available;
            // otherwise the option keeps its visibility from the layout.
            if (languageType.startsWith("en")) {
                if (SpeechRecognizer.isRecognitionAvailable(App.app)) {
                    selectGallery.visibility = View.VISIBLE
                    FirebaseReportUtils.getInstance().reportNew("audio_dialog_stt_show")
                }
            }
        }
        dialog.setContentView(dialogContent)
        val dialogWindow = dialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        var layoutParams: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            layoutParams = dialogWindow.attributes
        }
        layoutParams?.x = 0
        layoutParams?.y = 0
        // The bottom sheet spans the full screen width unless the landscape or tablet rule below
        // narrows it.
        layoutParams?.width = context.resources.displayMetrics.widthPixels
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            layoutParams?.width = ScreenUtils.dpToPx(350)
        }
        // The window height is set to the content's natural height measured here, so the bottom
        // sheet wraps its content.
        dialogContent.measure(0, 0)
        layoutParams?.height = dialogContent.measuredHeight
        dialogWindow?.attributes = layoutParams
        // Any exception from show() is swallowed, and the show event is then not reported.
        try {
            dialog.show()
            FirebaseReportUtils.getInstance().reportNew("audio_dialog_show")
        } catch (e: Exception) {
        }
    }

    fun showAutoBackupDialog(context: Context) {
        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        //构建一个dialogContent布局
        val dialogContent = inflater.inflate(R.layout.dialog_auto_backup, null) as View
        val autobackup_tryitnow_btn = dialogContent.findViewById<TextView>(R.id.backup_try_it_btn)
        if (autobackup_tryitnow_btn != null) {
            autobackup_tryitnow_btn.setOnClickListener(View.OnClickListener { v: View? ->
                dialog.dismiss()
                FirebaseReportUtils.getInstance().reportNew("auto_backup_try")
                val driveIntent = Intent(context, DriveCheckActivity::class.java)
                context.startActivity(driveIntent)
            })
        }
        val closeView = dialogContent.findViewById<View>(R.id.backup_close)
        closeView.setOnClickListener { v: View? ->
            dialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("auto_backup_close")
        }
        dialog.setContentView(dialogContent)
        val dialogWindow = dialog.window
        var layoutParams: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            layoutParams = dialogWindow.attributes
        }
        if (layoutParams != null) {
            layoutParams.width = context.resources.displayMetrics.widthPixels - ScreenUtils.dpToPx(90)
        }
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.dpToPx(350)
            }
        }
        try {
            layoutParams?.alpha = 1.0f
            dialogWindow?.setBackgroundDrawableResource(R.color.transparent)
            dialogWindow?.attributes = layoutParams
            dialog.show()
            FirebaseReportUtils.getInstance().reportNew("auto_backup_show")
        } catch (exception: Exception) {
        }
    }

    fun showBottomDialog(context: Context, aci: AddCategoryInterface?) {
        val dialog = Dialog(context, R.style.BottomDialogFont)
        val inflater = LayoutInflater.from(context)
        val dialogContent = inflater.inflate(R.layout.dialog_action_img, null) as LinearLayout
        //拍照
        dialogContent.findViewById<View>(R.id.action_take_photo).setOnClickListener { v: View? ->
            dialog.dismiss()
            aci?.showTakePhoto()
        }
        //选择图片
        dialogContent.findViewById<View>(R.id.action_select_gallery).setOnClickListener { v: View? ->
            dialog.dismiss()
            aci?.showSelectGallery()
        }
        //取消按钮
        dialogContent.findViewById<View>(R.id.menu_cancel).setOnClickListener { v: View? -> dialog.dismiss() }
        dialog.setContentView(dialogContent)
        val dialogWindow = dialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        var layoutParams: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            layoutParams = dialogWindow.attributes
        }
        layoutParams?.x = 0
        layoutParams?.y = 0
        layoutParams?.width = context.resources.displayMetrics.widthPixels
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            layoutParams?.width = ScreenUtils.dpToPx(350)
        }
        dialogContent.measure(0, 0)
        layoutParams?.height = dialogContent.measuredHeight
        dialogWindow?.attributes = layoutParams
        try {
            dialog.show()
        } catch (e: Exception) {
        }
    }

    fun showBottomRecordDialog(context: Context, rai: RecordActionInterface?) {
        val mDialog = Dialog(context, R.style.SelectColorDialog)
        val inflater = LayoutInflater.from(context)
        //获取dialog布局
        val dialogContent = inflater.inflate(R.layout.dialog_action_record, null) as ConstraintLayout
        val dialogRecordCancelImg = dialogContent.findViewById<View>(R.id.dialog_record_cancel_btn)
        val dialogRecordFinishImg = dialogContent.findViewById<View>(R.id.dialog_record_finish_btn)
        val dialogRecordingImg = dialogContent.findViewById<View>(R.id.dialog_record_recording_btn)
        dialogRecordCancelImg.setOnClickListener { v: View? ->
            rai?.cancel()
        }
        dialogRecordFinishImg.setOnClickListener { v: View? ->
            rai?.finish()
        }
        dialogRecordingImg.setOnClickListener { v: View? ->
            rai?.recordState()
        }
        mDialog.setContentView(dialogContent)
        // Back and outside taps can't close this dialog; the buttons only forward to the callbacks
        // and don't dismiss it themselves.
        mDialog.setCancelable(false)
        val dialogWindow = mDialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        var layoutParams: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            layoutParams = dialogWindow.attributes
        }
        layoutParams?.x = 0
        layoutParams?.y = 0
        layoutParams?.width = context.resources.displayMetrics.widthPixels
        dialogContent.measure(0, 0)
        layoutParams?.height = dialogContent.measuredHeight
        layoutParams?.alpha = 1.0f
        dialogWindow?.attributes = layoutParams
        mDialog.show()
        mDialog.setOnShowListener { dialog: DialogInterface? ->
        }
        mDialog.setOnDismissListener { dialog: DialogInterface? ->
        }
    }

    fun showCalendarGuidePopupWindow(parentView: View, context: Activity): PopupWindow {
        val dialogContent = context.layoutInflater.inflate(R.layout.dialog_calendar_guide, null)
        // Measured before showing so measuredWidth is known for the drop-down offset below.
        dialogContent.measure(0, 0)
        val popupWindow = PopupWindow(dialogContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val imgCancel = dialogContent.findViewById<ImageView>(R.id.imgCancel)
        imgCancel.setOnClickListener { v: View? -> popupWindow.dismiss() }
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not focusable, so the popup takes no key or keyboard focus; outside touches still reach
        // it and close it.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        // right-to-left languages get mirrored artwork and a different offset
        if ("fa" != Locale.getDefault().language
            && "ar" != Locale.getDefault().language
            && "ur" != Locale.getDefault().language) {
            try {
                // Shifts the popup left by its own width less 4dp, relative to the END-aligned
                // anchor.
                popupWindow.showAsDropDown(parentView, -(popupWindow.contentView.measuredWidth - ScreenUtils.dpToPx(4)), 0, Gravity.END)
            } catch (e: Exception) {
            }
        } else {
            imgCancel.setImageResource(R.drawable.ic_calendar_guide_close_fan)
            dialogContent.findViewById<TextView>(R.id.tvCalendar).setBackgroundResource(R.drawable.ic_calendar_guide_bg_fan)
            try {
                // Mirrored layouts use only a 4dp shift, since the RTL artwork points the other
                // way.
                popupWindow.showAsDropDown(parentView, -ScreenUtils.dpToPx(4), 0, Gravity.END)
            } catch (e: Exception) {
            }
        }
        FirebaseReportUtils.getInstance().reportNew("time_calendar_show")
        return popupWindow
    }

    fun showCateChangeDialog(context: Context, nameList: List<String>, deleteActionInterface: CategoryChangeInterface) {
        val inflater = LayoutInflater.from(context)
        var dialogContent = inflater.inflate(R.layout.dialog_catechange, null)
        val cdb = CustomDialog.Builder(context)
        val cd = cdb.setView(dialogContent).create()
        var cateListView = dialogContent.findViewById<ListView>(R.id.cate_list)
        // The listener gets the dialog so it can close it after a category is picked; the position
        // matches the index in nameList.
        cateListView?.onItemClickListener = CateChangeItemClickListener(deleteActionInterface,cd)

        val arrayAdapter: ArrayAdapter<String> =
            ArrayAdapter(
                context, android.R.layout.simple_list_item_1,
                android.R.id.text1, nameList
            )
        cateListView?.adapter = arrayAdapter

        try {
            cd?.show();
        } catch (e: Exception) {
        }
    }

    fun showCateProDialog(activity: Activity, folderCount: Int, tagCount: Int, backupDayCount: Int, dci: DialogCancelInterface?) {
        val dialog = Dialog(activity, R.style.BottomDialog2)
        val inflater = LayoutInflater.from(activity)
        //获取dialog布局
        val dialogContent = inflater.inflate(R.layout.category_show_dialog, null, false)
        val okbtn = dialogContent.findViewById<TextView>(R.id.ok_btn)
        val cancel = dialogContent.findViewById<ImageView>(R.id.cancel)
        val picView = dialogContent.findViewById<ImageView>(R.id.cate_img)
        okbtn.setOnClickListener { v: View? ->
            dialog.dismiss()
            dci?.okBtn()
        }
        cancel.setOnClickListener { v: View? ->
            dialog.dismiss()
            dci?.cancel()
        }

        dialog.setContentView(dialogContent)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(dialogContent)
        // Back behaves like the close icon: it dismisses and calls cancel, so the caller sees one
        // path for both. Other keys, search included, are left unhandled.
        dialog.setOnKeyListener { dialog1: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return@setOnKeyListener false
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                dci?.cancel()
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        //宽度
        var width = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(90)
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(activity)) {
            width = ScreenUtils.dpToPx(350)
        }
        // The image height is half the dialog width, e.g. 810px wide gives 405px.
        picView?.layoutParams?.height = (0.5f * width).toInt()
        val dialogWindow = dialog.window
        dialogWindow?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        try {
            // The flag is set before show(), so it stays true even if show() throws.
            App.userConfig.hasCreateShowed = true
            dialog.show()
        } catch (e: Exception) {
        }
    }

    fun showCategoryPopMenu(hideMoveFolder: Boolean, context: Activity, parentView: View, viewOnClick: (item: MenuItem) -> Unit) {
        val popupMenu = PopupMenu(context, parentView)
        popupMenu.menuInflater.inflate(R.menu.menu_folder, popupMenu.menu)
        val popMenu = popupMenu.menu
        val popNoteFolderMove = popMenu.findItem(R.id.pop_move)
        if (hideMoveFolder) {
            popNoteFolderMove.isVisible = false
        }
        // force the popup to show menu icons through its private helper
        try {
            // Scans declared fields for the inner popup helper; any reflection failure leaves the
            // menu shown without icons.
            val fields = PopupMenu::class.java.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val popBj = field[popupMenu]
                    Class.forName(popBj.javaClass.name)
                            .getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                            .invoke(popBj, true)
                    break
                }
            }
        } catch (e: Exception) {
        }
        popupMenu.show()
        // Set after show(); clicks can only arrive later on the main thread, so none are lost.
        popupMenu.setOnMenuItemClickListener(CategoryPopMenuClickListener(viewOnClick))
    }

    fun showChangeUserNameDialog(activity: Activity, user_name_text_view: TextView) {
        // A finishing activity can no longer host a window, so nothing is built.
        if (activity.isFinishing) {
            return
        }
        // Tracks whether OK was tapped; the dismiss listener uses it to decide whether to force
        // the soft keyboard hidden.
        var complete = false
        val mDialog = Dialog(activity, R.style.BottomDialog3)
        val inflater = LayoutInflater.from(activity)
        //获取dialog布局
        val dialogContent = inflater.inflate(R.layout.dialog_edit_name, null, false)
        var returned_btn = dialogContent.findViewById<TextView>(R.id.ok_btn)
        var canceled_btn = dialogContent.findViewById<TextView>(R.id.cancel_btn)
        var name_edit_text = dialogContent.findViewById<EditText>(R.id.name_edit_text)
        var text_num_text_view = dialogContent.findViewById<TextView>(R.id.text_num_text_view)
        name_edit_text.setText(user_name_text_view.text.toString())
        name_edit_text.addTextChangedListener(ChangeUserNameTextWatcher(text_num_text_view, activity))
        mDialog.setContentView(dialogContent)
        mDialog.setOnDismissListener { dialog: DialogInterface? ->
            if (!complete) {
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        }
        val dialogWindow = mDialog.window
        var layoutParams: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            layoutParams = dialogWindow.attributes
        }
        val dialogHalfMargin_32 = App.app.resources.getDimensionPixelSize(R.dimen.size_32dp)

        // Leaves a 32dp margin on each side, e.g. 1080px at density 3.0 gives 1080 - 192 = 888px.
        var w = ScreenUtils.getScreenWidth(activity) - dialogHalfMargin_32 * 2
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(activity)) {
            w = ScreenUtils.dpToPx(350)
        }
        layoutParams?.width = w

        layoutParams?.alpha = 1.0f
        dialogWindow?.attributes = layoutParams
        try {
            mDialog.show()
        } catch (e: Exception) {
        }
        // Runs even if show() threw, since it is outside the try.
        KeyboardUtils.showKeyboard(name_edit_text)
        returned_btn.setOnClickListener { v: View? ->
            complete = true
            val name = name_edit_text.text.toString()
            // An empty name keeps the dialog open and leaves the current name untouched.
            if (TextUtils.isEmpty(name)) {
                return@setOnClickListener
            }
            // The listener is removed before dismissing, so a successful save skips the forced
            // hide of the soft input.
            mDialog.setOnDismissListener(null)
            mDialog.dismiss()
            // The new name goes only into the passed TextView; storing it is left to the caller.
            user_name_text_view.text = name
            Toast.makeText(activity, R.string.name_saved, Toast.LENGTH_SHORT).show()
        }
        canceled_btn.setOnClickListener { v: View? ->
            mDialog.dismiss()
        }
    }

    fun showClearLockDialog(context: Context, clearNote: Boolean, clearLockDialogListener: ClearLockDialogListener) {
        val inflater = LayoutInflater.from(context)

        var dialogContent = inflater.inflate(R.layout.dialog_clear_lock, null, false)
        var unlockTv = dialogContent.findViewById<TextView>(R.id.unlock_tv)
        var cancelTv = dialogContent.findViewById<TextView>(R.id.cancel_tv)
        val cdb = CustomDialog.Builder(context)
        val cd = cdb.setView(dialogContent).create()
        // Shown before the click listeners are attached; taps are handled on the main thread after
        // this method returns, so none are missed.
        cd.show();

        FirebaseReportUtils.getInstance().reportNew("setting_lock_clearlock_show")

        unlockTv.setOnClickListener { v ->
            FirebaseReportUtils.getInstance().reportNew("setting_lock_clearlock_unlock")
            // Always passes true, whatever clearNote was given.
            clearLockDialogListener.clearLock(true)
            cd.dismiss()
        }
        cancelTv.setOnClickListener { v ->
            FirebaseReportUtils.getInstance().reportNew("setting_lock_clearlock_cancel")
            cd.dismiss()
        }

        // Applied after show(), so the window exists and the 0.7 dim takes effect on the visible
        // dialog.
        cd.window?.setDimAmount(0.7f)

    }

}
