package notes.notebook.android.mynotes.async.bus;

import java.util.List;

import notes.notebook.android.mynotes.models.Note;

/**
 * Carries a freshly read list of notes, posted by NoteLoaderTask and by screens after they change
 * notes. Subscribers rebuild their lists from it.
 */
public class NotesLoadedEvent {

    public List<Note> notes;

    public NotesLoadedEvent(List<Note> notes) {
        this.notes = notes;
    }
}
