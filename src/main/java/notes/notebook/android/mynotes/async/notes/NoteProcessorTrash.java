package notes.notebook.android.mynotes.async.notes;

import java.util.List;

import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;

/**
 * Moves the notes to the trash (trash true) or restores them from it (trash false).
 */
public class NoteProcessorTrash extends NoteProcessor {

    private final boolean trash;

    public NoteProcessorTrash(List<Note> notes, boolean trash) {
        super(notes);
        this.trash = trash;
    }

    @Override
    protected void processNote(Note note) {
        DbHelper.getInstance().trashNote(note, trash);
    }
}
