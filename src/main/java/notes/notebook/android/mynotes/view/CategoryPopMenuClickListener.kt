package notes.notebook.android.mynotes.view

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

/**
 * Passes the tapped folder menu item to the caller and reports it handled.
 */
internal class CategoryPopMenuClickListener(private val viewOnClick: (item: MenuItem) -> Unit) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        viewOnClick(item)
        return true
    }
}
