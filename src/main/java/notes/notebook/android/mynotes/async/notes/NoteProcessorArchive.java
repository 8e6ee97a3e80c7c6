package notes.notebook.android.mynotes.async.notes;

import java.util.List;

import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;

/**
 * Archives the notes (archive true) or takes them out of the archive (archive false).
 */
public class NoteProcessorArchive extends NoteProcessor {

    private final boolean archive;

    public NoteProcessorArchive(List<Note> notes, boolean archive) {
        super(notes);
        this.archive = archive;
    }

    @Override
    protected void processNote(Note note) {
        DbHelper.getInstance().archiveNote(note, archive);
    }
}
