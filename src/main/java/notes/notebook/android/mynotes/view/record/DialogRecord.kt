/*
 * Runs a bottom-sheet recording dialog as one shared singleton, keeping its views, context and
 * recording flags in object fields between calls. showBottomRecordDialog must be called first: it
 * inflates the layout, stores the views, wires the cancel, finish and record buttons to a
 * RecordActionInterface, and builds the blinking timer animator. The recorder reports back through
 * updateRecordingDuration and updateRecordingWave, and the button handlers switch the UI through
 * pauseRecording, resumeRecording and initDefaultStatus. Every view update is posted to a view's
 * queue, so the callers may run off the UI thread. On dismiss all view and context fields are
 * cleared, so later updates do nothing.
 */
package notes.notebook.android.mynotes.view.record

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.getFormattedDurationMillisecond
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.DialogCancelInterface

object DialogRecord {
    private var recordBtn: ImageView? = null
    private var timeTv: TextView? = null
    private var recordingTv: TextView? = null
    private var mContext: Context? = null
    private var isShow = true
    private var recordWaveView: AudioRecordWaveView? = null
    private var recordingDurationAnim: ObjectAnimator? = null
    /**
     * Set to true by the first record tap and set back to false only by initDefaultStatus; it
     * decides whether a record tap starts recording or toggles pause.
     */
    private var isRecording = false
    /**
     * Toggled by each record tap after the first; the cancel flow reads it without changing it.
     */
    private var isRecordingPause = false
    private var menuDialog: Dialog? = null
    private var recordingTime = 0
    private var handler = Handler()
    /**
     * Builds the timer blink without starting it. Each cycle takes 2000 ms, taking alpha from 1.0
     * down to 0.2 and back to 1.0, and it restarts with no end.
     */
    private fun setDateTextAnimation() {
        timeTv?.alpha = 1.0f
        // time text alpha blink animation
        recordingDurationAnim = ObjectAnimator.ofFloat(timeTv, "alpha", 1.0f, 0.2f, 1.0f)
        recordingDurationAnim?.interpolator = DecelerateInterpolator()
        recordingDurationAnim?.duration = 2000
        recordingDurationAnim?.repeatCount = ValueAnimator.INFINITE
        recordingDurationAnim?.repeatMode = ValueAnimator.RESTART
    }

    /**
     * Starts the blink while paused and cancels it otherwise. In both cases alpha is set to 1.0 so
     * the text starts out fully visible. This is a no-op after dismiss, because the animator is
     * null then.
     */
    private fun showDateTextAnimation(show: Boolean) {
        if (show) {
            recordingDurationAnim?.start()
            timeTv?.alpha = 1.0f
        } else {
            recordingDurationAnim?.cancel()
            timeTv?.alpha = 1.0f
        }
    }

    /**
     * isRecording is cleared at once, but the view reset is posted. Both callers pass recordingTv
     * as the view.
     */
    fun initDefaultStatus(view: TextView, context: Context) {
        isRecording = false
        timeTv?.post {
            timeTv?.text = "00:00"
            view.setText(R.string.recording)
            view.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_32alpha_52000
                )
            )
            try{
                recordBtn?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_record_blue))
            }catch (e:Exception){}
            timeTv?.visibility = View.VISIBLE
            showDateTextAnimation(false)
            recordWaveView?.recreate()
        }
    }

    /**
     * Only changes the visuals. The caller is responsible for isRecordingPause and for notifying
     * the callback. mContext must still be set when the posted block runs.
     */
    fun pauseRecording() {
        recordingTv?.post {
            try {
                recordingTv?.setText(R.string.pause)
                recordingTv?.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.vip_price_selected_color
                    )
                )
                recordBtn?.setImageResource(R.drawable.ic_record_blue)
            }catch (e:Exception){}
        }
    }

    /**
     * Restores the recording label, with its color chosen by theme, and the pause icon. The timer
     * blink is stopped because blinking marks the paused state.
     */
    fun resumeRecording() {
        timeTv?.post {
            timeTv?.visibility = View.VISIBLE
            recordingTv?.setText(R.string.recording)
            if (Constants.isDarkTheme) {
                recordingTv?.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.white_36alpha_5cfff
                    )
                )
            } else {
                recordingTv?.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.black_32alpha_52000
                    )
                )
            }
            recordBtn?.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext!!,
                    R.drawable.ic_record_pause_svg
                )
            )

            showDateTextAnimation(false)
        }
    }


    /**
     * 显示UI底部
     */
    fun showBottomRecordDialog(mContext: Activity?, rai: RecordActionInterface?) {
        // A null activity shows nothing and leaves the fields unchanged.
        if (mContext == null) {
            return
        }
        // Stored so the posted UI updates in pauseRecording and resumeRecording can resolve colors
        // and drawables after this method returns.
        this.mContext = mContext
        menuDialog = Dialog(mContext, R.style.BottomDialog)
        val contentView = LayoutInflater.from(mContext).inflate(
            R.layout.dialog_action_record, null
        ) as LinearLayout
        timeTv = contentView.findViewById(R.id.dialog_record_time)
        recordWaveView = contentView.findViewById(R.id.dialog_record_sound_wave)
        recordingTv = contentView.findViewById(R.id.dialog_record_recording_tv)
        if ("dark" == App.userConfig.currentTheme) {
            recordWaveView?.setWaveColorDark()
        }

        val recordContainer = contentView.findViewById<View>(R.id.record_container) as ConstraintLayout
        val cancelBtn = contentView.findViewById<View>(R.id.dialog_record_cancel_btn)
        // If a recording is running, the user must confirm first. Otherwise the callback is
        // cancelled and the dialog closes at once.
        cancelBtn.setOnClickListener { v: View? ->
            FirebaseReportUtils.getInstance().reportNew("edit_tool_record_cancel")
            if (isRecording) {
                DialogAddCategory.showDeleteConfirmDialog(mContext, R.string.cancel_recording, R.string.no, R.string.yes, object : DialogCancelInterface {
                    override fun dismiss(isHolder: Boolean) {

                    }
                    // Declining the cancel undoes the pause made below, but only if the recording
                    // was not already paused when cancel was tapped.
                    override fun doNothing() {
                        if (!isRecordingPause) {
                            resumeRecording()
                            rai?.recordState()
                        }
                    }

                    override fun confirmDelete() {
                        initDefaultStatus(recordingTv!!, mContext)
                        rai?.cancel()
                        menuDialog?.dismiss()
                    }
                })
                // Runs right after the confirm dialog is requested, so a running recording is
                // paused while the user decides. isRecordingPause is left unchanged so that
                // doNothing can tell whether to resume.
                if (!isRecordingPause) {
                    pauseRecording()
                    rai?.recordState()
                }
            } else {
                rai?.cancel()
                menuDialog?.dismiss()
            }
        }
        // The callback's finish runs before the UI is reset and the dialog is dismissed.
        contentView.findViewById<View>(R.id.dialog_record_finish_btn).setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_record_finish")
            rai?.finish()
            initDefaultStatus(recordingTv!!, mContext)
            menuDialog?.dismiss()
        }
        recordBtn = contentView.findViewById(R.id.dialog_record_recording_btn)
        // rai.recordState() is called on every tap before any flag changes. The first tap only
        // starts recording. Later taps alternate, for example pause on the second tap and continue
        // on the third.
        recordBtn?.setOnClickListener {
            rai?.recordState()
            if (!isRecording) {
                FirebaseReportUtils.getInstance().reportNew("edit_tool_record_start")
                isRecordingPause = false
                isRecording = true
                recordingTv?.post {
                    recordingTv?.setText(R.string.recording)
                    if (Constants.isDarkTheme) {
                        recordingTv?.setTextColor(
                            ContextCompat.getColor(
                                mContext, R.color.white_36alpha_5cfff
                            )
                        )
                    } else {
                        recordingTv?.setTextColor(
                            ContextCompat.getColor(
                                mContext, R.color.black_32alpha_52000
                            )
                        )
                    }
                    recordBtn?.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext, R.drawable.ic_record_pause_svg
                        )
                    )
                }
            } else {
                // After the toggle, true means the recording is now paused, so the blink starts.
                isRecordingPause = !isRecordingPause
                showDateTextAnimation(isRecordingPause)
                if (isRecordingPause) {
                    pauseRecording()
                    FirebaseReportUtils.getInstance().reportNew("edit_tool_record_pause")
                } else {
                    FirebaseReportUtils.getInstance().reportNew("edit_tool_record_continue")
                    resumeRecording()
                }
            }
        }
        menuDialog?.setContentView(contentView)
        // The dialog cannot be closed with back or an outside tap. It closes only through the
        // cancel or finish buttons.
        menuDialog?.setCancelable(false)
        val dialogWindow: Window? = menuDialog?.window
        var lp: WindowManager.LayoutParams? = null
        // In portrait on a phone, the dialog is pinned to the bottom at full screen width, with
        // its height taken from measuring the content unconstrained. In landscape or on a tablet,
        // it gets a fixed size of 360 by 335 dp and a rounded background.
        if (!ScreenUtils.isScreenOriatationLandscap(mContext) && !ScreenUtils.isPad(mContext)) {
            //设置dialog显示位置
            dialogWindow?.setGravity(Gravity.BOTTOM)
            lp = dialogWindow?.attributes
            lp?.x = 0
            lp?.y = 0
            lp?.width = mContext.resources.displayMetrics.widthPixels
            // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
            // height.
            contentView.measure(0, 0)
            lp?.height = contentView.measuredHeight
            //设置dialog的具体高度
            dialogWindow?.attributes = lp
        } else {
            recordContainer.setBackgroundResource(R.drawable.shape_round_left_right_land) //设置弹窗背景
            lp = dialogWindow?.attributes
            lp?.width = ScreenUtils.dpToPx(360)
            contentView.measure(0, 0)
            lp?.height = ScreenUtils.dpToPx(335)
            dialogWindow?.attributes = lp
        }
        menuDialog?.show()
        FirebaseReportUtils.getInstance().reportNew("edit_tool_record_show")
        menuDialog?.setOnShowListener { v: DialogInterface? -> }
        // on dismiss, stop the time animation and reset the wave view
        menuDialog?.setOnDismissListener { dialogInterface: DialogInterface? ->
            showDateTextAnimation(false)
            recordWaveView?.recreate()
            recordingDurationAnim = null
            recordBtn = null
            timeTv = null
            recordingTv = null
            recordWaveView = null
            menuDialog = null
            this@DialogRecord.mContext = null
        }
        // The animator is built after show. Button taps can only arrive later on the UI thread, so
        // it exists before any pause toggles it.
        setDateTextAnimation()
    }

    interface RecordActionInterface {
        fun cancel()
        fun finish()
        fun recordState()
    }

    /**
     * The time is shown only while isRecording is true. Otherwise the label stays at 00:00. The
     * value is stored and formatted by getFormattedDurationMillisecond.
     */
    fun updateRecordingDuration(recordingTime: Int) {
        if (isRecording) {
            this.recordingTime = recordingTime
            timeTv?.post { timeTv?.text = getFormattedDurationMillisecond(recordingTime) }
        } else {
            timeTv?.post { timeTv?.text = "00:00" }
        }
    }

    /**
     * The wave update is posted through timeTv, so nothing happens once the dialog is dismissed
     * and timeTv is null.
     */
    fun updateRecordingWave(decibel: Int) {
        try{
            timeTv?.post { recordWaveView?.update(decibel) }
        }catch (e:Exception){}
    }
}
