/*
 * Lets the user pick one note to attach to a home-screen widget: category tabs filter a notes grid
 * or list, and tapping a note opens WidgetCustomizeActivity. onCreate binds views, reads the
 * widget position and id from an add-widget intent, and builds the tab strip and the list.
 * onResume and each tab tap record the chosen category with updateNavigation and start
 * NoteLoaderTask on the thread pool. The list is rebuilt only in onEvent, when a NotesLoadedEvent
 * is delivered through EventBus. The activity is registered with EventBus from onCreate until
 * onDestroy.
 */
package notes.notebook.android.mynotes.ui.activities.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.async.notes.NoteLoaderTask;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.models.listeners.RecyclerViewItemClickSupport;
import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.adapters.TabAdapter;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;

public class DesktopSelectNotesListActivity extends BaseActivity {

    ImageView closeImg;
    RecyclerView tagRecycler;
    RecyclerViewEmptySupport list;
    ProgressBar loadingView;
    View emptyLayout;
    ImageView emptyImg;
    TextView emptyTextView;
    TextView hint_tv;
    public TabAdapter tabAdapter;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private NoteAdapter listAdapter;
    /**
     * Display order of the current results, with pinned notes first; it is cleared and refilled on
     * every NotesLoadedEvent and handed to a new NoteAdapter.
     */
    private LinkedList<Note> linkedList = new LinkedList<>();
    private DialogLockFragment dialogLockFragment;
    private int selectWidgetPosition = 0;//记录选择的桌面所在位置
    /**
     * Stays 0 unless the activity was opened with the add-widget action and a "widget_id" extra.
     */
    private int widgetId = 0;
    private ArrayList<String> cateList = new ArrayList<>();
    private List<Category> mCategories = new ArrayList<>();
    /**
     * Id of the selected tab's category. 100000001L is the id of the "all notes" entry that
     * initTagLayout puts first; onResume turns it into the "Notes" navigation value and any other
     * id into its decimal string.
     */
    private long currentCateId = 100000001L;
    public static boolean isFinish;
    /**
     * Size of the last non-empty result; an empty result leaves it unchanged.
     */
    public static int listSize;
    public String firstNotesName = "";
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());

    private void handleIntents() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
    }

    private void initListView() {

        RecyclerViewItemClickSupport.addTo(list)
                .setOnItemClickListener((recyclerView, position, view) -> {
                    // The position is captured when the tap happens, so after an unlock the note
                    // opened is whatever sits at that position in the current adapter.
                    if (listAdapter.getItem(position).isLocked()) {
                        //notepad lock
                        dialogLockFragment = new DialogLockFragment(DesktopSelectNotesListActivity.this, 4, new DialogLockFragment.OnUnlockStateInterface() {
                            @Override
                            public void setPwdSucceed() {
                            }

                            @Override
                            public void unlockSucceed(boolean isRead) {
                                // Only a successful unlock opens the customize screen; closing the
                                // dialog without unlocking opens nothing.
                                startWidgetCustomizeActivity(listAdapter.getItem(position));
                            }
                        });

                        dialogLockFragment.show(getSupportFragmentManager(), "322");
                    } else {
                        startWidgetCustomizeActivity(listAdapter.getItem(position));
                    }
                });
    }

    private void initRecyclerViewEmptySupport() {
        // Two columns to start with; onEvent replaces this manager with one whose span count fits
        // the device and the view preference.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        list.setLayoutManager(staggeredGridLayoutManager);
        list.setItemAnimator(null);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setAddDuration(1000L);
        defaultItemAnimator.setRemoveDuration(1000L);
        list.setItemAnimator(defaultItemAnimator);
        // With GAP_HANDLING_NONE the manager does not fill gaps by itself, so spans are reassigned
        // on every scroll-state change to repack items whose heights differ.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //通知瀑布流重新计算位置
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        // On tablets the list gets an 8dp top margin; the LayoutParams object is replaced, not
        // edited.
        if (ScreenUtils.isPad(this)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, ScreenUtils.dpToPx(8), 0, 0);
            list.setLayoutParams(layoutParams);

        }
    }

    private void initTagLayout() {

        List<String> mNavNames = new ArrayList<>();
        List<Category> mNavDrawers = new ArrayList<>();
        int all_cate_index = userPreferences.getAllCateIndex();
        // The "all notes" entry always comes first and carries the sentinel id 100000001L. Its
        // fourth argument is null when getAllCateIndex returns -1, and otherwise that index as a
        // string.
        mNavDrawers.add(all_cate_index == -1 ? new Category(100000001L, App.app.getResources().getString(R.string.title_item_list), null, "", 100000001L)
                : new Category(100000001L, App.app.getResources().getString(R.string.title_item_list), String.valueOf(all_cate_index), "", 100000001L));
        // Reads the categories synchronously on the calling thread, so tab building waits for the
        // database query.
        List<Category> categories = rx.Observable.from(DbHelper.getInstance().getCategories()).map(category -> category).toList().toBlocking().single();
        mNavDrawers.addAll(categories);//添加数据库分类列表

        // Only categories named "Personal" or "Work", compared without regard to case, get
        // localized labels. Every other name is shown as stored, so mNavNames stays index-aligned
        // with mNavDrawers.
        for (int i = 0; i < mNavDrawers.size(); i++) {
            if ("Personal".equalsIgnoreCase(mNavDrawers.get(i).getName())) {
                mNavNames.add(App.getAppContext().getResources().getString(R.string.cate_personal));
            } else if ("Work".equalsIgnoreCase(mNavDrawers.get(i).getName())) {
                mNavNames.add(App.getAppContext().getResources().getString(R.string.cate_work));
            } else {
                mNavNames.add(mNavDrawers.get(i).getName());
            }
        }

        try {
            // Index 0 is always the "all notes" entry added above, so this sets currentCateId to
            // 100000001L and firstNotesName to "Notes".
            currentCateId = mNavDrawers.get(0).getId();

            if (currentCateId == 100000001L) {
                firstNotesName = "Notes";
            } else {
                firstNotesName = String.valueOf(currentCateId);
            }
        } catch (Exception e) {
        }

        mCategories.clear();
        // mCategories and mNavDrawers become the same list object, so the tab callback below can
        // index into either one.
        mCategories = mNavDrawers;
        cateList.clear();
        cateList = (ArrayList<String>) mNavNames;

        // The position the tab adapter passes back indexes mNavDrawers directly. For example,
        // tapping tab 0 stores 100000001L and sets navigation to "Notes", while tapping a category
        // with id 7 sets navigation to "7". Both paths then reload the notes.
        tabAdapter = new TabAdapter(this, cateList, (position) -> {
            tagRecycler.scrollToPosition(position);
            currentCateId = mNavDrawers.get(position).getId();
            if (mNavDrawers.get(position).getId() != 100000001L) {
                updateNavigation(String.valueOf(mCategories.get(position).getId()));
                initNotesList(getIntent(), false);
            } else {
                updateNavigation("Notes");
                initNotesList(getIntent(), false);
            }
        }, true);

        // The tabs scroll horizontally, and scrollToPosition in the callback brings the tapped tab
        // into view.
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tagRecycler.setAdapter(tabAdapter);

        if (ScreenUtils.isPad(this)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(ScreenUtils.dpToPx(14), 0, ScreenUtils.dpToPx(12), 0);
            tagRecycler.setLayoutParams(layoutParams);
        }
    }

    private void initView() {
        closeImg = (ImageView) findViewById(R.id.close_img);
        tagRecycler = (RecyclerView) findViewById(R.id.tag_recycler);
        list = (RecyclerViewEmptySupport) findViewById(R.id.rvNotesList);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        emptyLayout = (View) findViewById(R.id.empty_layout);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        emptyTextView = (TextView) findViewById(R.id.emptyNotesTextView);
    }


    private void setTheme() {
        // Theme state 1 always selects the dark theme. State 2 selects it only when
        // DeviceUtils.getNightMode returns 33, and every other case gets the light theme.
        if (App.userConfig.getThemeState() == 1 || (App.userConfig.getThemeState() == 2 && DeviceUtils.getNightMode(App.app) == 33)) {
            setTheme(R.style.MyMaterialTheme_Base_Dark);
        } else {
            setTheme(R.style.MyMaterialTheme_Base);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, or the inflated views keep the default
        // theme.
        setTheme();
        setContentView(R.layout.activity_widget_desktop_select_notes_list);
        initView();
        // Registered before any load starts, so the first NotesLoadedEvent from onResume reaches
        // onEvent.
        EventBus.getDefault().register(this);
        // The widget extras and the report object are read only for the add-widget action.
        // Otherwise the position and id stay 0 and widgetFirebaseReport stays null when
        // startWidgetCustomizeActivity forwards them.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("action_desktop_add_widget")) {
            FirebaseReportUtils.getInstance().reportNew("widget_launchert_num1_click");
            selectWidgetPosition = getIntent().getIntExtra("select_widget_position", 0);
            widgetId = getIntent().getIntExtra("widget_id", 0);

            widgetFirebaseReport = new WidgetFirebaseReport();
            widgetFirebaseReport.setHomescreen("homescreen");
            widgetFirebaseReport.setHomescreenAdd(true);
            widgetFirebaseReport.setHomescreenAddOk(true);
        }
        FirebaseReportUtils.getInstance().reportNew("widget_launchert_note_show");
        closeImg.setOnClickListener(view -> {
            FirebaseReportUtils.getInstance().reportNew("widget_launcher_note_close");
            finish();
        });
        // Tabs are built first so currentCateId is set before onResume uses it. The list manager
        // and click support are set up before the first load result arrives.
        initTagLayout();
        initRecyclerViewEmptySupport();
        initListView();
    }

    private void startWidgetCustomizeActivity(Note note) {
        FirebaseReportUtils.getInstance().reportNew("widget_launcher_note_select");
        // The note is handed over through a static setter on the target's companion, not as an
        // intent extra. Only the widget position, id and report travel in the intent.
        WidgetCustomizeActivity.Companion.setNote(note);
        startActivity(new Intent(this, WidgetCustomizeActivity.class).putExtra("select_widget_position", selectWidgetPosition).putExtra("widget_id", widgetId).putExtra("widget_firebase_report", widgetFirebaseReport));
    }

    private WidgetFirebaseReport widgetFirebaseReport;

    public void initNotesList(Intent intent, boolean animation) {

        // Starts the shared loader task on AsyncTask's thread pool. This call does not touch the
        // list; the result is applied in onEvent.
        NoteLoaderTask.getInstance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getAllNotes",true, animation);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregistering here stops EventBus from delivering later load results to a destroyed
        // activity whose views are gone.
        EventBus.getDefault().unregister(this);
        isFinish = false;
        // The lock dialog exists only if a locked note was tapped, so it is dismissed only when it
        // was created.
        if (dialogLockFragment != null) {
            dialogLockFragment.disMissThemeDialog();
        }
    }


    public void onEvent(NotesLoadedEvent event) {
        // The spinner is made visible only for results with more than ten notes; smaller results
        // never show it from here.
        if (event.notes.size() > 10) {
            loadingView.setVisibility(View.VISIBLE);
        }


        boolean prefGridView = prefs.getBoolean("expanded_view", false);

        int layout;

        // Span count for the "expanded_view" grid: tablets get 4 columns in landscape and 3 in
        // portrait. Phones get 4 in landscape when isLargeThan720 is true, 3 in landscape
        // otherwise, and 2 in portrait. A new manager is built on each event, replacing the one
        // the scroll listener first captured.
        if (prefGridView) {
            layout = R.layout.note_layout_expanded_more;
            if (ScreenUtils.isPad(this)) {
                if (ScreenUtils.isScreenOriatationLandscap(this)) {
                    int rowCount = 4;
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(rowCount, StaggeredGridLayoutManager.VERTICAL);
                } else {
                    int rowCount = 3;
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(rowCount, StaggeredGridLayoutManager.VERTICAL);
                }
            } else {
                if (ScreenUtils.isScreenOriatationLandscap(this)) {
                    if (ScreenUtils.isLargeThan720(this)) {
                        int rowCount = 4;
                        staggeredGridLayoutManager = new StaggeredGridLayoutManager(rowCount, StaggeredGridLayoutManager.VERTICAL);
                    } else {
                        int rowCount = 3;
                        staggeredGridLayoutManager = new StaggeredGridLayoutManager(rowCount, StaggeredGridLayoutManager.VERTICAL);
                    }
                } else {
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                }
            }
            list.setLayoutManager(staggeredGridLayoutManager);
        } else {
            layout = R.layout.note_layout_expanded;
            // Without the grid preference, landscape or tablet screens still use a two-column
            // grid; only phones in portrait use the single-column linear manager.
            if (ScreenUtils.isScreenOriatationLandscap(this) || ScreenUtils.isPad(this)) {
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                list.setLayoutManager(staggeredGridLayoutManager);
            } else {
                list.setLayoutManager(linearLayoutManager);
            }
        }

        linkedList.clear();
        // Pinned notes are pushed to the front one at a time, so they end up in reverse arrival
        // order ahead of the unpinned ones. For example, A(pinned), B, C(pinned) becomes C, A, B.
        for (int i = 0; i < event.notes.size(); i++) {
            Note note = event.notes.get(i);
            if (note.getPinState() == 1) {
                linkedList.addFirst(note);
            } else {
                linkedList.addLast(note);
            }
        }

        // A new adapter is built for every load result, and the click listener reads listAdapter
        // at tap time, so taps always resolve against the latest list.
        listAdapter = new NoteAdapter(false, this, layout, linkedList, () -> {
        });
        listAdapter.setFakeUnlock(false);
        list.setAdapter(listAdapter);

        if (!event.notes.isEmpty()) {
            listSize = event.notes.size();
            emptyLayout.setVisibility(View.INVISIBLE);
            // The spinner is hidden after a delay that grows with the result size: more than 30
            // notes waits 2000ms, 20 to 30 waits 1000ms, and anything smaller waits 500ms. For
            // example, 25 notes hides it after 1000ms.
            int showTime = 500;
            if (listSize > 30) {
                showTime = 2000;
            } else if (listSize >= 20) {
                showTime = 1000;
            }
            loadingView.postDelayed(() -> loadingView.setVisibility(View.INVISIBLE), showTime);
        } else {
            String navigation = prefs.getString("navigation", "Notes");
            List<Category> mNavDrawers = rx.Observable.from(DbHelper.getInstance().getCategories()).map(category -> category).toList().toBlocking().single();
            Category personalCate = null;
            Category workCate = null;
            for (int i = 0; i < mNavDrawers.size(); i++) {
                if ("Personal".equalsIgnoreCase(mNavDrawers.get(i).getName())) {
                    personalCate = mNavDrawers.get(i);
                }
                if ("Work".equalsIgnoreCase(mNavDrawers.get(i).getName())) {
                    workCate = mNavDrawers.get(i);
                }
            }

            // Both branches show the same empty image. The message text is set only when
            // getFirstWriteNote is true; otherwise the text view is hidden.
            if (userPreferences.getFirstWriteNote()) {
                emptyImg.setBackgroundResource(R.drawable.empty_img);
                emptyTextView.setText(R.string.list_empty_all);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyImg.setBackgroundResource(R.drawable.empty_img);
                emptyTextView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // On an empty result the spinner is hidden immediately, since there is nothing to wait
            // for.
            loadingView.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported with the same event as the close button. It is still passed to
        // the superclass, so the default back handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FirebaseReportUtils.getInstance().reportNew("widget_launcher_note_close");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the selected category on each resume before reloading, so returning from
        // WidgetCustomizeActivity reloads the same tab's notes.
        if (currentCateId != 100000001L) {
            updateNavigation(String.valueOf(currentCateId));
        } else {
            updateNavigation("Notes");
        }
        initNotesList(getIntent(), false);
        handleIntents();
    }


    public void setWidgetData(long noteId) {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            int mWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // If they gave us an intent without the widget id, just bail.
            if (mWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                return;
            }
        }


    }

}
