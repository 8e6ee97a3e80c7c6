/*
 * Declares an empty abstract class with no members or behaviour.
 */
package notes.notebook.android.mynotes.utils.print;

public abstract class PrintBase {}
