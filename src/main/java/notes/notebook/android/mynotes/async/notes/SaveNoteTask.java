package notes.notebook.android.mynotes.async.notes;

import android.os.AsyncTask;

import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;

/**
 * Writes a note, with its attachments, through DbHelper in the background, then hands the saved
 * note to the listener on the main thread.
 * <p>
 * updateLastModification tells whether the user changed the note: when true its user
 * modification time becomes now (DbHelper.updateNote(note, true)); when false that time is kept.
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
        return DbHelper.getInstance().updateNote(params[0], updateLastModification);
    }

    @Override
    protected void onPostExecute(Note note) {
        super.onPostExecute(note);
        if (note != null && mOnNoteSaved != null) {
            mOnNoteSaved.onNoteSaved(note);
        }
    }
}
