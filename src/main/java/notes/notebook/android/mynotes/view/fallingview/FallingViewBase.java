/*
 * Declares an empty abstract base type with no members of its own.
 */
package notes.notebook.android.mynotes.view.fallingview;

public abstract class FallingViewBase {
}
