package notes.notebook.android.mynotes.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.get

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.firebase.RemoteConfig
import notes.notebook.android.mynotes.models.Attachment
import notes.notebook.android.mynotes.models.Category
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.ui.model.EditBgModel
import notes.notebook.android.mynotes.utils.ColorBgUtils
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

object DialogAddCategory {
    fun showSortDialog(activity: Activity, aci: AddCategoryInterface?, option: Int) {
        if (activity.isFinishing) {
            return
        }
        // Read once when the dialog opens, so a theme change while it is showing does not recolour
        // the buttons.
        val d = Constants.isDarkTheme()
        // Local copy that the radio listener rewrites. OK reads its last value.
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
            // checkedId is reused here to hold a hint-text colour resource, not a button id. All
            // four buttons are passed the same resource plus the dark flag.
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
        // The group's extension getter picks a child by position, so option must be a valid child
        // index and that child must be a RadioButton, or this throws. Checking it fires the
        // listener above, which swaps option for the matching Constants sort value and applies the
        // text colours. That is why the listener is registered first.
        val optionbBtn = sortGroup[option] as RadioButton
        optionbBtn.isChecked = true
        val dialog = CustomDialog.Builder(activity)
            .setView(view)
            .setDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                }
            }).create()
        dialog.show()
        btnOk.setOnClickListener {
            //保存用户选择类型
            Constants.setSortUserType(option)
            aci?.changeSort()
            dialog.dismiss()
        }
        btnCancel.setOnClickListener { dialog.cancel() }
    }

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
            // Trims every character up to and including space, the same set Java's trim() removes.
            // An input of only blanks becomes empty.
            val tagname = feedbackContent.getText().toString().trim { it <= ' ' }
            isEmpty[0] = TextUtils.isEmpty(tagname)
            // An empty name keeps the dialog open and fires no callback.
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
        // Same index rule as the sort dialog: option picks a child by position. Checking it runs
        // the listener, which turns option into a Constants theme value. Ids outside the four
        // known buttons leave option as it was.
        val optionbBtn = themeGroup[option] as RadioButton
        optionbBtn.isChecked = true
        val dialog = CustomDialog.Builder(activity).setView(view).create()
        dialog.show()
        FirebaseReportUtils.getInstance().reportNew("theme_dialog_show")
        btnOk.setOnClickListener {
            // Receives the Constants theme value, or the incoming index if no known button was
            // ever checked.
            if (listener != null) listener.themeChanged(option)
            dialog.dismiss()
        }
        btnCancel.setOnClickListener { dialog.cancel() }
    }

    fun showTimerDialog(activity: Activity, listener: DialogListener, color: String) {
        if (activity.isFinishing) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_timer_vip, null, false)
        val actionView = view.findViewById<TextView>(R.id.action_view)
        val close = view.findViewById<ImageView>(R.id.cancel)
        // Any other value keeps the action text from the layout.
        if ("30%" == color) {
            actionView?.setText(R.string.iap_olduser_action_30)
        } else if ("10%" == color) {
            actionView?.setText(R.string.iap_olduser_action_10)
        } else if ("90off" == color) {
            actionView?.setText(R.string.get_55_off)
        }
        // Scales 1.0 to 1.1 around the view's centre. Each half-cycle is 750 ms, reversing without
        // end, so the button pulses until the dialog goes away.
        val anim: Animation = ScaleAnimation(
            1.0f, 1.1f, 1.0f, 1.1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 750
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        actionView.startAnimation(anim)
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
        // Back is consumed and only the listener is told. This handler does not dismiss the
        // dialog, and touches outside are ignored too.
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
        // Any failure while sizing is swallowed, and the dialog keeps its default size.
        try {
            val params = dialog.window
            if (params != null) {
                // Transparent window background, so only the layout's own drawable shows.
                params.setBackgroundDrawable(ColorDrawable(0x0))
            }
            val margin = activity.resources.getDimensionPixelSize(R.dimen.size_48dp)
            val screenWidth = ScreenUtils.getScreenWidth(activity)
            // Screen width minus 48dp on each side. Example: a 1080px screen at density 3 gives
            // 1080 - 2*144 = 792px. Landscape or tablet uses a fixed 350dp.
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

    interface CateChangedListener {
        fun cateAdded(categories: Category?)

        fun chooseCustomePic()

        fun cateEdited(categories: Category?)
    }

    interface CateFinishListener {
        fun finishExit(text: String?)
    }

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

    interface TimerChangedListener {
        fun updateNewTime(
            timeMillis: Long,
            option: SublimeRecurrencePicker.RecurrenceOption?
        )

        fun doRingTonChoose()
    }

    interface PhotoActionListener {
        fun photoPreview(position: Int, attachment: Attachment?)

        fun deleteAttachment(attachment: Attachment?)
    }

    interface ThemeListener {
        /**
         * option is one of the Constants theme values picked in the theme dialog.
         */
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
            // Cancelled before the listener runs, so the dialog is already closing when
            // bugVipNow(true) is called.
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
        // The repeat count is set only after the composition loads, making the arrow loop forever
        // from then on.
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
        // The banner is half the dialog width. Example: 296dp at density 3 is 888px wide, giving a
        // 444px tall image.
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
        // Reported outside the try, so it is logged even when show() throws.
        FirebaseReportUtils.getInstance()
            .reportNew("edit_tool_pic_VIP_show")
    }

    /**
     * 退出时挽留弹窗
     */
    fun showVipReverseStayDialog(context: Context, listener: VipQuitListener?) {
        val dialog = Dialog(context, R.style.BottomDialog2)
        val view = LayoutInflater.from(context).inflate(R.layout.vip_reverse_stay_dialog, null)
        // Both buttons are looked up as optional. A layout without them simply has no such action,
        // and back still abandons.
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
            // Reported only when show() returned without throwing.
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
        val dialog = Dialog(context, R.style.BottomDialog2)
        // id is a layout resource. It is expected, though not required, to contain govip and
        // cancel views.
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

    fun showVipSaveDialog(
        context: Activity, listener: VipQuitListener?
    ): Dialog {
        val dialog = Dialog(context, R.style.BottomDialog5)
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_vip_pers, null) as FrameLayout
        val govip: View = view.findViewById<View>(R.id.govip)
        govip.setOnClickListener { v ->
            KeyboardUtils.hideKeyboard(v)
            // Dismissing is skipped while the activity is finishing, but freeTryNow is still
            // called either way.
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
            // Full display width by default. Landscape or tablet overrides it with a fixed 350dp
            // below.
            val displayWidth = context.getResources().getDisplayMetrics().widthPixels
            viewLayoutParams.width = displayWidth
        }
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            if (viewLayoutParams != null) {
                viewLayoutParams.width = ScreenUtils.dpToPx(350)
            }
        }
        // Zero for both specs means UNSPECIFIED, so the view reports its natural size. That
        // measured height becomes the window height.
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
        // Returned even if show() threw, so callers get a dialog that may not be on screen.
        return dialog
    }

    fun showVoteForMindNotes(context: Context?) {
        if (context == null) return
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_vote_for_mindnotes, null, false)
        val dialogClose = dialogView.findViewById<View>(R.id.dialog_close)
        val dialogOk = dialogView.findViewById<View>(R.id.dialog_ok)
        val theTitle = dialogView.findViewById<TextView>(R.id.vote_title1)
        val colors = intArrayOf(Color.parseColor("#FFA48C"), Color.parseColor("#EECC9B"))
        val positions = floatArrayOf(0f, 1f)
        // The gradient spans exactly the title's measured text width, from #FFA48C to #EECC9B.
        // CLAMP holds the end colour past that width.
        val linearGradient = LinearGradient(
            0f, 0f,
            theTitle.paint.measureText(theTitle.text.toString()), 0f,
            colors, positions, Shader.TileMode.CLAMP
        )
        theTitle.paint.shader = linearGradient
        theTitle.invalidate()
        val dialog = Dialog(context)
        dialog.setContentView(dialogView)
        dialog.setOnDismissListener { }
        dialog.setCanceledOnTouchOutside(false)
        // Neither back nor an outside touch closes it. Only the OK and close views do.
        dialog.setCancelable(false)
        val window = dialog.window
        val lp = window?.attributes
        val margin = App.app.resources
            .getDimensionPixelSize(R.dimen.size_32dp)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Screen width minus 32dp on each side. Example: at density 3 on a 1080px screen, 1080 -
        // 2*96 = 888px. Landscape or tablet uses 350dp.
        var diaWidth = screenWidth - margin * 2
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
            diaWidth = ScreenUtils.dpToPx(350)
        }
        lp?.width = diaWidth
        lp?.alpha = 1.0f // 透明度
        window?.setAttributes(lp)
        window?.setBackgroundDrawableResource(R.drawable.shape_round_16dp_trans)
        // A failed show() is ignored, but the click listeners are still attached and the show
        // event is still reported.
        try {
            dialog.show()
        } catch (e: Exception) {
        }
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
        // The remote value wins. An empty or missing value falls back to the built-in store voting
        // link.
        var url = RemoteConfig.getString("vote_link")
        if (TextUtils.isEmpty(url)) {
            url =
                "https://play.google.com/store/apps/uservoting/Apps%20-%20Best%20of%202022%20User%20Voting%20Page%09%09?id=mc_uv23_apps&gl=mx"
        }
        val uri = Uri.parse(url)
        try {
            val intent = Intent("android.intent.action.VIEW", uri)
            // Chrome is tried first. If starting it throws, for example because it is not
            // installed, the same link is opened by any app that handles it.
            intent.setPackage("com.android.chrome")
            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context requires it.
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
}
