/*
 * Shows the notes the database returns for a tag string in a staggered grid and opens a tapped
 * note in the editor. onCreate applies a light or dark theme, binds the views, reads the tag from
 * the launching intent's "tags" extra, sets up the toolbar and then builds the list. Tapping a
 * locked note goes through a lock dialog first. In both cases the note is handed to EditActivity
 * through the static MainActivity.deliverNote rather than through the intent. A delayed check in
 * onResume shows the empty view when nothing matched.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.models.listeners.RecyclerViewItemClickSupport;
import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.ToolbarView;

public class TagNotesActivity extends BaseActivity {


    RecyclerViewEmptySupport notesRecycleView;
    LinearLayout emptyView;
    TextView emptyDesc;
    ToolbarView toolbarView;
    private NoteAdapter listAdapter;
    /**
     * Starts empty and is replaced by the database result in initNotesList. The click handler and
     * the onResume check both read this field.
     */
    private List<Note> resultList = new ArrayList<>();
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Takes whatever the intent extra holds, which can be null; TextUtils.isEmpty treats null and
     * empty alike.
     */
    private String currentTags = "";

    /**
     * Lets the layout extend under a transparent status bar, while fitsSystemWindows pads the
     * content so it is not covered.
     */
    private void immersiveWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    private void initNotesList() {
        notesRecycleView.setHasFixedSize(true);
        RecyclerViewItemClickSupport.addTo(notesRecycleView).setOnItemClickListener(
                (recyclerView, position, v) -> {
                    // Locked notes reach the editor only from the dialog's unlockSucceed callback.
                    if (resultList.get(position).isLocked()) {
                        DialogLockFragment dialogFragment2 = new DialogLockFragment(TagNotesActivity.this, 4, new DialogLockFragment.OnUnlockStateInterface() {
                            @Override
                            public void unlockSucceed(boolean wasPinPass) {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                try {
                                    Intent intent = new Intent(TagNotesActivity.this, EditActivity.class);
                                    // The note travels through a static field, so it is set before
                                    // startActivity to be in place when the editor starts.
                                    MainActivity.deliverNote = resultList.get(position);
                                    startActivity(intent);
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void setPwdSucceed() {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                            }
                        });
                        dialogFragment2.show(getSupportFragmentManager(), "322");
                    } else {
                        Intent intent = new Intent(TagNotesActivity.this, EditActivity.class);
                        MainActivity.deliverNote = resultList.get(position);
                        startActivity(intent);
                    }
                });
        // Landscape gets four columns and portrait gets two; the count is fixed here when the list
        // is built.
        int spanCount;
        if (ScreenUtils.isScreenOriatationLandscap(TagNotesActivity.this)) {
            spanCount = 4;
        } else {
            spanCount = 2;
        }
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the grid from moving items between columns to fill gaps, and the
        // null animator below turns off change animations.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        notesRecycleView.setLayoutManager(staggeredGridLayoutManager);
        notesRecycleView.setItemAnimator(null);

        // With a tag, the list is made visible only when results exist, and an empty result is
        // left for the delayed check in onResume to handle. Without a tag, the list is hidden and
        // the no-result message is shown straight away.
        if (!TextUtils.isEmpty(currentTags)) {
            resultList = DbHelper.getInstance(TagNotesActivity.this).getNotesByTags(currentTags);
            if (resultList.size() > 0) {
                notesRecycleView.setVisibility(View.VISIBLE);
            }
        } else {
            notesRecycleView.setVisibility(View.GONE);
            emptyDesc.setText(R.string.search_no_result);
            emptyView.setVisibility(View.VISIBLE);
        }
        listAdapter = new NoteAdapter(false, TagNotesActivity.this, R.layout.note_layout_expanded_more, resultList, new NoteAdapter.onClickListener() {
            @Override
            public void agreeDeletepwd() {
            }
        });
        notesRecycleView.setAdapter(listAdapter);
    }

    private void initToolbar(String title) {
        toolbarView.setToolbarTitle(title);
        toolbarView.setToolbarLayoutBackColor(Color.TRANSPARENT);
        // Dark colours are used when the theme state is 1, or when it is 2 and getNightMode
        // returns 33; every other case counts as light. The same test appears twice in onCreate.
        if (App.userConfig.getThemeState() != 1 && (App.userConfig.getThemeState() != 2 || DeviceUtils.getNightMode(App.app) != 33)) {
            toolbarView.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000));
        } else {
            toolbarView.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff));
        }
        toolbarView.setToolbarLeftResources(R.drawable.ic_arrow_back_24);
        toolbarView.setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp);
        toolbarView.setToolbarBackShow(true);
        toolbarView.setOnToolbarClickListener(new ToolbarView.OnToolbarClick() {
            @Override
            public void onRightClicked(View v) {

            }

            @Override
            public void onBackClicked(View v) {
                // Back only closes this screen.
                finish();
            }
        });
        toolbarView.hideLockIcon();

    }

    private void initView() {
        notesRecycleView = (RecyclerViewEmptySupport) findViewById(R.id.notes);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        emptyDesc = (TextView) findViewById(R.id.empty_tip);
        toolbarView = (ToolbarView) findViewById(R.id.toolbar);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so that the inflated views pick it up.
        if (App.userConfig.getThemeState() != 1 && (App.userConfig.getThemeState() != 2 || DeviceUtils.getNightMode(App.app) != 33)) {
            setTheme(R.style.MyMaterialTheme_Base);
        } else {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(App.getAppContext(), R.color.color_mainbg_dark));
            setTheme(R.style.MyMaterialTheme_Base_Dark);
        }

        setContentView(R.layout.activity_taglist);
        // Views are bound first because the toolbar and list setup below use these fields.
        initView();
        immersiveWindow();
        if (App.userConfig.getThemeState() != 1 && (App.userConfig.getThemeState() != 2 || DeviceUtils.getNightMode(App.app) != 33)) {
            BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff));
        } else {
            BarUtils.setStatusBarTextColor(this, ContextCompat.getColor(App.getAppContext(), R.color.black_87alpha_df000));
        }
        if (getIntent() != null) {
            currentTags = getIntent().getStringExtra("tags");
            // Without a tag, the toolbar is left unconfigured and initNotesList shows the empty
            // view.
            if (!TextUtils.isEmpty(currentTags)) {
                initToolbar(currentTags);
            }
        }

        initNotesList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs 200 ms after each resume. It only hides the list when resultList is empty and never
        // shows it again, and resultList is not reloaded here.
        notesRecycleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultList.size() == 0) {
                    notesRecycleView.setVisibility(View.GONE);
                    emptyDesc.setText(R.string.search_no_result);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, 200);
    }
}
