/*
 * Stores widget style records in the SQLite database widget_style.db, in two tables:
 * widget_styletable, whose colors and backgrounds are integers, and new_widget_styletable, which
 * stores them as text with extra columns. The create, update and newWidgetIdDelete methods write
 * only to new_widget_styletable, while widget_styletable is only read by widgetIdQuery and emptied
 * by clearTable. Each query copies cursor rows into bean objects column by column and returns
 * whatever rows it read before any exception. The write methods keep their connection in the db
 * field, which getDatabase returns when opening a connection throws IllegalStateException.
 */
package notes.notebook.android.mynotes.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smaato.sdk.richmedia.mraid.constants.MraidStrings;

import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;
import notes.notebook.android.mynotes.ui.model.WidgetStyleBean;

public class WidgetStyleDBHelper extends SQLiteOpenHelper {

    /**
     * Schema used by create, update, newWidgetIdDelete and the new* queries. Neither widget_id nor
     * note_id has a unique constraint, so several rows may share either value.
     */
    private final String NEW_TABLE_NAME_SQL = "create table if not exists new_widget_styletable("
            + " _id integer not null primary key autoincrement,"
            + "widget_id integer,"
            + "note_id long,"
            + "bg_type integer,"
            + "title_bg text,"
            + "bottom_bg text,"
            + "bottom_bg_splicing_image text,"
            + "center_bg text,"
            + "center_bg_splicing_image text,"
            + "font_name text,"
            + "font_top_color text,"
            + "font_content_color text,"
            + "font_size integer,"
            + "bottom_corner_bg text,"
            + "bottom_corner_bg_location integer,"
            + "alpha integer,"
            + "select_widget_position integer,"
            + "check_list_select_style integer);";


    /**
     * Set by the first getInstance call and reused by every later call.
     */
    private static WidgetStyleDBHelper instance = null;
    /**
     * Schema of widget_styletable, which only widgetIdQuery reads and clearTable empties. The
     * is_old_version_widget column is stored as an integer and turned into a boolean when read.
     */
    private final String TABLE_NAME_SQL = "create table if not exists widget_styletable("
            + " _id integer not null primary key autoincrement,"
            + "widget_id integer,"
            + "note_id long,"
            + "title_bg integer,"
            + "bottom_bg integer,"
            + "bottom_bg_splicing_image text,"
            + "center_bg integer,"
            + "center_bg_splicing_image text,"
            + "font_name text,"
            + "font_top_color integer,"
            + "font_content_color integer,"
            + "font_size integer,"
            + "bottom_corner_bg integer,"
            + "alpha integer,"
            + "is_old_version_widget integer,"
            + "select_widget_position integer,"
            + "check_list_select_style integer);";
    /**
     * Connection last opened by create, update or newWidgetIdDelete. getDatabase falls back to it,
     * so it is null until one of those methods has run.
     */
    private SQLiteDatabase db;

    /**
     * Private, so getInstance is the only way to get a helper. Version 2 is what makes onUpgrade
     * run with oldVersion 1 for a database created at version 1.
     */
    private WidgetStyleDBHelper(Context context) {
        super(context, "widget_style.db", null, 2);
    }

    /**
     * Errors from closing are printed and dropped, so a finally block that calls this never
     * throws. A null cursor, which is left behind when the query itself failed, is skipped.
     */
    private void closeCursor(Cursor c) {
        try {
            if (c != null) {
                c.close();
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Uses the application context, so callers that have no Context still get the shared instance.
     */
    public static synchronized WidgetStyleDBHelper getInstance() {
        return getInstance(App.getAppContext());
    }

    /**
     * Synchronized so two threads cannot both build a helper. Once the helper exists, the context
     * passed to later calls is ignored.
     */
    public static synchronized WidgetStyleDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetStyleDBHelper(context);
        }
        return instance;
    }

    /**
     * Removes every row of widget_styletable. new_widget_styletable is untouched.
     */
    public void clearTable() {
        getDatabase(true).execSQL("delete from widget_styletable");
    }

    /**
     * Inserts one row for the bean inside a transaction. If building the values or the insert
     * throws, the transaction ends without being marked successful, so nothing is written. The
     * error is only printed, so the caller cannot tell that it failed.
     */
    public void create(NewWidgetStyleBean newWidgetStyleBean) {
        this.db = getDatabase(true);
        this.db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("widget_id", newWidgetStyleBean.getWidget_id());
            values.put("note_id", newWidgetStyleBean.getNote_id());
            values.put("bg_type", newWidgetStyleBean.getBg_type());
            values.put("title_bg", newWidgetStyleBean.getTitle_bg());
            values.put("bottom_bg", newWidgetStyleBean.getBottom_bg());
            values.put("bottom_bg_splicing_image", newWidgetStyleBean.getBottom_bg_splicing_image());
            values.put("center_bg", newWidgetStyleBean.getCenter_bg());
            values.put("center_bg_splicing_image", newWidgetStyleBean.getCenter_bg_splicing_image());
            values.put("font_name", newWidgetStyleBean.getFont_name());
            values.put("font_top_color", newWidgetStyleBean.getFont_top_color());
            values.put("font_content_color", newWidgetStyleBean.getFont_content_color());
            values.put("font_size", Integer.valueOf(newWidgetStyleBean.getFont_size()));
            values.put("bottom_corner_bg", newWidgetStyleBean.getBottom_corner_bg());
            values.put("bottom_corner_bg_location", Integer.valueOf(newWidgetStyleBean.getBottom_corner_bg_location()));
            values.put("alpha", Integer.valueOf(newWidgetStyleBean.getAlpha()));
            values.put("select_widget_position", Integer.valueOf(newWidgetStyleBean.getSelect_widget_position()));
            values.put("check_list_select_style", Integer.valueOf(newWidgetStyleBean.getCheck_list_select_style()));
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. The insert never sets _id,
            // the only unique column, so each call adds a new row: calling this twice for widget 7
            // leaves two rows with widget_id 7. The "creation" column name is used only when
            // values is empty, which it never is here.
            this.db.insertWithOnConflict("new_widget_styletable", "creation", values, 5);
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.db.endTransaction();
        }
        // The connection is closed even after a failure. The next getDatabase call asks the helper
        // for a connection again.
        this.db.close();
    }

    /**
     * Passing -1 makes widgetIdQuery return every row of widget_styletable.
     */
    public List<WidgetStyleBean> getAllWidgetStyle() {
        return widgetIdQuery(-1);
    }

    public SQLiteDatabase getDatabase() {
        return getDatabase(false);
    }

    /**
     * Opening a connection may first run onCreate or onUpgrade. An IllegalStateException is not
     * thrown on to the caller; the stored db field is returned in its place.
     */
    public SQLiteDatabase getDatabase(boolean isWrite) {
        try {
            return isWrite ? getWritableDatabase() : getReadableDatabase();
        } catch (IllegalStateException e) {
            return this.db;
        }
    }

    /**
     * Passing -1 selects every row of new_widget_styletable.
     */
    public List<NewWidgetStyleBean> getNewAllWidgetStyle() {
        return newWidgetIdQuery(-1);
    }

    /**
     * Returns every new_widget_styletable row whose note_id equals the argument. The list is empty
     * when no row matches or when the query fails.
     */
    public List<NewWidgetStyleBean> newNoteIdQuery(long note_id) {
        List<NewWidgetStyleBean> widgetStyleBeans = new ArrayList<>();
        Cursor c = null;
        try {
            c = getDatabase().query("new_widget_styletable", null, "note_id = ?", new String[]{String.valueOf(note_id)}, null, null, null);
            // Any exception while reading a row ends the loop through the catch below. Rows
            // already added are still returned.
            while (c.moveToNext()) {
                NewWidgetStyleBean newWidgetStyleBean = new NewWidgetStyleBean();
                newWidgetStyleBean.setWidget_id(c.getInt(c.getColumnIndex("widget_id")));
                newWidgetStyleBean.setNote_id(c.getLong(c.getColumnIndex("note_id")));
                newWidgetStyleBean.setBg_type(c.getInt(c.getColumnIndex("bg_type")));
                newWidgetStyleBean.setTitle_bg(c.getString(c.getColumnIndex("title_bg")));
                newWidgetStyleBean.setBottom_bg(c.getString(c.getColumnIndex("bottom_bg")));
                newWidgetStyleBean.setBottom_bg_splicing_image(c.getString(c.getColumnIndex("bottom_bg_splicing_image")));
                newWidgetStyleBean.setCenter_bg(c.getString(c.getColumnIndex("center_bg")));
                newWidgetStyleBean.setCenter_bg_splicing_image(c.getString(c.getColumnIndex("center_bg_splicing_image")));
                newWidgetStyleBean.setFont_name(c.getString(c.getColumnIndex(MraidStrings.fontNameKey)));
                newWidgetStyleBean.setFont_top_color(c.getString(c.getColumnIndex("font_top_color")));
                newWidgetStyleBean.setFont_content_color(c.getString(c.getColumnIndex("font_content_color")));
                newWidgetStyleBean.setFont_size(c.getInt(c.getColumnIndex("font_size")));
                newWidgetStyleBean.setBottom_corner_bg(c.getString(c.getColumnIndex("bottom_corner_bg")));
                newWidgetStyleBean.setBottom_corner_bg_location(c.getInt(c.getColumnIndex("bottom_corner_bg_location")));
                newWidgetStyleBean.setAlpha(c.getInt(c.getColumnIndex("alpha")));
                newWidgetStyleBean.setSelect_widget_position(c.getInt(c.getColumnIndex("select_widget_position")));
                newWidgetStyleBean.setCheck_list_select_style(c.getInt(c.getColumnIndex("check_list_select_style")));
                widgetStyleBeans.add(newWidgetStyleBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return widgetStyleBeans;
    }

    /**
     * Deletes every new_widget_styletable row for the widget inside a transaction. It reports true
     * whenever the delete ran, including when no row matched. Unlike create and update, it leaves
     * the connection open.
     */
    public boolean newWidgetIdDelete(int widget_id) {
        boolean result = true;
        boolean began = false;
        try {
            int delete;
            try {
                this.db = getDatabase(true);
                this.db.beginTransaction();
                began = true;
                delete = this.db.delete("new_widget_styletable", "widget_id = ?", new String[]{String.valueOf(widget_id)});
            } catch (Exception e) {
                // A failure while deleting reports false; a later failure still reports true
                result = false;
                e.printStackTrace();
                return result;
            }
            if (delete < 0) {
                return false;
            }
            this.db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path once the transaction has begun, including the early returns.
            // Without setTransactionSuccessful the delete rolls back.
            if (began) {
                this.db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Uses the same row mapping as newNoteIdQuery, filtered by widget_id instead of note_id. The
     * value -1 means no filter, so a widget whose id is -1 cannot be looked up on its own.
     */
    public List<NewWidgetStyleBean> newWidgetIdQuery(int widget_id) {
        Cursor c = null;
        List<NewWidgetStyleBean> widgetStyleBeans = new ArrayList<>();
        try {
            if (widget_id == -1) {
                c = getDatabase().query("new_widget_styletable", null, null, null, null, null, null);
            } else {
                c = getDatabase().query("new_widget_styletable", null, "widget_id = ?", new String[]{String.valueOf(widget_id)}, null, null, null);
            }
            while (c.moveToNext()) {
                NewWidgetStyleBean newWidgetStyleBean = new NewWidgetStyleBean();
                newWidgetStyleBean.setWidget_id(c.getInt(c.getColumnIndex("widget_id")));
                newWidgetStyleBean.setNote_id(c.getLong(c.getColumnIndex("note_id")));
                newWidgetStyleBean.setBg_type(c.getInt(c.getColumnIndex("bg_type")));
                newWidgetStyleBean.setTitle_bg(c.getString(c.getColumnIndex("title_bg")));
                newWidgetStyleBean.setBottom_bg(c.getString(c.getColumnIndex("bottom_bg")));
                newWidgetStyleBean.setBottom_bg_splicing_image(c.getString(c.getColumnIndex("bottom_bg_splicing_image")));
                newWidgetStyleBean.setCenter_bg(c.getString(c.getColumnIndex("center_bg")));
                newWidgetStyleBean.setCenter_bg_splicing_image(c.getString(c.getColumnIndex("center_bg_splicing_image")));
                newWidgetStyleBean.setFont_name(c.getString(c.getColumnIndex("font_name")));
                newWidgetStyleBean.setFont_top_color(c.getString(c.getColumnIndex("font_top_color")));
                newWidgetStyleBean.setFont_content_color(c.getString(c.getColumnIndex("font_content_color")));
                newWidgetStyleBean.setFont_size(c.getInt(c.getColumnIndex("font_size")));
                newWidgetStyleBean.setBottom_corner_bg(c.getString(c.getColumnIndex("bottom_corner_bg")));
                newWidgetStyleBean.setBottom_corner_bg_location(c.getInt(c.getColumnIndex("bottom_corner_bg_location")));
                newWidgetStyleBean.setAlpha(c.getInt(c.getColumnIndex("alpha")));
                newWidgetStyleBean.setSelect_widget_position(c.getInt(c.getColumnIndex("select_widget_position")));
                newWidgetStyleBean.setCheck_list_select_style(c.getInt(c.getColumnIndex("check_list_select_style")));
                widgetStyleBeans.add(newWidgetStyleBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return widgetStyleBeans;
    }


    /**
     * Runs only when the database file is first created. It makes both tables at once, so a fresh
     * database never passes through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_NAME_SQL);
        db.execSQL(NEW_TABLE_NAME_SQL);
    }

    /**
     * With database version 2, a database created at version 1 arrives here with oldVersion 1.
     * Both statements use "if not exists", so an existing widget_styletable is left as it is and
     * only the missing table is added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                db.execSQL(TABLE_NAME_SQL);
                // falls through: version 1 also needs the new table
            case 2:
                db.execSQL(NEW_TABLE_NAME_SQL);
                return;
            default:
                return;
        }

    }

    /**
     * Overwrites every column of the matching rows inside a transaction that rolls back if any
     * step throws. The error is only printed, and the connection is closed afterwards either way.
     * The number of changed rows is not checked, so a bean that matches nothing is ignored without
     * notice.
     */
    public void update(NewWidgetStyleBean newWidgetStyleBean) {
        this.db = getDatabase(true);
        this.db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("widget_id", newWidgetStyleBean.getWidget_id());
            values.put("note_id", newWidgetStyleBean.getNote_id());
            values.put("bg_type", newWidgetStyleBean.getBg_type());
            values.put("title_bg", newWidgetStyleBean.getTitle_bg());
            values.put("bottom_bg", newWidgetStyleBean.getBottom_bg());
            values.put("bottom_bg_splicing_image", newWidgetStyleBean.getBottom_bg_splicing_image());
            values.put("center_bg", newWidgetStyleBean.getCenter_bg());
            values.put("center_bg_splicing_image", newWidgetStyleBean.getCenter_bg_splicing_image());
            values.put("font_name", newWidgetStyleBean.getFont_name());
            values.put("font_top_color", newWidgetStyleBean.getFont_top_color());
            values.put("font_content_color", newWidgetStyleBean.getFont_content_color());
            values.put("font_size", Integer.valueOf(newWidgetStyleBean.getFont_size()));
            values.put("bottom_corner_bg", newWidgetStyleBean.getBottom_corner_bg());
            values.put("bottom_corner_bg_location", Integer.valueOf(newWidgetStyleBean.getBottom_corner_bg_location()));
            values.put("alpha", Integer.valueOf(newWidgetStyleBean.getAlpha()));
            values.put("select_widget_position", Integer.valueOf(newWidgetStyleBean.getSelect_widget_position()));
            values.put("check_list_select_style", Integer.valueOf(newWidgetStyleBean.getCheck_list_select_style()));
            // A positive widget_id selects rows by widget; otherwise rows are matched by note_id.
            // For example, widget_id 0 with note_id 42 rewrites every row with note_id 42, and
            // because values also holds widget_id, those rows get widget_id 0.
            if (newWidgetStyleBean.getWidget_id() > 0) {
                this.db.update("new_widget_styletable", values, "widget_id = ?", new String[]{String.valueOf(newWidgetStyleBean.getWidget_id())});
            } else {
                this.db.update("new_widget_styletable", values, "note_id = ?", new String[]{String.valueOf(newWidgetStyleBean.getNote_id())});
            }
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.db.endTransaction();
        }
        this.db.close();
    }

    /**
     * Reads widget_styletable, whose colors and backgrounds come back as ints, and -1 selects
     * every row. Errors are printed, and the rows read so far are returned.
     */
    public List<WidgetStyleBean> widgetIdQuery(int widget_id) {
        Cursor c = null;
        List<WidgetStyleBean> widgetStyleBeans = new ArrayList<>();
        try {
            if (widget_id == -1) {
                c = getDatabase().query("widget_styletable", null, null, null, null, null, null);
            } else {
                c = getDatabase().query("widget_styletable", null, "widget_id = ?", new String[]{String.valueOf(widget_id)}, null, null, null);
            }
            while (c.moveToNext()) {
                WidgetStyleBean styleBean = new WidgetStyleBean();
                styleBean.setWidget_id(c.getInt(c.getColumnIndex("widget_id")));
                styleBean.setNote_id(c.getLong(c.getColumnIndex("note_id")));
                styleBean.setTitle_bg(c.getInt(c.getColumnIndex("title_bg")));
                styleBean.setBottom_bg(c.getInt(c.getColumnIndex("bottom_bg")));
                styleBean.setBottom_bg_splicing_image(c.getString(c.getColumnIndex("bottom_bg_splicing_image")));
                styleBean.setCenter_bg(c.getInt(c.getColumnIndex("center_bg")));
                styleBean.setCenter_bg_splicing_image(c.getString(c.getColumnIndex("center_bg_splicing_image")));
                styleBean.setFont_name(c.getString(c.getColumnIndex("font_name")));
                styleBean.setFont_top_color(c.getInt(c.getColumnIndex("font_top_color")));
                styleBean.setFont_content_color(c.getInt(c.getColumnIndex("font_content_color")));
                styleBean.setFont_size(c.getInt(c.getColumnIndex("font_size")));
                styleBean.setBottom_corner_bg(c.getInt(c.getColumnIndex("bottom_corner_bg")));
                styleBean.setAlpha(c.getInt(c.getColumnIndex("alpha")));
                // SQLite returns the stored integer 1 as the string "1", so only a stored 1 gives
                // true. A 0, any other number, or NULL gives false.
                styleBean.set_old_version_widget("1".equals(c.getString(c.getColumnIndex("is_old_version_widget"))));
                styleBean.setSelect_widget_position(c.getInt(c.getColumnIndex("select_widget_position")));
                styleBean.setCheck_list_select_style(c.getInt(c.getColumnIndex("check_list_select_style")));
                widgetStyleBeans.add(styleBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return widgetStyleBeans;
    }
}
