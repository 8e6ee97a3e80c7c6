/*
 * An empty abstract base type with no members or behavior of its own.
 */
package notes.notebook.android.mynotes.draw;

public abstract class DrawBase {
}
