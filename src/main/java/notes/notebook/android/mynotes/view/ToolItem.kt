package notes.notebook.android.mynotes.view

/**
 * One tool of the editor's bottom row (BottomToolsAdadpter): its action id, its group, its icon,
 * whether it shows the red dot, and whether it is selected.
 */
data class ToolItem(
    val actionId: Int,
    val group: Int,
    val drawableId: Int,
    var redPoint: Boolean,
    var selected: Boolean
)
