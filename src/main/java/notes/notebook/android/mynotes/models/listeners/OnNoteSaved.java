package notes.notebook.android.mynotes.models.listeners;

import notes.notebook.android.mynotes.models.Note;

/**
 * Called on the main thread once SaveNoteTask has written the note.
 */
public interface OnNoteSaved {

    void onNoteSaved(Note note);
}
