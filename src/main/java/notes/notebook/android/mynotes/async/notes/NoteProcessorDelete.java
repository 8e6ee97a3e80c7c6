package notes.notebook.android.mynotes.async.notes;

import java.util.List;

import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;

/**
 * Deletes the notes for good through DbHelper.deleteNote: each note is marked deleted and its
 * attachment rows are removed.
 */
public class NoteProcessorDelete extends NoteProcessor {

    public NoteProcessorDelete(List<Note> notes) {
        super(notes);
    }

    @Override
    protected void processNote(Note note) {
        DbHelper.getInstance().deleteNote(note);
    }
}
