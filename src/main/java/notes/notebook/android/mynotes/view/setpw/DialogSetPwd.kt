/*
 * Shows a bottom-anchored dialog that sets up, verifies or unlocks the note password by PIN or
 * pattern, alongside top-level helpers that keep the note-lock and app-lock copies of that
 * password in step inside App.userConfig. showSetPwdDialog builds the Dialog and inflates its
 * layout. initView then chooses which sub-layout is visible from lockState and the stored password
 * flags. initClick wires the listeners that hand control between the PIN, pattern and
 * security-question layouts. Results reach the caller only through OnUnlockStateInterface:
 * unlockSucceed after an unlock and setPwdSucceed after a password is set or verified.
 */
package notes.notebook.android.mynotes.view.setpw

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ScrollView

import androidx.cardview.widget.CardView

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.FingerprintUtils
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

import org.apache.commons.lang3.StringUtils

/**
 * lockState picks the first screen in initView. activity hosts the Dialog and is passed to the
 * layouts that show unlock and verify screens.
 */
class DialogSetPwd(private val activity: Activity, private val lockState: Int,  val onUnlockStateInterface: OnUnlockStateInterface) {

    private lateinit var dialogSetPwdCloseImg: CardView
    private lateinit var questionLayout: QuestionLayout
    private lateinit var setPatternPwdLayout: SetPatternPwdLayout
    private lateinit var setPinPwdLayout: SetPinPwdLayout
    private lateinit var verifyPatternPwdLayout: VerifyPatternPwdLayout
    private lateinit var verifyPinPwdLayout: VerifyPinPwdLayout
    /**
     * Assigned only in showSetPwdDialog. The listeners use it freely because initClick attaches
     * them after it exists, while dismiss checks it first.
     */
    private lateinit var dialogView: Dialog
    private lateinit var contentView: ScrollView
    /**
     * Read by initView only when lockState is 4, so setForm must be called before showSetPwdDialog
     * to have any effect. It defaults to 0.
     */
    private var form: Int = 0
    val TAG: String = DialogSetPwd::class.java.getSimpleName()

    companion object{
        // No branch in initView matches LOOK_NOTES, so that state leaves every sub-layout at the
        // visibility it was inflated with.
        const val LOOK_NOTES: Int = 0
        const val UNLOCK_NOTES: Int = 1
    }

    /**
     * Must run after initView, because every lateinit it touches is found there. Each handler
     * either ends the flow by dismissing the dialog, or hides its own layout and shows the next,
     * so one step is in front at a time.
     */
    private fun initClick() {
        dialogSetPwdCloseImg.setOnClickListener {
            KeyboardUtils.hideKeyboard(dialogSetPwdCloseImg)
            dialogView.dismiss()
        }
        setPinPwdLayout.setOnPinSetPwdLayoutListener(object : SetPinPwdLayout.OnPinSetPwdLayoutListener {
            override fun onChangeToPatternPwdClick() {
                setPinPwdLayout.visibility = View.GONE
                setPatternPwdLayout.visibility = View.VISIBLE
            }

            // Forwards the layout's flag unchanged, so the caller can receive false here.
            // verifiedPinPwdSuccess always reports true.
            override fun unlockSucceed(unlockState: Boolean) {
                onUnlockStateInterface.unlockSucceed(unlockState)
                dialogView.dismiss()
            }

            override fun verifiedPinPwdSuccess() {
                onUnlockStateInterface.unlockSucceed(true)
                dialogView.dismiss()
            }

            override fun onForgotPwdClick() {
                setPinPwdLayout.visibility = View.GONE
                questionLayout.showInputQuestionLayout(0)//pinpwd
            }

            // When needVerifyPwd is true the dialog closes with no callback at all. Otherwise the
            // typed PIN moves on to the question layout, whose own onConfirmClick later reports
            // setPwdSucceed.
            override fun onConfirmClick(pwdString: String, needVerifyPwd: Boolean) {
                if (needVerifyPwd) {
                    dialogView.dismiss()
                } else {
                    setPinPwdLayout.visibility = View.GONE
                    questionLayout.isSetPinPwd(true)
                            .setPwdString(pwdString)
                            .showQuestionLayout()
                }
            }
        })
        setPatternPwdLayout.setSetPatternPwdListener(object : SetPatternPwdLayout.SetPatternPwdListener {
            override fun onChangeToPinPwdClick() {
                setPatternPwdLayout.visibility = View.GONE
                setPinPwdLayout.visibility = View.VISIBLE
            }

            override fun verifiedPinPwdSuccess() {
                onUnlockStateInterface.unlockSucceed(true)
                dialogView.dismiss()
            }

            override fun onForgotPwdClick() {
                setPatternPwdLayout.visibility = View.GONE
                questionLayout.showInputQuestionLayout(1)//tupwd
            }

            // Mirrors the PIN case: the first drawn points, possibly null, go to the question
            // layout unless verification was asked for, which closes the dialog silently.
            override fun onConfirmClick(firstTimeDrawn: List<Int?>?, needVerifyPwd: Boolean) {
                if (needVerifyPwd) {
                    dialogView.dismiss()
                } else {
                    setPatternPwdLayout.visibility = View.GONE
                    questionLayout.isSetPatternPwd(true)
                        .setFirstTimePatternDrawn(firstTimeDrawn)
                        .showQuestionLayout()
                }
            }
        })
        questionLayout.setOnQuestionLayoutListener(object : QuestionLayout.OnQuestionLayoutListener {
            override fun showPinPwd() {
                questionLayout.visibility = View.GONE
                setPinPwdLayout.showPinPwd()
            }

            override fun showPatternPwd() {
                questionLayout.visibility = View.GONE
                setPatternPwdLayout.showPatternPwd()
            }

            // The dialog is dismissed before the callback runs. The fingerprint switch is only
            // ever turned on here, and only when hardware is detected; it is never turned off.
            override fun onConfirmClick() {
                dialogView.dismiss()
                onUnlockStateInterface.setPwdSucceed()
                if (FingerprintUtils.isHardwareDetected()) {
                    App.userConfig.setEnableFingerprintSwitch(true)
                }
            }

        })
    }

    private fun initView(viewContent: View) {
        dialogSetPwdCloseImg = viewContent.findViewById(R.id.dialog_set_pwd_close_img)
        setPinPwdLayout = viewContent.findViewById(R.id.pinSetPwdLayout)
        setPatternPwdLayout = viewContent.findViewById(R.id.setPatternPwdLayout)
        verifyPinPwdLayout = viewContent.findViewById(R.id.changePinPwdLayout)
        verifyPatternPwdLayout = viewContent.findViewById(R.id.verifyPatternPwdLayout)
        questionLayout = viewContent.findViewById(R.id.questionLayout)
        // UNLOCK_NOTES prefers a set PIN, then a set pattern, and falls back to the pattern set-up
        // screen when neither flag is true. For example, with both flags true only the PIN layout
        // shows and the analytics event is sent.
        when (lockState) {
            DialogSetPwd.UNLOCK_NOTES -> {
                if (App.userConfig.pinpwdSetOk || App.userConfig.patternPwdSetOk) {
                    if (App.userConfig.pinpwdSetOk) {
                        FirebaseReportUtils.getInstance().reportNew("lock_first_set_show1")
                        setPinPwdLayout.visibility = View.VISIBLE
                    } else if (App.userConfig.patternPwdSetOk) {
                        setPatternPwdLayout.visibility = View.VISIBLE
                    }
                } else {
                    setPatternPwdLayout.visibility = View.VISIBLE
                }
            }
            // States 2, 10 and 9 all verify the current password. 10 passes changeUnlockCode as
            // true and 9 passes isDelNote as true.
            2 -> verifyPassword(false, false)
            10 -> verifyPassword(true, false)
            9 -> verifyPassword(false, true)
            // Chooses from the stored strings rather than the SetOk flags. With both a PIN and a
            // pattern stored, the pattern unlock is shown; with neither stored, nothing is shown.
            4 -> {
                if (StringUtils.isNotEmpty(App.userConfig.pwdCode)
                    && StringUtils.isNotEmpty(App.userConfig.getPatternPassword())) {
                    setPatternPwdLayout.showPatternUnLockLayout(activity, form)
                } else if (StringUtils.isNotEmpty(App.userConfig.pwdCode)) {
                    setPinPwdLayout.showPinPwdUnlockLayout(activity, form)
                } else if (StringUtils.isNotEmpty(App.userConfig.getPatternPassword())) {
                    setPatternPwdLayout.showPatternUnLockLayout(activity, form)
                }
            }
        }
    }

    /**
     * The pattern layout wins when both flags are set. With neither flag set, no verify layout is
     * shown and no listener is attached.
     */
    private fun verifyPassword(changeUnlockCode: Boolean, isDelNote: Boolean) {
        if (App.userConfig.patternPwdSetOk) {
            verifyPatternPwdLayout.showVerifyPatternPwdLayout(activity, changeUnlockCode, isDelNote)
                .setOnVerifyPatternPwdListener(object : VerifyPatternPwdLayout.OnVerifyPatternPwdListener {
                    override fun verifiedPatternPwdSuccess(success: Boolean) {
                        // On true the caller gets setPwdSucceed. On false with lockState 10 the
                        // caller still gets unlockSucceed(true); in any other state the pattern
                        // set-up layout replaces the verify layout.
                        if (success) {
                            dialogView.dismiss()
                            onUnlockStateInterface.setPwdSucceed()
                        } else {
                            if(lockState == 10){
                                dialogView.dismiss()
                                onUnlockStateInterface.unlockSucceed(true)
                            }else{
                                verifyPatternPwdLayout.visibility = View.GONE
                                setPatternPwdLayout.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onForgetPwdClick() {
                        verifyPatternPwdLayout.visibility = View.GONE
                        questionLayout.showInputQuestionLayout(1)//tupwd
                    }
                })
        } else {
            if (App.userConfig.pinpwdSetOk) {
                verifyPinPwdLayout.showVerifyPinPwdLayout(activity, changeUnlockCode, isDelNote)
                    .setOnVerifyPinPwdListener(object : VerifyPinPwdLayout.OnVerifyPinPwdListener {
                        override fun verifiedPinPwdSuccess(success: Boolean) {
                            if (success) {
                                dialogView.dismiss()
                                onUnlockStateInterface.setPwdSucceed()
                            } else {
                                // Same outcomes as the pattern branch, including the switch to the
                                // pattern set-up layout when verification fails outside state 10.
                                if(lockState == 10){
                                    dialogView.dismiss()
                                    onUnlockStateInterface.unlockSucceed(true)
                                }else{
                                    verifyPinPwdLayout.visibility = View.GONE
                                    setPatternPwdLayout.visibility = View.VISIBLE
                                }                            }
                        }

                        override fun onForgetPwdClick() {
                            verifyPinPwdLayout.visibility = View.GONE
                            questionLayout!!.showInputQuestionLayout(0)//pinpwd
                        }
                    })
            }
        }
    }

    /**
     * Can be called before showSetPwdDialog: the isInitialized check skips dismiss when no Dialog
     * has been built, instead of throwing.
     */
    fun dismiss(): DialogSetPwd {
        if(::dialogView.isInitialized){
            dialogView.dismiss()
        }
        return this
    }

    /**
     * Returns this so it can be chained before showSetPwdDialog, which is where form is read.
     */
    fun setForm(form: Int): DialogSetPwd {
        this.form = form
        return this
    }

    /**
     * Order matters: initView finds the views before initClick attaches listeners, and
     * setContentView follows both. With setCancelable(false), back presses and outside taps do not
     * close the dialog; only the close card or a listener does.
     */
    public fun showSetPwdDialog(): DialogSetPwd{
        dialogView = Dialog(activity, R.style.BottomDialog6)
        contentView = View.inflate(activity, R.layout.dialog_set_pwd, null) as ScrollView
        initView(contentView)
        initClick()
        dialogView.setContentView(contentView)
        dialogView.setCancelable(false)
        val dialogWindow: Window? = dialogView.getWindow()
        dialogWindow?.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams? = dialogWindow?.getAttributes()
        lp?.x = 0
        lp?.y = 0
        // Starts at full screen width. The unbraced condition below governs the next if statement,
        // so the 400dp width applies only in landscape or on a pad.
        lp?.width = activity.getResources().displayMetrics.widthPixels
        if((ScreenUtils.isScreenOriatationLandscap(activity) || ScreenUtils.isPad(
                activity
            )))
        if (lp != null) {
            lp?.width = ScreenUtils.dpToPx(400)
        }
        contentView!!.measure(0, 0)
        lp?.alpha = 9f
        dialogWindow?.setAttributes(lp)
        dialogView.show()
        return this
    }

    /**
     * Implemented by the caller. Each callback is made at most once per dialog, since every path
     * that calls one also dismisses the dialog.
     */
    public interface OnUnlockStateInterface{
        public fun unlockSucceed(unlockState: Boolean)

        public fun setPwdSucceed()
    }

}

/*
 * Notes and the app are locked by one password. The settings keep it twice, once for the note
 * lock (pwdCode, patternPassword) and once for the app lock (pwdAppCode, patternAppPassword);
 * the functions below keep the two in step.
 */

/**
 * Gives the note lock the app lock's PIN and pattern, wherever the app lock has one.
 */
fun copyAppToNoteLockPwd() {
    val config = App.userConfig
    // An empty app value leaves the note value and its flag as they were, so a note PIN that
    // already exists is never cleared here.
    if (config.pwdAppCode.isNotEmpty()) {
        config.pwdCode = config.pwdAppCode
        config.pinpwdSetOk = true
    }
    if (config.patternAppPassword.isNotEmpty()) {
        config.patternPassword = config.patternAppPassword
        config.patternPwdSetOk = true
    }
}

/**
 * Gives the app lock the note lock's PIN and pattern, wherever the note lock has one.
 */
fun copyNoteToAppLockPwd() {
    val config = App.userConfig
    // Same rule in the other direction: when the note lock has no pattern, the app lock keeps its
    // own pattern and flag.
    if (config.pwdCode.isNotEmpty()) {
        config.pwdAppCode = config.pwdCode
        config.pinpwdAppSetOk = true
    }
    if (config.patternPassword.isNotEmpty()) {
        config.patternAppPassword = config.patternPassword
        config.patternPwdAppSetOk = true
    }
}

/**
 * Forgets the lock password and opens every locked note. The app lock's copy goes too, and the
 * app lock is switched off, as it has no password left to ask for.
 */
fun clearNoteLockPwd() {
    // All eight password settings and the app-lock switch are cleared first. After that, each note
    // returned by getNotesWithLock(true) is passed to clearNoteLock in turn.
    val config = App.userConfig
    config.pwdCode = ""
    config.pinpwdSetOk = false
    config.patternPassword = ""
    config.patternPwdSetOk = false
    config.pwdAppCode = ""
    config.pinpwdAppSetOk = false
    config.patternAppPassword = ""
    config.patternPwdAppSetOk = false
    config.lockAppSwitch = false
    val dbHelper = DbHelper.getInstance()
    for (note in dbHelper.getNotesWithLock(true)) {
        dbHelper.clearNoteLock(note)
    }
}

/**
 * A new PIN for notes and the app. It replaces any pattern, so that only the new password is
 * asked for.
 */
fun savePinLockPwd(pin: String) {
    // Both copies receive the same PIN and both pattern slots are emptied. Afterwards lockPinPwd
    // returns this PIN and lockPatternPwd returns an empty string.
    val config = App.userConfig
    config.pwdCode = pin
    config.pinpwdSetOk = true
    config.pwdAppCode = pin
    config.pinpwdAppSetOk = true
    config.patternPassword = ""
    config.patternPwdSetOk = false
    config.patternAppPassword = ""
    config.patternPwdAppSetOk = false
}

/**
 * A new pattern for notes and the app, given as its dot indexes in drawing order (see
 * [patternToString]). It replaces any PIN.
 */
fun savePatternLockPwd(pattern: String) {
    // For example, "048" is written to both pattern fields and both PIN fields become empty, so
    // lockPinPwd then returns an empty string.
    val config = App.userConfig
    config.patternPassword = pattern
    config.patternPwdSetOk = true
    config.patternAppPassword = pattern
    config.patternPwdAppSetOk = true
    config.pwdCode = ""
    config.pinpwdSetOk = false
    config.pwdAppCode = ""
    config.pinpwdAppSetOk = false
}

/** The PIN in force: the note lock's, else the app lock's; empty when none is set. */
fun lockPinPwd(): String = App.userConfig.pwdCode.ifEmpty { App.userConfig.pwdAppCode }

/** The pattern in force, as [patternToString] writes it; empty when none is set. */
fun lockPatternPwd(): String = App.userConfig.patternPassword.ifEmpty { App.userConfig.patternAppPassword }

/** A drawn pattern as the string it is stored as: its dot indexes 0..8, one digit each. */
fun patternToString(points: List<Int>?): String = points?.joinToString("") ?: ""
