package notes.notebook.android.mynotes.async.bus;

/**
 * Posted when every open activity except the lock screen should finish. It carries no data.
 */
public class GlobalFinishEvent {
}
