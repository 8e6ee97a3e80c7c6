package notes.notebook.android.mynotes.async.notes;

import android.os.AsyncTask;

import java.util.Calendar;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.utils.ReminderHelper;

/**
 * Writes a note, with its attachments, through DbHelper in the background, then hands the saved
 * note to the listener on the main thread.
 * <p>
 * updateLastModification tells whether the user changed the note: when true its user
 * modification time becomes now (DbHelper.updateNote(note, true)); when false that time is kept.
 * The saved note's reminder is armed anew (ReminderHelper), or cancelled when it has none or is
 * in the trash. A new note counts towards the days in a row with a note (the medals).
 */
public class SaveNoteTask extends AsyncTask<Note, Void, Note> {

    private final OnNoteSaved mOnNoteSaved;
    private final boolean updateLastModification;

    public SaveNoteTask(boolean updateLastModification) {
        this(null, updateLastModification);
    }

    public SaveNoteTask(OnNoteSaved mOnNoteSaved, boolean updateLastModification) {
        this.mOnNoteSaved = mOnNoteSaved;
        this.updateLastModification = updateLastModification;
    }

    @Override
    protected Note doInBackground(Note... params) {
        if (params.length == 0 || params[0] == null) {
            return null;
        }
        boolean isNew = params[0].get_id() == null || DbHelper.getInstance().getNote(params[0].get_id()) == null;
        Note note = DbHelper.getInstance().updateNote(params[0], updateLastModification);
        if (isNew) {
            countDaysInARow(App.userConfig);
        }
        ReminderHelper.removeReminder(App.getAppContext(), note);
        if (!Boolean.TRUE.equals(note.isTrashed())) {
            ReminderHelper.addReminder(App.getAppContext(), note);
        }
        return note;
    }

    /**
     * A note written on the day after the last day with one (lastNotesTimed, which the editor also
     * sets when it saves a change) adds a day to the series, one on the same day adds none, and
     * after a longer gap the series starts again at one. A medal once reached stays reached.
     */
    public static void countDaysInARow(UserConfig config) {
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(config.getLastNotesTimed());
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        if (isSameDay(last, today)) {
            return;
        }
        last.add(Calendar.DAY_OF_MONTH, 1);
        int days = isSameDay(last, today) ? config.getSeriesNotesNumb() + 1 : 1;
        config.setSeriesNotesNumb(days);
        config.setLastNotesTimed(today.getTimeInMillis());
        if (days >= 2) config.setMedalL1Reached(true);
        if (days >= 5) config.setMedalL2Reached(true);
        if (days >= 10) config.setMedalL3Reached(true);
        if (days >= 20) config.setMedalL4Reached(true);
        if (days >= 40) config.setMedalL5Reached(true);
        if (days >= 70) config.setMedalL6Reached(true);
        if (days >= 100) config.setMedalL7Reached(true);
        if (days >= 200) config.setMedalL8Reached(true);
        if (days >= 365) config.setMedalL9Reached(true);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    protected void onPostExecute(Note note) {
        super.onPostExecute(note);
        if (note != null && mOnNoteSaved != null) {
            mOnNoteSaved.onNoteSaved(note);
        }
    }
}
