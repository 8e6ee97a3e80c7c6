package notes.notebook.android.mynotes.async.bus;

/**
 * Posted when notes moved between folders or folders changed; lists and folder counts reload. It carries no data.
 */
public class CategoriesUpdatedEvent {
}
