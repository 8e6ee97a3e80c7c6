package notes.notebook.android.mynotes.db;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;

/** Each Robolectric test gets a new App and files: the database singletons are dropped before it. */
public final class DbTestSupport {

    private DbTestSupport() {
    }

    public static void freshDatabases() throws Exception {
        for (Class<?> helper : new Class<?>[]{DbHelper.class, WidgetStyleDBHelper.class}) {
            Field field = helper.getDeclaredField("instance");
            field.setAccessible(true);
            SQLiteOpenHelper old = (SQLiteOpenHelper) field.get(null);
            if (old != null) {
                old.close();
            }
            field.set(null, null);
        }
    }

    static SharedPreferences prefs() {
        return App.getSharedPreferences();
    }

    /** A note saved the way the editor saves it, with a fixed creation key so notes never collide. */
    static Note save(long creation, String title, String content, Category category) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(content);
        note.setCategory(category);
        return DbHelper.getInstance().updateNote(note, true);
    }

    /** The titles in alphabetical order, for checks that are not about the listing order. */
    static List<String> titles(List<Note> notes) {
        List<String> titles = new ArrayList<>();
        for (Note note : notes) {
            titles.add(note.getTitle());
        }
        titles.sort(null);
        return titles;
    }

    static Category folder(long id, String name) {
        return DbHelper.getInstance().updateCategory(new Category(id, name, "cover_1", null, 0L));
    }
}
