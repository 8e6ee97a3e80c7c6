package notes.notebook.android.mynotes.async.notes;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import notes.notebook.android.mynotes.async.bus.NotesUpdatedEvent;
import notes.notebook.android.mynotes.models.Note;

/**
 * Applies one change to a batch of notes in the database, then posts a NotesUpdatedEvent with
 * them.
 * <p>
 * The notes are copied when the processor is made, since callers clear their selection list
 * right after process(). process() works on the calling thread and has finished when it
 * returns, so callers may read the database (getNotesActive) straight after it.
 */
public abstract class NoteProcessor {

    private final List<Note> notes;

    protected NoteProcessor(List<Note> notes) {
        this.notes = notes != null ? new ArrayList<>(notes) : new ArrayList<>();
    }

    public void process() {
        for (Note note : notes) {
            if (note != null) {
                processNote(note);
            }
        }
        EventBus.getDefault().post(new NotesUpdatedEvent(notes));
    }

    protected abstract void processNote(Note note);
}
