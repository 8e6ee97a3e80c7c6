package notes.notebook.android.mynotes.async.bus;

/**
 * Posted when a folder's lock changed. It carries no data.
 */
public class CateLockUpdatedEvent {
}
