// Replacement for the pixlui library's EditTextMenuListener (com.neopixl.pixlui), which no registry
// serves. Written from this app's calls: DetailFragment implements it and registers itself on its
// editors with EditText.setEditTextMenuListener.
package com.neopixl.pixlui.components.edittext;

/**
 * Told when the text selection menu of an {@link EditText} opens or closes, when its selection
 * moves, and when its undo/redo history changes.
 */
public interface EditTextMenuListener {

    /**
     * The selection menu is about to open. Returning true keeps the system menu from showing.
     */
    boolean onMenuShow();

    /**
     * The selection menu has closed. The return value is not used.
     */
    boolean onMenuDismiss();

    /**
     * The selection now runs from start to end (equal for a plain cursor). The return value is not
     * used.
     */
    boolean onSelectedAreChanged(int start, int end);

    /**
     * Whether {@link EditText#exeUndo()} and {@link EditText#exeRedo()} have something to do, told
     * after each change of the editor's history.
     */
    void updateURState(boolean canUndo, boolean canRedo);
}
