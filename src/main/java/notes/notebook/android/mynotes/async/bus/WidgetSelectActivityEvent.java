package notes.notebook.android.mynotes.async.bus;

/**
 * Posted when the widget customize screen is left with Back, so the screens opened for picking
 * the widget's note can close too.
 */
public class WidgetSelectActivityEvent {

    public boolean finish;

    public WidgetSelectActivityEvent(boolean finish) {
        this.finish = finish;
    }
}
