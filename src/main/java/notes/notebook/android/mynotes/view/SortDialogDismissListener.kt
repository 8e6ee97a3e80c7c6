/*
 * Implements both dismiss callbacks of the custom dialog as empty no-ops.
 */
package notes.notebook.android.mynotes.view

internal class SortDialogDismissListener() : CustomDialog.OnDismissListener {
    override fun onDismiss() {

    }

    override fun onCloseClicked(dialog: CustomDialog?) {
    }
}
