package notes.notebook.android.mynotes.models.listeners;

/**
 * Told what the user picked for a note's reminder: its time and its repeat rule.
 */
public interface OnReminderPickedListener {

    /**
     * The reminder time in epoch milliseconds.
     */
    void onReminderPicked(long reminder);

    /**
     * The RFC 5545 repeat rule (e.g. "FREQ=WEEKLY"), or null when the reminder does not repeat.
     */
    void onRecurrenceReminderPicked(String recurrenceRule);
}
