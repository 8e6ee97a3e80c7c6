/*
 * Shows a bottom dialog that turns speech into text with Android's SpeechRecognizer and hands each
 * final transcript to the caller's RecordActionInterface. showBottomRecordDialog must run first,
 * because it sets the context, the listener and the views that every later step reads. The record
 * button either tears the recognizer down through recoginzePause or builds the request and starts
 * listening through startRecognition. The recognizer calls back into this same object, and
 * onResults and most onError codes start a new session. That repeats until isStopSpeech is set,
 * which recoginzePause does and startRecognition undoes.
 */
package notes.notebook.android.mynotes.view.record

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.smaato.sdk.richmedia.mraid.constants.MraidStrings

import java.util.Locale

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

/**
 * One instance owns one dialog and at most one live recognizer at a time, and it registers itself
 * as that recognizer's listener.
 */
class DialogSpeech2Text : RecognitionListener {

    /**
     * Set only in showBottomRecordDialog, so the pause branch of the record button, which reads
     * it, depends on that call having run.
     */
    private lateinit var mContext: Context
    private var menuDialog: Dialog? = null

    /**
     * Built once per start tap by initEngineRecognition, then reused by every restart in
     * startRecognition.
     */
    private var mIntent: Intent? = null
    /**
     * Null after recoginzePause. createRecognize or startRecognition binds a new one to the fixed
     * service component.
     */
    private var mRecognizerIntent: SpeechRecognizer? = null

    private var recordBtn: ImageView? = null
    private var recordWaveView: AudioRecordWaveView? = null
    private var recordingTv: TextView? = null
    private var convertingState: TextView? = null

    /**
     * Becomes true only in onBeginningOfSpeech and false in recoginzePause. It decides whether a
     * record button tap pauses or starts.
     */
    private var isSpeechStart = false

    private var isRecordingPause = false
    private var isRecording = false
    private var speechListener: RecordActionInterface? = null

    /**
     * Set by recoginzePause only when a recognizer existed, and cleared by startRecognition.
     * onResults and onError check it before restarting, so a pause ends the listen loop.
     */
    private var isStopSpeech = false

    /**
     * finish and cancel come from the dialog's two buttons. recordState receives only the first,
     * non-empty transcript of each final result.
     */
    interface RecordActionInterface {
        fun finish()
        fun cancel()
        fun recordState(recordingState: String)
    }

    /**
     * Does nothing when a recognizer already exists. It uses the application context and this
     * object as listener.
     */
    private fun createRecognize() {
        if (mRecognizerIntent == null) {
            mRecognizerIntent = SpeechRecognizer.createSpeechRecognizer(App.app, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"))
            mRecognizerIntent!!.setRecognitionListener(this)
        }
    }

    /**
     * Asks for free-form recognition in the default locale with partial results. The request sets
     * 1500 ms silence windows and a 15000 ms minimum input length.
     */
    private fun initEngineRecognition() {
        Log.e("stt", "SpeechRecognition: initEngineRecognition(): " + Locale.getDefault())
        mIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

        mIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        mIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.getDefault())
        mIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        mIntent?.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, App.app.packageName)
        mIntent?.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        mIntent?.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10000)

        mIntent?.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1500)
        mIntent?.putExtra(
            RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
            15000
        )
        mIntent?.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 1500)
    }

    private fun setDateTextAnimation() {

    }

    /**
     * The reset runs through recordWaveView.post, so if that view is null only isRecording changes
     * and the label, icon and wave stay as they are.
     */
    fun initDefaultStatus(view: TextView, context: Context) {
        isRecording = false
        recordWaveView?.post {
            view.setText(R.string.audio_to_text)
            view.setTextColor(ContextCompat.getColor(context, R.color.black_32alpha_52000))
            recordBtn?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_speech_text
                )
            )

            recordWaveView?.recreate()
        }
    }

    /**
     * Once this fires, the next record button tap takes the pause branch instead of starting
     * again.
     */
    override fun onBeginningOfSpeech() {
        isSpeechStart = true
        convertingState?.setText(R.string.sppech_state_coverting)
    }

    override fun onReadyForSpeech(params: Bundle?) {
    }

    override fun onRmsChanged(rmsdB: Float) {

    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
        Log.e("sttt", "SpeechRecognition: onEndOfSpeech")
    }

    /**
     * The two listed codes end the session. Every other code, such as a no-match or a timeout,
     * starts a new session unless isStopSpeech is set, so pauses in talking don't end dictation.
     */
    override fun onError(error: Int) {
        Log.e("sttt", "SpeechRecognition: onError: $error")
        if (error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS ||
            error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY
        ) {
            recoginzePause(true)
        } else if (!isStopSpeech) {
            startRecognition()
        }
    }

    /**
     * Reads the transcript list under the MraidStrings key and forwards only element 0. Restarting
     * afterwards chains one session after another so dictation continues.
     */
    override fun onResults(results: Bundle) {
        Log.e("sttt", "SpeechRecognition: onResults(Bundle results)")
        val voiceResults = results
            .getStringArrayList(MraidStrings.resultsRecognitionKey)
        if (voiceResults != null) {
            // The builder only feeds the log line below.
            val s = StringBuilder()
            s.append(voiceResults[0])
            if (!TextUtils.isEmpty(voiceResults[0]))
                speechListener?.recordState(voiceResults[0])

            Log.e("sttt", "onResult: $s")
            if (!isStopSpeech) {
                startRecognition()
            }
        }
        Log.e("sttt", "SpeechRecognition: onResults(Bundle params)")
    }

    override fun onPartialResults(partialResults: Bundle) {
        Log.e("sttt", "SpeechRecognition: onPartialResults(Bundle partialResults)")
        partialResults
            .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }

    /**
     * Stops, cancels and destroys the recognizer. The stop flag and the ready label change only
     * when one existed, but the reference and isSpeechStart are always reset.
     */
    fun recoginzePause(cancel: Boolean) {
        val tempRecoginze = mRecognizerIntent
        tempRecoginze?.let {
            it.stopListening()
            it.cancel()
            it.destroy()
            isStopSpeech = true
            convertingState?.setText(R.string.sppech_state_ready)
        }
        mRecognizerIntent = null
        isSpeechStart = false
    }

    /**
     * Leaves the recognizer null when the device reports no recognition service.
     */
    fun recoginzeResume() {
        if (SpeechRecognizer.isRecognitionAvailable(App.app)) {
            createRecognize()
        }
    }


    /**
     * hasInputFocus is captured by the record button's listener, so it stays fixed for the life of
     * this dialog.
     */
    fun showBottomRecordDialog(
        hasInputFocus: Boolean,
        context: Context,
        speechListener: RecordActionInterface?
    ) {
        mContext = context
        this.speechListener = speechListener

        // A new Dialog is made on each call, and an earlier one is not dismissed here.
        menuDialog = Dialog(context, R.style.BottomDialog)
        val menuView = (LayoutInflater.from(context)
            .inflate(R.layout.dialog_action_stt, null)) as LinearLayout
        recordWaveView = menuView.findViewById(R.id.dialog_record_sound_wave)
        recordingTv = menuView.findViewById(R.id.dialog_record_recording_tv)
        convertingState = menuView.findViewById(R.id.speech_state)
        val container = menuView.findViewById<View>(R.id.record_container) as ConstraintLayout

        // Stops recognition before notifying the listener, so no late transcript arrives after
        // cancel.
        menuView.findViewById<View>(R.id.dialog_record_cancel_btn)
            .setOnClickListener {
                recoginzePause(true)
                mRecognizerIntent?.destroy()
                FirebaseReportUtils.getInstance().reportNew("edit_tool_record_cancel")
                this.speechListener?.cancel()
                menuDialog?.dismiss()
            }
        // Notifies the listener and resets the views before stopping recognition. recordingTv!!
        // needs the layout to contain that view.
        menuView.findViewById<View>(R.id.dialog_record_finish_btn)
            .setOnClickListener {
                FirebaseReportUtils.getInstance().reportNew("edit_tool_record_finish")
                this.speechListener?.finish()
                initDefaultStatus(recordingTv!!, context)
                menuDialog?.dismiss()
                recoginzePause(true)
                mRecognizerIntent?.destroy()
            }

        recordBtn = menuView.findViewById(R.id.dialog_record_recording_btn)
        recordBtn?.let {
            it.setOnClickListener {
                // Before onBeginningOfSpeech fires, a tap takes the start branch again.
                // startRecognition handles that by replacing the existing recognizer.
                if (isSpeechStart) {
                    recoginzePause(true)

                    isRecordingPause = !isRecordingPause
                    // Posted to the label's queue. Any exception while restyling is swallowed.
                    recordingTv?.post {
                        try {
                            recordingTv?.setText(R.string.pause)
                            recordingTv?.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.vip_price_selected_color
                                )
                            )
                            recordBtn?.setImageResource(R.drawable.ic_speech_text)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // Recognition starts only when the caller has a focused text field to take the
                    // result. Otherwise a toast asks for one and nothing starts.
                    if (!hasInputFocus) {
                        Toast.makeText(
                            App.app,
                            R.string.sppech_to_index,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The request must exist before startRecognition uses it. On a first tap,
                        // recoginzeResume creates a recognizer, which startRecognition then sees
                        // as non-null, destroys and replaces with a fresh one.
                        initEngineRecognition()
                        recoginzeResume()
                        startRecognition()
                        recordingTv?.post {
                            recordingTv?.setText(R.string.audio_to_text)
                            // Picks the idle label color that matches the current theme.
                            if (Constants.isDarkTheme) {
                                recordingTv?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.white_36alpha_5cfff
                                    )
                                )
                            } else {
                                recordingTv?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.black_32alpha_52000
                                    )
                                )
                            }

                            recordBtn?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.ic_record_pause_svg
                                )
                            )
                        }
                    }
                }
            }
        }
        menuDialog?.setContentView(menuView)
        // Back presses and outside taps can't close the dialog, so only the cancel and finish
        // buttons close it, and both tear the recognizer down.
        menuDialog?.setCancelable(false)
        val dialogWindow = menuDialog?.window
        // A portrait phone gets a full-width bottom sheet whose height is the view's unconstrained
        // measure. A landscape screen or tablet gets a fixed 360 by 335 dp window with landscape
        // corners.
        if (!ScreenUtils.isScreenOriatationLandscap(context) && !ScreenUtils.isPad(context)) {
            dialogWindow?.setGravity(Gravity.BOTTOM)
            val attributes = dialogWindow?.attributes
            attributes?.x = 0
            attributes?.y = 0
            attributes?.width = context.resources.displayMetrics.widthPixels
            menuView.measure(0, 0)
            attributes?.height = menuView.measuredHeight
            dialogWindow?.attributes = attributes
        } else {
            container.setBackgroundResource(R.drawable.shape_round_left_right_land)
            val attributes = dialogWindow?.attributes
            attributes?.width = ScreenUtils.dpToPx(360)
            menuView.measure(0, 0)
            attributes?.height = ScreenUtils.dpToPx(335)
            dialogWindow?.attributes = attributes
        }
        menuDialog?.show()
        FirebaseReportUtils.getInstance().reportNew("edit_tool_record_show")
        menuDialog?.setOnShowListener {
        }
        // Clears the wave view however the dialog closes.
        menuDialog?.setOnDismissListener {
            recordWaveView?.recreate()
        }
        setDateTextAnimation()
    }

    /**
     * Clears the stop flag first so result and error callbacks keep looping. An existing
     * recognizer is never reused: it is destroyed and replaced, and if none exists one is created
     * only when the service is available.
     */
    fun startRecognition() {
        isStopSpeech = false
        if (mRecognizerIntent != null) {
            mRecognizerIntent!!.stopListening()
            mRecognizerIntent!!.destroy()
            mRecognizerIntent = SpeechRecognizer.createSpeechRecognizer(
                App.app,
                ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService")
            )
            mRecognizerIntent?.setRecognitionListener(this)
        } else {
            recoginzeResume()
        }

        // Any failure to start listening goes through recoginzePause, which sets isStopSpeech so
        // no callback restarts. If no service is available, only a toast is shown.
        if (SpeechRecognizer.isRecognitionAvailable(App.app)) {
            try {
                mRecognizerIntent?.startListening(mIntent)
            } catch (e1: IllegalStateException) {
                recoginzePause(true)
            } catch (e2: Exception) {
                recoginzePause(true)
            }
        } else {
            Toast.makeText(App.app, R.string.speech_service_error, Toast.LENGTH_SHORT).show()
        }
    }

    companion object
}
