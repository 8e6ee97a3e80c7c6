/*
 * Serves the rows of a note-list home screen widget from a snapshot of the active notes.
 * onDataSetChanged replaces the snapshot, and getCount, getViewAt and getItemId all index that
 * same list, so a position is valid only against the list last loaded. Each row is built fresh
 * from the layout, and each row's fill-in intent also carries the id of the widget this factory
 * was created for.
 */
package notes.notebook.android.mynotes.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.adapters.WidgetCheckListBean;
import notes.notebook.android.mynotes.utils.IntentChecker;

/**
 * Builds one row per active note for a list widget: the title and a preview of the text. A
 * locked note shows its title only. A tap on a row fills the note id into the list's PendingIntent
 * template.
 */
public class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final App app;
    private final int appWidgetId;
    /**
     * Starts empty, so getCount reports 0 until the first onDataSetChanged.
     */
    private List<Note> notes = new ArrayList<>();

    public ListRemoteViewsFactory(Application application, Intent intent) {
        app = (App) application;
        // Without the extra this is INVALID_APPWIDGET_ID, and that value still goes into every
        // row's fill-in intent.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // Runs on a binder thread, so the database can be read here directly.
        notes = DbHelper.getInstance().getNotesActive();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(app.getPackageName(), R.layout.item_widget_list);
        Note note = notes.get(position);
        // A null flag counts as unlocked, because Boolean.TRUE.equals(null) is false.
        boolean locked = Boolean.TRUE.equals(note.isLocked());
        String title = note.getTitle();
        String text = previewText(note);

        if (!TextUtils.isEmpty(title)) {
            row.setTextViewText(R.id.widget_item_title, title);
            row.setViewVisibility(R.id.widget_item_title, View.VISIBLE);
        } else {
            row.setViewVisibility(R.id.widget_item_title, View.GONE);
        }
        if (!locked && !TextUtils.isEmpty(text)) {
            row.setTextViewText(R.id.widget_item_content, text);
            row.setViewVisibility(R.id.widget_item_content, View.VISIBLE);
        } else {
            row.setViewVisibility(R.id.widget_item_content, View.GONE);
        }
        row.setViewVisibility(R.id.widget_item_lock, locked ? View.VISIBLE : View.GONE);

        Intent fillInIntent = new Intent();
        // The cast makes the extra a long whatever type get_id returns, e.g. id 42 is stored as
        // 42L for a getLongExtra reader.
        fillInIntent.putExtra(IntentChecker.EXTRA_NOTE_ID, (long) note.get_id());
        fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        row.setOnClickFillInIntent(R.id.widget_item_layout, fillInIntent);
        return row;
    }

    /**
     * Checklist notes list their items one per line; other notes show "-#-" separators as line
     * breaks.
     */
    private static String previewText(Note note) {
        String content = note.getContent();
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Null is handled as for isLocked: a note whose checklist flag is null gets the plain-text
        // preview.
        if (Boolean.TRUE.equals(note.isChecklist())) {
            StringBuilder items = new StringBuilder();
            for (WidgetCheckListBean bean : CheckListRemoteViewsFactory.contentToArray(content)) {
                // A newline goes before every item but the first, so items "milk" and "eggs" give
                // "milk\neggs".
                if (items.length() > 0) {
                    items.append("\n");
                }
                items.append(bean.getText());
            }
            return items.toString();
        }
        // For example "buy-#-call" becomes "buy\ncall".
        return content.replace("-#-", "\n");
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 1 while getViewAt inflates only item_widget_list.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return notes.get(position).get_id();
    }

    @Override
    public boolean hasStableIds() {
        // True holds because getItemId returns the note's database id, which stays with the note
        // when rows move.
        return true;
    }
}
