/*
 * Picks a note for a widget slot. Notes arrive asynchronously: loadNotes starts NoteLoaderTask,
 * and the list is rebuilt in onEvent when a NotesLoadedEvent is posted, so the screen stays
 * registered on EventBus from onCreate to onDestroy. Choosing a tab sets currentCateId and
 * reloads, and onResume reloads too. A picked note is handed to WidgetCustomizeActivity through
 * its static setNote, with the slot and report as extras; a locked note must be unlocked first. A
 * WidgetSelectActivityEvent with finish set closes this screen.
 */
package notes.notebook.android.mynotes.ui.activities.widget;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.async.bus.WidgetSelectActivityEvent;
import notes.notebook.android.mynotes.async.notes.NoteLoaderTask;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.models.listeners.RecyclerViewItemClickSupport;
import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.adapters.TabAdapter;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.utils.WidgetUtils;

/**
 * Picks the note for a widget whose style was chosen in WidgetSelectActivity without a note
 * ("is_sidebar"). Extras: "select_widget_position" (1..8) and "widget_firebase_report". A picked
 * note goes on to WidgetCustomizeActivity; with no notes, "create now" opens the editor, and
 * DetailFragment takes the saved note on to WidgetCustomizeActivity and closes this screen.
 */
public class SidebarSelectNotesListActivity extends BaseActivity {

    /** Id of the synthetic "all notes" tab, as in DesktopSelectNotesListActivity. */
    private static final long ALL_NOTES_ID = 100000001L;

    ImageView closeImg;
    RecyclerView tagRecycler;
    RecyclerViewEmptySupport list;
    ProgressBar loadingView;
    View emptyLayout;
    View create_now_layout;

    private NoteAdapter listAdapter;
    private DialogLockFragment dialogLockFragment;
    /**
     * Stays 0 when the intent has no slot extra; passed on unchanged to the customize screen and
     * to the editor.
     */
    private int selectWidgetPosition = 0;
    private WidgetFirebaseReport widgetFirebaseReport;
    /**
     * Starts on the all-notes tab, which the first load in onResume uses.
     */
    private long currentCateId = ALL_NOTES_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getTheme());
        setContentView(R.layout.activity_widget_sidebar_select_notes_list);
        new SidebarSelectNotesListActivity_ViewBinding(this, getWindow().getDecorView());
        // Without this registration neither onEvent method is called; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        selectWidgetPosition = getIntent().getIntExtra(WidgetUtils.EXTRA_SELECT_WIDGET_POSITION, 0);
        Object report = getIntent().getSerializableExtra("widget_firebase_report");
        // A missing extra, or one of another type, gives null instead of a ClassCastException;
        // null is passed on as it is.
        widgetFirebaseReport = report instanceof WidgetFirebaseReport ? (WidgetFirebaseReport) report : null;

        closeImg.setOnClickListener(view -> finish());
        create_now_layout.setOnClickListener(view -> createNote());
        initTagLayout();
        list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewItemClickSupport.addTo(list).setOnItemClickListener((recyclerView, position, view) -> {
            // The position indexes the adapter built by the latest NotesLoadedEvent.
            Note note = listAdapter.getItem(position);
            // A locked note is handed to the widget only after it is unlocked here.
            if (Boolean.TRUE.equals(note.isLocked())) {
                // The note goes on only from unlockSucceed, so dismissing the dialog leaves this
                // screen as it was; the dialog is kept in a field so onDestroy can close it.
                dialogLockFragment = new DialogLockFragment(this, 4, new DialogLockFragment.OnUnlockStateInterface() {
                    @Override
                    public void setPwdSucceed() {
                    }

                    @Override
                    public void unlockSucceed(boolean isUnlock) {
                        startWidgetCustomizeActivity(note);
                    }
                });
                dialogLockFragment.show(getSupportFragmentManager(), "322");
            } else {
                startWidgetCustomizeActivity(note);
            }
        });
    }

    /**
     * One tab for all notes, then one per category; a tab shows that category's notes.
     */
    private void initTagLayout() {
        List<Category> categories = new ArrayList<>();
        // The all-notes entry is made here rather than read from DbHelper, and uses ALL_NOTES_ID
        // as its id.
        categories.add(new Category(ALL_NOTES_ID, getResources().getString(R.string.title_item_list), null, "", ALL_NOTES_ID));
        categories.addAll(DbHelper.getInstance().getCategories());
        ArrayList<String> names = new ArrayList<>();
        for (Category category : categories) {
            // Categories named Personal or Work, in any letter case, show the translated labels;
            // other names show as stored.
            if ("Personal".equalsIgnoreCase(category.getName())) {
                names.add(getResources().getString(R.string.cate_personal));
            } else if ("Work".equalsIgnoreCase(category.getName())) {
                names.add(getResources().getString(R.string.cate_work));
            } else {
                names.add(category.getName());
            }
        }
        // A tab's position is also its index in categories, because names is built in the same
        // order; picking a tab changes the category and reloads.
        TabAdapter tabAdapter = new TabAdapter(this, names, position -> {
            tagRecycler.scrollToPosition(position);
            currentCateId = categories.get(position).getId();
            loadNotes();
        }, true);
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tagRecycler.setAdapter(tabAdapter);
    }

    private void loadNotes() {
        // The all-notes tab is given as "Notes", and any other tab as its category id in text.
        updateNavigation(currentCateId == ALL_NOTES_ID ? "Notes" : String.valueOf(currentCateId));
        loadingView.setVisibility(View.VISIBLE);
        NoteLoaderTask.getInstance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getAllNotes", true, false);
    }

    private void startWidgetCustomizeActivity(Note note) {
        // The note itself travels through the static setter; only the slot and the report go in
        // the intent.
        WidgetCustomizeActivity.Companion.setNote(note);
        startActivity(new Intent(this, WidgetCustomizeActivity.class)
                .putExtra(WidgetUtils.EXTRA_SELECT_WIDGET_POSITION, selectWidgetPosition)
                .putExtra("widget_firebase_report", widgetFirebaseReport));
    }

    /**
     * Opens the editor on a blank note; EditActivity keeps the widget slot and report until the
     * note is saved.
     */
    private void createNote() {
        // Cleared so the editor opens on a new, empty note rather than on one left from earlier.
        MainActivity.deliverNote = null;
        startActivity(new Intent(this, EditActivity.class)
                .putExtra(WidgetUtils.EXTRA_SELECT_WIDGET_POSITION, selectWidgetPosition)
                .putExtra("widget_firebase_report", widgetFirebaseReport));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so a note made with "create now" shows up.
        loadNotes();
    }

    /**
     * Each event replaces the adapter, so the latest load wins. Pinned notes go to the front one
     * by one, which reverses their order: pinned A then B in the event come out as B, A, while
     * unpinned notes keep their order.
     */
    public void onEvent(NotesLoadedEvent event) {
        // Pinned notes first, as in the note list.
        LinkedList<Note> notes = new LinkedList<>();
        for (Note note : event.notes) {
            if (note.getPinState() == 1) {
                notes.addFirst(note);
            } else {
                notes.addLast(note);
            }
        }
        listAdapter = new NoteAdapter(false, this, R.layout.note_layout_expanded, notes, () -> {
        });
        listAdapter.setFakeUnlock(false);
        list.setAdapter(listAdapter);
        loadingView.setVisibility(View.INVISIBLE);
        // The empty layout shows only when the event held no notes, and hides again after a load
        // that had some.
        emptyLayout.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Back on the customize screen leaves the whole widget flow.
     */
    public void onEvent(WidgetSelectActivityEvent event) {
        if (event.finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes the last lock dialog made here, if there is one.
        if (dialogLockFragment != null) {
            dialogLockFragment.disMissThemeDialog();
        }
    }
}
