package notes.notebook.android.mynotes.async.bus;

/**
 * Posted when the navigation choice changed and the drawer closed; the note list reloads for it. It carries no data.
 */
public class NavigationUpdatedNavDrawerClosedEvent {
}
