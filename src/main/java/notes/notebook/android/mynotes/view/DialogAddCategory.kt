/*
 * Shows the app's dialogs and popups: notebook create, edit, sort and move, cover and theme
 * promotions, delete and share confirmations, the reminder editor, medals, feedback and VIP
 * offers. Each public function inflates its layout, wires buttons to the caller's listener
 * interface or lambda, sizes the window and shows it, often inside a try that ignores failures.
 * The usual width is the screen width less a margin, or a fixed width in landscape and on tablets.
 * Values a click must change after the function has returned live in Ref holders or one-slot
 * arrays that the listeners share. Click logic is split into private helpers at the end, and three
 * small classes below the object serve the reminder editor.
 */
package notes.notebook.android.mynotes.view

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.appeaser.sublimepickerlibrary.recurrencepicker.OnUpgradeButtonClickListener
import com.appeaser.sublimepickerlibrary.recurrencepicker.RecurrencePickerDialog
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker.RecurrenceOption
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.haibin.calendarview.CalendarView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.text.DateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.Unit
import kotlin.coroutines.jvm.internal.PteO.DePsoceTcuM
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.math.roundToInt
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.youth.banner.util.BannerUtils
import java.util.Collections
import notes.notebook.android.mynotes.models.CoverBean
import notes.notebook.android.mynotes.models.ElementBean
import notes.notebook.android.mynotes.ui.activities.EditActivity
import notes.notebook.android.mynotes.ui.activities.ThemeChooseActivity
import notes.notebook.android.mynotes.utils.FileProviderHelper
import notes.notebook.android.mynotes.utils.StorageHelper
import notes.notebook.android.mynotes.utils.share.ShareUtil
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import app.strings.AppStrings
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.ConstantCoverBeans
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.constant.ConstantsElementBg
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.firebase.RemoteConfig
import notes.notebook.android.mynotes.models.Attachment
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.models.ShareBean
import notes.notebook.android.mynotes.models.adapters.ShareItemAdadpter
import notes.notebook.android.mynotes.ui.adapters.CoverAdapter
import notes.notebook.android.mynotes.ui.adapters.CoverSortAdapter
import notes.notebook.android.mynotes.ui.adapters.MoveToAdapter
import notes.notebook.android.mynotes.ui.adapters.ReleaseStickAdapter
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity
import notes.notebook.android.mynotes.ui.activities.MainActivity
import notes.notebook.android.mynotes.ui.activities.SettingActivityNew
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivity
import notes.notebook.android.mynotes.ui.adapters.ThemeBannerAdapter
import notes.notebook.android.mynotes.ui.fragments.DetailFragment
import notes.notebook.android.mynotes.ui.model.EditBgModel
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils
import notes.notebook.android.mynotes.utils.BitmapUtil
import notes.notebook.android.mynotes.utils.ColorBgUtils
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.FileHelper
import notes.notebook.android.mynotes.utils.FileUtils
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.date.DateUtils
import notes.notebook.android.mynotes.view.component.CoverGuideDialogComponent

/**
 * Builds and shows one-off dialogs and popups; every call creates a fresh dialog, and nothing is
 * kept on the instance between calls.
 */
// Dialogs for editing, sorting and picking notebook covers, for the dark theme and paper
// background promotions, and for delete confirmations.
object DialogAddCategory {

    /**
     * Dims the activity behind a popup. Any value other than 1f sets the window alpha and adds
     * FLAG_DIM_BEHIND; exactly 1f restores full alpha and clears the flag. Callers pair 0.6f on
     * show with 1.0f on dismiss. A null activity is ignored.
     */
    fun backgroundAlpha(bgAlpha: Float, mActivity: Activity?) {
        mActivity?.let {
            val lp = mActivity.window.attributes
            lp.alpha = bgAlpha
            mActivity.window.attributes = lp
            if (bgAlpha == 1f) {
                mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    // shows the month name and day in the user's chosen date format
    fun setDateTime(view: TextView, monthIndex: Int, day: Int) {
        val stringArray = App.app.resources.getStringArray(R.array.calendar_month_string_array)
        // Example: defaultDateIndex 4, monthIndex 11 and day 3 give the twelfth month name, a dot
        // and 3. Indices outside 0 to 6 leave the text unchanged.
        when (App.userConfig.defaultDateIndex) {
            0, 3 -> view.text = stringArray[monthIndex] + "/" + day
            1 -> view.text = "$day-" + stringArray[monthIndex]
            2 -> view.text = stringArray[monthIndex] + "-" + day
            4 -> view.text = stringArray[monthIndex] + "." + day
            5, 6 -> view.text = "$day." + stringArray[monthIndex]
            else -> {
            }
        }
    }

    /**
     * Widget promotion with artwork chosen by country code. us, br and ph each have their own
     * picture and any other code gets the default; an empty code leaves the layout's image.
     * Outside touches do not close it, and onDismiss runs on every close.
     */
    fun showAddWidgetDialog(context: Context, showNote: Boolean, showAddWidgetDialogInterface: ShowAddWidgetDialogInterface) {
        val mDialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        val dialogContent = inflater.inflate(R.layout.dialog_addwidget, null) as LinearLayout
        val cancel = dialogContent.findViewById<ImageView>(R.id.widgetCancel)
        val imgBtn = dialogContent.findViewById<ImageView>(R.id.widget_btn_img)
        val widgetPic = dialogContent.findViewById<ImageView>(R.id.widgetImg)
        // Cancel dismisses and reports; the dismiss listener still calls onDismiss.
        cancel.setOnClickListener { v: View? ->
            mDialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("home_widget_promote_cancel")
        }
        // The get button dismisses, reports, then calls onWidgetImgClick.
        imgBtn.setOnClickListener { v: View? ->
            mDialog.dismiss()
            FirebaseReportUtils.getInstance().reportNew("home_widget_promote_get")
            showAddWidgetDialogInterface.onWidgetImgClick()
        }
        mDialog.setContentView(dialogContent)
        // Outside touches do not close the dialog; back still does.
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setOnDismissListener { dialog: DialogInterface? ->  showAddWidgetDialogInterface.onDismiss() }
        val dialogWindow = mDialog.window
        var layoutParams: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            layoutParams = dialogWindow.attributes
        }
        if (layoutParams != null) {
            // Width is the screen width less 90dp, replaced by 350dp in landscape or on a tablet.
            // Example: 1080px at density 3 gives 1080 - 270 = 810px, and the picture below becomes
            // 405px high.
            layoutParams.width = context.resources.displayMetrics.widthPixels - ScreenUtils.dpToPx(90)
        }
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.dpToPx(350)
            }
        }
        val ccode = DeviceUtils.getCCODE(App.app)
        if (!TextUtils.isEmpty(ccode)) {
            val pic = if ("us".equals(ccode, ignoreCase = true)) R.drawable.widget_popup_pic_us else if ("br".equals(ccode, ignoreCase = true)) R.drawable.widget_popup_pic_br else if ("ph".equals(ccode, ignoreCase = true)) R.drawable.widget_popup_pic_ph else R.drawable.widget_popup_pic
            if (widgetPic != null) {
                widgetPic.setImageResource(pic)
            }
        }

        if (layoutParams != null) {
            // The picture is half as high as the dialog is wide.
            widgetPic.layoutParams.height =  (layoutParams.width * 0.5f).toInt()
        }

        if (layoutParams != null) {
            layoutParams.alpha = 1.0f
        }
        dialogContent.measure(0, 0)
        dialogWindow?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans)
        dialogWindow?.attributes = layoutParams
        mDialog.show()
        FirebaseReportUtils.getInstance().reportNew("home_widget_promote_show")
    }

    /**
     * Bottom sheet for audio: the first row adds a recording and the second starts speech-to-text.
     * The speech row is made visible only when the default locale starts with en and a speech
     * recognizer is available. The sheet spans the screen width, or 350dp in landscape and on
     * tablets, at its measured content height.
     */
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
        layoutParams?.width = context.resources.displayMetrics.widthPixels
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            layoutParams?.width = ScreenUtils.dpToPx(350)
        }
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, which then becomes the window height.
        dialogContent.measure(0, 0)
        layoutParams?.height = dialogContent.measuredHeight
        dialogWindow?.attributes = layoutParams
        try {
            dialog.show()
            FirebaseReportUtils.getInstance().reportNew("audio_dialog_show")
        } catch (e: Exception) {
        }
    }

    /**
     * Plain auto-backup prompt. Try dismisses, reports and opens the backup screen without extras;
     * close only dismisses and reports.
     */
    fun showAutoBackupDialog(context: Context) {
        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        //构建一个dialogContent布局
        val dialogContent = inflater.inflate(R.layout.dialog_auto_backup, null)
        val autobackup_tryitnow_btn = dialogContent.findViewById<TextView>(R.id.backup_try_it_btn)
        if (autobackup_tryitnow_btn != null) {
            autobackup_tryitnow_btn.setOnClickListener(View.OnClickListener { v: View? ->
                dialog.dismiss()
                FirebaseReportUtils.getInstance().reportNew("auto_backup_try")
                val driveIntent = Intent(context, BackupAndRestoreActivity::class.java)
                context.startActivity(driveIntent)
            })
        }
        val closeView = dialogContent.findViewById<View>(R.id.backup_close)
        // Close dismisses, then reports.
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
        // Show errors are ignored, and the show event is reported only when show succeeds.
        try {
            layoutParams?.alpha = 1.0f
            dialogWindow?.setBackgroundDrawableResource(R.color.transparent)
            dialogWindow?.attributes = layoutParams
            dialog.show()
            FirebaseReportUtils.getInstance().reportNew("auto_backup_show")
        } catch (exception: Exception) {
        }
    }

    /**
     * Picture source sheet: choosePicSource(0) for the camera row and 1 for the gallery row, each
     * after dismissing. Cancel tells aci nothing.
     */
    fun showBottomDialog(context: Context, aci: AddCategoryInterface?) {
        val dialog = Dialog(context, R.style.BottomDialogFont)
        val inflater = LayoutInflater.from(context)
        val dialogContent = inflater.inflate(R.layout.dialog_action_img, null) as LinearLayout
        //拍照
        dialogContent.findViewById<View>(R.id.action_take_photo).setOnClickListener { v: View? ->
            dialog.dismiss()
            aci?.choosePicSource(0)
        }
        //选择图片
        dialogContent.findViewById<View>(R.id.action_select_gallery).setOnClickListener { v: View? ->
            dialog.dismiss()
            aci?.choosePicSource(1)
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

    /**
     * Recording sheet pinned to the bottom at full width. Its three controls only call the
     * listener; none of them dismisses the sheet.
     */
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
        // setCancelable(false) blocks back as well as outside touches.
        mDialog.setCancelable(false)
        val dialogWindow = mDialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        var layoutParams: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            layoutParams = dialogWindow.attributes
        }
        layoutParams?.x = 0
        layoutParams?.y = 0
        // Full screen width and the content's measured height, at the bottom with no offset.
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

    /**
     * Drops the calendar guide bubble from parentView and returns it so the caller can close it.
     * Only the close icon dismisses it from inside.
     */
    fun showCalendarGuidePopupWindow(parentView: View, context: Activity): PopupWindow {
        val dialogContent = context.layoutInflater.inflate(R.layout.dialog_calendar_guide, null)
        dialogContent.measure(0, 0)
        val popupWindow = PopupWindow(dialogContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val imgCancel = dialogContent.findViewById<ImageView>(R.id.imgCancel)
        imgCancel.setOnClickListener { v: View? -> popupWindow.dismiss() }
        // Not focusable, so key input stays with the activity; outside touches close the bubble.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        // right-to-left languages get mirrored artwork and a different offset
        if ("fa" != Locale.getDefault().language
            && "ar" != Locale.getDefault().language
            && "ur" != Locale.getDefault().language) {
            try {
                // Example: a bubble measured at 600px wide at density 3 is shifted -(600 - 12) =
                // -588px, aligned with Gravity.END.
                popupWindow.showAsDropDown(parentView, -(popupWindow.contentView.measuredWidth - ScreenUtils.dpToPx(4)), 0, Gravity.END)
            } catch (e: Exception) {
            }
        } else {
            imgCancel.setImageResource(R.drawable.ic_calendar_guide_close_fan)
            dialogContent.findViewById<TextView>(R.id.tvCalendar).setBackgroundResource(R.drawable.ic_calendar_guide_bg_fan)
            try {
                popupWindow.showAsDropDown(parentView, -ScreenUtils.dpToPx(4), 0, Gravity.END)
            } catch (e: Exception) {
            }
        }
        FirebaseReportUtils.getInstance().reportNew("time_calendar_show")
        return popupWindow
    }

    /**
     * Lists the category names. A tap is handled by CateChangeItemClickListener, which receives
     * the interface and this dialog.
     */
    fun showCateChangeDialog(context: Context, nameList: List<String>, deleteActionInterface: CategoryChangeInterface) {
        val inflater = LayoutInflater.from(context)
        var dialogContent = inflater.inflate(R.layout.dialog_catechange, null)
        val cdb = CustomDialog.Builder(context)
        // create() builds the dialog without showing it; errors from show below are ignored.
        val cd = cdb.setView(dialogContent).create()
        var cateListView = dialogContent.findViewById<ListView>(R.id.cate_list)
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

    /**
     * Category promotion with an OK and a close button; outside touches do not close it.
     * hasCreateShowed is set just before show, inside the try, so it is set even if showing fails.
     */
    fun showCateProDialog(activity: Activity, folderCount: Int, tagCount: Int, backupDayCount: Int, dci: DialogCancelInterface?) {
        val dialog = Dialog(activity, R.style.BottomDialog2)
        val inflater = LayoutInflater.from(activity)
        //获取dialog布局
        val dialogContent = inflater.inflate(R.layout.category_show_dialog, null, false)
        val okbtn = dialogContent.findViewById<TextView>(R.id.ok_btn)
        val cancel = dialogContent.findViewById<ImageView>(R.id.cancel)
        val picView = dialogContent.findViewById<ImageView>(R.id.cate_img)
        // OK closes, then calls confirmDelete; the close icon closes, then calls doNothing.
        okbtn.setOnClickListener { v: View? ->
            dialog.dismiss()
            dci?.confirmDelete()
        }
        cancel.setOnClickListener { v: View? ->
            dialog.dismiss()
            dci?.doNothing()
        }

        dialog.setContentView(dialogContent)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(dialogContent)
        // Search is left unhandled. Back dismisses, reports doNothing and is consumed. Other keys
        // pass on.
        dialog.setOnKeyListener { dialog1: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return@setOnKeyListener false
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                dci?.doNothing()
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
        // The picture is half the dialog width high: the screen width less 90dp, or 350dp in
        // landscape or on a tablet.
        picView?.layoutParams?.height = (0.5f * width).toInt()
        val dialogWindow = dialog.window
        dialogWindow?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        try {
            App.userConfig.hasCreateShowed = true
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Folder context menu from menu_folder, with the move entry hidden when hideMoveFolder is set.
     * Item taps go to viewOnClick through CategoryPopMenuClickListener.
     */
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
            // Finds the private mPopup field by name and calls setForceShowIcon(true) on it by
            // reflection. If the field or method is missing, the exception is swallowed and the
            // menu shows without icons.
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
        // The item listener is set after show(), but still before any tap can be handled on this
        // thread.
        popupMenu.setOnMenuItemClickListener(CategoryPopMenuClickListener(viewOnClick))
    }

    /**
     * Edits the user name, pre-filled from user_name_text_view, with a live counter in
     * text_num_text_view. An empty name keeps the dialog open. A non-empty one is saved to the
     * user config and shown in the text view, followed by a toast.
     */
    fun showChangeUserNameDialog(activity: Activity, user_name_text_view: TextView) {
        if (activity.isFinishing) {
            return
        }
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
        // Unless complete is set, closing asks the activity window to keep the soft keyboard
        // hidden.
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

        // Width is the screen width less 64dp, or 350dp in landscape and on tablets.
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
        KeyboardUtils.showKeyboard(name_edit_text)
        returned_btn.setOnClickListener { v: View? ->
            complete = true
            val name = name_edit_text.text.toString()
            if (TextUtils.isEmpty(name)) {
                return@setOnClickListener
            }
            // The dismiss listener is removed before dismissing, so a saved rename leaves the
            // keyboard mode alone.
            mDialog.setOnDismissListener(null)
            mDialog.dismiss()
            // The new name is kept, so the mine tab shows it too.
            App.userConfig.userName = name
            user_name_text_view.text = name
            Toast.makeText(activity, R.string.name_saved, Toast.LENGTH_SHORT).show()
        }
        canceled_btn.setOnClickListener { v: View? ->
            mDialog.dismiss()
        }
    }

    /**
     * Asks whether to clear the note lock. Unlock reports, calls clearLock(true) and closes;
     * cancel only reports and closes. The dim is set after show() on the shown window.
     */
    fun showClearLockDialog(context: Context, clearNote: Boolean, clearLockDialogListener: ClearLockDialogListener) {
        val inflater = LayoutInflater.from(context)

        var dialogContent = inflater.inflate(R.layout.dialog_clear_lock, null, false)
        var unlockTv = dialogContent.findViewById<TextView>(R.id.unlock_tv)
        var cancelTv = dialogContent.findViewById<TextView>(R.id.cancel_tv)
        val cdb = CustomDialog.Builder(context)
        val cd = cdb.setView(dialogContent).create()
        cd.show();

        FirebaseReportUtils.getInstance().reportNew("setting_lock_clearlock_show")

        unlockTv.setOnClickListener { v ->
            FirebaseReportUtils.getInstance().reportNew("setting_lock_clearlock_unlock")
            clearLockDialogListener.clearLock(true)
            cd.dismiss()
        }
        cancelTv.setOnClickListener { v ->
            FirebaseReportUtils.getInstance().reportNew("setting_lock_clearlock_cancel")
            cd.dismiss()
        }

        cd.window?.setDimAmount(0.7f)

    }

    /**
     * Creates or edits a notebook with a strip of covers. An existing category starts with its
     * name and cover, a new one with cover_blue. Save needs a non-empty name; otherwise it does
     * nothing and the dialog stays open.
     */
    public fun showCoverEditDialog(
        activity: AppCompatActivity,
        category: Category?,
        parentCategory: Category?,
        addToParent: Boolean?,
        cateListener: CateChangedListener,
    ) {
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
        // curCover is a Ref so that the adapter's listener and the Save button share the current
        // cover name.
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
        // The strip marks the current cover by its index in COVER_NAME_LIST; indexOf gives -1 when
        // the name is not there.
        var selectItemPos: Int = ConstantCoverBeans.COVER_NAME_LIST.indexOf(curCover.element)
        // Picking a cover writes its name into curCover and redraws the preview, so Save reads the
        // latest choice.
        val adapter: CoverAdapter = CoverAdapter(
            activity,
            ConstantCoverBeans.SIMPLE_COVERS,
            selectItemPos,
            coverEditAdapterListener(imgCover, curCover, cateListener)
        )
        // Orientation 0 is horizontal.
        rvCovers?.setLayoutManager(LinearLayoutManager(activity, 0, false))
        rvCovers?.setAdapter(adapter)
        KeyboardUtils.showKeyboard(text)
        tvSave?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                text?.let { edit ->
                    val name = edit.getEditableText().toString()
                    if (!TextUtils.isEmpty(name)) {
                        // An edited notebook is written at once, and updateNoteLabel receives the
                        // new name and the id as text.
                        if (category != null) {
                            category.setName(name)
                            category.setCoverName(curCover.element)
                            DbHelper.getInstance().updateCategory(category)
                            DbHelper.getInstance()
                                .updateNoteLabel(category.getName(), category.getId().toString())
                            cateListener.cateEdited(category)
                        } else if (addToParent == true) {
                            val newCategory = Category(0L, name, curCover.element, parentCategory!!.getId().toString(), 0L)
                            cateListener.cateAdded(newCategory)
                        } else {
                            // With no parent given, the new notebook has no parent id, which
                            // showCoverSortDialog treats as top level. New notebooks are not
                            // written to the database here; cateAdded receives them unsaved, with
                            // id 0.
                            cateListener.cateAdded(
                                Category(0L, name, curCover.element, parentCategory?.getId()?.toString(), 0L)
                            )
                        }
                        FirebaseReportUtils.getInstance().reportNew("notebook_confirm_tap")
                        // After a valid save: report, hide the keyboard and close.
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
        // Outside touches do not close the dialog; back still does.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(inflate)
        val window: Window? = dialog.getWindow()
        val dp32: Int = App.app.getResources().getDimensionPixelSize(R.dimen.size_32dp)
        // Width is the screen width less 64dp, or 340dp in landscape and on tablets; -2 is
        // WRAP_CONTENT. Example: 1080px at density 3 gives 1080 - 192 = 888px.
        var n: Int = ScreenUtils.getScreenWidth(activity) - dp32 * 2
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(activity)) {
            n = ScreenUtils.dpToPx(340)
        }
        window?.setLayout(n, -2)
        window?.setDimAmount(0.7f)
        try {
            dialog.show()
        } catch (_: Exception) {
        }
    }

    /**
     * Promotes custom covers. type 1 shows the custom_pic_b art and reports the _b events; any
     * other value keeps cover_pic and reports _a. The main button calls watchAdsNow and then
     * closes.
     */
    public fun showCoverPicDialog(context: Context, type: Long, listener: VipConfirmListener?) {
        val ll_dialog: Dialog = Dialog(context)
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_custom_bg, null)
        val ll: FrameLayout = inflate as FrameLayout
        val cancel: ImageView? = ll.findViewById(R.id.cancel)
        val cover_img: ImageView = ll.findViewById(R.id.custom_img)
        val tvSubtitle: TextView = ll.findViewById(R.id.tvSubtitle)
        cover_img.setImageResource(R.drawable.cover_pic)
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
        // Fixed at 300dp wide with a 150dp picture, dimmed 40 %; outside touches do not close it.
        lp?.width = ScreenUtils.dpToPx(300)
        lp?.alpha = 1.0f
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
        FirebaseReportUtils.getInstance().reportNew("cover_custom_vip_show")
    }

    /**
     * Popup for dragging notebooks into a new order. They are shown by sort value, highest first.
     * A drag swaps entries in list through the adapter listener, and Save writes every entry's new
     * position back.
     */
    public fun showCoverSortDialog(context: Activity, view: View, id: Long) {
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.cover_sort_dialog, null)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the window is focusable.
        val popupWindow: PopupWindow = PopupWindow(inflate, -1, -2, true)
        popupWindow.setAnimationStyle(R.style.contextMenuAnim)
        val button: View? = inflate.findViewById(R.id.button)
        val rv: RecyclerView? = inflate.findViewById(R.id.rv)
        val imgClose: View? = inflate.findViewById(R.id.close)
        rv?.setLayoutManager(LinearLayoutManager(context))
        // Reads every category from the database each time the popup opens.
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
                if (next.getSecondLevelName() == id.toString()) {
                    list.add(next)
                }
            }
        }
        // compareValues(o2, o1) reverses the natural order: sort values 3, 9 and 5 come out as 9,
        // 5, 3. sortWith is stable, so equal values keep their database order.
        val compare: (Category, Category) -> Int = { o1, o2 -> compareValues(o2.getSort(), o1.getSort()) }
        list.sortWith(Comparator { p0, p1 -> compare(p0, p1) })
        val adapter: CoverSortAdapter =
            CoverSortAdapter(context, list, coverSortMoveToAdapterListener(list))
        rv?.setAdapter(adapter)
        // Drag handling lives in ItemDragCallback, which drives the adapter.
        ItemTouchHelper(ItemDragCallback(adapter)).attachToRecyclerView(rv)
        button?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                for (i in list.indices) {
                    val category: Category = list.get(i)
                    // Each entry's sort value is rebuilt from its index and the list size through
                    // Category.getSortLevel, then saved along with the note-label refresh.
                    category.setSort(Category.getSortLevel(i.toLong(), list.size.toLong()))
                    DbHelper.getInstance().updateCategory(category)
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
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            public override fun onDismiss() {
                backgroundAlpha(1.0f, context)
            }
        })
        try {
            // 80 is Gravity.BOTTOM.
            popupWindow.showAtLocation(view, 80, 0, 0)
            // The screen behind dims only after the popup has shown; the dismiss listener restores
            // it.
            backgroundAlpha(0.6f, context)
            adapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }

    /**
     * Promotion for custom backgrounds with the same layout and sizing as showCoverPicDialog,
     * without the variant art; the button calls watchAdsNow.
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
     * Promotion pager for dark themes or, with isPaper, for paper backgrounds. The confirm button
     * closes the dialog and passes the selected page index and isPaper to listener.showDarkTheme.
     */
    public fun showDarkThemeDialog(context: Context, listener: chooseDarkListener, isPaper: Boolean) {
        val ll_dialog: Dialog = Dialog(context)
        val chosenId: Ref.IntRef = Ref.IntRef()
        // Starts at 1 to match setCurrentItem(1) below, so an untouched pager reports page 1.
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
        // Four pages either way; the dark set repeats one drawable four times.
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
        // An offscreen limit of 3 keeps all four pages built at once.
        stickerPager?.setOffscreenPageLimit(3)
        stickerPager?.setAdapter(darkThemePagerAdapter(context, resIDs))
        stickerPager.addOnPageChangeListener(darkThemePageListener(chosenId, tvTitle))
        stickerPager.setPageTransformer(false, ScalePageTransformer())
        stickerPager.setCurrentItem(1)
        ll_dialog.setContentView(ll)
        val dialogWindow: Window? = ll_dialog.getWindow()
        val lp: WindowManager.LayoutParams? = dialogWindow?.getAttributes()
        // 288dp wide and dimmed 40 %; outside touches do not close it.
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
     * Delete confirmation with caller-given title and button texts. The dismiss listener reports
     * dci.dismiss(ok) on every close: true only after OK, false after cancel, back or any other
     * way.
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
        inflate.findViewById<TextView>(R.id.title).setText(titleRes)
        tvOk.setText(okRes)
        tvCancel.setText(cancelRes)
        val ok: Ref.BooleanRef = Ref.BooleanRef()
        val dialog: CustomDialog? =
            CustomDialog.Builder(activity).setView(inflate).setDismissListener(
                deleteConfirmDismissListener(dci, ok)
            ).create()
        try {
            dialog?.show()
        } catch (_: Exception) {
        }
        tvOk.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // The flag is set before dismiss so that the dismiss listener sees it.
                ok.element = true
                dci?.confirmDelete()
                dialog?.dismiss()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                ok.element = false
                dci?.doNothing()
                dialog?.dismiss()
            }
        })
        // The dim is set on the window after it has been shown.
        dialog?.getWindow()?.setDimAmount(0.7f)
    }

    /**
     * Delete confirmation with caller-given content and title. OK reports and calls deleteOK
     * before closing; cancel only reports and closes.
     */
    public fun showDeleteDialog(
        activity: Activity,
        dai: DeleteActionInterface?,
        contentRes: Int,
        titleRes: Int,
        extra: Int,
    ) {
        if (activity.isFinishing()) {
            return
        }
        val inflate: View = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_delete, null, false)
        val tvOk: View = inflate.findViewById<TextView>(R.id.btn_ok)
        val tvCancel: View = inflate.findViewById<TextView>(R.id.btn_cancel)
        val content: TextView = inflate.findViewById(R.id.dialog_tv_content)
        val title: TextView = inflate.findViewById(R.id.title)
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
     * Light delete confirmation with caller-given texts; confirmDelete or doNothing runs before
     * the dialog closes.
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
        inflate.findViewById<TextView>(R.id.title).setText(titleRes)
        btnOk.setText(okRes)
        btnCancel.setText(cancelRes)
        val dialog: CustomDialog =
            CustomDialog.Builder(activity).setView(inflate).create()
        dialog.show()
        btnOk.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                dci?.confirmDelete()
                dialog.dismiss()
            }
        })
        btnCancel.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                dci?.doNothing()
                dialog.dismiss()
            }
        })
        dialog.getWindow()?.setDimAmount(0.7f)
    }

    /**
     * Edits a note's reminder date, time, repeat rule and ringtone. The dialog's state lives in
     * Ref holders shared with its listeners: calendar holds the chosen instant, recurrenceOption
     * the repeat choice and rBroadcastReceiver the ringtone receiver. Save hands the result to
     * listener.updateNewTime through TimeSaveClickListener.
     */
    fun showEditTimeDialog(haveAlarm: Boolean, note: Note, noteTemp: Note, context: FragmentActivity,
                           rule: String?, titleRes: Int, listener: TimerChangedListener?) {
        var rule = rule
        val dialog = Dialog(context, R.style.BottomDialog1)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_time, null)

        val mCalendarView = view!!.findViewById<View>(R.id.calendarView) as CalendarView
        val tvTime_new = view.findViewById<View>(R.id.tvTime_new) as TextView
        val repeat_new = view.findViewById<View>(R.id.repeat_new) as TextView
        val tvDate = view.findViewById<View>(R.id.tvDate) as TextView
        val rington_new = view.findViewById<View>(R.id.rington_new) as TextView
        val repeat_layout = view.findViewById<View>(R.id.repeat_layout) as View
        val rington_layout = view.findViewById<View>(R.id.rington_layout)


        val rBroadcastReceiver =  Ref.ObjectRef<BroadcastReceiver>()
        rBroadcastReceiver.element = EditTimeReceiver(rington_new)
        val intentFilter = IntentFilter()
        intentFilter.addAction("mindnotes.rington.choose")
        // Registered for mindnotes.rington.choose through AndroidUpgradeUtils. Cancel, save and
        // dismissal each try to unregister it inside a try, because unregisterReceiver throws
        // IllegalArgumentException once the receiver is gone.
        AndroidUpgradeUtils.registerReceiver(context, rBroadcastReceiver.element!!, intentFilter)

        val calendar =  Ref.ObjectRef<Calendar>()
        calendar.element = Calendar.getInstance()
        val recurrenceOption =  Ref.ObjectRef<RecurrenceOption?>()
        var selectedDateMillis = noteTemp.lastModification
        // Without an alarm, the ringtone and repeat rows are hidden, any rule is dropped and the
        // date starts from the note's last modification.
        if (!haveAlarm) {
            rington_layout.visibility = View.GONE
            repeat_layout.visibility = View.GONE
            rule = null
        } else {
            // The ringtone row is hidden below Build.VERSION_CODES.O, and the date starts from the
            // preset reminder for noteTemp.alarm.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) rington_layout.visibility = View.GONE
            selectedDateMillis = DateUtils.getPresetReminder(noteTemp.alarm)

            if (!(TextUtils.isEmpty(App.userConfig.ringTonNow))) {
                var name = FileHelper.getFileName(Uri.parse(App.userConfig.ringTonNow));
                if (name != null) {
                    try {
                        if (name.length > 0) {
                            // Shows the saved ringtone name up to its first dot, so bell.mp3 gives
                            // bell. For a name without a dot, indexOf returns -1, substring
                            // throws, and the catch shows the whole name.
                            val index: Int = name.indexOf(".")
                            name = name.substring(0, index);
                            rington_new.setText(name)
                        }
                    } catch (e: Exception) {
                        rington_new.setText(name)
                    }
                }
            }
        }

        // With no stored time, the dialog starts at the current time.
        if (selectedDateMillis == null) selectedDateMillis = System.currentTimeMillis()
        calendar.element!!.setTimeInMillis(selectedDateMillis)

        // The calendar view counts months from 1 and Calendar from 0, hence the +1.
        mCalendarView.scrollToCalendar(calendar.element!!.get(Calendar.YEAR), calendar.element!!.get(Calendar.MONTH) + 1
                , calendar.element!!.get(Calendar.DAY_OF_MONTH), true);

        // Shows the starting time in the device's time format.
        tvTime_new.setText(android.text.format.DateUtils.formatDateTime(context, selectedDateMillis ?: 0, android.text.format.DateUtils.FORMAT_SHOW_TIME))

        // Cancel unregisters the receiver and closes; the dismiss listener then tries again, and
        // its error is ignored.
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { v ->
            try {
                context.unregisterReceiver(rBroadcastReceiver.element);
            } catch (e: Exception) {
            }
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tvSave).setOnClickListener(
                TimeSaveClickListener(context, rBroadcastReceiver, dialog, listener, calendar, recurrenceOption))

        val leftBtn = view.findViewById<View>(R.id.iv_month_pre) as ImageView
        leftBtn.setOnClickListener {
            if (mCalendarView != null) {
                // The arrows stop at the view's first and last month.
                if (mCalendarView.minYear == mCalendarView.curYear && mCalendarView.minMonth == mCalendarView.curMonth) return@setOnClickListener
                mCalendarView.scrollToPre(true)
            }
        }
        val rightBtn = view.findViewById<View>(R.id.iv_month_next) as ImageView
        rightBtn.setOnClickListener {
            if (mCalendarView != null) {
                if (mCalendarView.maxYear == mCalendarView.curYear && mCalendarView.maxMonth == mCalendarView.curMonth) return@setOnClickListener
                mCalendarView.scrollToNext(true)
            }
        }

        // The dark theme swaps in dark arrow art.
        if (Constants.isDarkTheme) {
            leftBtn.setImageResource(R.drawable.ic_calendar_left_back_dark)
            rightBtn.setImageResource(R.drawable.ic_calendar_right_next_dark)
        }

        view.findViewById<View>(R.id.time_change_layout).setOnClickListener {
            val h: Int = calendar?.element?.get(Calendar.HOUR_OF_DAY) ?: 0
            val min: Int = calendar?.element?.get(Calendar.MINUTE) ?: 0
            // 24-hour picker seeded from the shared calendar. A picked time changes only the hour
            // and minute, so the chosen date stays.
            val mTimePicker: TimePickerDialog = TimePickerDialog(context, R.style.DialogStyle2,
                    TimePickerDialog.OnTimeSetListener { timePicker, hour, minute ->
                        calendar?.element?.set(Calendar.HOUR_OF_DAY, hour)
                        calendar?.element?.set(Calendar.MINUTE, minute)
                        // The label uses the default locale's short time format.
                        tvTime_new.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar?.element?.getTime()));
                    }, h, min, true)
            mTimePicker.show()
        }
        view.findViewById<View>(R.id.repeat_change_layout).setOnClickListener {
            val recurrencePickerDialog = RecurrencePickerDialog()

            recurrencePickerDialog.setOnRecurrenceSetListener(object : RecurrencePickerDialog.OnRecurrenceSetListener {
                override fun onRecurrenceSet(selectedOption: RecurrenceOption?, recurrenceRule: String?) {
                    recurrenceOption!!.element = selectedOption
                    // Maps the picked option to its label; CUSTOM shows the rule as text, and a
                    // null option leaves the label unchanged.
                    if (selectedOption == RecurrenceOption.DOES_NOT_REPEAT) repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_once)) else if (selectedOption == RecurrenceOption.DAILY) repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_daily)) else if (selectedOption == RecurrenceOption.WEEKLY) repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_weekly)) else if (selectedOption == RecurrenceOption.MONTHLY) repeat_new.setText(context.getResources().getString(R.string.monthly)) else if (selectedOption == RecurrenceOption.YEARLY) repeat_new.setText(context.getResources().getString(R.string.yearly)) else if (selectedOption == RecurrenceOption.CUSTOM) repeat_new.setText(RecurrencePickerDialog.recurrenceRuleToText(context, recurrenceRule))
                }
            })
            // When not in trial and the order has failed, the picker offers an upgrade button. It
            // opens the billing screen with repeat set and from set to note_edit.
            if (!App.isAppInTrial && App.isOrderFailed()) {
                recurrencePickerDialog.setUpgradeOption(true)
                recurrencePickerDialog.setOnUpgradeClickListener(object : OnUpgradeButtonClickListener {
                    override fun onUpgradeButtonClicked() {
                        if (FirebaseReportUtils.getInstance() != null) FirebaseReportUtils.getInstance().reportNew("repeat_Upgrade")
                        val upgradeIntent = Intent(context, VipBillingActivity::class.java)
                        upgradeIntent.putExtra("repeat", true)
                        upgradeIntent.putExtra("from", "note_edit")
                        if (FirebaseReportUtils.getInstance() != null) FirebaseReportUtils.getInstance().reportNew("upgrade_from_note_edit")
                        context.startActivity(upgradeIntent)
                    }
                })
            }
            // Shown as a fragment through the activity's support fragment manager, which is why a
            // FragmentActivity is required.
            recurrencePickerDialog.show(context.supportFragmentManager, "recurrencePicker")
        }
        // The ringtone pick runs in the caller, and its result comes back through
        // EditTimeReceiver.
        view.findViewById<View>(R.id.rington_change_layout).setOnClickListener { v1: View? -> listener?.doRingTonChoose() }

        // Defaults to no repeat. A rule is matched by substring in the order DAILY, WEEKLY,
        // MONTHLY, YEARLY, so FREQ=WEEKLY;BYDAY=MO selects WEEKLY. A rule with none of them keeps
        // no repeat and the layout's label.
        recurrenceOption!!.element = RecurrenceOption.DOES_NOT_REPEAT
        if (rule != null) {
            if (rule!!.contains("DAILY")) {
                recurrenceOption!!.element = RecurrenceOption.DAILY
                repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_daily))
            } else if (rule!!.contains("WEEKLY")) {
                recurrenceOption!!.element = RecurrenceOption.WEEKLY
                repeat_new.setText(context.getResources().getString(R.string.reminder_repeat_weekly))
            } else if (rule!!.contains("MONTHLY")) {
                recurrenceOption!!.element = RecurrenceOption.MONTHLY
                repeat_new.setText(context.getResources().getString(R.string.monthly))
            } else if (rule!!.contains("YEARLY")) {
                recurrenceOption!!.element = RecurrenceOption.YEARLY
                repeat_new.setText(context.getResources().getString(R.string.yearly))
            }
        }

        view.findViewById<TextView>(R.id.titleview).setText(titleRes)
        // 0 starts weeks on Sunday, 1 on Monday and 2 on Saturday; other values keep the view's
        // default.
        when (App.userConfig.defaultStartWeek) {
            0 -> mCalendarView.setWeekStarWithSun()
            1 -> mCalendarView.setWeekStarWithMon()
            2 -> mCalendarView.setWeekStarWithSat()
        }

        // setDateTime indexes the month names with Calendar's zero-based month, and shows the
        // year in the day's place.
        setDateTime(tvDate, calendar.element!!.get(Calendar.MONTH), calendar.element!!.get(Calendar.YEAR))
        // A picked day updates the shared calendar and the date label.
        mCalendarView.setOnCalendarSelectListener(DateSelectListener(calendar, tvDate))
        dialog.setOnDismissListener {
            try {
                context.unregisterReceiver(rBroadcastReceiver.element)
            } catch (e: Exception) {
            }
        }

        // Outside touches do not close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)

        val margin: Int = App.app.resources.getDimensionPixelSize(R.dimen.size_16dp)
        // Width is the screen width less 32dp, or 350dp in landscape and on tablets.
        var width: Int = ScreenUtils.getScreenWidth(context) - margin * 2
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            width = ScreenUtils.dpToPx(350)
        }
        val dialogWindow: Window? = dialog.getWindow()
        if (dialogWindow != null) dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        try {
            FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_show")
            dialog.show()
        } catch (e: Exception) {
        }
    }


    /**
     * Locked-edit prompt, returned so the caller can close it. Upgrade calls clickUpgradeVip
     * without closing; close and back call clickTryItOnce and then close. The key listener
     * consumes every key.
     */
    fun showEditVipDialog(context: Context, onLockingInterface: OnLockingInterface): Dialog {
        val editDialog = Dialog(context, R.style.BottomDialog5)
        val editView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_notes, null)
        val editViewLayout = editView as ConstraintLayout
        val image = editViewLayout.findViewById<ImageView>(R.id.pic_lock)
        // setBackgroundResource(0) removes the image's background.
        image.setBackgroundResource(0)

        editViewLayout.findViewById<View>(R.id.lock_update_btn).setOnClickListener {
            onLockingInterface?.clickUpgradeVip()
        }

        editViewLayout.findViewById<View>(R.id.locking_close).setOnClickListener {
            onLockingInterface?.clickTryItOnce()
            editDialog.dismiss()
        }

        editDialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onLockingInterface?.clickTryItOnce()
                editDialog.dismiss()
            }
            return@setOnKeyListener true
        }

        editDialog.setContentView(editViewLayout)
        var mDialogLayoutParams: WindowManager.LayoutParams? = null
        val window = editDialog.getWindow();
        if (window != null) mDialogLayoutParams = window.getAttributes()
        if (mDialogLayoutParams != null) mDialogLayoutParams.width = ScreenUtils.dpToPx(280)
        if (mDialogLayoutParams != null) mDialogLayoutParams.alpha = 1.0f;
        if (window != null) window.setAttributes(mDialogLayoutParams);
        if (window != null) window.setDimAmount(0.6f);
        editDialog.setCanceledOnTouchOutside(false)
        editDialog.show()
        FirebaseReportUtils.getInstance().reportNew("photo_edit_dialog_show");
        return editDialog;
    }

    /**
     * Backup prompt on the home screen; isBlackMode swaps in the dark header image.
     */
    fun showHomeBackupDialog(context: Context, isBlackMode: Boolean) {

        val dialog = Dialog(context);
        val inflater = LayoutInflater.from(context);
        val view = inflater.inflate(R.layout.dialog_backup_notes, null);

        val tryButton = view.findViewById<TextView>(R.id.backup_try_it_btn);
        // Wired only when the layout has the try button.
        if (tryButton != null) tryButton.setOnClickListener {
            dialog.dismiss();
            FirebaseReportUtils.getInstance().reportNew("update_pop_click_trytry");
            FirebaseReportUtils.getInstance().reportNew("home_backup_dialog_tryclick");
            // With no account file, the try-once flag is set and backup opens. Otherwise
            // the home screen shows its own dialog and any other context gets a toast.
            if (!FileUtils.isExitAccountFile(context)) {
                SettingActivityNew.setTryItOnceBackup();
                context.startActivity(Intent(context, BackupAndRestoreActivity::class.java));
            } else {
                if (context is MainActivity) {
                    DialogBaseUtils.showDialogCannotBackupTryOnces(context);
                } else {
                    App.app.showToast(context.getString(R.string.drive_overdue));
                }
            }

        };
        view.findViewById<View>(R.id.backup_close).setOnClickListener {
            dialog.dismiss();
            FirebaseReportUtils.getInstance().reportNew("home_backup_dialog_close");
        };
        val imageview = view.findViewById<ImageView>(R.id.backup_set_img)
        if (isBlackMode && imageview != null) {
            imageview.setImageResource(R.drawable.img_backup_dialog_top_dark)
        }

        dialog.setContentView(view);
        var params: WindowManager.LayoutParams? = null
        val window = dialog.getWindow();
        if (window != null) params = window.getAttributes();
        // Width is the screen width less 90dp, or 350dp in landscape and on tablets.
        if (params != null) params.width = context.resources.displayMetrics.widthPixels - ScreenUtils.dpToPx(90);

        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (params != null) params.width = ScreenUtils.dpToPx(350);
        }

        try {
            if (params != null) params.alpha = 1.0f;
            if (window != null) window.setBackgroundDrawableResource(R.color.transparent);
            if (window != null) window.setAttributes(params)
            dialog.show()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Choice for a tapped link, with the link shown as text. Open calls confirmDelete and edit
     * calls doNothing, each after closing.
     */
    fun showHylinkClickDialog(activity: Activity, link: String, dci: DialogCancelInterface?) {
        val view = LayoutInflater.from(activity).
                inflate(R.layout.hylink_dialog, null, false)
        val open_link = view.findViewById<TextView>(R.id.open_link)
        val edit_link = view.findViewById<TextView>(R.id.edit_link)
        view.findViewById<TextView>(R.id.link_content).setText(link)

        val dialog = CustomDialog.Builder(activity)
                .setView(view)
                .create()

        dialog.show()

        open_link.setOnClickListener { view ->
            dialog.dismiss()
            if (dci != null) dci.confirmDelete()
        }

        edit_link.setOnClickListener { view ->
            dialog.dismiss()
            if (dci != null) dci.doNothing()
        }

        val window = dialog.getWindow();
        // Width is the screen width less 60dp, or 350dp in landscape and on tablets.
        var width: Int = ScreenUtils.getScreenWidth(activity) - App.app.getResources().getDimensionPixelSize(R.dimen.size_30dp) * 2
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(activity)) {
            width = ScreenUtils.dpToPx(350)
        }

        if (window != null) window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (window != null) window.setDimAmount(0.7f);

    }
    /**
     * Locked-note prompt. Update calls clickUpgradeVip and try calls clickTryItOnce, each after
     * closing; the close icon only closes. In the dark theme the lock picture is drawn at 88 %
     * alpha.
     */
    fun showLockingNoteDialog(context: Context, show1days: Boolean, show3days: Boolean,
                              onLockingInterface: OnLockingInterface) {
        val bbdialog = Dialog(context);
        val inflater = LayoutInflater.from(context);
        val iibf_container = inflater.inflate(R.layout.dialog_locking_notes, null);
        val tryButton = iibf_container.findViewById<TextView>(R.id.lock_try_it_btn);
        val updateBtn = iibf_container.findViewById<View>(R.id.lock_update_btn);
        val locked_img = iibf_container.findViewById<ImageView>(R.id.pic_lock);
        if (Constants.isDarkTheme) locked_img.setAlpha(0.88f);
        updateBtn.setOnClickListener {
            bbdialog.dismiss();
            if (onLockingInterface != null) onLockingInterface.clickUpgradeVip();
        };
        tryButton.setOnClickListener {
            bbdialog.dismiss();
            if (onLockingInterface != null) onLockingInterface.clickTryItOnce();
        };

        iibf_container.findViewById<View>(R.id.locking_close).setOnClickListener {
            bbdialog?.dismiss();
        }

        bbdialog.setContentView(iibf_container);
        var params: WindowManager.LayoutParams? = null
        val window = bbdialog.getWindow();
        if (window != null) params = window.getAttributes();
        if (params != null) params.width = context.resources.displayMetrics.widthPixels - ScreenUtils.dpToPx(90);
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (params != null) params.width = ScreenUtils.dpToPx(350);
        }

        if (params != null) params.alpha = 1.0f;
        if (window != null) window.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans);
        if (window != null) window.setAttributes(params)
        if (window != null) window.setDimAmount(0.7f);

        bbdialog.show()
    }

    /**
     * Keeps the most recent row picked in the move list in the shared holder that the confirm
     * button reads; a null pick clears it.
     */
    class MoveToAdapterListener(private val categoryRef: Ref.ObjectRef<Category?>) : MoveToAdapter.ColorSelectedListener {
        override fun onColorSelected(category: Category?) {
            categoryRef.element = category
        }
    }

    /**
     * Shows one medal: its goal, progress, artwork and, for non-VIP users on some medals, the
     * gifts. index 1 to 9 picks the goals 2, 5, 10, 20, 40, 70, 100, 200 and 365. Returns the
     * dialog so the caller can close it.
     */
    fun showMedalDialog(context: Activity, index: Int, achieve: Boolean, giftId1: Int, giftId2: Int, iconId: Int, iconIdGray: Int, idTitle: Int): Dialog {
        // falls back to 2 when index is outside 1..9
        var unlockedNum = 2
        val dialog = Dialog(context, R.style.BottomDialog5)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_medal_click, null)
        val cancelView = layout.findViewById<View>(R.id.cancel)
        cancelView.setOnClickListener { v -> onMedalCancelClick(dialog, v) }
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
        // Starts with the current streak count; for an achieved medal it is replaced below by the
        // goal.
        titlename?.setText(App.app.resources.getString(R.string.medal_congrats,App.userConfig?.seriesNotesNumb.toString()))
        when (index) {
            // Every branch sets the same pieces for its goal: a full bar and goal/goal when
            // achieved, otherwise the current count over the goal.
            1 -> {
                var days = "/2"
                if (achieve) {
                    progress.progress = 100
                    lastNum?.text = "2$days"
                } else {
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
                    // Progress is the count over the goal as a percentage, cut to an integer: a
                    // count of 3 against 10 gives 30 and the label 3/10.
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
        // Positions the progress label one second later, by which time the bar has its size and
        // position.
        progressText?.postDelayed({
            refreshMedalProgress(progress, progressText)
        }, 1000)

        tvTitle?.setText(idTitle)

        if (achieve) {
            flight?.visibility = View.VISIBLE
            imgMedal?.setImageResource(iconId)
            imgBg?.setImageResource(R.drawable.medal_dialog_bg_light)
            planeText?.setText(R.string.share_now)
            // An achieved medal's title names the goal instead of the current count.
            titlename?.setText(App.app.resources.getString(R.string.medal_congrats,unlockedNum.toString()))
        } else {
            imgMedal?.setImageResource(iconIdGray)
        }
        // The action button shares an achieved medal or, for a locked one, starts a new note.
        planeText?.setOnClickListener { v -> onMedalShareClick(achieve, medelState, share_medal, context,dialog, v) }
        // Gifts show only for non-VIP users on medals 1, 3, 5 and 9. Medals 5 and 9 show one gift,
        // hiding the second icon when achieved or the free-left icon while locked.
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
        // Screen width less 60dp, dimmed 40 %; outside touches do not close it.
        lp?.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(60)
        lp?.alpha = 1.0f // 透明度
        dialogWindow?.attributes = lp
        dialogWindow?.setDimAmount(0.4f)
        dialog.setCanceledOnTouchOutside(false)
        try {
            dialog.show()

        } catch (e: Exception) {

        }
        return dialog
    }

    /**
     * Shareable card for one medal. The action button hides the close control and shares a picture
     * of the card. Back closes the dialog, and every key is consumed.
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
        try {
            dialog.show()
        } catch (e: Exception) {

        }
        return dialog

    }


    /**
     * Bottom popup for moving notes or, when type is true, a folder; it lists only top-level
     * notebooks. The confirm button passes the picked notebook, or null if none was picked, to
     * function. canClickCurFolder goes to the adapter.
     */
    fun showMoveToDialog(context: Activity, type: Boolean, function: (category:Category?)->Unit, rootView: View, canClickCurFolder: Long) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.move_to_dialog, null)
        // Full width, content height and focusable; it opens at the bottom of rootView with the
        // screen behind dimmed to 0.6.
        val popupWindow = PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.animationStyle = R.style.contextMenuAnim
        val btn = dialogView.findViewById<View>(R.id.button)
        val rv = dialogView.findViewById<RecyclerView>(R.id.rv)
        val close = dialogView.findViewById<View>(R.id.close)
        val selectedCategory = Ref.ObjectRef<Category?>()
        rv?.layoutManager = LinearLayoutManager(context)
        val dbHelper = DbHelper.getInstance()
        val categories = dbHelper.getCategories()
        val list = ArrayList<Category>()
        list.clear()
        // Only categories with no secondLevelName are listed, so subfolders never appear as
        // targets.
        for (i in 0 until categories.size) {
            if (categories.get(i).secondLevelName == null) {
                list.add(categories[i])
            }
        }
        val adapter = MoveToAdapter(type, context , MoveToAdapterListener(selectedCategory), list, canClickCurFolder)
        rv?.adapter = adapter
        btn?.setOnClickListener { v -> onMoveToConfirmClick(type, function, selectedCategory, popupWindow, context, v) }
        close?.setOnClickListener { v -> onMoveToCloseClick(popupWindow, v) }
        popupWindow.setOnDismissListener { onMoveToDismiss(context) }
        try {
            if (type) {
                FirebaseReportUtils.getInstance().reportNew(AppStrings.subfolderMoveShowKey)
            }else {
                FirebaseReportUtils.getInstance().reportNew("note_move_show")
            }
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
            backgroundAlpha(0.6f, context)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Spotlights targetView with a cover guide card as wide as the target, marks the guide as
     * shown in the user config and returns it. context must be an Activity, or the cast throws.
     */
    fun showNewCoversArriveDialog(context: Context, targetView: View): Guide {
        val builder = GuideBuilder()
        val guideRef = Ref.ObjectRef<Guide?>()
        builder.setTargetView(targetView).setAlpha(150).setHighTargetGraphStyle(1).setOutsideTouchable(false).setHighTargetPadding(0)
        val cardComponent: CoverGuideDialogComponent = CoverGuideDialogComponent(targetView.width).setOnItemClickCallback({
            onCoverGuideItemClick(targetView, guideRef)
        })
        builder.addComponent(cardComponent)
        builder.setOnVisibilityChangedListener(CoverVisibilityListener())
        val guide = builder.createGuide()
        // The guide is stored in guideRef before it is shown, so a tap on the card, which reaches
        // it through the ref, can dismiss it.
        guideRef.element = guide
        guideRef.element!!.show((context as Activity))
        App.userConfig.coverNewReleaseShowed = true
        FirebaseReportUtils.getInstance().reportNew("new_cover_release_show")
        return guideRef.element!!
    }

    /**
     * Promotes new backgrounds in a two-column grid and stores currentPage in
     * DetailFragment.NEW_RELEASE_INDEX_OF_TAB. OK needs context to be a MainActivity, where it
     * opens a new note.
     */
    fun showNewReleaseDialog(context: Context, notesPage: Boolean, currentPage: Int) {
        DetailFragment.NEW_RELEASE_INDEX_OF_TAB = currentPage
        val mNRD = Dialog(context, R.style.BottomDialog3)
        val dataview = LayoutInflater.from(context).inflate(R.layout.stick_newrelease_dialog, null) as FrameLayout
        val newGridView: RecyclerView = dataview.findViewById(R.id.new_grid)
        val ccode = DeviceUtils.getCCODE(App.getAppContext())
        val adapter = ReleaseStickAdapter(context,ccode, notesPage)
        newGridView.adapter = adapter
        newGridView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        dataview.findViewById<View>(R.id.ok_btn).setOnClickListener { v -> onReleaseOkClick(mNRD, context, v) }
        dataview.findViewById<View>(R.id.cancel_view).setOnClickListener { v -> onReleaseCancelClick(mNRD, v) }
        mNRD.setCanceledOnTouchOutside(true)
        mNRD.setContentView(dataview)
        val dimen43 = App.app.resources.getDimensionPixelSize(R.dimen.size_43dp)
        // Width is the screen width less 86dp, or 350dp in landscape and on tablets.
        var width = ScreenUtils.getScreenWidth(context) - dimen43 * 2
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            width = ScreenUtils.dpToPx(350)
        }
        mNRD.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        try {
            mNRD.show()
            FirebaseReportUtils.getInstance().reportNew("promote_background_show")
        } catch (e: Exception) {
        }
    }

    /**
     * Share-the-app prompt, returned to the caller. The share button closes it and calls
     * shareSuccess(true); close and back only close it, and the key listener consumes every key.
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
        var lp: WindowManager.LayoutParams? = null
        val window = dialog.window
        if (window != null) {
            lp = window.attributes
        }
        // 280dp wide with a white rounded background, dimmed 40 %.
        lp?.width = ScreenUtils.dpToPx(280)
        lp?.alpha = 1.0f
        window?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_white1)
        window?.attributes = lp
        window?.setDimAmount(0.4f)
        dialog.setCanceledOnTouchOutside(false)
        try {
            dialog.show()
        } catch (e: Exception) {
        }
        return dialog
    }

    /**
     * Announces a new theme with an auto-looping banner of its thumbnails over a blurred copy of
     * its main thumbnail. OK closes the dialog and opens the theme screen; outside touches also
     * close it.
     */
    fun showNewThemeArriveDialog(context: Context) {
        val dialog = Dialog(
            context
        )
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(
            R.layout.dialog_new_theme_arrive,
            null
        ) as ViewGroup
        val banner: Banner<Int, ThemeBannerAdapter> = view.findViewById(R.id.dialog_banner)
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
        val bmp: Bitmap = BitmapFactory.decodeResource(context.resources, dialogTheme.getThumb())
        // The decoded thumbnail is blurred with radius 12 by BitmapUtil.
        val blur: Bitmap = BitmapUtil.blurBitmap(context, bmp, 12f)
        banner_bg.setImageBitmap(blur)
        val indicatorView =
            LayoutInflater.from(context).inflate(R.layout.circle_indicator, null)
        val circleIndicator = indicatorView as CircleIndicator
        circleIndicator.setIndicatColor(true)
        // The banner pages through the theme's thumbnail list.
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
        FirebaseReportUtils.getInstance().reportNew("promote_new_theme_show")
    }

    /**
     * Picture actions shown below an image in a note: zoom in, zoom out, share, delete and
     * preview.
     */
    fun showPhotoUpWindow(
        attachment: Attachment,
        context: Context,
        view: ImageView,
        rootView: LinearLayout,
        listener: PhotoActionListener
    ) {
        // Declared before the window exists. The click lambdas capture the variable, not its
        // value, so by the time a row is tapped they see the window assigned below.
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
        // Focusable; outside touches close it.
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.setBackgroundDrawable(App.app.resources.getDrawable(R.drawable.round_image_bg))
        popupWindow!!.showAsDropDown(view)

        FirebaseReportUtils.getInstance().reportNew("edit_pic_click")
    }

    /**
     * Custom menu shown below parentView, or above it when there is not enough room below.
     * onMenuCreated lets the caller fill the view. A tap on a child of child_layout passes that
     * child to viewOnClick and closes the menu. Returns the window.
     */
    fun showPopupMenu(
        context: Activity,
        parentView: View,
        onMenuCreated: Function1<in View, Unit>,
        viewOnClick: Function1<in View, Unit>
    ): PopupWindow {
        val menuView: View = LayoutInflater.from(parentView.context).inflate(R.layout.dialog_popup_menu, null)
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // 216dp wide, with each part rounded separately: at density 2.75 that is 33 + 561 = 594px.
        val mWidth: Int = (12 * Resources.getSystem().displayMetrics.density).roundToInt() + (204 * Resources.getSystem().displayMetrics.density).roundToInt()
        val popupWindow = PopupWindow(
            menuView,
            mWidth,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Takes no focus; outside touches close it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        val mLayout = menuView.findViewById<LinearLayout>(R.id.child_layout)
        for (i in 0 until mLayout.childCount) {
            val v = mLayout.getChildAt(i)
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
        // The caller's setup runs after the tap listeners are set and before the position is
        // worked out.
        onMenuCreated.invoke(menuView)
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)
        val statusBarRect = Rect()
        // The top of the visible frame is taken as the status bar height.
        context.window.decorView.getWindowVisibleDisplayFrame(statusBarRect)
        val statusBarHeight = statusBarRect.top
        val spaceTop = location[1] - statusBarHeight
        val spaceBottom = ScreenUtils.getScreenHeight(context) - (location[1] + parentView.height)
        // Shows above when half the menu's height does not fit below. Example: an anchor at
        // 1800px, 100px high, on a 2000px screen leaves 100px below. A 400px menu needs 200px, so
        // it opens above with offset -(100 + 400) = -500, its height cut to the space above if
        // larger.
        if (menuView.measuredHeight / 2 > spaceBottom) {
            if (menuView.measuredHeight > spaceTop) {
                popupWindow.height = spaceTop
            }
            val offsetY = -(parentView.height + menuView.measuredHeight)
            popupWindow.showAsDropDown(parentView, 0, offsetY)
        } else {
            popupWindow.showAsDropDown(parentView, 0, 0)
        }
        return popupWindow
    }

    /**
     * Feedback form with four toggle rows and free text. The toggles live in BooleanRef holders;
     * OK reports each checked answer and the text, then closes.
     */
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
        // The dialog is shown before its listeners are set; both happen on the calling thread, so
        // no tap is missed.
        try {
            dialog.show()
        } catch (e: Exception) {
        }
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
     * Reminder promotion. OK calls confirmDelete; close and back call doNothing. neverShowReminder
     * is set just before showing, even if show fails.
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
        var width: Int = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(90)
        if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(
                activity
            )
        ) {
            width = ScreenUtils.dpToPx(350)
        }
        val lp = reminderImg?.layoutParams
        // The picture is half as high as the dialog is wide.
        lp?.height = (width * 0.5f).toInt()
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        try {
            App.userConfig.neverShowReminder = true
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Confirmation for sharing the app; OK calls deleteOK and closes.
     */
    fun showShareDialog(activity: Activity, dai: DeleteActionInterface?, deleteMsg: Int) {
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
     * Share sheet for a note. JPEG and PNG attachments count as images and audio/amr ones as
     * recordings. Text, picture and PDF always appear, image and audio only when present, giving
     * three to five entries.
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
        val haveImg = booleanArrayOf(true)
        val haveRecording = booleanArrayOf(true)
        // A null or empty attachment list counts as neither images nor recordings.
        if (note.attachmentsList != null && note.attachmentsList.size > 0) {
            var imgCount = 0
            var recCount = 0
            for (`object` in note.attachmentsList) {
                val attachment = `object` as Attachment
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
        val shareList: MutableList<ShareBean> =
            ArrayList()
        // Example: a note with two PNGs and no recordings lists text, image, picture and PDF.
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
        // Each tap calls the listener for that entry, then closes the sheet.
        val adadpter =
            ShareItemAdadpter(shareList, activity, object : ShareItemAdadpter.ShareItemClickListener {
                override fun itemClicked(shareBean: ShareBean) {
                    val clickText = shareBean.name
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
        // Full screen width at the bottom, or 350dp in landscape and on tablets.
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
            // Sets neverShowReminder here as well.
            App.userConfig.neverShowReminder = true
            if (isHome) {
                FirebaseReportUtils.getInstance().reportNew("home_share_show")
            } else {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_show")
            }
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

    /**
     * Sort order chooser; OK passes the chosen option to aci.sortSelectd. option is also used as
     * the child index of the radio to pre-check, so it must fall inside the group.
     */
    fun showSortDialog(activity: Activity, aci: AddCategoryInterface?, option: Int) {
        if (activity.isFinishing) {
            return
        }
        val d = Constants.isDarkTheme
        var option = option
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_sort, null, false)
        val btnOk = view.findViewById<TextView>(R.id.btn_ok)
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        val sortGroup = view.findViewById<RadioGroup>(R.id.sort_group)
        val n2o = view.findViewById<RadioButton>(R.id.n2o)
        val o2n = view.findViewById<RadioButton>(R.id.o2n)
        val a2z = view.findViewById<RadioButton>(R.id.a2z)
        val z2a = view.findViewById<RadioButton>(R.id.z2a)
        sortGroup.setOnCheckedChangeListener { group, checkedId ->
            var checkedId = checkedId
            when (checkedId) {
                R.id.n2o -> {
                    option = Constants.sort_n20
                }

                R.id.o2n -> {
                    option = Constants.sort_02n
                }

                R.id.a2z -> {
                    option = Constants.sort_a2z
                }

                R.id.z2a -> {
                    option = Constants.sort_z2a
                }
            }
            // checkedId is reused to carry the theme's hint colour; setTextCheckCol gives the
            // checked button the text colour instead.
            if (d) {
                checkedId = R.color.dar_hint_text
            } else {
                checkedId = R.color.hint_text
            }
            setTextCheckCol(n2o, activity, checkedId, d)
            setTextCheckCol(o2n, activity, checkedId, d)
            setTextCheckCol(a2z, activity, checkedId, d)
            setTextCheckCol(z2a, activity, checkedId, d)
        }
        // Checking a button fires the listener above, which colours all four texts.
        val optionbBtn = sortGroup.getChildAt(option) as RadioButton
        optionbBtn.isChecked = true
        val dialog = CustomDialog.Builder(activity)
            .setView(view)
            .setDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                }
            }).create()
        dialog.show()
        btnOk.setOnClickListener {
            // the caller stores the chosen sort type and reloads its list
            aci?.sortSelectd(option)
            dialog.dismiss()
        }
        // Cancel uses cancel(), which runs any cancel listener before dismissing.
        btnCancel.setOnClickListener { dialog.cancel() }
    }

    /**
     * Renames a tag. An empty result after trimming keeps the dialog open; an unchanged name
     * closes without a callback.
     */
    fun showTagsRenameDialog(activity: Activity, originName: String, cateListener: TagAddListener) {
        if (activity.isFinishing) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_category_rename, null, false)
        val btnOk = view.findViewById<TextView>(R.id.btn_ok)
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        val feedbacktitle = view.findViewById<TextView>(R.id.feedback_title)
        val feedbackContent = view.findViewById<EditText>(R.id.feedback_edit)
        feedbacktitle.setText(R.string.tag_rename_title)
        feedbackContent.setText(originName)
        val isEmpty = booleanArrayOf(false)
        val dialog = CustomDialog.Builder(activity).setView(view).create()
        dialog.show()
        KeyboardUtils.showKeyboard(feedbackContent)
        btnOk.setOnClickListener {
            // trim { it <= ' ' } removes spaces and control characters from both ends.
            val tagname = feedbackContent.getText().toString().trim { it <= ' ' }
            isEmpty[0] = TextUtils.isEmpty(tagname)
            if (isEmpty[0]) {
                return@setOnClickListener
            }
            // edit tag
            if (originName != tagname) {
                cateListener.tagEdited(originName, tagname)
            }
            dialog.dismiss()
        }
        btnCancel.setOnClickListener { dialog.cancel() }
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0.7f)
        }
    }

    /**
     * Theme chooser: the four radio ids map to theme constants, and other ids keep the current
     * option. option also picks the child to pre-check. OK calls themeChanged with it.
     */
    fun showThemeDialog(activity: Activity, listener: ThemeListener?, option: Int) {
        if (activity.isFinishing) {
            return
        }
        var option = option
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_theme, null, false)
        val btnOk = view.findViewById<TextView>(R.id.btn_ok)
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        val themeGroup = view.findViewById<RadioGroup>(R.id.sort_group)
        themeGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.ao -> option = Constants.theme_ao
                R.id.hai -> option = Constants.theme_ocean
                R.id.deep -> option = Constants.theme_deep
                R.id.dark -> option = Constants.theme_dark
                else -> {}
            }
        })
        val optionbBtn = themeGroup.getChildAt(option) as RadioButton
        optionbBtn.isChecked = true
        val dialog = CustomDialog.Builder(activity).setView(view).create()
        dialog.show()
        FirebaseReportUtils.getInstance().reportNew("theme_dialog_show")
        btnOk.setOnClickListener {
            if (listener != null) listener.themeChanged(option)
            dialog.dismiss()
        }
        btnCancel.setOnClickListener { dialog.cancel() }
    }

    /**
     * Discount offer with a pulsing action button. Close calls dismissDialog and the action button
     * gotoGoogleBilling, each after closing. Back calls dismissDialog and is consumed, but it does
     * not close the dialog itself.
     */
    fun showTimerDialog(activity: Activity, listener: DialogListener, color: String) {
        if (activity.isFinishing) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_timer_vip, null, false)
        val actionView = view.findViewById<TextView>(R.id.action_view)
        val close = view.findViewById<ImageView>(R.id.cancel)
        // 30%, 10% and 90off each pick an action text; any other value keeps the layout's text.
        if ("30%" == color) {
            actionView?.setText(R.string.iap_olduser_action_30)
        } else if ("10%" == color) {
            actionView?.setText(R.string.iap_olduser_action_10)
        } else if ("90off" == color) {
            actionView?.setText(R.string.get_55_off)
        }
        // Scales from 1.0 to 1.1 around the centre over 750 ms and back, without end.
        val anim: Animation = ScaleAnimation(
            1.0f, 1.1f, 1.0f, 1.1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 750
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        actionView.startAnimation(anim)
        // A plain AlertDialog here, not a CustomDialog.
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        close.setOnClickListener { v ->
            dialog.dismiss()
            if (listener != null) {
                listener.dismissDialog()
            }
        }
        actionView.setOnClickListener { v ->
            dialog.dismiss()
            if (listener != null) {
                listener.gotoGoogleBilling()
            }
        }
        dialog.setCanceledOnTouchOutside(false)
        // Back is consumed and reported to the listener only; other keys pass on.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.dismissDialog()
                }
                true
            } else {
                false
            }
        }
        dialog.show()
        // Size and a transparent background are applied after show(); any error here is ignored.
        try {
            val params = dialog.window
            if (params != null) {
                params.setBackgroundDrawable(ColorDrawable(0x0))
            }
            val margin = activity.resources.getDimensionPixelSize(R.dimen.size_48dp)
            val screenWidth = ScreenUtils.getScreenWidth(activity)
            // Width is the screen width less 96dp, or 350dp in landscape and on tablets.
            var dialogWidth = screenWidth - margin * 2
            if (ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(activity)) {
                dialogWidth = ScreenUtils.dpToPx(350)
            }
            dialog.window!!.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        } catch (e: Exception) {
        }
    }

    interface AudioListener {
        fun addAudioAttachment()
        fun speechToText()
    }

    interface ShareBillingListener {
        fun startBilling(dayType: Int)
    }

    /**
     * clearLock receives true from the clear-lock dialog's unlock button.
     */
    interface ClearLockDialogListener {
        fun clearLock(showAd: Boolean)
    }

    interface RecordActionInterface {
        fun finish()
        fun cancel()
        fun recordState()
    }

    interface DialogListener {
        fun dismissDialog()
        fun gotoGoogleBilling()
    }

    interface TagAddListener {
        fun tagDeleted(name: String?)

        fun tagAdded(name: String?)

        /**
         * @param oldTag-当前存在的标签名
         * @param newTag-更新的标签名
         */
        fun tagEdited(oldTag: String?, newTag: String?)
    }

    /**
     * Results of showCoverEditDialog; chooseCustomePic is called from the cover strip.
     */
    interface CateChangedListener {
        fun cateAdded(categories: Category?)

        fun chooseCustomePic()

        fun cateEdited(categories: Category?)
    }

    interface CateFinishListener {
        fun finishExit(text: String?)
    }

    /**
     * showDarkTheme receives the pager index and whether the paper set was shown.
     */
    interface chooseDarkListener {
        fun showDarkTheme(option: Int, d: Boolean)
    }

    interface OnLockingInterface {
        fun clickUpgradeVip()
        fun clickTryItOnce()
    }

    interface DeleteActionInterface {
        fun deleteOK()
    }

    interface ShareListener {
        fun shareAsPdf(note: Note?)
        fun shareAsLongPic(note: Note?)
        fun shareOnlyText(note: Note?)
        fun shareOnlyImg(note: Note?)
        fun shareRecorings(note: Note?)
    }

    interface NewShareListener {
        fun shareSuccess(success: Boolean)
    }

    interface ShowAddWidgetDialogInterface {
        fun onWidgetImgClick()
        fun onDismiss()
    }

    interface ShowWidgetDialogInterface {
        fun onWidgetImgClick()
        fun onWidgetImgCancelClick()
    }

    /**
     * updateNewTime gets the chosen instant in milliseconds and the repeat option; doRingTonChoose
     * is asked to start the ringtone pick.
     */
    interface TimerChangedListener {
        fun updateNewTime(
            timeMillis: Long,
            option: SublimeRecurrencePicker.RecurrenceOption?
        )

        fun doRingTonChoose()
    }

    /**
     * From the picture popup, photoPreview is always called with position 1.
     */
    interface PhotoActionListener {
        fun photoPreview(position: Int, attachment: Attachment?)

        fun deleteAttachment(attachment: Attachment?)
    }

    interface ThemeListener {
        fun themeChanged(option: Int)
    }

    interface VipConfirmListener {
        fun abandonVip()
        fun bugVipNow(view: Boolean)
        fun watchAdsNow()
    }

    interface VipQuitListener {
        fun freeTryNow()
        fun abandonFreeTry()
    }

    /**
     * Offer for a VIP background. Go hides the keyboard, cancels the dialog and calls
     * bugVipNow(true); cancel and back call abandonVip and close. A non-null model sets the
     * preview thumbnail.
     */
    fun showVipConfirmDialog(
        context: Context, listener: VipConfirmListener?, model: EditBgModel?
    ) {
        val dialog = Dialog(context, R.style.BottomDialog1)
        val view = LayoutInflater.from(context).inflate(R.layout.vip_confirm_dialog, null)
        val bgImg = view.findViewById<ImageView>(R.id.bg_img)
        val bg_vip_thumb = view.findViewById<ImageView>(R.id.bg_vip_thumb)
        val govip: View = view.findViewById<View>(R.id.govip)
        govip.setOnClickListener { v ->
            KeyboardUtils.hideKeyboard(v)
            dialog.cancel()
            if (listener != null) {
                listener.bugVipNow(true)
            }
        }
        val cancel: View = view.findViewById<View>(R.id.cancel_view)
        cancel.setOnClickListener { v ->
            if (listener != null) {
                listener.abandonVip()
            }
            dialog.dismiss()
        }
        val arrow: LottieAnimationView = view.findViewById<View>(R.id.arrow) as LottieAnimationView
        // Once the animation has loaded, it repeats without end.
        arrow.addLottieOnCompositionLoadedListener { composition -> arrow.repeatCount = LottieDrawable.INFINITE }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.abandonVip()
                }
                dialog.dismiss()
                return@setOnKeyListener true
            }
            false
        }
        if (model != null) {
            ColorBgUtils.setSelectBgResourceDrawable(context, model, bg_vip_thumb)
        }
        val width = ScreenUtils.dpToPx(296)
        // The preview area is 296dp wide and half as high.
        val height = (width * 0.5f).toInt()
        bgImg.layoutParams.height = height
        val window = dialog.window
        if (window != null) {
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        try {
            dialog.show()
        } catch (e: Exception) {
        }
        FirebaseReportUtils.getInstance()
            .reportNew("edit_tool_pic_VIP_show")
    }

    /**
     * 退出时挽留弹窗
     */
    fun showVipReverseStayDialog(context: Context, listener: VipQuitListener?) {
        // Go hides the keyboard, cancels the dialog and calls freeTryNow. Cancel and back call
        // abandonFreeTry and close. The dialog is 296dp wide, and outside touches are ignored.
        val dialog = Dialog(context, R.style.BottomDialog2)
        val view = LayoutInflater.from(context).inflate(R.layout.vip_reverse_stay_dialog, null)
        val govip: View? = view.findViewById(R.id.govip)
        govip?.setOnClickListener { v ->
            KeyboardUtils.hideKeyboard(v)
            dialog.cancel()
            if (listener != null) {
                listener.freeTryNow()
            }
        }
        val cancel: View? = view.findViewById(R.id.cancel)
        cancel?.setOnClickListener { v ->
            if (listener != null) {
                listener.abandonFreeTry()
            }
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.abandonFreeTry()
                }
                dialog.dismiss()
                return@setOnKeyListener true
            }
            false
        }
        val window = dialog.window
        if (window != null) {
            val size = App.app.resources
                .getDimensionPixelSize(R.dimen.size_296dp)
            window.setLayout(size, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        try {
            dialog.show()
            FirebaseReportUtils.getInstance()
                .reportNew("iap_free_trial_show")
        } catch (e: Exception) {
        }
    }

    /**
     * 退出时挽留弹窗
     */
    fun showVipReverseStayDialogAutumn(
        context: Context,
        id: Int, listener: VipQuitListener?
    ) {
        // Works like showVipReverseStayDialog but with a caller-given layout, a 360dp width and
        // its own show event.
        val dialog = Dialog(context, R.style.BottomDialog2)
        val view = LayoutInflater.from(context).inflate(id, null)
        val govip: View? = view.findViewById(R.id.govip)
        govip?.setOnClickListener { v ->
            KeyboardUtils.hideKeyboard(v)
            dialog.cancel()
            if (listener != null) {
                listener.freeTryNow()
            }
        }
        val cancel: View? = view.findViewById(R.id.cancel)
        cancel?.setOnClickListener { v ->
            if (listener != null) {
                listener.abandonFreeTry()
            }
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.abandonFreeTry()
                }
                dialog.dismiss()
                return@setOnKeyListener true
            }
            false
        }
        val window = dialog.window
        if (window != null) {
            val size = App.app.resources
                .getDimensionPixelSize(R.dimen.size_360dp)
            window.setLayout(size, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        try {
            dialog.show()
            FirebaseReportUtils.getInstance()
                .reportNew("iap_main_show_stay_s")
        } catch (e: Exception) {
        }
    }

    /**
     * Free-trial offer as a bottom sheet, returned to the caller. Go closes it only while the
     * activity is not finishing, then calls freeTryNow either way. Cancel and back call
     * abandonFreeTry.
     */
    fun showVipSaveDialog(
        context: Activity, listener: VipQuitListener?
    ): Dialog {
        val dialog = Dialog(context, R.style.BottomDialog5)
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_vip_pers, null) as FrameLayout
        val govip: View = view.findViewById<View>(R.id.govip)
        govip.setOnClickListener { v ->
            KeyboardUtils.hideKeyboard(v)
            if (!context.isFinishing) {
                dialog.dismiss()
            }
            if (listener != null) {
                listener.freeTryNow()
            }
        }
        val cancel: View = view.findViewById<View>(R.id.cancel)
        cancel.setOnClickListener { v ->
            dialog.dismiss()
            if (listener != null) {
                listener.abandonFreeTry()
            }
        }
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.abandonFreeTry()
                }
                dialog.dismiss()
                return@setOnKeyListener true
            }
            false
        }
        dialog.setContentView(view)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        var viewLayoutParams = window?.attributes
        if (viewLayoutParams != null) {
            viewLayoutParams.x = 0 // default 0
        }
        if (viewLayoutParams != null) {
            viewLayoutParams.y = 0 // default 0
        }
        if (viewLayoutParams != null) {
            val displayWidth = context.getResources().getDisplayMetrics().widthPixels
            viewLayoutParams.width = displayWidth
        }
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (viewLayoutParams != null) {
                viewLayoutParams.width = ScreenUtils.dpToPx(350)
            }
        }
        // The height is the layout's natural height from an unspecified measure.
        view.measure(0, 0)
        if (viewLayoutParams != null) {
            viewLayoutParams.height = view.measuredHeight
        }
        if (window != null) {
            window.setAttributes(viewLayoutParams)
        }
        if (window != null) {
            window.setDimAmount(0.6f)
        }
        dialog.setCanceledOnTouchOutside(false)
        try {
            dialog.show()
            FirebaseReportUtils.getInstance()
                .reportNew("tool_pic_VIP_freeTrial_show")
        } catch (e: Exception) {
        }
        return dialog
    }

    /**
     * Voting invitation that only its buttons can close. The title is painted with a two-colour
     * gradient across exactly its text width.
     */
    fun showVoteForMindNotes(context: Context?) {
        if (context == null) return
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_vote_for_mindnotes, null, false)
        val dialogClose = dialogView.findViewById<View>(R.id.dialog_close)
        val dialogOk = dialogView.findViewById<View>(R.id.dialog_ok)
        val theTitle = dialogView.findViewById<TextView>(R.id.vote_title1)
        val colors = intArrayOf(Color.parseColor("#FFA48C"), Color.parseColor("#EECC9B"))
        val positions = floatArrayOf(0f, 1f)
        // The gradient runs from x 0 to the measured text width and is clamped beyond it.
        val linearGradient = LinearGradient(
            0f, 0f,
            theTitle.paint.measureText(theTitle.text.toString()), 0f,
            colors, positions, Shader.TileMode.CLAMP
        )
        theTitle.paint.shader = linearGradient
        theTitle.invalidate()
        val dialog = Dialog(context)
        dialog.setContentView(dialogView)
        // The dismiss listener is empty, and setCancelable(false) blocks back as well.
        dialog.setOnDismissListener { }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val window = dialog.window
        val lp = window?.attributes
        val margin = App.app.resources
            .getDimensionPixelSize(R.dimen.size_32dp)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        var diaWidth = screenWidth - margin * 2
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            diaWidth = ScreenUtils.dpToPx(350)
        }
        lp?.width = diaWidth
        lp?.alpha = 1.0f // 透明度
        window?.setAttributes(lp)
        window?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans)
        try {
            dialog.show()
        } catch (e: Exception) {
        }
        // OK opens the voting page, then closes the dialog.
        dialogOk.setOnClickListener { v: View? ->
            turnVote(context)
            dialog.dismiss()
        }
        dialogClose.setOnClickListener { v: View? ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        FirebaseReportUtils.getInstance().reportNew("votes_dialog_show")
    }

    //在chrome浏览器中打开
    fun turnVote(context: Context) {
        // Takes the link from the remote config key vote_link, or a fixed one when that is empty.
        // A fixed browser package is tried first; if that throws, any app that handles the link is
        // used, and a second failure is ignored. FLAG_ACTIVITY_NEW_TASK lets a context that is not
        // an activity start it.
        var url = RemoteConfig.getString("vote_link")
        if (TextUtils.isEmpty(url)) {
            url =
                "https://play.google.com/store/apps/uservoting/Apps%20-%20Best%20of%202022%20User%20Voting%20Page%09%09?id=mc_uv23_apps&gl=mx"
        }
        val uri = Uri.parse(url)
        try {
            val intent = Intent("android.intent.action.VIEW", uri)
            intent.setPackage("com.android.chrome")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent("android.intent.action.VIEW", uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e1: Exception) {
            }
        }
    }

    /**
     * Listener for the cover strip in showCoverEditDialog: it writes the picked cover's name into
     * curCover and redraws the preview, and passes a custom picture request to the caller.
     */
    private fun coverEditAdapterListener(
        imgCover: ImageView?,
        curCover: Ref.ObjectRef<String>,
        cateListener: CateChangedListener
    ): CoverAdapter.CoverChangedListener {
        return object : CoverAdapter.CoverChangedListener {
            override fun coverChanged(bean: CoverBean) {
                curCover.element = bean.getSrcName()
                imgCover?.setImageDrawable(FileHelper.getDrawableResource(App.app, curCover.element))
            }

            override fun chooseCustomePic() {
                cateListener.chooseCustomePic()
            }
        }
    }

    /**
     * Mirrors each drag in the list that the Save button reads by swapping the two positions.
     */
    private fun coverSortMoveToAdapterListener(list: MutableList<Category>): CoverSortAdapter.OnItemMoveListener {
        return object : CoverSortAdapter.OnItemMoveListener {
            override fun onItemMove(fromPosition: Int, toPosition: Int) {
                Collections.swap(list, fromPosition, toPosition)
            }
        }
    }

    /**
     * One ImageView per resource id, fitted to the page; destroyItem removes the same view.
     */
    private fun darkThemePagerAdapter(context: Context, resIDs: Array<Int>): PagerAdapter {
        return object : PagerAdapter() {
            override fun getCount(): Int = resIDs.size

            /**
             * The page object is the view itself.
             */
            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setImageResource(resIDs[position])
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
    }

    /**
     * Keeps the chosen page in chosenId; the title stays the layout's.
     */
    private fun darkThemePageListener(chosenId: Ref.IntRef, tvTitle: TextView?): ViewPager.OnPageChangeListener {
        return object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                chosenId.element = position
            }
        }
    }

    /**
     * Passes the BooleanRef's value at the moment of dismissal to dci.dismiss.
     */
    private fun deleteConfirmDismissListener(dci: DialogCancelInterface?, ok: Ref.BooleanRef): DialogInterface.OnDismissListener {
        return DialogInterface.OnDismissListener { dci?.dismiss(ok.element) }
    }

    private fun onMedalCancelClick(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }

    /**
     * Back closes the dialog, and every key is consumed.
     */
    private fun onMedalKey(dialog: Dialog, dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
        }
        return true
    }

    /**
     * Moves the "n/goal" label along the bar to where its progress ends, 20dp back.
     */
    private fun refreshMedalProgress(progress: ProgressBar, progressText: View) {
        // Example: 30 of 100 on a bar at x 50 that is 600px wide, at density 3, gives 50 + 180 -
        // 60 = 170.
        val ratio = progress.progress / progress.max.toFloat()
        progressText.x = progress.x + progress.width * ratio - ScreenUtils.dpToPx(20)
    }

    /**
     * An unlocked medal is shared as a picture of its card: the card replaces the dialog's content
     * while the picture is taken and both swap back 500 ms later. A locked one opens a new note.
     */
    private fun onMedalShareClick(achieve: Boolean, medelState: View?, shareMedal: View?, context: Activity, dialog: Dialog, v: View?) {
        if (achieve) {
            medelState?.visibility = View.INVISIBLE
            shareMedal?.visibility = View.VISIBLE
            ShareUtil.shareMedalAchievement(context, ShareUtil.createBitmap(shareMedal))
            shareMedal?.postDelayed({
                medelState?.visibility = View.VISIBLE
                shareMedal.visibility = View.INVISIBLE
            }, 500L)
            FirebaseReportUtils.getInstance().reportNew("medal_share_click")
        } else {
            FirebaseReportUtils.getInstance().reportNew("medal_create_note_click")
            MainActivity.deliverNote = null
            val intent = Intent(context, EditActivity::class.java)
            intent.putExtra("edit_from", "Achievement")
            context.startActivity(intent)
            dialog.dismiss()
        }
    }

    private fun onMedalShareKey(dialog: Dialog, dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
        }
        return true
    }

    /**
     * Hides the share button, then takes the picture of the card once it has redrawn without it.
     */
    private fun onMedalShareTitleClick(close: View?, titlename: TextView?, layout: View, context: Activity, dialog: Dialog, v: View?) {
        close?.visibility = View.GONE
        layout.postDelayed({
            ShareUtil.shareMedalAchievement(context, ShareUtil.createBitmap(layout))
            dialog.dismiss()
        }, 500L)
        FirebaseReportUtils.getInstance().reportNew("medal_share_click")
    }

    /**
     * Calls the callback with the picked notebook, which is null when nothing was picked. It then
     * closes the popup and shows the moved toast in either case.
     */
    private fun onMoveToConfirmClick(
        type: Boolean,
        viewOnClick: (category: Category?) -> Unit,
        selectedCategory: Ref.ObjectRef<Category?>,
        popupWindow: PopupWindow,
        context: Activity,
        v: View?
    ) {
        if (type) {
            FirebaseReportUtils.getInstance().reportNew("subfolder_move_ok")
        } else {
            FirebaseReportUtils.getInstance().reportNew("note_move_ok")
        }
        viewOnClick.invoke(selectedCategory.element)
        popupWindow.dismiss()
        Toast.makeText(context, context.resources.getString(R.string.move_successfully), Toast.LENGTH_SHORT).show()
    }

    private fun onMoveToCloseClick(popupWindow: PopupWindow, v: View?) {
        popupWindow.dismiss()
    }

    private fun onMoveToDismiss(context: Activity) {
        backgroundAlpha(1.0f, context)
    }

    /**
     * A tap on one of the guide's covers acts as a tap on the covers entry, then closes the guide.
     */
    private fun onCoverGuideItemClick(targetView: View, guideRef: Ref.ObjectRef<Guide?>) {
        targetView.performClick()
        FirebaseReportUtils.getInstance().reportNew("new_cover_release_click")
        guideRef.element?.dismiss()
    }

    /**
     * context must be a MainActivity, or the cast throws. Opens a blank note in its detail view,
     * tagged new_release.
     */
    private fun onReleaseOkClick(dialog: Dialog, context: Context, v: View?) {
        dialog.dismiss()
        (context as MainActivity).switchToDetail(Note(), false, -1, "new_release")
        FirebaseReportUtils.getInstance().reportNew("promote_background_click")
    }

    private fun onReleaseCancelClick(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }

    private fun showNewShareDialogLambda63(dialog: Dialog, shareListener: NewShareListener, v: View) {
        dialog.dismiss()
        shareListener.shareSuccess(true)
        FirebaseReportUtils.getInstance().reportNew("time_shareapp_click")
    }

    private fun showNewShareDialogLambda64(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Back closes the dialog, and every key is consumed.
     */
    private fun showNewShareDialogLambda65(dialog: Dialog, dialog1: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
        }
        return true
    }

    /**
     * Opens the theme screen, where the promoted theme can be picked (VIP themes through its own
     * check).
     */
    private fun showNewThemeArriveDialogLambda129Lambda127(context: Context, dialog: Dialog, dialogTheme: ElementBean, it: View) {
        dialog.dismiss()
        context.startActivity(Intent(context, ThemeChooseActivity::class.java))
        FirebaseReportUtils.getInstance().reportNew("promote_new_theme_click")
    }

    private fun showNewThemeArriveDialogLambda129Lambda128(dialog: Dialog, it: View) {
        dialog.dismiss()
    }

    /**
     * Zoom in by 10 % a step, up to the screen width less 40dp.
     */
    private fun showPhotoUpWindowLambda81(view: ImageView, rootView: LinearLayout, v: View) {
        val layoutParams = view.layoutParams
        // Example: 200 by 300px becomes 220 by 330px; growth stops once the width reaches the
        // limit.
        if (view.width >= ScreenUtils.getScreenWidth() - BannerUtils.dp2px(40.0f)) {
            return
        }
        layoutParams.height = (layoutParams.height * 1.1f).toInt()
        layoutParams.width = (layoutParams.width * 1.1f).toInt()
        view.layoutParams = layoutParams
        view.invalidate()
        rootView.requestLayout()
        FirebaseReportUtils.getInstance().reportNew("edit_pic_zoomin")
    }

    /**
     * Zoom out by 10 % a step, down to a 50dp high picture.
     */
    private fun showPhotoUpWindowLambda82(view: ImageView, rootView: LinearLayout, v: View) {
        val layoutParams = view.layoutParams
        val height = layoutParams.height
        // Example: 100 by 150px becomes 90 by 135px.
        if (height > 0 && height <= BannerUtils.dp2px(50.0f)) {
            return
        }
        layoutParams.height = (layoutParams.height * 0.9f).toInt()
        layoutParams.width = (layoutParams.width * 0.9f).toInt()
        view.layoutParams = layoutParams
        rootView.requestLayout()
        FirebaseReportUtils.getInstance().reportNew("edit_pic_zoomout")
    }

    private fun showPhotoUpWindowLambda83(attachment: Attachment, context: Context, popupWindow: PopupWindow?, v: View) {
        FirebaseReportUtils.getInstance().reportNew("edit_pic_share")
        try {
            // Shares the file through ACTION_SEND with its MIME type and a shareable content URI,
            // granting read access. Nothing starts if no app can take it, and any error is
            // ignored.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = StorageHelper.getMimeType(App.getAppContext(), attachment.uri)
            intent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getShareableUri(attachment))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
            popupWindow?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * The picture leaves the note's layout before the listener hears of the deletion.
     */
    private fun showPhotoUpWindowLambda84(
        popupWindow: PopupWindow?,
        rootView: LinearLayout,
        view: ImageView,
        listener: PhotoActionListener,
        attachment: Attachment,
        v: View
    ) {
        FirebaseReportUtils.getInstance().reportNew("edit_pic_delete")
        popupWindow?.dismiss()
        rootView.removeView(view)
        listener.deleteAttachment(attachment)
    }

    private fun showPhotoUpWindowLambda85(popupWindow: PopupWindow?, listener: PhotoActionListener, attachment: Attachment, v: View) {
        popupWindow?.dismiss()
        listener.photoPreview(1, attachment)
        FirebaseReportUtils.getInstance().reportNew("edit_pic_preview")
    }

    /**
     * The child is looked up again by index at click time and handed to viewOnClick before the
     * window closes.
     */
    private fun showPopupMenuLambda115Lambda114(
        viewOnClick: Function1<in View, Unit>,
        mLayout: LinearLayout,
        finalI: Int,
        popupWindow: PopupWindow,
        view: View
    ) {
        viewOnClick.invoke(mLayout.getChildAt(finalI))
        popupWindow.dismiss()
    }

    /**
     * A tap on a feedback row flips its answer; the box and the row's background follow.
     */
    private fun toggleQuestion(checked: BooleanRef, row: LinearLayout, box: CheckBox) {
        checked.element = !checked.element
        box.isChecked = checked.element
        row.setBackgroundResource(if (checked.element) R.drawable.shape_round_8dp_question else R.drawable.shape_round_8dp_f5f5f5)
    }

    private fun showQuestionDialogLambda86(q1: BooleanRef, question1: LinearLayout, question1Btn: CheckBox, v: View) {
        toggleQuestion(q1, question1, question1Btn)
    }

    private fun showQuestionDialogLambda87(q2: BooleanRef, question2: LinearLayout, question2Btn: CheckBox, v: View) {
        toggleQuestion(q2, question2, question2Btn)
    }

    private fun showQuestionDialogLambda88(q3: BooleanRef, question3: LinearLayout, question3Btn: CheckBox, v: View) {
        toggleQuestion(q3, question3, question3Btn)
    }

    private fun showQuestionDialogLambda89(q4: BooleanRef, question4: LinearLayout, question4Btn: CheckBox, v: View) {
        toggleQuestion(q4, question4, question4Btn)
    }

    /**
     * One user_feedback_click event per chosen answer (a to d), and one "e_" plus the typed text
     * when there is some.
     */
    private fun showQuestionDialogLambda90(
        q1: BooleanRef,
        q2: BooleanRef,
        q3: BooleanRef,
        q4: BooleanRef,
        questionInput: EditText,
        dialog: CustomDialog,
        v: View
    ) {
        if (q1.element) {
            FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "a")
        }
        if (q2.element) {
            FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "b")
        }
        if (q3.element) {
            FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "c")
        }
        if (q4.element) {
            FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "d")
        }
        if (!TextUtils.isEmpty(questionInput.text)) {
            FirebaseReportUtils.getInstance().reportNew("user_feedback_click", "key_feedback", "e_" + questionInput.text)
        }
        dialog.dismiss()
    }

    private fun showQuestionDialogLambda91(dialog: CustomDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * OK of the reminder promotion: confirmDelete, then close.
     */
    private fun showReminderDialogLambda22(dci: DialogCancelInterface?, dialog: Dialog, v: View) {
        dci?.confirmDelete()
        dialog.dismiss()
    }

    private fun showReminderDialogLambda23(dci: DialogCancelInterface?, dialog: Dialog, v: View) {
        dci?.doNothing()
        dialog.dismiss()
    }

    /**
     * Back counts as the close button.
     */
    private fun showReminderDialogLambda24(dialog: Dialog, dci: DialogCancelInterface?, dialog1: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
            dci?.doNothing()
            return true
        }
        return false
    }

    /**
     * OK of the app-share confirmation: reports, flags the one-slot array, calls deleteOK and
     * closes if the dialog is still showing.
     */
    private fun showShareDialogLambda68(mIsEnsureDel: BooleanArray, dai: DeleteActionInterface?, dialog: CustomDialog, v: View) {
        FirebaseReportUtils.getInstance().reportNew("sidebar_shareapp_click_ok")
        mIsEnsureDel[0] = true
        dai?.deleteOK()
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun showShareDialogLambda69(dialog: CustomDialog, v: View) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun showShareDialogLambda25(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Back closes the share sheet and is consumed; other keys pass on.
     */
    private fun showShareDialogLambda26(dialog: Dialog, dialog1: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
            return true
        }
        return false
    }

    /**
     * The checked option is drawn in the text colour of the theme, the others in the hint colour.
     */
    private fun setTextCheckCol(button: RadioButton, activity: Activity, hintColorRes: Int, dark: Boolean) {
        if (button.isChecked) {
            button.setTextColor(ContextCompat.getColor(activity, if (dark) R.color.white else R.color.black))
        } else {
            button.setTextColor(ContextCompat.getColor(activity, hintColorRes))
        }
    }
}

/**
 * Hears "mindnotes.rington.choose", sent once the editor has put the picked ringtone in
 * DetailFragment.nowUri, and shows its name (up to the first dot) in the reminder dialog.
 */
internal class EditTimeReceiver(private val ringtonView: TextView) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val uri = DetailFragment.nowUri ?: return
        val name = FileHelper.getFileName(uri) ?: return
        val dot = name.indexOf('.')
        // A dot after the first character cuts the name there, so bell.mp3 gives bell. A name with
        // no dot, or one that starts with a dot, is shown whole.
        ringtonView.text = if (dot > 0) name.substring(0, dot) else name
    }
}

/**
 * Save of the reminder dialog: drops the ringtone receiver, closes the dialog, then hands the
 * chosen time and repeat option to the listener.
 */
internal class TimeSaveClickListener(
    private val context: FragmentActivity,
    private val receiver: Ref.ObjectRef<BroadcastReceiver>,
    private val dialog: Dialog,
    private val listener: DialogAddCategory.TimerChangedListener?,
    private val calendar: Ref.ObjectRef<Calendar>,
    private val recurrenceOption: Ref.ObjectRef<SublimeRecurrencePicker.RecurrenceOption?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseReportUtils.getInstance().reportNew("edit_time_dialog_save")
        try {
            // Unregisters the ringtone receiver; if it is already unregistered, the exception is
            // ignored.
            context.unregisterReceiver(receiver.element)
        } catch (e: Exception) {
        }
        dialog.dismiss()
        // calendar holds the date from the calendar view and the time from the picker.
        listener?.updateNewTime(calendar.element.timeInMillis, recurrenceOption.element)
    }
}

/**
 * A day picked in the reminder calendar replaces the date of the shared calendar; the hour and
 * minute stay as chosen. The calendar view counts months from 1.
 */
internal class DateSelectListener(
    private val calendar: Ref.ObjectRef<Calendar>,
    private val dateView: TextView
) : CalendarView.OnCalendarSelectListener {
    override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {
    }

    override fun onCalendarSelect(selected: com.haibin.calendarview.Calendar?, isClick: Boolean) {
        if (selected == null) return
        // Example: day 14 of view month 3 is stored as Calendar month 2, day 14.
        calendar.element.set(selected.year, selected.month - 1, selected.day)
        DialogAddCategory.setDateTime(dateView, selected.month - 1, selected.year)
    }
}
