/*
 * One checklist row's text and status; status 0 means unchecked.
 */
package notes.notebook.android.mynotes.ui.adapters

data class WidgetCheckListBean(val text:String,val status:Int)
