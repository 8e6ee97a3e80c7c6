package notes.notebook.android.mynotes.async.bus;

import java.util.List;

import notes.notebook.android.mynotes.models.Note;

/**
 * Posted after the given notes were changed in the database (saved, trashed, archived, deleted).
 */
public class NotesUpdatedEvent {

    public List<Note> notes;

    public NotesUpdatedEvent(List<Note> notes) {
        this.notes = notes;
    }
}
