/*
 * Shows a folder overview: six fixed entries with note counts, above a grid of top-level
 * categories read from DbHelper. Database reads run on App's global executor, and their results
 * reach the views through runOnUiThread only while an activity is attached. Creating or editing a
 * folder opens CoverActivity for a result. The category is handed over through static fields
 * rather than Intent extras, and onActivityResult then patches firstFinalCate in place and
 * re-sorts it. A CategoriesUpdatedEvent rebuilds the whole grid, and taps on entries or folders
 * navigate through MainActivity.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.CateUpdateEvent;
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.ui.activities.CoverActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.billing.VipDiscountUtil;
import notes.notebook.android.mynotes.ui.adapters.FolderAdapter;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.bubble.Util;

public class CategoryFragment extends Fragment implements View.OnClickListener,FolderAdapter.FolderListener{
    /**
     * Replaced by a new instance on every setUpCateAdapter run, so it stays null until the first
     * background load posts back to the UI thread; onActivityResult checks for that before
     * notifying.
     */
    private FolderAdapter folderAdapter;

    RecyclerView cateRecycleView;
    ConstraintLayout allNotes;
    ConstraintLayout noCateNotes;
    ConstraintLayout favNotes;
    ConstraintLayout lockedNotes;
    ConstraintLayout deletedNotes;
    ConstraintLayout archivedNotes;
    TextView favSizeView;
    TextView unCateSizeView;
    TextView allSizeView;
    TextView deletedSizeView;
    TextView archivedNums;
    TextView lockedSizeView;
    ImageView homeVipIcon;
    CardView topProView;

    /**
     * Backing list handed to FolderAdapter. It is cleared, refilled and sorted only from UI-thread
     * code (the posted lambda and onActivityResult), so the adapter's view of it changes only on
     * that thread.
     */
    private List<Category> firstFinalCate = new ArrayList<>();
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to choose
     * between appending a new category and replacing an edited one.
     */
    public static final int ADD_CATE = 10001;
    public static final int EDIT_CATE = 10002;

    public static boolean CoverActivityFirst = true;
    public static Category CURRENT_CATEGORY = null;
    /**
     * Holds the folder created in CoverActivity until onActivityResult reads it; it is cleared
     * there on every result, whatever the result code, so a stale value cannot leak into a later
     * request.
     */
    public static Category TRANS_CATE = null;
    /**
     * Set just before CoverActivity is launched for editing or renaming, and read back in
     * onActivityResult to find the entry with the same id.
     */
    public static Category TRANS_EDIT_CATE = null;
    /**
     * Must run before initClick, updateCateSize and setUpCateAdapter, since those use the fields
     * bound here.
     */
    private void initView(View view){
        allNotes=view.findViewById(R.id.allnotes);
        noCateNotes=view.findViewById(R.id.no_cate_notes);
        favNotes=view.findViewById(R.id.fav_notes);
        lockedNotes=view.findViewById(R.id.locked_notes);
        deletedNotes=view.findViewById(R.id.delete_notes);
        archivedNotes=view.findViewById(R.id.archive_notes);
        cateRecycleView=view.findViewById(R.id.cate_recycle);
        deletedSizeView=view.findViewById(R.id.deletednote_num);
        archivedNums=view.findViewById(R.id.archivednote_num);
        lockedSizeView=view.findViewById(R.id.lockednote_num);
        favSizeView=view.findViewById(R.id.favnote_num);
        unCateSizeView=view.findViewById(R.id.uncatenote_num);
        allSizeView=view.findViewById(R.id.allnote_num);
        homeVipIcon=view.findViewById(R.id.home_vip2);
    }

    private void initClick(){
        allNotes.setOnClickListener(this);
        noCateNotes.setOnClickListener(this);
        favNotes.setOnClickListener(this);
        lockedNotes.setOnClickListener(this);
        deletedNotes.setOnClickListener(this);
        archivedNotes.setOnClickListener(this);
        homeVipIcon.setOnClickListener(view -> {
            FirebaseReportUtils.getInstance().reportNew("home_iap_click");
            Util.jumpToVipPage((MainActivity) getActivity(), App.userConfig,"home_icon");
        });
    }

    private void initPro(){
        // The icon resource comes from VipDiscountUtil, so the drawable is reloaded on each call
        // rather than cached. This method runs again in onResume, so the icon and its visibility
        // follow any change in VIP state made on another screen.
        Drawable src = ResourcesCompat.getDrawable(App.getAppContext().getResources(), VipDiscountUtil.getHomeIconResId(), App.getAppContext().getTheme());
        homeVipIcon.setImageDrawable(src);
        if (App.isVip()){
            homeVipIcon.setVisibility(View.GONE);
        }else {
            homeVipIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // EventBus 2 registration with priority 1; it is paired with unregister in onDestroy, so
        // CategoriesUpdatedEvent reaches this fragment for its whole lifetime, even while its view
        // is gone.
        EventBus.getDefault().register(this, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both counts and folders are loaded asynchronously, so the views first show their layout
        // defaults until the background results are posted.
        View view = inflater.inflate(R.layout.fragment_cate, container, false);
        initView(view);
        updateCateSize();
        initClick();
        setUpCateAdapter();
        initPro();
        return view;
    }

    private void setUpCateAdapter(){
        App.executeOnGlobalExecutor(() -> {
            // The list is built on the global executor and copied into firstFinalCate for a new
            // adapter on the UI thread. The UI step is skipped if the fragment has no activity by then.
            List<Category> loaded = new ArrayList<>();
            List<Category> allCategories = DbHelper.getInstance().getCategories();
            for(int i=0;i<allCategories.size();i++){
                Category category = allCategories.get(i);
                // Only categories without a second-level name are kept, so the grid shows
                // top-level folders alone.
                if (category.getSecondLevelName() == null){
                    loaded.add(category);
                }
            }
            // Descending by getSort(). For sorts 5 and 3, the difference 2 is positive, the
            // comparator returns -1, and 5 is placed first. Equal sorts return 0, and
            // Collections.sort is stable, so those keep their database order.
            Collections.sort(loaded, (o1, o2) -> {
                long sort = o1.getSort() - o2.getSort();
                if (sort > 0) {
                    return -1;
                } else if (sort < 0) {
                    return 1;
                }
                return 0;
            });
            //更新UI
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    firstFinalCate.clear();
                    firstFinalCate.addAll(loaded);
                    // Each run builds a fresh adapter over the same firstFinalCate instance, so
                    // later in-place edits in onActivityResult are seen by whichever adapter is
                    // current.
                    folderAdapter = new FolderAdapter(MainActivity.mMainActivity, firstFinalCate, true, this, ()->{
                        return null;
                    });
                    cateRecycleView.setAdapter(folderAdapter);
                    // Re-applied after every adapter swap so the column count matches the current
                    // screen width.
                    setGridSize();
                });
            }
        });
    }

    private void updateCateSize(){
        App.executeOnGlobalExecutor(() -> {
            // Every count is the size of a full list fetched from DbHelper. The list from
            // getNotesActive feeds the all-notes counter, and getNotesFavorited feeds the
            // favourite counter.
            List<?> favNote = DbHelper.getInstance().getNotesActive();
            List<?> unCateNote = DbHelper.getInstance().getNotesUncategorized();
            List<?> favoritedNote = DbHelper.getInstance().getNotesFavorited();
            List<?> lockNote = DbHelper.getInstance().getNotesLocked();
            List<?> deleteNote = DbHelper.getInstance().getNotesTrashed();
            List<?> archiveNote = DbHelper.getInstance().getNotesArchived();
            //更新UI
            if (getActivity() != null) {
                // The six lists are captured by the lambda, so all counters are updated together
                // in one UI-thread pass.
                getActivity().runOnUiThread(() -> {
                    favSizeView.setText(String.valueOf(favoritedNote.size()));
                    unCateSizeView.setText(String.valueOf(unCateNote.size()));
                    allSizeView.setText(String.valueOf(favNote.size()));
                    lockedSizeView.setText(String.valueOf(lockNote.size()));
                    deletedSizeView.setText(String.valueOf(deleteNote.size()));
                    archivedNums.setText(String.valueOf(archiveNote.size()));
                });
            }
        });
    }
    private void setGridSize(){
        // Called from the posted adapter setup and from configuration changes, either of which can
        // come after the fragment has lost its activity or before its view exists.
        if (getActivity() == null){
            return;
        }
        if (cateRecycleView == null){
            return;
        }
        // Usable width is the screen width less two margins, and the column count is that width
        // divided by the cell dimension, rounded. For example, if the dimensions resolve to 48 and
        // 360 px on a 1080 px screen, then 1080 - 96 = 984, and 984 / 360 ≈ 2.73 rounds to 3
        // columns.
        int width = ScreenUtils.getScreenWidth(getActivity())- App.app.getResources().getDimensionPixelOffset(R.dimen.size_16dp)*2;
        int calNums = Math.round((width*1.0f)/(App.app.getResources().getDimensionPixelOffset(R.dimen.size_120dp)));
        // The manager reports that it cannot scroll vertically, so the RecyclerView does not
        // scroll the grid on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), calNums, GridLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        cateRecycleView.setLayoutManager(gridLayoutManager);
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the orientation is checked, and the column count is recomputed for the new screen
        // width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setGridSize();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        initPro();
    }
    @Override
    public void addNewFolder() {
        FirebaseReportUtils.getInstance().reportNew("category_folder_add");
        // The extras tell CoverActivity to run in create mode; the result comes back under
        // ADD_CATE.
        startActivityForResult(new Intent(getActivity(), CoverActivity.class).putExtra("create_folder", true).putExtra("has_first", false).putExtra("from_detail",false), ADD_CATE);
    }
    @Override
    public void editTargetFolder(Category tarCate) {
        // The category is set before the launch because CoverActivity receives the target folder
        // only through this static, not through the Intent.
        TRANS_EDIT_CATE = tarCate;
        startActivityForResult(new Intent(getActivity(), CoverActivity.class).putExtra("create_folder", false).putExtra("from_detail",false).putExtra("has_first",false), EDIT_CATE);
    }
    @Override
    public void editTargetFolderRename(Category tarCate) {
        TRANS_EDIT_CATE = tarCate;
        // Same as editTargetFolder, plus the folder_rename flag, and it reports back under the
        // same EDIT_CATE code.
        startActivityForResult(new Intent(getActivity(), CoverActivity.class).putExtra("create_folder", false).putExtra("from_detail",false).putExtra("folder_rename", true).putExtra("has_first",false), EDIT_CATE);
    }
    @Override
    public void enterTargetFolder(Category targetCate) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            // CURRENT_CATEGORY is set only when an activity exists, but deliverCategory and the
            // CateUpdateEvent are still published without one.
            CURRENT_CATEGORY = targetCate;
            mainActivity.jumpToSubCateFragment();
        }
        MainActivity.deliverCategory = targetCate;
        EventBus.getDefault().post(new CateUpdateEvent());
        FirebaseReportUtils.getInstance().reportNew("category_folder_show");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The switch runs only on RESULT_OK, and a result counts only when its Intent carries
        // folder_where equal to "CoverActivity" and the matching static is non-null.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case ADD_CATE:
                    if (data != null && Objects.equals(data.getStringExtra("folder_where"), "CoverActivity") && TRANS_CATE != null) {
                        // The new folder is appended and the list re-sorted in place rather than
                        // reloaded from the database. A later CategoriesUpdatedEvent rebuilds the
                        // list from DbHelper anyway.
                        firstFinalCate.add(TRANS_CATE);
                        Collections.sort(firstFinalCate, (o1, o2) -> {
                            long sort = o1.getSort() - o2.getSort();
                            if (sort > 0) {
                                return -1;
                            } else if (sort < 0) {
                                return 1;
                            }
                            return 0;
                        });

                        if (folderAdapter != null) {
                            folderAdapter.notifyDataSetChanged();
                        }
                        Bundle params = new Bundle();
                        params.putString("folder", TRANS_CATE.getName());
                        FirebaseReportUtils.getInstance().reportNew("category_folder_add_ok", params);
                        TRANS_CATE =null;
                    }
                    break;
                case EDIT_CATE:
                    if (data != null && Objects.equals(data.getStringExtra("folder_where"), "CoverActivity") && TRANS_EDIT_CATE != null) {
                        boolean edit = false;
                        // The entry with the same id is replaced by the edited object. If none
                        // matches, the list is still re-sorted but the adapter is not notified.
                        for (int i=0; i<firstFinalCate.size(); i++) {
                            if (TRANS_EDIT_CATE.getId() == firstFinalCate.get(i).getId()) {
                                firstFinalCate.set(i, TRANS_EDIT_CATE);
                                edit = true;
                                break;
                            }
                        }

                        Collections.sort(firstFinalCate, (o1, o2) -> {
                            long sort = o1.getSort() - o2.getSort();
                            if (sort > 0) {
                                return -1;
                            } else if (sort < 0) {
                                return 1;
                            }
                            return 0;
                        });
                        if (edit && folderAdapter != null) {
                            folderAdapter.notifyDataSetChanged();
                        }


                        TRANS_EDIT_CATE = null;
                    }
                    break;
            }
        // Both statics are cleared after any result, including cancelled ones, so a launch whose
        // result is dropped cannot leave a category for the next request.
        TRANS_EDIT_CATE = null;
        TRANS_CATE = null;
    }

    /**
     * EventBus 2 delivers this by method name; it reloads the folders from the database and
     * rebuilds the adapter rather than patching the list.
     */
    public void onEvent(CategoriesUpdatedEvent event) {
        setUpCateAdapter();
    }
    @Override
    public void onClick(View view) {
        // For each fixed entry, MainActivity gets a fold type through setFoldType, then the note
        // list is shown and pushed onto the stack. The analytics event is sent even when no
        // activity is attached.
        MainActivity act = (MainActivity) getActivity();
        switch (view.getId()) {
            case R.id.allnotes:
                if (act != null) {
                    act.setFoldType(0, null, 0);
                    act.jumpToNoteListFragment();
                    act.putFragmentToStack(0);
                }
                FirebaseReportUtils.getInstance().reportNew("category_note_all_click");
                break;
            case R.id.no_cate_notes:
                if (act != null) {
                    act.setFoldType(0, null, 4);
                    act.jumpToNoteListFragment();
                    act.putFragmentToStack(0);
                }
                FirebaseReportUtils.getInstance().reportNew("category_note_uncate_click");
                break;
            case R.id.fav_notes:
                if (act != null) {
                    act.setFoldType(0, null, 5);
                    act.jumpToNoteListFragment();
                    act.putFragmentToStack(0);
                }
                FirebaseReportUtils.getInstance().reportNew("category_note_favorite_click");
                break;
            case R.id.delete_notes:
                if (act != null) {
                    act.setFoldType(0, null, 3);
                    act.jumpToNoteListFragment();
                    act.putFragmentToStack(0);
                }
                FirebaseReportUtils.getInstance().reportNew("category_note_trash_click");
                break;
            case R.id.archive_notes:
                if (act != null) {
                    act.setFoldType(0, null, 1);
                    act.jumpToNoteListFragment();
                    act.putFragmentToStack(0);
                }
                FirebaseReportUtils.getInstance().reportNew("category_note_archive_click");
                break;
            case R.id.locked_notes:
                if (act != null) {
                    act.setFoldType(0, null, 7);
                    act.jumpToNoteListFragment();
                    act.putFragmentToStack(0);
                }
                FirebaseReportUtils.getInstance().reportNew("category_note_lock_click");
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // When the fragment is shown again after being hidden, the counters are re-queried, since
        // notes may have changed elsewhere; the folder grid is left to CategoriesUpdatedEvent.
        if (!isHidden) {
            updateCateSize();
            FirebaseReportUtils.getInstance().reportNew("category_show");
        }
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras, so ViewModel factories used with this fragment receive no
        // arguments or saved state from it.
        return CreationExtras.Empty.INSTANCE;
    }
}
