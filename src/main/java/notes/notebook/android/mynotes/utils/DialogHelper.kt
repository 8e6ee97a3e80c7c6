/*
 * Collects dialog settings through a fluent Builder and turns them into a modal Material Dialogs
 * dialog on demand. Each Builder call writes into one DialogHelper instance, setting a section
 * flag together with that section's values. create hands back that same instance. show then reads
 * the flags to decide which title, input, message, icon, custom view, buttons and callbacks to add
 * before it displays the dialog. Resource IDs are resolved to strings at Builder time through the
 * stored context, so show only passes plain strings to the library.
 */
package notes.notebook.android.mynotes.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.InputType
import android.util.Log
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.message.DialogMessageSettings
import mindnotes.note.notepad.notebook.memo.stickynotes.R

class DialogHelper {
    /**
     * Unlike the section flags below, these two are applied on every show call. Both default to
     * true, so the dialog can be cancelled unless the Builder turns that off.
     */
    private var cancelable: Boolean = true
    private var canceledOnTouchOutside: Boolean = true

    /**
     * Each Boolean flag in this block marks a section as requested. The matching Builder method
     * sets it to true, and no code sets it back. Calling a setter with only null values therefore
     * still enables the section and passes those nulls to the library.
     */
    private var cancel: Boolean = false
    private var cancelListener: OnCancelListener? = null
    private var checkBoxPrompt: Boolean = false
    private var custom: Boolean = false
    private var customView: View? = null
    /**
     * Both the layout resource and the view instance are forwarded to the library as given; the
     * code here does not choose between them.
     */
    private var customViewRes: Int? = null
    private var dismiss: Boolean = false
    private var dismissListener: OnDismissListener? = null
    private var icon: Boolean = false
    private var iconDrawable: Drawable? = null
    private var iconRes: Int? = null
    private var input: Boolean = false
    private var hint: String? = null
    private var prefill: String? = null
    private var inputType: Int = InputType.TYPE_CLASS_TEXT
    private var maxLength: Int? = null
    private var inputListener: InputListener? = null
    /**
     * This field is read only when input is true. Builder.input, the only setter of input, always
     * overwrites it, and its own default is true.
     */
    private var waitForPositiveButton: Boolean = false
    private var allowEmpty: Boolean = false
    private var message: Boolean = false
    private var messageStr: String? = null
    private var messageCustomize: MsgCustomizeListener? = null
    private var outContext: Context? = null
    private var positiveBtn: Boolean = false
    /**
     * This holds the initial enabled state of the positive button. show applies it after the
     * button is added.
     */
    private var positiveInitState: Boolean = true
    private var positiveStr: String? = null
    private var positiveClick: OnDialogClickListener? = null
    private var negativeBtn: Boolean = false
    /**
     * This flag is stored separately from the button setters, so it has no effect unless a
     * positive or negative button is also added.
     */
    private var negativeBtnGreyColor: Boolean = false
    private var negativeStr: String? = null
    private var negativeClick: OnDialogClickListener? = null
    private var neutralBtn: Boolean = false
    private var neutralStr: String? = null
    private var neutralClick: OnDialogClickListener? = null
    private var scrollable: Boolean = true
    private var show: Boolean = false
    private var showListener: OnShowListener? = null
    private var title: Boolean = false
    private var titleStr: String? = null

    interface InputListener {
        fun input(dialog: MaterialDialog, text: CharSequence)
    }

    interface MsgCustomizeListener {
        fun customize(text: DialogMessageSettings)
    }

    interface OnCancelListener {
        fun onCancel(dialog: MaterialDialog)
    }

    interface OnDialogClickListener {
        fun onClick(dialog: MaterialDialog)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: MaterialDialog)
    }

    interface OnShowListener {
        fun onShow(dialog: MaterialDialog)
    }

    /**
     * Returns the shown dialog, or null when no context is stored or when building or showing
     * throws. Each call creates a new MaterialDialog from the current settings, so calling it
     * twice shows two dialogs.
     */
    fun show(): MaterialDialog? {
        var dialog: MaterialDialog? = null
        val cont = outContext
        if (cont != null) {
            try {
                dialog = MaterialDialog(cont, ModalDialog).apply {
                    // The corner radius comes from a dimension resource, so it scales with the
                    // screen density.
                    cornerRadius(null, R.dimen.horizontal_margin)
                    if (title) {
                        title(null, titleStr)
                    }
                    if (input) {
                        // hintRes and prefillRes are passed as null because the Builder already
                        // turned them into strings. Each text callback from the library is
                        // forwarded to inputListener, if one was set.
                        input(hint, null, prefill, null, inputType,
                                maxLength, waitForPositiveButton, allowEmpty) { dialog, text ->
                            inputListener?.input(dialog, text)
                        }
                    }
                    if (message) {
                        // Inside this lambda, this is the library's DialogMessageSettings, which
                        // is handed to the caller so it can adjust how the message is rendered.
                        message(null, messageStr) {
                            messageCustomize?.customize(this)
                        }
                    }
                    if (icon) {
                        icon(iconRes, iconDrawable)
                    }
                    if (custom) {
                        customView(customViewRes, view = customView, scrollable = scrollable)
                    }
                    if (positiveBtn) {
                        // The grey flag also applies to the positive button label.
                        if (negativeBtnGreyColor) {
                            positiveButton(null, Html.fromHtml("<font color='grey'>$positiveStr</font>")) { dialog ->
                                positiveClick?.onClick(dialog)
                            }
                        } else {
                            positiveButton(null, positiveStr) { dialog ->
                                positiveClick?.onClick(dialog)
                            }
                        }
                        // The button is looked up after it is added. With b = false passed to
                        // Builder.positiveButton, the dialog opens with the button disabled.
                        getActionButton(WhichButton.POSITIVE).isEnabled = positiveInitState
                    }
                    if (negativeBtn) {
                        if (negativeBtnGreyColor) {
                            negativeButton(null, Html.fromHtml("<font color='grey'>$negativeStr</font>")) { dialog ->
                                negativeClick?.onClick(dialog)
                            }
                        } else {
                            negativeButton(null, negativeStr) { dialog ->
                                negativeClick?.onClick(dialog)
                            }
                        }
                    }
                    if (neutralBtn) {
                        // The neutral button ignores the grey flag and always uses the plain
                        // label.
                        neutralButton(null, neutralStr) {
                            neutralClick?.onClick(it)
                        }
                    }
                    if (dismiss) {
                        onDismiss {
                            dismissListener?.onDismiss(it)
                        }
                    }
                    if (show) {
                        onShow {
                            showListener?.onShow(it)
                        }
                    }
                    if (cancel) {
                        onCancel {
                            cancelListener?.onCancel(it)
                        }
                    }
                    // The qualifier is needed because inside apply the receiver is the
                    // MaterialDialog, whose own cancelable function shares this name.
                    cancelable(this@DialogHelper.cancelable)
                    cancelOnTouchOutside(this@DialogHelper.canceledOnTouchOutside)
                    // Inside apply, the MaterialDialog receiver takes precedence, so this calls
                    // the dialog's show and not DialogHelper.show again.
                    show()
                }
            } catch (e: Exception) {
                // A failure is only logged. The dialog variable stays null, which is what the
                // caller receives.
                Log.w("DialogHelper", e)
            }
        }
        return dialog
    }

    /**
     * The context is stored in init so that every setter taking a resource ID can resolve its
     * string immediately. Each setter writes through to the single helper and returns the Builder
     * for chaining.
     */
    class Builder(context: Context) {
        private val dialogHelper: DialogHelper = DialogHelper()

        init {
            dialogHelper.outContext = context
        }

        /**
         * This sets the cancel flag as well, so show registers the callback only after this method
         * has been called.
         */
        fun cancelListener(cancelListener: OnCancelListener) : Builder {
            dialogHelper.cancel = true
            dialogHelper.cancelListener = cancelListener
            return this
        }

        fun cancelable(cancelable: Boolean): Builder {
            dialogHelper.cancelable = cancelable
            return this
        }

        fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            dialogHelper.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun checkBoxPrompt(): Builder {
            dialogHelper.checkBoxPrompt = true
            return this
        }

        /**
         * The same instance the setters have been writing to is returned, so Builder calls made
         * after create still change what show will display.
         */
        fun create(): DialogHelper {
            return dialogHelper
        }

        /**
         * This sets the scrollable field as well, so every customView call resets scrollable to
         * the value passed here (true by default).
         */
        fun customView(customViewRes: Int? = null, view: View? = null,
                       scrollable: Boolean = true): Builder {
            dialogHelper.custom = true
            dialogHelper.customView = view
            dialogHelper.customViewRes = customViewRes
            dialogHelper.scrollable = scrollable
            return this
        }

        fun dismissListener(dismissListener: OnDismissListener) : Builder {
            dialogHelper.dismiss = true
            dialogHelper.dismissListener = dismissListener
            return this
        }

        fun icon(iconDrawable: Drawable? = null, iconRes: Int? = null): Builder {
            dialogHelper.icon = true
            dialogHelper.iconDrawable = iconDrawable
            dialogHelper.iconRes = iconRes
            return this
        }

        /**
         * When both a literal and a resource ID are given, the resource wins because it is
         * assigned second. For example, hint = "a" with hintRes = R.string.x leaves hint as the
         * text of R.string.x, and prefill works the same way.
         */
        fun input(hint: String? = null,
                  hintRes: Int? = null,
                  prefill: String? = null,
                  prefillRes: Int? = null,
                  inputType: Int = InputType.TYPE_CLASS_TEXT,
                  maxLength: Int? = null,
                  waitForPositiveButton: Boolean = true,
                  allowEmpty: Boolean = false,
                  listener: InputListener? = null): Builder {
            dialogHelper.input = true
            dialogHelper.hint = hint
            hintRes?.let {
                dialogHelper.hint = dialogHelper.outContext?.getString(it)
            }
            dialogHelper.prefill = prefill
            prefillRes?.let {
                dialogHelper.prefill = dialogHelper.outContext?.getString(it)
            }
            dialogHelper.inputType = inputType
            dialogHelper.maxLength = maxLength
            dialogHelper.waitForPositiveButton = waitForPositiveButton
            dialogHelper.allowEmpty = allowEmpty
            dialogHelper.inputListener = listener
            return this
        }

        /**
         * messageRes overrides message when both are set, because the resource lookup runs after
         * the literal is stored.
         */
        fun message(messageRes: Int? = null,
                    message: String? = null,
                    listener: MsgCustomizeListener? = null): Builder {
            dialogHelper.message = true
            dialogHelper.messageStr = message
            messageRes?.let {
                dialogHelper.messageStr = dialogHelper.outContext?.getString(it)
            }
            dialogHelper.messageCustomize = listener
            return this
        }

        /**
         * If integer is given, its resolved string replaces s.
         */
        fun negativeButton(integer: Int? = null,
                           s: String? = null,
                           listener: OnDialogClickListener? = null): Builder {
            dialogHelper.negativeBtn = true
            dialogHelper.negativeStr = s
            integer?.let {
                dialogHelper.negativeStr = dialogHelper.outContext?.getString(it)
            }
            dialogHelper.negativeClick = listener
            return this
        }

        fun negativeButtonGreyColor(greyColor: Boolean): Builder {
            dialogHelper.negativeBtnGreyColor = greyColor
            return this
        }

        fun neutralButton(integer: Int? = null,
                          s: String? = null,
                          listener: OnDialogClickListener? = null): Builder {
            dialogHelper.neutralBtn = true
            dialogHelper.neutralStr = s
            integer?.let {
                dialogHelper.neutralStr = dialogHelper.outContext?.getString(it)
            }
            dialogHelper.neutralClick = listener
            return this
        }

        /**
         * b sets the initial enabled state, and integer, when given, replaces s as the label.
         */
        fun positiveButton(integer: Int? = null,
                           s: String? = null,
                           b: Boolean = true,
                           listener: OnDialogClickListener? = null): Builder {
            dialogHelper.positiveBtn = true
            dialogHelper.positiveInitState = b
            dialogHelper.positiveStr = s
            integer?.let {
                dialogHelper.positiveStr = dialogHelper.outContext?.getString(it)
            }
            dialogHelper.positiveClick = listener
            return this
        }

        /**
         * This sets the show flag so that the onShow callback is registered only when a listener
         * exists.
         */
        fun showListener(showListener: OnShowListener) : Builder {
            dialogHelper.show = true
            dialogHelper.showListener = showListener
            return this
        }

        /**
         * The resource ID takes precedence over the literal. For example, title(R.string.x, "Foo")
         * shows the text of R.string.x.
         */
        fun title(integer: Int? = null, s: String? = null): Builder {
            dialogHelper.title = true
            dialogHelper.titleStr = s
            integer?.let {
                dialogHelper.titleStr = dialogHelper.outContext?.getString(it)
            }
            return this
        }
    }
}
