package notes.notebook.android.mynotes.async.bus;

/**
 * Posted when folders were added, changed or reordered; folder screens reload them. It carries no data.
 */
public class CateUpdateEvent {
}
