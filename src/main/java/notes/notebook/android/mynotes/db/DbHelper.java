/*
 * Keeps the app's notes, attachments and categories in one SQLite database and maps rows to and
 * from Note, Attachment and Category objects. A single shared instance opens the database, builds
 * the schema from a bundled SQL asset and adds columns on upgrade. Each note read goes through
 * getNotes, which joins in the note's category, loads its attachments and orders rows by the sort
 * column and direction stored in shared preferences. Each note write goes through updateNote,
 * which replaces the note row in a transaction, then saves or removes its attachment rows.
 * Deleting a note only sets its status to -1, and reads skip that status unless asked to include
 * it.
 */
package notes.notebook.android.mynotes.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.sun.mail.iap.resources.ResourceStrings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.Navigation;

import org.apache.commons.lang3.StringUtils;

/**
 * Schema version 7 drives onUpgrade. Table and column names are public constants so other code can
 * build the same where clauses that are passed into getNotes.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * Standard subfolder for database queries
     */
    private static final String SQL_DIR = "db";
    /**
     * SQL file used on database creation
     */
    private static final String CREATE_QUERY = "notes.sql";
    /**
     * Status of a normal note
     */
    public static final int STATUS_NORMAL = 0;
    /**
     * Status of a deleted note
     */
    public static final int STATUS_DELETE = -1;
    /**
     * Column for creation time of note and id of notes table
     */
    public static final String KEY_ID = "creation";
    /**
     * The creation time also serves as the note's row key, so updateNote uses it both as the id
     * and as the key for the replacing insert.
     */
    public static final String KEY_CREATION = KEY_ID;
    /**
     * Last modification time of note
     */
    public static final String KEY_LAST_MODIFICATION = "last_modification";
    /**
     * Last user modification time of note
     */
    public static final String KEY_USER_LAST_MODIFICATION = "user_last_modification";
    /**
     * Show date of the note
     */
    public static final String KEY_SHOW_DATE = "show_date";
    /**
     * Note status: normal or deleted
     */
    public static final String KEY_STATUS = "status";
    /**
     * Title of note
     */
    public static final String KEY_TITLE = "title";
    /**
     * Content of note
     */
    public static final String KEY_CONTENT = "content";
    /**
     * Archive status of note
     */
    public static final String KEY_ARCHIVED = "archived";
    /**
     * Trash status of note
     */
    public static final String KEY_TRASHED = "trashed";
    /**
     * Date of notification reminder
     */
    public static final String KEY_REMINDER = "alarm";
    /**
     * Specifies status of reminder, if notification was fired or not
     */
    public static final String KEY_REMINDER_FIRED = "reminder_fired";
    /**
     * Recurrent reminder pattern to follow
     */
    public static final String KEY_RECURRENCE_RULE = "recurrence_rule";
    /**
     * Latitude of note
     */
    public static final String KEY_LATITUDE = "latitude";
    /**
     * Longitude of note
     */
    public static final String KEY_LONGITUDE = "longitude";
    /**
     * Address of note
     */
    public static final String KEY_ADDRESS = "address";
    /**
     * Category id of note
     */
    public static final String KEY_CATEGORY = "category_id";
    /**
     * Locked status of note
     */
    public static final String KEY_LOCKED = "locked";
    /**
     * Pinned status of note
     */
    public static final String KEY_PINED = "pined";
    /**
     * Characteristic color of sticky note
     */
    public static final String KEY_STICKYCOLOR = "sticky_color";
    /**
     * Characteristic type of sticky note
     */
    public static final String KEY_STICKY_TYPE = "sticky_type";
    /**
     * Specifies the name of the font used to show the note content
     */
    public static final String KEY_FONT_NAME = "font_name";
    /**
     * Checklist status of note, used to show if a note is a simple text note or a list of checkable items
     */
    public static final String KEY_CHECKLIST = "checklist";
    /**
     * Calendar creation flag of note
     */
    public static final String KEY_CALENDAR = "calendar";
    /**
     * Lock pattern of note
     */
    public static final String KEY_PATTERN = "pattern";
    /**
     * Tags of note
     */
    public static final String KEY_TAGS = "tags";
    /**
     * Favorite flag of note
     */
    public static final String KEY_FAV = "favorite";

    /**
     * Table that contains all notes of application
     */
    public static final String TABLE_NOTES = "notes";

    /**
     * Column for id of attachment
     */
    public static final String KEY_ATTACHMENT_ID = "attachment_id";
    /**
     * Column for note id of attachment
     */
    public static final String KEY_ATTACHMENT_NOTE_ID = "note_id";
    /**
     * Column uniform resource identifier of attachment
     */
    public static final String KEY_ATTACHMENT_URI = "uri";
    /**
     * Column for mime type of attachment
     */
    public static final String KEY_ATTACHMENT_MIME_TYPE = "mime_type";
    /**
     * Column for name of attachment
     */
    public static final String KEY_ATTACHMENT_NAME = "name";
    /**
     * Column for size of attachment
     */
    public static final String KEY_ATTACHMENT_SIZE = "size";
    /**
     * Column for length of attachment
     */
    public static final String KEY_ATTACHMENT_LENGTH = "length";
    /**
     * Column for order number of attachment
     */
    public static final String KEY_ATTACHMENT_ORDER = "order_id";
    /**
     * Column for sort number of attachment
     */
    public static final String KEY_ATTACHMENT_SORT = "sort_id";
    /**
     * Table that contains all attachments of application
     */
    public static final String TABLE_ATTACHMENTS = "attachments";

    /**
     * Column for id of category
     */
    public static final String KEY_CATEGORY_ID = KEY_CATEGORY;
    /**
     * Column for name of category
     */
    public static final String KEY_CATEGORY_NAME = "name";
    /**
     * Column for cover name of category
     */
    public static final String KEY_CATEGORY_COVER = "cover_name";

    /**
     * Holds the parent folder's id as text. getChildCategories matches it as a prefix, and
     * updateNoteLabel matches it exactly.
     */
    public static final String KEY_CATEGORY_ID_OF_PARENT = "second_level";
    /**
     * 父分类名称
     */
    public static final String KEY_CATEGORY_NAME_OF_PARENT = "second_level_string";


    /**
     * 父分类图标
     */
    public static final String KEY_CATEGORY_COVER_OF_PARENT = "second_level_cover";

    /**
     * 分类排序
     */
    public static final String KEY_CATEGORY_SORT = "cover_sort";

    /**
     * 分类修改的时间
     */
    public static final String KEY_CATEGORY_TIME = "modified_time";

    /**
     * 分类是否使用密码锁
     */
    public static final String KEY_CATEGORY_LOCK = "cate_lock";

    /**
     * Table that contains all categories of application
     */
    public static final String TABLE_CATEGORY = "categories";

    /**
     * The shared instance handed out by the getInstance overloads, guarded by the class lock.
     */
    private static DbHelper instance;
    /**
     * Kept so that execSqlFile can read assets and getInstance(true) can rebuild with the same
     * context.
     */
    private final Context mContext;
    /**
     * The last handle fetched by updateNote. getDatabase returns it when opening a new handle
     * throws IllegalStateException, and it is null until updateNote has run once.
     */
    private SQLiteDatabase db;
    /**
     * Supplies the sort column and direction used by getNotes, plus the past-reminder filter used
     * by getAllNotes. It is opened in multi-process mode.
     */
    private final SharedPreferences prefs;

    /**
     * The helper only records the name and version here; the file itself is opened lazily by the
     * first getReadableDatabase or getWritableDatabase call.
     */
    private DbHelper(Context context) {
        super(context, "my-notes", null, DATABASE_VERSION);
        mContext = context;
        prefs = context.getSharedPreferences("notes.easy.android.mynotes_preferences", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Prepares text for a LIKE literal that uses ESCAPE '\'. Quotes are doubled, and % and _ get a
     * backslash so they match literally, so 50%_off's becomes 50\%\_off''s.
     */
    static String escapeSql(String sql) {
        return StringUtils.replace(sql, "'", "''").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Runs each statement parsed from the asset file under the db folder. A statement that throws
     * is skipped and the rest still run, so a partly built schema raises no error.
     */
    private void execSqlFile(String sqlFile, SQLiteDatabase db) throws IOException {
        String[] statements = SqlParser.parseSqlFile(SQL_DIR + "/" + sqlFile, mContext.getAssets());
        for (String statement : statements) {
            try {
                db.execSQL(statement);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Uses the application context, so a caller that has no Context at hand gets the same
     * instance.
     */
    public static synchronized DbHelper getInstance() {
        return getInstance(App.getAppContext());
    }

    /**
     * The context passed on the first call is the one the instance keeps. Later calls ignore their
     * argument.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * With force true, this builds a new helper even when one exists, reusing the old instance's
     * context or else the application context. Callers that still hold the old helper keep using
     * it.
     */
    public static synchronized DbHelper getInstance(boolean force) {
        if (instance == null || force) {
            Context context;
            if (instance != null && instance.mContext != null) {
                context = instance.mContext;
            } else {
                context = App.getAppContext();
            }
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * Passing false keeps the user modification time, while last_modification is still set to now
     * by updateNote.
     */
    public void archiveNote(Note note, boolean toggle) {
        note.setArchived(toggle);
        updateNote(note, false);

    }

    /**
     * Only the locked flag changes. The stored pattern column is written back as it is.
     */
    public void clearNoteLock(Note note) {
        note.setLocked(false);
        updateNote(note, false);
    }


    /**
     * Removes only the category row, keyed by id. Notes still holding that category_id keep it,
     * and the LEFT JOIN in getNotes then finds no match for them.
     */
    public long deleteCategory(Category cat) {
        SQLiteDatabase database = getDatabase(true);
        String[] selectArgs = new String[]{String.valueOf(cat.getId())};

        return database.delete(TABLE_CATEGORY, KEY_CATEGORY_ID + " = ?", selectArgs);
    }

    public boolean deleteNote(Note note) {
        return deleteNote(note, false);
    }

    /**
     * Soft-deletes the note by saving it with status -1, so getNotes hides it unless allStatus is
     * set. Its attachment rows are removed unless archive is true. The method returns true on
     * every path.
     */
    public boolean deleteNote(Note note, boolean archive) {
        note.setStatus(STATUS_DELETE);
        updateNote(note, false);

        SQLiteDatabase database = getDatabase(true);

        if (!archive) {
            database.delete(TABLE_ATTACHMENTS, KEY_ATTACHMENT_NOTE_ID + " = ?",
                    new String[]{String.valueOf(note.get_id())});
        }

        return true;
    }

    /**
     * Each trashed note goes through deleteNote, so its attachment rows are removed as well, while
     * the note rows stay with status -1.
     */
    public void emptyTrash() {
        List<Note> notes = getNotesTrashed();
        for (Note note : notes) {
            deleteNote(note);
        }
    }


    /**
     * An empty where suffix selects every attachment row, whatever note it belongs to.
     */
    public ArrayList<Attachment> getAllAttachments() {
        return getAttachments("");
    }

    /**
     * When checkNavigation is true, the current navigation code picks the list: 0 active, 1
     * archived, 2 reminders, 3 trash, 4 uncategorized, 5 favorites and 6 the current category. Any
     * other code, or a false or null flag, falls through to every note that is not deleted,
     * sorted.
     */
    public List<Note> getAllNotes(Boolean checkNavigation, Boolean archived) {
        if (Boolean.TRUE.equals(checkNavigation)) {
            switch (Navigation.getNavigation()) {
                case 0:
                    return getNotesActive();
                case 1:
                    return getNotesArchived();
                case 2:
                    // The preference flag becomes the future argument, so true keeps only
                    // reminders at or after the current time.
                    return getNotesWithReminder(prefs.getBoolean("settings_filter_past_reminders", false));
                case 3:
                    return getNotesTrashed();
                case 4:
                    return getNotesUncategorized();
                case 5:
                    return getNotesFavorited();
                case 6:
                    return getNotesByCategory(Navigation.getCategory(), archived);
                default:
            }
        }
        return getNotes("", true);
    }

    /**
     * The where argument is appended directly after the table name, so it must start with a space
     * and WHERE, or be empty. Cursor columns 0 to 7 follow the order of the select list.
     */
    public ArrayList<Attachment> getAttachments(String where) {
        ArrayList<Attachment> result = new ArrayList<>();
        String queryNotes = "SELECT "
                + KEY_ATTACHMENT_ID + "," + KEY_ATTACHMENT_URI + "," + KEY_ATTACHMENT_NAME + ","
                + KEY_ATTACHMENT_SIZE + "," + KEY_ATTACHMENT_LENGTH + "," + KEY_ATTACHMENT_MIME_TYPE + ","
                + KEY_ATTACHMENT_ORDER + "," + KEY_ATTACHMENT_SORT
                + " FROM " + TABLE_ATTACHMENTS + where;

        Cursor cursor = null;

        try {
            cursor = getDatabase().rawQuery(queryNotes, null);

            if (cursor.moveToFirst()) {
                do {
                    Attachment tmpAttachment = new Attachment(cursor.getLong(0), Uri.parse(cursor.getString(1)),
                            cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
                    tmpAttachment.setOrder(cursor.getInt(6));
                    tmpAttachment.setSort(cursor.getInt(7));
                    result.add(tmpAttachment);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteBlobTooBigException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The LEFT JOIN keeps categories that have no notes, and they count 0. Every note row with
     * that category_id is counted, whatever its archive, trash or status flags. Rows are sorted by
     * id.
     */
    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();

        String query = "SELECT "
                + KEY_CATEGORY_ID + "," + KEY_CATEGORY_NAME + "," + KEY_CATEGORY_COVER + "," + KEY_CATEGORY_ID_OF_PARENT + "," + KEY_CATEGORY_NAME_OF_PARENT + "," +
                KEY_CATEGORY_COVER_OF_PARENT + "," + KEY_CATEGORY_SORT + "," + KEY_CATEGORY_TIME + "," + KEY_CATEGORY_LOCK + ", " +
                "COUNT(" + KEY_CREATION + ") count FROM " + TABLE_CATEGORY + " LEFT JOIN ( SELECT " + KEY_CREATION + ", " + KEY_CATEGORY + " FROM " + TABLE_NOTES +
                ") USING( " + KEY_CATEGORY + ") " + " GROUP BY " + KEY_CATEGORY_ID + "," + KEY_CATEGORY_NAME + "," + KEY_CATEGORY_COVER + "," + KEY_CATEGORY_ID_OF_PARENT + "," + KEY_CATEGORY_NAME_OF_PARENT + "," +
                KEY_CATEGORY_COVER_OF_PARENT + "," + KEY_CATEGORY_SORT + "," + KEY_CATEGORY_TIME + "," + KEY_CATEGORY_LOCK + " ORDER BY " + KEY_CATEGORY_ID + " COLLATE NOCASE ASC";

        Cursor cursor = null;

        try {
            cursor = getDatabase().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    // The sort column sits at index 6 but goes to the constructor, while indexes 4
                    // and 5 are set afterwards. The count column at index 9 is not read here.
                    Category category = new Category(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getLong(6));
                    category.setSecondLevelNameString(cursor.getString(4));
                    category.setSecondLevelNameCover(cursor.getString(5));
                    category.setModifiedTime(cursor.getLong(7));
                    category.setLocked(cursor.getInt(8));
                    categories.add(category);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteBlobTooBigException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * 返回某个分类下的笔记数量
     */
    public int getCategorizedCount(Category category) {
        // IS NOT 1 treats NULL flags as not archived and not trashed. Notes with status -1 are
        // still counted, because status is not filtered here.
        String query = "SELECT COUNT(*) FROM " + TABLE_NOTES + " WHERE " + KEY_CATEGORY + " = " + category.getId() +
                " AND " + KEY_ARCHIVED + " IS NOT 1 AND " + KEY_TRASHED +
                " IS NOT 1";

        try (Cursor cursor = getDatabase().rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        }
        return 0;
    }

    /**
     * Returns null when no row has this id. The id is concatenated into the query, so a null id
     * yields WHERE category_id = null, which matches nothing.
     */
    public Category getCategory(Long id) {
        Category category = null;
        String query = "SELECT " + KEY_CATEGORY_ID + "," + KEY_CATEGORY_NAME + "," + KEY_CATEGORY_COVER +
                "," + KEY_CATEGORY_ID_OF_PARENT + "," + KEY_CATEGORY_NAME_OF_PARENT + "," + KEY_CATEGORY_COVER_OF_PARENT + "," +
                KEY_CATEGORY_SORT + "," + KEY_CATEGORY_TIME + "," + KEY_CATEGORY_LOCK + " FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_ID + " = " + id;

        try (Cursor cursor = getDatabase().rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                category = new Category(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(6));
                category.setSecondLevelNameString(cursor.getString(4));
                category.setSecondLevelNameCover(cursor.getString(5));
                category.setModifiedTime(cursor.getLong(7));
                category.setLocked(cursor.getInt(8));

            }
        }


        return category;
    }

    /**
     * Passing false for checkStatus leaves the result unsorted, though notes with status -1 are
     * still filtered out.
     */
    public List<Note> getChecklists() {
        return getNotes(" WHERE " + KEY_CHECKLIST + " = 1", false);
    }

    /**
     * This is a prefix match on the parent column, so an id of 17 also matches a parent value of
     * 170. An id containing % or _ widens the match further, since it is not escaped.
     */
    public List<Category> getChildCategories(String id) {
        List<Category> categories = new ArrayList<>();
        String query = "SELECT " + KEY_CATEGORY_ID + "," + KEY_CATEGORY_NAME + "," + KEY_CATEGORY_COVER + "," + KEY_CATEGORY_ID_OF_PARENT + "," + KEY_CATEGORY_NAME_OF_PARENT + "," +
                KEY_CATEGORY_COVER_OF_PARENT + "," + KEY_CATEGORY_SORT + "," + KEY_CATEGORY_TIME + "," + KEY_CATEGORY_LOCK + " FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_ID_OF_PARENT + " like '" + id + "%'";

        try (Cursor cursor = getDatabase().rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                do {
                Category category = new Category(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(6));

                category.setSecondLevelNameString(cursor.getString(4));
                category.setSecondLevelNameCover(cursor.getString(5));
                category.setModifiedTime(cursor.getLong(7));
                category.setLocked(cursor.getInt(8));
                categories.add(category);
                } while (cursor.moveToNext());
            }
        }

        return categories;
    }

    public SQLiteDatabase getDatabase() {
        return getDatabase(false);
    }

    /**
     * Pass true for a writable handle. If opening fails with IllegalStateException, the cached db
     * field is returned instead, and it may be null.
     */
    public SQLiteDatabase getDatabase(boolean open) {
        SQLiteDatabase database;

        try {
            database = open ? getWritableDatabase() : getReadableDatabase();
        } catch (IllegalStateException e) {
            database = this.db;
        }

        return database;
    }

    /**
     * Returns the same name that the constructor passes to the superclass.
     */
    @Override
    public String getDatabaseName() {
        return "my-notes";
    }

    /**
     * Selects notes with the locked flag set, unsorted, in any archive or trash state, excluding
     * those with status -1.
     */
    public List<Note> getMasked() {
        return getNotes(" WHERE " + KEY_LOCKED + " = 1", false);
    }

    /**
     * Maps a navigation code to a list in the same way as getAllNotes, with 7 for locked notes.
     * Codes 2, 6 and any other value return an empty list.
     */
    public List<Note> getNaviGaToList(int naviGaTo) {

        List<Note> allNote = new ArrayList<>();


        switch (naviGaTo) {

            case 0:

                allNote.addAll(getNotesActive());
                break;

            case 1:

                allNote.addAll(getNotesArchived());
                break;

            case 4:

                allNote.addAll(getNotesUncategorized());
                break;
            case 3:

                allNote.addAll(getNotesTrashed());
                break;
            case 5:

                allNote.addAll(getNotesFavorited());
                break;
            case 7:
                allNote.addAll(getNotesLocked());

                break;
        }


        return allNote;

    }

    /**
     * Looks a note up by its creation key. A soft-deleted note is filtered out and gives null.
     */
    public Note getNote(long noteId) {

        List<Note> notes = getNotes(" WHERE " + KEY_CREATION + " = " + noteId, true);


        return notes.isEmpty() ? null : notes.get(0);
    }

    /**
     * The note id is concatenated into the clause, so a null id produces note_id = null, which
     * matches no rows.
     */
    public ArrayList<Attachment> getNoteAttachments(Note note) {
        return getAttachments(" WHERE " + KEY_ATTACHMENT_NOTE_ID + " = " + note.get_id());
    }

    public List<Note> getNotes(String selection, boolean checkStatus) {
        return getNotes(selection, checkStatus, false);
    }

    /**
     * Builds one query that joins each note to its category. The optional selection is followed by
     * the status filter, then the ORDER BY clause when checkStatus is true. Set allStatus to
     * include soft-deleted notes.
     */
    public List<Note> getNotes(String selection, boolean checkStatus, boolean allStatus) {

        List<Note> notesList = new ArrayList<>();

        // The preference value is used as the ORDER BY expression unchanged, except for the two
        // column names that are rewritten below.
        String orderField = prefs.getString("sorting_column", KEY_LAST_MODIFICATION);
        //Code for sorting section from Settings
        int ASC = prefs.getInt("sort_accend", 0);
        String order = "";

        // Preference values 0 and 3 give DESC, and 1 and 2 give ASC. Any other value leaves the
        // direction empty, so SQLite sorts ascending.
        if (ASC == 0) {
            order = " DESC ";
        } else if (ASC == 1) {
            order = " ASC ";
        } else if (ASC == 2) {
            order = " ASC ";
        } else if (ASC == 3) {
            order = " DESC ";
        }

        // Sorting by title concatenates the title and content, so notes with equal titles are
        // ordered by their content. Sorting by reminder maps a NULL alarm to 0, which puts notes
        // without a reminder first in ascending order.
        if (KEY_TITLE.equals(orderField)) {
            orderField = KEY_TITLE + "||" + KEY_CONTENT;
        } else if (KEY_REMINDER.equals(orderField))
            orderField = "IFNULL(" + KEY_REMINDER + ", 0)";

        if (!allStatus) {
            // The status filter is appended with AND when a selection exists, and becomes the
            // WHERE clause otherwise. IS NOT keeps rows whose status is NULL.
            selection = TextUtils.isEmpty(selection) ? (" WHERE " + KEY_STATUS + " IS NOT " + STATUS_DELETE)
                    : (selection + " AND " + KEY_STATUS + " IS NOT " + STATUS_DELETE);
        }


        String query = "SELECT "
                + KEY_CREATION + ","
                + KEY_LAST_MODIFICATION + ","
                + KEY_USER_LAST_MODIFICATION + ","
                + KEY_SHOW_DATE + ","
                + KEY_STATUS + ","
                + KEY_TITLE + ","
                + KEY_CONTENT + ","
                + KEY_ARCHIVED + ","
                + KEY_TRASHED + ","
                + KEY_REMINDER + ","
                + KEY_REMINDER_FIRED + ","
                + KEY_RECURRENCE_RULE + ","
                + KEY_LATITUDE + ","
                + KEY_LONGITUDE + ","
                + KEY_ADDRESS + ","
                + KEY_LOCKED + ","
                + KEY_PINED + ","
                + KEY_STICKYCOLOR + ","
                + KEY_STICKY_TYPE + ","
                + KEY_FONT_NAME + ","
                + KEY_CHECKLIST + ","
                + KEY_CALENDAR + ","
                + KEY_PATTERN + ","
                + KEY_TAGS + ","
                + KEY_FAV + ","

                + KEY_CATEGORY_ID + "," //25
                + KEY_CATEGORY_NAME + "," //26
                + KEY_CATEGORY_COVER + "," //27
                + KEY_CATEGORY_ID_OF_PARENT + "," //28
                + KEY_CATEGORY_NAME_OF_PARENT + "," //29
                + KEY_CATEGORY_COVER_OF_PARENT + "," //30
                + KEY_CATEGORY_SORT + "," //31
                + KEY_CATEGORY_TIME + "," //32
                + KEY_CATEGORY_LOCK  //33


                + " FROM " + TABLE_NOTES
                + " LEFT JOIN " + TABLE_CATEGORY
                + " USING( " + KEY_CATEGORY + ") " + selection
                + (checkStatus ? (" ORDER BY " + orderField + " COLLATE NOCASE " + order) : "");


        // Cursor indexes 0 to 33 follow the select list above. Changing the column order means
        // changing every getX index below to match.
        try (Cursor cursor = getDatabase().rawQuery(query, null)) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Note note = new Note();
                        note.setCreation(cursor.getLong(0));
                        note.setLastModification(cursor.getLong(1));
                        note.setUserLastModification(cursor.getLong(2));
                        note.setShowDate(cursor.getLong(3));
                        note.setStatus(cursor.getInt(4));
                        note.setTitle(cursor.getString(5));
                        note.setContent(cursor.getString(6));
                        // Boolean columns are read as strings and compared with 1, so NULL or 0
                        // gives false.
                        note.setArchived("1".equals(cursor.getString(7)));
                        note.setTrashed("1".equals(cursor.getString(8)));
                        note.setAlarm(cursor.getString(9));
                        note.setReminderFired(cursor.getInt(10));
                        note.setRecurrenceRule(cursor.getString(11));
                        note.setLatitude(cursor.getString(12));
                        note.setLongitude(cursor.getString(13));
                        note.setAddress(cursor.getString(14));
                        note.setLocked("1".equals(cursor.getString(15)));
                        note.setIsPined(cursor.getInt(16));
                        note.setStickyColor(cursor.getString(17));
                        note.setStickyType(cursor.getInt(18));
                        note.setFontName(cursor.getString(19));
                        note.setChecklist("1".equals(cursor.getString(20)));
                        note.setCalendarCreate(cursor.getInt(21));
                        note.setPattern(cursor.getString(22));
                        note.setTags(cursor.getString(23));
                        note.setFavorite(cursor.getInt(24));

                        //Category
                        long category_id = cursor.getLong(25);
                        // getLong returns 0 for a NULL category_id, so notes with no matching
                        // category keep a null category.
                        if (category_id != 0) {
                            Category category = new Category(category_id, cursor.getString(26), cursor.getString(27),
                                    cursor.getString(28), cursor.getLong(31));
                            category.setSecondLevelNameString(cursor.getString(29));
                            category.setSecondLevelNameCover(cursor.getString(30));
                            category.setModifiedTime(cursor.getLong(32));
                            category.setLocked(cursor.getInt(33));
                            note.setCategory(category);
                        }

                        // Each note costs one more query, for its attachments.
                        note.setAttachmentsList(getNoteAttachments(note));

                        notesList.add(note);
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {


                // Any failure while reading rows is reported as a database_load_error event, and
                // the notes read before the failure are returned.
                FirebaseReportUtils.getInstance().reportNew("database_load_error");
            }
        }

        return notesList;
    }

    public List<Note> getNotesActive() {
        return getNotes(" WHERE " + KEY_ARCHIVED + " IS NOT 1 AND " + KEY_TRASHED + " IS NOT 1 ", true);
    }

    public List<Note> getNotesArchived() {
        return getNotes(" WHERE " + KEY_ARCHIVED + " = 1 AND " + KEY_TRASHED + " IS NOT 1 ", true);
    }

    /**
     * The Long is concatenated into the clause, so a null category becomes category_id = null,
     * which matches nothing.
     */
    public List<Note> getNotesByCategory(Long category) {
        List<Note> result;
        try {
            String sql = " WHERE " + KEY_CATEGORY + " = " + category + " AND " + KEY_TRASHED + " IS NOT 1 AND " + KEY_ARCHIVED + " IS NOT 1";
            result = getNotes(sql, true);
        } catch (NumberFormatException e) {
            result = getAllNotes(true, true);
        }
        return result;
    }

    public List<Note> getNotesByCategory(Long category, Boolean archive) {
        List<Note> result;
        try {
            // With archive true, the clause is archived IS NOT 0, which keeps archived rows and
            // rows whose flag is NULL. With false, archived notes are excluded. Trashed notes are
            // excluded either way.
            String sql = " WHERE " + KEY_CATEGORY + " = " + category + " AND " + KEY_TRASHED + " IS NOT 1" + (archive ? " AND " + KEY_ARCHIVED +  " IS NOT 0" : " AND " + KEY_ARCHIVED +
                    " IS NOT 1"
            );
            result = getNotes(sql, true);

        } catch (NumberFormatException e) {
            result = getAllNotes(true, true);
        }
        return result;
    }

    /**
     * The search is scoped to the current navigation: trash when the code is 3, otherwise
     * untrashed notes, plus code 1 for archived, 6 for the current category, 4 for uncategorized,
     * and the reminder view for notes with an alarm. Unlocked notes match on title or content,
     * while locked notes match on title only.
     */
    public List<Note> getNotesByPattern(String pattern) {
        String escaped_pattern = escapeSql(pattern);
        int navigation = Navigation.getNavigation();

        String sql = " WHERE " + KEY_TRASHED + (navigation == 3 ? " IS 1" : " IS NOT 1") +
                (navigation == 1 ? " AND " + KEY_ARCHIVED + " IS 1" : "") +
                (navigation == 6 ? " AND " + KEY_CATEGORY + " = " + Navigation.getCategory() : "") +
                (navigation == 4 ? " AND (" + KEY_CATEGORY + " IS NULL OR " + KEY_CATEGORY + " == 0) " : "") +
                (Navigation.checkNavigation(2) ? " AND " + KEY_REMINDER + " IS NOT NULL" : "") +
                " AND ( ( " + KEY_LOCKED + " IS NOT 1 AND (" + KEY_TITLE + " LIKE '%" + escaped_pattern + "%' ESCAPE '\\' " +
                " OR " + KEY_CONTENT + " LIKE '%" + escaped_pattern + "%' ESCAPE '\\' )) OR ( " + KEY_LOCKED + " = 1" + " AND " + KEY_TITLE + " LIKE '%" + escaped_pattern + "%' ESCAPE '\\' ))";

        return getNotes(sql, true);
    }


    /**
     * A null term becomes the text null through String.valueOf. The tag is matched anywhere in the
     * tags column, and % or _ in it act as LIKE wildcards.
     */
    public List<Note> getNotesByTags(String terms) {

        List<Note> result = new ArrayList<>();
        try {
            // Quotes are doubled so a tag cannot break out of the SQL literal
            String tags = StringUtils.replace(String.valueOf(terms), "'", "''");
            String sql = " WHERE " + KEY_TAGS + " LIKE '%" + tags + "%' " + " AND " + KEY_TRASHED + " IS NOT 1 ";

            result = getNotes(sql, true);

        } catch (NumberFormatException ignored) {
        }
        return result;
    }


    public List<Note> getNotesFavorited() {
        return getNotes(" WHERE " + KEY_FAV + " = 1 AND " + KEY_TRASHED + " IS NOT 1 AND " + KEY_ARCHIVED + " IS NOT 1 ", true);
    }

    public List<Note> getNotesLocked() {
        return getNotes(" WHERE " + KEY_LOCKED + " = 1 AND " + KEY_TRASHED + " IS NOT 1 AND " + KEY_ARCHIVED + " IS NOT 1 ", true);
    }


    /**
     * Returns every note, sorted, including soft-deleted ones.
     */
    public List<Note> getNotesNoStatus() {
        return getNotes("", true, true);
    }

    /**
     * Archived notes in the trash are included, because the archive flag is not checked.
     */
    public List<Note> getNotesTrashed() {
        return getNotes(" WHERE " + KEY_TRASHED + " = 1 ", true);
    }

    /**
     * A category_id of NULL or 0 both count as uncategorized. This matches the test in
     * getNotesByPattern for navigation code 4.
     */
    public List<Note> getNotesUncategorized() {
        return getNotes(" WHERE (" + KEY_CATEGORY + " IS NULL OR " + KEY_CATEGORY + " == 0) AND " + KEY_TRASHED + " IS NOT 1" +
                " AND " + KEY_ARCHIVED + " IS NOT 1", true);
    }

    /**
     * Only the longitude is tested, so a note with a latitude but no longitude is left out.
     */
    public List<Note> getNotesWithLocation() {
        return getNotes(" WHERE " + KEY_LONGITUDE + " IS NOT NULL AND " + KEY_LONGITUDE + " != 0 ", true);
    }

    public List<Note> getNotesWithLock(boolean locked) {
        return getNotes(" WHERE " + KEY_LOCKED + (locked ? " = 1 " : " IS NOT 1 "), true);
    }

    /**
     * With future true, only alarms at or after the current time in milliseconds are kept. For
     * example, with the time at 1000, an alarm of 999 is dropped. With false, any non-null alarm
     * is kept.
     */
    public List<Note> getNotesWithReminder(boolean future) {
        return getNotes(" WHERE " + KEY_REMINDER + (future ? " >= " + Calendar.getInstance().getTimeInMillis()
                : " IS NOT NULL") + " AND " + KEY_ARCHIVED + " IS NOT 1" + " AND " + KEY_TRASHED + " IS NOT 1",
                true);
    }

    /**
     * IS NOT 1 keeps rows whose fired flag is NULL or 0, so a reminder stays in this list until
     * setReminderFired stores true.
     */
    public List<Note> getNotesWithReminderNotFired() {
        return getNotes(" WHERE " + KEY_REMINDER + " IS NOT NULL AND " + KEY_REMINDER_FIRED + " IS NOT 1" +
                " AND " + KEY_ARCHIVED + " IS NOT 1 AND " + KEY_TRASHED + " IS NOT 1", true);
    }


    /**
     * Unsorted, and it includes archived and trashed notes. Only rows with status -1 are dropped.
     */
    public List<Note> getPined() {

        return getNotes(" WHERE " + KEY_PINED + " = 1", false);

    }


    /**
     * The where clause comes from a shared string constant and is passed in as it is. Its results
     * are unsorted.
     */
    public List<Note> getTodayReminders() {


        return getNotes(ResourceStrings.alarmTodayQuery, false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Any failure while reading the asset is swallowed here, so onCreate never throws and
            // the database can still be opened with missing tables.
            execSqlFile(CREATE_QUERY, db);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Write-ahead logging is turned off on every open, before the superclass hook runs.
        db.disableWriteAheadLogging();
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases fall through on purpose, so each version runs its own step and every later
        // step up to 6. For example, upgrading from version 3 adds status, cover_sort,
        // modified_time and user_last_modification. An old version outside 1 to 6 adds nothing.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE " + TABLE_CATEGORY + " ADD COLUMN " + KEY_CATEGORY_NAME_OF_PARENT + " TEXT DEFAULT null");
                db.execSQL("ALTER TABLE " + TABLE_CATEGORY + " ADD COLUMN " + KEY_CATEGORY_COVER_OF_PARENT + " TEXT DEFAULT null");
            case 2:
                db.execSQL("ALTER TABLE " + TABLE_NOTES + " ADD COLUMN " + KEY_SHOW_DATE + " INTEGER DEFAULT 0");
            case 3:
                db.execSQL("ALTER TABLE " + TABLE_NOTES + " ADD COLUMN " + KEY_STATUS + " INTEGER DEFAULT 0");
            case 4:
                db.execSQL("ALTER TABLE " + TABLE_CATEGORY + " ADD COLUMN " + KEY_CATEGORY_SORT + " LONG DEFAULT 0");
            case 5:
                db.execSQL("ALTER TABLE " + TABLE_CATEGORY + " ADD COLUMN " + KEY_CATEGORY_TIME + " LONG DEFAULT 0");
            case 6:
                db.execSQL("ALTER TABLE " + TABLE_NOTES + " ADD COLUMN " + KEY_USER_LAST_MODIFICATION + " INTEGER DEFAULT 0");
                break;
        }
    }

    /**
     * Returns the same active list as getNotesActive.
     */
    public List<Note> searchAllNotes(Boolean withContent) {

        return getNotesActive();
    }

    /**
     * The boolean is stored as 1 or 0 in the row whose creation key equals noteId. No note object
     * is changed.
     */
    public void setReminderFired(long noteId, boolean fired) {
        ContentValues values = new ContentValues();
        values.put(KEY_REMINDER_FIRED, fired);
        String[] whereArgs = new String[]{String.valueOf(noteId)};
        getDatabase(true).update(TABLE_NOTES, values, KEY_CREATION + " = ?", whereArgs);
    }

    /**
     * Only the trashed flag changes. The archive flag is kept, so the note's archive state is the
     * same after it leaves the trash.
     */
    public void trashNote(Note note, boolean toggle) {
        note.setTrashed(toggle);
        updateNote(note, false);
    }

    /**
     * Creates or updates a single attachment in the database.
     */
    public Attachment updateAttachment(long noteId, Attachment attachment, SQLiteDatabase db) {
        // A null attachment writes nothing and returns null.
        if (attachment == null) {
            return null;
        }

        ContentValues attachmentValues = new ContentValues();
        // An attachment without an id gets the current time in milliseconds. That id is only
        // written to the row; the returned object still has no id.
        long attachmentId = attachment.getId() != null ? attachment.getId() : Calendar.getInstance().getTimeInMillis();

        attachmentValues.put(KEY_ATTACHMENT_ID, attachmentId);
        attachmentValues.put(KEY_ATTACHMENT_NOTE_ID, noteId);
        attachmentValues.put(KEY_ATTACHMENT_URI, attachment.getUri().toString());
        attachmentValues.put(KEY_ATTACHMENT_MIME_TYPE, attachment.getMime_type());
        attachmentValues.put(KEY_ATTACHMENT_NAME, attachment.getName());
        attachmentValues.put(KEY_ATTACHMENT_SIZE, attachment.getSize());
        attachmentValues.put(KEY_ATTACHMENT_LENGTH, attachment.getLength());
        attachmentValues.put(KEY_ATTACHMENT_ORDER, attachment.getOrder());
        attachmentValues.put(KEY_ATTACHMENT_SORT, attachment.getSort());

        // CONFLICT_REPLACE turns an insert with an existing attachment_id into an overwrite of
        // that row.
        db.insertWithOnConflict(TABLE_ATTACHMENTS, KEY_ATTACHMENT_ID, attachmentValues, SQLiteDatabase.CONFLICT_REPLACE);

        return attachment;
    }

    /**
     * Stores the attachment under note id -1, on a newly fetched writable handle.
     */
    public Attachment updateAttachment(Attachment attachment) {
        return updateAttachment(-1L, attachment, getDatabase(true));
    }

    /**
     * Creates or updates a single category in the database.
     */
    public Category updateCategory(Category category) {

        ContentValues categoryValues = new ContentValues();
        // A new category gets the current time as its id, but the returned object keeps its null
        // id, so callers must read it back from the database to learn the id.
        long categoryId = category.getId() != null ? category.getId() : Calendar.getInstance().getTimeInMillis();
        String categoryName = category.getName();
        String categoryCover = category.getCoverName();
        String categoryOfSecondLevel = category.getSecondLevelName();
        String categoryNameOfSecondLevel = category.getSecondLevelNameString();
        String categoryCoverOfSecondLevel = category.getSecondLevelNameCover();
        Long sort = category.getSort();
        Long modifiedTime = category.getModifiedTime();
        int categoryLock = category.getLocked();


        categoryValues.put(KEY_CATEGORY_ID, categoryId);
        categoryValues.put(KEY_CATEGORY_NAME, categoryName);
        categoryValues.put(KEY_CATEGORY_COVER, categoryCover);
        categoryValues.put(KEY_CATEGORY_ID_OF_PARENT, categoryOfSecondLevel);
        categoryValues.put(KEY_CATEGORY_NAME_OF_PARENT, categoryNameOfSecondLevel);
        categoryValues.put(KEY_CATEGORY_COVER_OF_PARENT, categoryCoverOfSecondLevel);
        categoryValues.put(KEY_CATEGORY_SORT, sort);
        categoryValues.put(KEY_CATEGORY_TIME, modifiedTime);
        categoryValues.put(KEY_CATEGORY_LOCK, categoryLock);

        // Replacing on an existing id overwrites every column, so each field must be filled in on
        // the object, not just the changed ones.
        getDatabase(true).insertWithOnConflict(TABLE_CATEGORY, KEY_CATEGORY_ID, categoryValues, SQLiteDatabase.CONFLICT_REPLACE);
        return category;
    }

    /**
     * Stores name as the parent name of the folders under the folder with this id.
     */
    public void updateNoteLabel(String name, String categoryId) {
        // Every category whose parent column equals categoryId gets the new parent name. The
        // parent cover column is left as it is.
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_NAME_OF_PARENT, name);
        getDatabase(true).update(TABLE_CATEGORY, values, KEY_CATEGORY_ID_OF_PARENT + " = ?", new String[]{categoryId});
    }

    /**
     * Creates or updates a single note in the database.
     */
    public Note updateNote(Note note, boolean dateModified) {
        return updateNote(note, dateModified, true);
    }

    /**
     * Writes the note row and syncs its attachments in one transaction on the shared db handle. It
     * then copies the stored timestamps and status back into the same Note object and returns it.
     */
    public Note updateNote(Note note, boolean shallowly, boolean refreshLastAccessTime) {
        long lastModification;
        db = getDatabase(true);

        String content = note.getContent();

        // The note row, attachment replacements and attachment deletions are committed together
        // only when setTransactionSuccessful is reached.
        db.beginTransaction();
        ContentValues values = new ContentValues();

        values.put(KEY_TITLE, note.getTitle());
        values.put(KEY_CONTENT, content);

        long defaultTime = System.currentTimeMillis();
        values.put(KEY_CREATION, note.getCreation() != null ? note.getCreation() : defaultTime);
        // The last modification time is refreshed unless refreshLastAccessTime is false and a
        // value exists. For example, with the flag false and a stored 1000, it stays 1000.
        lastModification = refreshLastAccessTime || note.getLastModification() == null ? defaultTime : note.getLastModification();
        // shallowly true, or a missing value, sets the user modification time to now. When it is
        // false, the existing time is kept.
        long userLastModification = shallowly || (note.getUserLastModification() == null) ? defaultTime : note.getUserLastModification();
        // A calendar-created note (flag 1) keeps its own show date, or takes the calendar
        // selection time from the user config when it has none. Any other note shows its user
        // modification time.
        long showDate = (note.getCalendarCreate() == 1) ? (note.getShowDate() != null) ? note.getShowDate() : App.userConfig.getCalendarSelectionTime() : userLastModification;
        values.put(KEY_LAST_MODIFICATION, lastModification);
        values.put(KEY_USER_LAST_MODIFICATION, userLastModification);
        values.put(KEY_SHOW_DATE, showDate);
        values.put(KEY_STATUS, note.getStatus());
        values.put(KEY_ARCHIVED, note.isArchived());
        values.put(KEY_TRASHED, note.isTrashed());
        values.put(KEY_REMINDER, note.getAlarm());
        values.put(KEY_REMINDER_FIRED, note.isReminderFired());
        values.put(KEY_RECURRENCE_RULE, note.getRecurrenceRule());
        values.put(KEY_LATITUDE, note.getLatitude());
        values.put(KEY_LONGITUDE, note.getLongitude());
        values.put(KEY_ADDRESS, note.getAddress());
        // A note with no category stores NULL, which the uncategorized queries treat the same as
        // 0.
        values.put(KEY_CATEGORY, note.getCategory() != null ? note.getCategory().getId() : null);
        values.put(KEY_LOCKED, note.isLocked() == null ? false : note.isLocked());
        values.put(KEY_PINED, note.getPinState());
        values.put(KEY_STICKYCOLOR, note.getStickyColor());
        values.put(KEY_STICKY_TYPE, note.getStickyType());
        values.put(KEY_FONT_NAME, note.getFontName());
        values.put(KEY_CHECKLIST, note.isChecklist() == null ? false : note.isChecklist());
        values.put(KEY_CALENDAR, note.getCalendarCreate());
        values.put(KEY_PATTERN, note.getPattern());
        values.put(KEY_TAGS, note.getTags());
        values.put(KEY_FAV, note.getFavorite());


        // Because creation is the key, saving a note that already exists replaces the whole row
        // instead of adding a second one.
        db.insertWithOnConflict(TABLE_NOTES, KEY_ID, values, SQLiteDatabase.CONFLICT_REPLACE);

        // Updates attachments
        List<Attachment> attachments_deleted = note.getAttachmentsListOld();


        if (note.getAttachmentsList() != null) {

            for (int i = 0; i < note.getAttachmentsList().size(); i++) {
                if (note.getAttachmentsList().get(i) != null && note.getAttachmentsList().get(i) instanceof Attachment) {

                    // Attachments are stored under the note's id, or under the last modification
                    // value just written when the note has no id.
                    updateAttachment(
                            note.get_id() != null ? note.get_id() : values.getAsLong(KEY_LAST_MODIFICATION),
                            note.getAttachmentsList().get(i), db);

                    if (attachments_deleted != null) {
                        // Removal goes by the list's equals check, so only attachments that
                        // compare equal to a current one are spared from deletion.
                        attachments_deleted.remove(note.getAttachmentsList().get(i));
                    }
                }
            }

        }
        if (attachments_deleted != null) {
            for (int i = 0; i < attachments_deleted.size(); i++) {
                if (attachments_deleted.get(i) != null && attachments_deleted.get(i) instanceof Attachment) {
                    // Rows are deleted by attachment id. An attachment with a null id gives the
                    // string null as its argument, which matches no row.
                    db.delete(TABLE_ATTACHMENTS,
                            KEY_ATTACHMENT_ID + " = ?",
                            new String[]{String.valueOf((attachments_deleted.get(i)).getId())});
                }
            }
        }


        db.setTransactionSuccessful();
        db.endTransaction();
        // New notes receive the creation time generated above, so later saves hit the same row.
        note.setCreation(note.getCreation() != null ? note.getCreation() : values.getAsLong("creation"));
        note.setLastModification(values.getAsLong("last_modification"));
        note.setUserLastModification(values.getAsLong("user_last_modification"));
        note.setShowDate(values.getAsLong("show_date"));
        note.setStatus(values.getAsInteger("status"));
        return note;
    }
}
