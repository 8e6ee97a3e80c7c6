package notes.notebook.android.mynotes.async.notes;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;

/**
 * Reads notes in the background and posts them as a NotesLoadedEvent on the main thread, where
 * the subscribers touch their views.
 * <p>
 * The first parameter names the DbHelper query and the others are its arguments:
 * ("getAllNotes", checkNavigation, archived) gives DbHelper.getAllNotes(checkNavigation, archived),
 * the notes of the current navigation; ("searchAllNotes", withContent) gives searchAllNotes.
 * An AsyncTask runs only once, so each load takes a new task from getInstance().
 */
public class NoteLoaderTask extends AsyncTask<Object, Void, List<Note>> {

    private static final String TAG = "NoteLoaderTask";

    public static NoteLoaderTask getInstance() {
        return new NoteLoaderTask();
    }

    @Override
    protected List<Note> doInBackground(Object... params) {
        List<Note> notes = null;
        String method = params.length > 0 ? String.valueOf(params[0]) : "";
        try {
            switch (method) {
                case "getAllNotes":
                    notes = DbHelper.getInstance().getAllNotes(booleanParam(params, 1), booleanParam(params, 2));
                    break;
                case "searchAllNotes":
                    notes = DbHelper.getInstance().searchAllNotes(booleanParam(params, 1));
                    break;
                default:
                    Log.e(TAG, "Unknown note query " + method);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading notes with " + method, e);
        }
        return notes != null ? notes : new ArrayList<>();
    }

    @Override
    protected void onPostExecute(List<Note> notes) {
        super.onPostExecute(notes);
        EventBus.getDefault().post(new NotesLoadedEvent(notes));
    }

    /**
     * A missing or non-boolean argument counts as false.
     */
    private static Boolean booleanParam(Object[] params, int index) {
        return index < params.length && Boolean.TRUE.equals(params[index]);
    }
}
