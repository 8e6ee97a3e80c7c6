package notes.notebook.android.mynotes.view

import android.app.Dialog
import android.view.View
import android.widget.AdapterView

/**
 * Row click of the category change list: hands the row's position to the caller, then closes the
 * dialog.
 */
internal class CateChangeItemClickListener(
    private val categoryChangeInterface: CategoryChangeInterface,
    private val dialog: Dialog?
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        categoryChangeInterface.cateChanged(position)
        dialog?.dismiss()
    }
}
