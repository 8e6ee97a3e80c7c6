package notes.notebook.android.mynotes.helpers.notifications;

/**
 * One of the app's notification channels as NotificationChannels lists it: what Android needs to
 * create the channel from API 26 on.
 */
public class NotificationChannel {
    public final int importance;
    public final String name;
    public final String description;
    public final String id;

    public NotificationChannel(int importance, String name, String description, String id) {
        this.importance = importance;
        this.name = name;
        this.description = description;
        this.id = id;
    }
}
