/*
 * Callback pair for brush events: one call when drawing starts, one when the brush is lifted.
 */
package notes.notebook.android.mynotes.draw;

public interface BrushViewChangeListener {

    void onBrushUp();

    void onStartDrawing();

}
