package notes.notebook.android.mynotes.async.bus;

/**
 * A reply text to append to the note being edited, delivered on the main thread.
 */
public class PushbulletReplyEvent {

    public String message;

    public PushbulletReplyEvent(String message) {
        this.message = message;
    }
}
