/*
 * Shows a bottom dialog that lets the user set, verify or recover a PIN or pattern password, and
 * reports the outcome through OnUnlockStateInterface. onCreateView inflates one layout that holds
 * every panel, then initView picks which panel to show from lockState and the password flags in
 * App.userConfig. initClick then wires each panel's listener so that finishing a step hides that
 * panel and shows the next one, or dismisses the dialog. onStart sizes the window once the dialog
 * exists. setForm must be called before the view is created, because form is only read while
 * initView runs.
 */
package notes.notebook.android.mynotes.ui.fragments

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.FingerprintUtils
import notes.notebook.android.mynotes.utils.KeyboardUtils
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.setpw.QuestionLayout
import notes.notebook.android.mynotes.view.setpw.SetPatternPwdLayout
import notes.notebook.android.mynotes.view.setpw.SetPinPwdLayout
import notes.notebook.android.mynotes.view.setpw.VerifyPatternPwdLayout
import notes.notebook.android.mynotes.view.setpw.VerifyPinPwdLayout

import org.apache.commons.lang3.StringUtils

/**
 * lockState picks the first panel shown. It is compared with the companion constants and also with
 * the raw codes 4, 9, 10, 11 and 12.
 */
class DialogLockFragment(val activity: Activity, private val lockState: Int,
    val onUnlockStateInterface: OnUnlockStateInterface) : DialogFragment(){

    private var root: View? = null

    private lateinit var dialogSetPwdCloseImg: CardView

    private lateinit var setPinPwdLayout: SetPinPwdLayout
    private lateinit var setPatternPwdLayout: SetPatternPwdLayout
    private lateinit var verifyPatternPwdLayout: VerifyPatternPwdLayout
    private lateinit var questionLayout: QuestionLayout
    private lateinit var verifyPinPwdLayout: VerifyPinPwdLayout

    /**
     * Stays 0 unless setForm is called. It is passed on only in the lockState 4 branch.
     */
    private var form = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // STYLE_NO_FRAME is applied when the fragment sets up its dialog. The theme given here
        // goes unused because onCreateDialog builds its own Dialog with BottomDialog6.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.BottomDialog6)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the root's layout params are dropped. The window's final
        // size is set in onStart instead.
        val view = inflater.inflate(R.layout.dialog_set_pwd, null, false)
        // initView must run before initClick, since the listeners touch lateinit panel fields.
        // Reading one of them before it is assigned throws UninitializedPropertyAccessException.
        initView(view)
        initClick()
        root = view
        val dialog = Dialog(requireContext(), R.style.BottomDialog6)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        val lp = window?.attributes
        lp?.x = 0
        lp?.y = 0
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT

        root?.measure(0, 0)
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.dimAmount = 0.4f
        window?.attributes = lp
        return view
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * The dialog's window only exists by this point, so its background and size are set here
     * rather than in onCreateView.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(true)
        val window = dialog?.window
        // A transparent background lets the rounded card show without the default window frame
        // behind it.
        window?.setBackgroundDrawable(
            ColorDrawable(resources.getColor(R.color.transparent))
        )

        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // On a phone in portrait the dialog spans the full width. In landscape or on a tablet it
        // is fixed at 400 dp, converted to pixels.
        if (ScreenUtils.isScreenOriatationLandscap(context) || ScreenUtils.isPad(context)) {
           lp?.width = ScreenUtils.dpToPx(400)
        }
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }


    private fun initView(view: View) {
        dialogSetPwdCloseImg = view.findViewById(R.id.dialog_set_pwd_close_img)

        setPinPwdLayout = view.findViewById(R.id.pinSetPwdLayout)
        setPatternPwdLayout = view.findViewById(R.id.setPatternPwdLayout)
        verifyPinPwdLayout = view.findViewById(R.id.changePinPwdLayout)
        verifyPatternPwdLayout = view.findViewById(R.id.verifyPatternPwdLayout)
        questionLayout = view.findViewById(R.id.questionLayout)

        // Values not listed here, LOOK_NOTES among them, change no panel's visibility in this
        // method.
        when (lockState) {
            UNLOCK_NOTES -> {
                // If no PIN or pattern is set at either note or app level, the set-pattern panel
                // opens. Otherwise any PIN takes priority over a pattern, and only the PIN branch
                // logs the report event.
                if (!App.userConfig.pinpwdSetOk&&!App.userConfig.patternPwdSetOk&&
                    !App.userConfig.pinpwdAppSetOk&&!App.userConfig.patternPwdAppSetOk){
                    setPatternPwdLayout.visibility = View.VISIBLE
                }else{
                    if (App.userConfig.pinpwdSetOk||App.userConfig.pinpwdAppSetOk) {
                        FirebaseReportUtils.getInstance().reportNew("lock_first_set_show1")
                        setPinPwdLayout.visibility = View.VISIBLE
                    } else if (App.userConfig.patternPwdSetOk||App.userConfig.patternPwdAppSetOk){
                        setPatternPwdLayout.visibility = View.VISIBLE
                    }
                }
            }
            UNLOCK_APP -> {
                // UNLOCK_APP verifies with both flags off. Code 10 closes the dialog after
                // unlocking, and code 9 sets the flag to look at the note instead.
                verifyPassword(false, false)
            }
            10 -> {
                verifyPassword(true, false)
            }
            9 ->{
                verifyPassword(false, true)
            }
            // forgotten pin password
            12 -> {
                questionLayout.showInputQuestionLayout(0)
            }
            // forgotten pattern password
            11 -> {
                questionLayout.showInputQuestionLayout(1)
            }
            4 -> {
                // When both a PIN code and a pattern are stored, the pattern unlock is shown. If
                // only one exists, that one is shown; if neither, no panel is opened.
                if ((StringUtils.isNotEmpty(App.userConfig.pwdCode) || StringUtils.isNotEmpty(App.userConfig.pwdAppCode)) &&
                    (StringUtils.isNotEmpty(App.userConfig.patternPassword) || StringUtils.isNotEmpty(App.userConfig.patternAppPassword))){
                    setPatternPwdLayout.showPatternUnLockLayout(activity, form)
                }else if (StringUtils.isNotEmpty(App.userConfig.pwdCode) || StringUtils.isNotEmpty(App.userConfig.pwdAppCode)){
                    setPinPwdLayout.showPinPwdUnlockLayout(activity, form)
                }else if (StringUtils.isNotEmpty(App.userConfig.patternPassword) || StringUtils.isNotEmpty(App.userConfig.patternAppPassword)){
                    setPatternPwdLayout.showPatternUnLockLayout(activity, form)
                }
            }

        }
    }


    /**
     * A pattern is checked before a PIN, so a user with both is asked for the pattern. If neither
     * flag is set, nothing is shown.
     */
    private fun verifyPassword(isUnlockThenClosDialog: Boolean,isUnlockThenLookNote:Boolean) {
        if (App.userConfig.patternPwdSetOk || App.userConfig.patternPwdAppSetOk) {
            verifyPatternPwdLayout
                .showVerifyPatternPwdLayout(activity, isUnlockThenClosDialog,isUnlockThenLookNote)
                .setOnVerifyPatternPwdListener(object :
                VerifyPatternPwdLayout.OnVerifyPatternPwdListener {
                override fun onForgetPwdClick() {
                    verifyPatternPwdLayout.visibility = View.GONE
                    // Mode 1 opens the pattern recovery question, matching code 11 in initView.
                    // Mode 0 is used for a PIN.
                    questionLayout.showInputQuestionLayout(1)
                }

                override fun verifiedPatternPwdSuccess(isUnlock: Boolean) {
                    // isUnlock true ends a password setup, so setPwdSucceed fires after the dialog
                    // is dismissed.
                    if (isUnlock) {
                        disMissThemeDialog()
                        onUnlockStateInterface.setPwdSucceed()
                    } else {
                        // Only code 10 passed isUnlockThenClosDialog as true. Any other state
                        // moves on to the set-pattern panel inside the same dialog.
                        if (lockState == 10) {
                            disMissThemeDialog()
                            onUnlockStateInterface.unlockSucceed(true)
                        } else {
                            verifyPatternPwdLayout.visibility = View.GONE
                            setPatternPwdLayout.visibility = View.VISIBLE
                        }
                    }
                }
            })
        } else if (App.userConfig.pinpwdSetOk || App.userConfig.pinpwdAppSetOk) {
            verifyPinPwdLayout
                .showVerifyPinPwdLayout(activity, isUnlockThenClosDialog, isUnlockThenLookNote)
                .setOnVerifyPinPwdListener(object : VerifyPinPwdLayout.OnVerifyPinPwdListener {
                    override fun onForgetPwdClick() {
                        verifyPinPwdLayout.visibility = View.GONE
                        questionLayout.showInputQuestionLayout(0)
                    }

                    override fun verifiedPinPwdSuccess(isUnlock: Boolean) {
                        if (isUnlock) {
                            disMissThemeDialog()
                            onUnlockStateInterface.setPwdSucceed()
                        } else {
                            if (lockState == 10) {
                                disMissThemeDialog()
                                onUnlockStateInterface.unlockSucceed(true)
                            } else {
                                verifyPinPwdLayout.visibility = View.GONE
                                setPatternPwdLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                })
        }
    }

    private fun initClick() {
        //Close
        dialogSetPwdCloseImg.setOnClickListener {
            // The soft keyboard is hidden first so that input opened by PIN entry does not stay on
            // screen after the dialog closes.
            KeyboardUtils.hideKeyboard(dialogSetPwdCloseImg)
            disMissThemeDialog()
        }

        setPinPwdLayout.setOnPinSetPwdLayoutListener(object :
            SetPinPwdLayout.OnPinSetPwdLayoutListener {
            override fun onForgotPwdClick() {
                setPinPwdLayout.visibility=View.GONE
                questionLayout.showInputQuestionLayout(0)
            }

            // isConfirm true means setting is complete and the dialog closes. Otherwise the
            // entered string goes to questionLayout in PIN mode for the question step, and this
            // fragment keeps no copy.
            override fun onConfirmClick(pinPwdString: String, isConfirm: Boolean) {
                if (isConfirm) {
                    disMissThemeDialog()
                } else {
                    setPinPwdLayout.visibility=View.GONE
                    questionLayout.isSetPinPwd(true)
                        .setPwdString(pinPwdString)
                        .showQuestionLayout()
                }
            }

            override fun onChangeToPatternPwdClick() {
                setPinPwdLayout.visibility=View.GONE
                setPatternPwdLayout.visibility=View.VISIBLE
            }

            // The listener reports before dismissing, unlike the question listener below, which
            // dismisses first.
            override fun unlockSucceed(isUnlock: Boolean) {
                onUnlockStateInterface.unlockSucceed(isUnlock)
                disMissThemeDialog()
            }

            override fun verifiedPinPwdSuccess() {
                onUnlockStateInterface.unlockSucceed(true)
                disMissThemeDialog()
            }
        })

        setPatternPwdLayout.setSetPatternPwdListener(object: SetPatternPwdLayout.SetPatternPwdListener{
            override fun onForgotPwdClick() {
                setPatternPwdLayout.visibility=View.GONE
                questionLayout.showInputQuestionLayout(1)
            }

            // Same flow as the PIN listener, except the drawn pattern's cell list is handed to
            // questionLayout in pattern mode.
            override fun onConfirmClick(patternList: List<Int>, isConfirm: Boolean) {
                if (isConfirm){
                    disMissThemeDialog()
                }else{
                    setPatternPwdLayout.visibility=View.GONE
                    questionLayout.isSetPatternPwd(true)
                        .setFirstTimePatternDrawn(patternList).showQuestionLayout()
                }
            }

            override fun verifiedPinPwdSuccess() {
                onUnlockStateInterface.unlockSucceed(true)
                disMissThemeDialog()
            }

            override fun onChangeToPinPwdClick() {
                setPatternPwdLayout.visibility=View.GONE
                setPinPwdLayout.visibility=View.VISIBLE
            }
        })

        questionLayout.setOnQuestionLayoutListener(object :QuestionLayout.OnQuestionLayoutListener{

            // These two callbacks hide the question panel and reopen the matching set panel.
            override fun showPinPwd() {
                questionLayout.visibility=View.GONE
                setPinPwdLayout.showPinPwd()
            }


            override fun showPatternPwd() {
                questionLayout.visibility=View.GONE
                setPatternPwdLayout.showPatternPwd()
            }


            // Finishing the question step completes password setup. The fingerprint switch is
            // turned on only when FingerprintUtils reports the hardware.
            override fun onConfirmClick() {
                disMissThemeDialog()
                onUnlockStateInterface.setPwdSucceed()
                if (FingerprintUtils.isHardwareDetected()){
                    App.userConfig.setEnableFingerprintSwitch(true)
                }
            }
        })
    }

    /**
     * This does nothing when the dialog is null or already hidden. Any exception from dismiss is
     * discarded, so listeners can call it freely.
     */
    fun disMissThemeDialog() {
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * unlockSucceed reports a successful check of an existing password, while setPwdSucceed
     * reports that setting a new password is finished.
     */
    interface OnUnlockStateInterface{
        fun unlockSucceed(isUnlock:Boolean)
        fun setPwdSucceed()
    }

    /**
     * Returns this so it can be chained after the constructor. It takes effect only if called
     * before onCreateView.
     */
    fun setForm(form: Int): DialogLockFragment {
        this.form = form
        return this
    }

    /**
     * Of these, only UNLOCK_NOTES and UNLOCK_APP are matched in initView. LOOK_NOTES has no branch
     * there.
     */
    companion object {
        const val LOOK_NOTES = 0
        const val UNLOCK_NOTES = 1
        const val UNLOCK_APP = 2
    }
}
