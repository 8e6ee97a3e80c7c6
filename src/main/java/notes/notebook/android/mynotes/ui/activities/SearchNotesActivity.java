/*
 * Searches the notes held in memory and shows matches in one result list. onCreate binds the
 * views, builds the type shortcut grid and the category tag cloud, creates the list adapter and
 * starts a background note load. onEvent receives the loaded notes and stores them in notesList.
 * Typed text, a tapped category tag and a chosen type shortcut each clear and refill the shared
 * resultList and switch visibility between the shortcut area, the result list and the empty view.
 * onResume reloads the notes when DetailFragment.listNeedUpdate is set and types the last query
 * back in so it is filtered again.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.async.notes.NoteLoaderTask;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.models.listeners.RecyclerViewItemClickSupport;
import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;
import notes.notebook.android.mynotes.ui.adapters.SearchtypeAdapter;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.ThemeUtils;

import rx.Observable;

public class SearchNotesActivity extends BaseActivity
        implements View.OnClickListener, SearchtypeAdapter.TypeSelectedListener, TextWatcher {


    /**
     * View fields are bound in initView and are null until it runs, so every listener or layout
     * setup must come after it.
     */
    TextView cancleView;
    RecyclerView typeRecyclerView;
    TagFlowLayout flowLayout;
    RecyclerViewEmptySupport notesRecycleView;
    ScrollView scrollView;
    LinearLayout emptyView;
    TextView emptyDesc;
    ImageView resetView;
    EditText editTextView;
    ImageView deleteView;
    private SearchtypeAdapter adapter;
    private TagAdapter<String> categoryAdapter;
    private LinearLayoutManager linearLayoutManager;
    private NoteAdapter listAdapter;
    /**
     * Holds the notes from the latest NotesLoadedEvent; until that arrives it is empty, so any
     * filter run earlier finds nothing.
     */
    private List<Note> notesList = new ArrayList<>();
    /**
     * The same list instance is handed to NoteAdapter, so every filter clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<Note> resultList = new ArrayList<>();
    /**
     * categories and categoryName are parallel by index, and a tag's click position is used
     * directly as an index into categories.
     */
    private List<Category> categories = new ArrayList<>();
    private List<String> categoryName = new ArrayList<>();
    /**
     * Last query typed, kept so onResume can put it back into the edit text after a reload.
     */
    private String searchContent = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_search:
                KeyboardUtils.hideKeyboard(cancleView);
                finish();
                break;
            // Returns to the shortcut screen; setting empty text also fires afterTextChanged,
            // which clears resultList and hides the delete and empty views.
            case R.id.reset_view:
                resetView.setVisibility(View.GONE);
                notesRecycleView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                cancleView.setVisibility(View.VISIBLE);
                searchContent = "";
                editTextView.setText("");
                editTextView.clearFocus();
                KeyboardUtils.hideKeyboard(editTextView);
                break;
            // Only clears the query; the visibility changes for empty text are left to
            // afterTextChanged.
            case R.id.search_delete:
                editTextView.setText("");
                resetView.setVisibility(View.GONE);
                searchContent = "";
                break;
            default:
        }

    }

    /**
     * Repeats the layout choice of initTypeRecycleView: a horizontal row in landscape, a
     * five-column vertical grid otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isScreenOriatationLandscap(this)) {
            typeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            typeRecyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(ThemeUtils.getTheme());
        setContentView(R.layout.activity_search);
        initView();
        cancleView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        editTextView.addTextChangedListener(this);
        initTypeRecycleView();
        initCategory();
        initNotesList();
        // Registration lets onEvent receive the loaded notes; it is undone in onDestroy.
        EventBus.getDefault().register(this, 1);
        // The count of active notes is sent as a string under "num", e.g. 12 notes gives "12".
        int activeNotesNum = DbHelper.getInstance().getNotesActive().size();
        Bundle bundle = new Bundle();
        bundle.putString("num", String.valueOf(activeNotesNum));
        FirebaseReportUtils.getInstance().reportNew("search_notes_num", bundle);
        FirebaseReportUtils.getInstance().reportNew("search_show");
        App.app.getsGlobalHandler().postDelayed(() -> {
            KeyboardUtils.showKeyboard(editTextView);
        }, 200);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the whole note set; with no notes at all it shows the no-notes message, and with a
     * query already typed it reruns the text filter against the new notes. An empty query with
     * notes present changes nothing.
     */
    public void onEvent(NotesLoadedEvent notesLoadedEvent) {
        notesList = notesLoadedEvent.notes;
        if (notesList.size() == 0) {
            scrollView.setVisibility(View.GONE);
            notesRecycleView.setVisibility(View.GONE);
            emptyDesc.setText(R.string.search_no_notes);
            emptyView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(editTextView.getText())) {
            afterTextChanged(editTextView.getText());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset right after reloading so one change in the detail screen causes one
        // reload.
        if (DetailFragment.listNeedUpdate) {
            initNotesList();
            DetailFragment.listNeedUpdate = false;
            if (null != editTextView) {
                // Restore the previous query so the results are filtered again after reloading
                editTextView.postDelayed(() -> {
                    // Setting the text fires afterTextChanged, which filters against whatever
                    // notesList holds at that moment; if the reload finishes later, onEvent
                    // filters again because the text is no longer empty.
                    editTextView.setText(searchContent);
                    if (!TextUtils.isEmpty(searchContent)) {
                        // Puts the cursor after the restored text, e.g. "milk" leaves the cursor
                        // at 4.
                        editTextView.setSelection(searchContent.length());
                    }
                }, 250);
            }

        }
    }

    private void initView() {
        cancleView = findViewById(R.id.cancel_search);
        typeRecyclerView = findViewById(R.id.type_recycler);
        flowLayout = findViewById(R.id.flowlayout);
        notesRecycleView = findViewById(R.id.notes_list);
        scrollView = findViewById(R.id.search_scrollview);
        emptyView = findViewById(R.id.empty_layout);
        emptyDesc = findViewById(R.id.empty_desc);
        resetView = findViewById(R.id.reset_view);
        editTextView = findViewById(R.id.searc_edit);
        deleteView = findViewById(R.id.search_delete);
    }

    private void initNotesList() {
        notesRecycleView.setHasFixedSize(true);
        // position indexes resultList, which is exactly what the adapter shows, so the clicked
        // note is resultList.get(position).
        RecyclerViewItemClickSupport.addTo(notesRecycleView).setOnItemClickListener((recyclerView, position, v) -> {
            int[] location = new int[2];
            if (resultList.get(position).isLocked()) {
                // Locked notes open only from unlockSucceed after the lock dialog; setPwdSucceed
                // just records the view position.
                new DialogLockFragment(SearchNotesActivity.this, 4, new DialogLockFragment.OnUnlockStateInterface() {
                    @Override
                    public void setPwdSucceed() {
                        v.getLocationOnScreen(location);
                    }

                    @Override
                    public void unlockSucceed(boolean forceCheckType) {
                        v.getLocationOnScreen(location);
                        try {
                            Intent intent = new Intent(SearchNotesActivity.this, EditActivity.class);
                            // The note reaches EditActivity through the static
                            // MainActivity.deliverNote, set just before startActivity rather than
                            // passed in the intent.
                            MainActivity.deliverNote = resultList.get(position);
                            startActivity(intent);
                        } catch (Exception e) {

                        }

                    }
                }).show(getSupportFragmentManager(), "322");

            } else {
                Intent intent = new Intent(this, EditActivity.class);
                MainActivity.deliverNote = resultList.get(position);
                startActivity(intent);
            }

        });
        // Both branches build the same vertical linear list, so orientation does not change the
        // result layout.
        if (ScreenUtils.isScreenOriatationLandscap(this)) {
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            notesRecycleView.setLayoutManager(linearLayoutManager);
        } else {
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            notesRecycleView.setLayoutManager(linearLayoutManager);
        }
        notesRecycleView.setItemAnimator(null);

        // resultList is passed by reference, which is why filters call notifyDataSetChanged
        // instead of handing over new data.
        listAdapter = new NoteAdapter(true, this, R.layout.note_layout_expanded, resultList, () -> {

        });
        notesRecycleView.setAdapter(listAdapter);

        // Starts the note loader on the shared thread pool; its results come back through onEvent
        // rather than as a return value.
        NoteLoaderTask.getInstance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "searchAllNotes", true);
    }

    private void initTypeRecycleView() {
        // The 5 given to the adapter matches the span count of the portrait grid.
        adapter = new SearchtypeAdapter(this, this, 5);
        typeRecyclerView.setAdapter(adapter);
        if (ScreenUtils.isScreenOriatationLandscap(this)) {
            typeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            typeRecyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));

        }
    }

    private void initCategory() {
        // A tag at position p keeps notes whose category id equals categories.get(p)'s id; notes
        // with no category never match. Returning false leaves the tag click unconsumed.
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            resultList.clear();
            for (Note note : notesList) {
                if (note.getCategory() != null && note.getCategory().getId().equals(categories.get(position).getId())) {
                    resultList.add(note);
                }
            }
            if (resultList.size() > 0) {
                notesRecycleView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                listAdapter.notifyDataSetChanged();

            } else {
                scrollView.setVisibility(View.GONE);
                notesRecycleView.setVisibility(View.GONE);
                emptyDesc.setText(R.string.search_no_result);
                emptyView.setVisibility(View.VISIBLE);
                FirebaseReportUtils.getInstance().reportNew("search_fail");
            }
            resetView.setVisibility(View.VISIBLE);
            cancleView.setVisibility(View.GONE);

            Bundle keyword = new Bundle();
            keyword.putString("key_search", "category");
            FirebaseReportUtils.getInstance().reportOnlyNew("search_shortcut", keyword);
            FirebaseReportUtils.getInstance().reportAll("search_shortcut", keyword);
            return false;
        });
        // Reads the categories synchronously on the calling thread; the identity map changes
        // nothing, and the list keeps the database order that categoryName follows.
        categories = Observable.from(DbHelper.getInstance().getCategories())
                .map(category -> category)
                .toList().toBlocking().single();

        for (int i = 0; i < categories.size(); i++) {
            String name;
            // "Personal" and "Work", compared ignoring case, show localized names, e.g. "work"
            // shows R.string.cate_work; other names show as stored.
            if ("Personal".equalsIgnoreCase(categories.get(i).getName())) {
                name = App.getAppContext().getResources().getString(R.string.cate_personal);
                categoryName.add(name);
            } else if ("Work".equalsIgnoreCase(categories.get(i).getName())) {
                name = App.getAppContext().getResources().getString(R.string.cate_work);
                categoryName.add(name);
            } else {
                categoryName.add(categories.get(i).getName());
            }
        }
        categoryAdapter = new TagAdapter<String>(categoryName) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(SearchNotesActivity.this).inflate(R.layout.search_history,
                        flowLayout, false);
                // An empty name hides its tag but keeps its slot, so tag positions stay aligned
                // with categories.
                if (!TextUtils.isEmpty(o)) {
                    tv.setText(o);
                } else {
                    tv.setVisibility(View.GONE);
                }
                return tv;
            }
        };
        flowLayout.setAdapter(categoryAdapter);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, including text set in code by the reset and delete buttons and
        // onResume.
        FirebaseReportUtils.getInstance().reportNew("search_start");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Results are rebuilt from scratch on each change. A note matches when its title, content
        // or tags contain the query ignoring case; empty fields are skipped. E.g. "Milk" matches a
        // note titled "buy milk". Empty text brings back the shortcut screen.
        resultList.clear();
        searchContent = s.toString();
        if (TextUtils.isEmpty(s.toString())) {
            resetView.setVisibility(View.GONE);
            notesRecycleView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            cancleView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
            for (Note note : notesList) {
                if ((!TextUtils.isEmpty(note.getTitle()) && note.getTitle().toLowerCase().contains(s.toString().toLowerCase())) || (!TextUtils.isEmpty(note.getContent()) && note.getContent().toLowerCase().contains(s.toString().toLowerCase())) || (!TextUtils.isEmpty(note.getTags()) && note.getTags().toLowerCase().contains(s.toString().toLowerCase()))) {
                    resultList.add(note);
                }
            }
            if (resultList.isEmpty()) {
                scrollView.setVisibility(View.GONE);
                notesRecycleView.setVisibility(View.GONE);
                emptyDesc.setText(R.string.search_no_result);
                emptyView.setVisibility(View.VISIBLE);
                FirebaseReportUtils.getInstance().reportNew("search_fail");
            } else {
                notesRecycleView.setVisibility(View.VISIBLE);
                cancleView.setVisibility(View.GONE);
                resetView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // The adapter receives the trimmed query while matching used the untrimmed text,
                // so "milk " matches only where a space follows "milk" but is passed on as "milk".
                listAdapter.setSearched(s.toString().trim());
                listAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onTypeSelected(String type) {
        resultList.clear();
        Bundle keyword = new Bundle();
        keyword.putString("key_search", type);
        FirebaseReportUtils.getInstance().reportOnlyNew("search_shortcut", keyword);
        FirebaseReportUtils.getInstance().reportAll("search_shortcut", keyword);
        if ("drawings".equalsIgnoreCase(type)) {
            for (Note note : notesList) {
                if (!note.getAttachmentsList().isEmpty()) {
                    for (Attachment attachment : note.getAttachmentsList()) {
                        if (null != attachment && "image/png".equals(attachment.getMime_type())) {
                            resultList.add(note);
                            break;
                        }
                    }

                }
            }
        } else if ("checklist".equalsIgnoreCase(type)) {
            for (Note note : notesList) {
                if (note.isChecklist()) {
                    resultList.add(note);
                }
            }
        } else if ("images".equalsIgnoreCase(type)) {
            for (Note note : notesList) {
                if (!note.getAttachmentsList().isEmpty()) {
                    for (Attachment attachment : note.getAttachmentsList()) {
                        if (null != attachment && "image/jpeg".equals(attachment.getMime_type())) {
                            resultList.add(note);
                            break;
                        }
                    }

                }

            }
        } else if ("reminders".equalsIgnoreCase(type)) {
            for (Note note : notesList) {
                if (!TextUtils.isEmpty(note.getAlarm())) {
                    resultList.add(note);
                }

            }

        } else if ("recordings".equalsIgnoreCase(type)) {
            for (Note note : notesList) {
                if (!note.getAttachmentsList().isEmpty()) {
                    for (Attachment attachment : note.getAttachmentsList()) {
                        if (null != attachment && "audio/amr".equals(attachment.getMime_type())) {
                            resultList.add(note);
                            break;
                        }
                    }

                }
            }
        }
        // The result is shown the same way as for a category tag, and the reset button replaces
        // cancel either way.
        if (resultList.size() > 0) {
            notesRecycleView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            listAdapter.notifyDataSetChanged();
        } else {
            scrollView.setVisibility(View.GONE);
            notesRecycleView.setVisibility(View.GONE);
            emptyDesc.setText(R.string.search_no_result);
            emptyView.setVisibility(View.VISIBLE);
            FirebaseReportUtils.getInstance().reportNew("search_fail");
        }
        resetView.setVisibility(View.VISIBLE);
        cancleView.setVisibility(View.GONE);
    }
}
