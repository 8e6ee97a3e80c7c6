/*
 * Routes a tap on a share option by its name to the matching share callback for the note, closes
 * the menu dialog and logs analytics events. The two flags are read only when a tap arrives, so
 * the values the caller holds at that moment choose which extra suffixed event is logged. A name
 * that matches no branch does nothing, and a null callback or dialog is simply skipped.
 */
package notes.notebook.android.mynotes.view

import android.app.Dialog
import com.smaato.sdk.richmedia.mraid.constants.MraidStrings
import kotlin.jvm.internal.Ref
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.models.Note
import notes.notebook.android.mynotes.models.ShareBean
import notes.notebook.android.mynotes.models.adapters.ShareItemAdadpter

/**
 * The flags are Ref.BooleanRef holders rather than plain booleans, so the caller can still change
 * them after this listener is built and each tap sees the current values.
 */
internal class ShareItemClickListener(
    private val shareInterface: DialogAddCategory.ShareListener?,
    private val note: Note,
    private val menuDialog: Dialog?,
    private val onlyImg: Ref.BooleanRef,
    private val onlyRecording: Ref.BooleanRef
) :
    ShareItemAdadpter.ShareItemClickListener {
    /**
     * The parameter named position holds a ShareBean, and its name is matched case-sensitively
     * against the fixed strings below.
     */
    override fun itemClicked(position: ShareBean) {
        if ("text" == position.name) {
            shareInterface?.shareOnlyText(note)
            menuDialog?.dismiss()
            FirebaseReportUtils.getInstance().reportNew(MraidStrings.shareDialogTextOnlyKey)
            // These four branches cover every true/false pairing of the two flags, so a text share
            // always logs exactly one suffixed event. For example, false and true logs the 134
            // event.
            if (onlyImg.element && onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_textonly1234")
            } else if (onlyImg.element && !onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_textonly124")
            } else if (!onlyImg.element && onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_textonly134")
            } else if (!onlyImg.element && !onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_textonly14")
            }
        } else if ("image" == position.name) {
            shareInterface?.shareOnlyImg(note)
            menuDialog?.dismiss()
            FirebaseReportUtils.getInstance().reportNew("share_dialog_imageonly")
            // Only the pairings with onlyImg true log a suffixed event here, so an image share
            // with onlyImg false logs just the base event.
            if (onlyImg.element && onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_imageonly1234")
            } else if (onlyImg.element && !onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_imageonly124")
            }
        } else if ("audio" == position.name) {
            shareInterface?.shareRecorings(note)
            menuDialog?.dismiss()
            FirebaseReportUtils.getInstance().reportNew("share_dialog_recordingonly")
            // Only the pairings with onlyRecording true log a suffixed event here.
            if (onlyImg.element && onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_recordingonly1234")
            } else if (!onlyImg.element && onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_recordingonly134")
            }
        } else if ("picture" == position.name) {
            shareInterface?.shareAsLongPic(note)
            menuDialog?.dismiss()
            FirebaseReportUtils.getInstance().reportNew("share_dialog_save_as_pic")
            if (onlyImg.element && onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_save_as_pic1234")
            } else if (onlyImg.element && !onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_save_as_pic124")
            } else if (!onlyImg.element && onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_save_as_pic134")
            } else if (!onlyImg.element && !onlyRecording.element) {
                FirebaseReportUtils.getInstance().reportNew("share_dialog_save_as_pic14")
            }
        } else if ("pdf" == position.name) {
            // A PDF share logs one event with no flag-based suffix and logs it before the dialog
            // is dismissed.
            shareInterface?.shareAsPdf(note)
            FirebaseReportUtils.getInstance().reportNew("share_dialog_save_as_pdf")
            menuDialog?.dismiss()
        }
    }

}
