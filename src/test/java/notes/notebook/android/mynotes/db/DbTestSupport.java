package notes.notebook.android.mynotes.db;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;

/** Each Robolectric test gets a new App and files: the database singletons are dropped before it. */
final class DbTestSupport {

    private DbTestSupport() {
    }

    static void freshDatabases() throws Exception {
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

    static Category folder(long id, String name) {
        return DbHelper.getInstance().updateCategory(new Category(id, name, "cover_1", null, 0L));
    }
}
