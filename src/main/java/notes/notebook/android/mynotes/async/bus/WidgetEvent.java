package notes.notebook.android.mynotes.async.bus;

/**
 * Posted when a note was created from a widget's "no notes" action, so the widget can be bound to
 * the new note's id.
 */
public class WidgetEvent {

    private final boolean widgetCreateNewNotes;
    private final long noteId;

    public WidgetEvent(boolean widgetCreateNewNotes, long noteId) {
        this.widgetCreateNewNotes = widgetCreateNewNotes;
        this.noteId = noteId;
    }

    public boolean isWidgetCreateNewNotes() {
        return widgetCreateNewNotes;
    }

    public long getNoteId() {
        return noteId;
    }
}
