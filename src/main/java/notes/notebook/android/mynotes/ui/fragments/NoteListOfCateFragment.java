/*
 * Shows the notes of one folder (a user category or a fixed view such as archive, trash, favorites
 * or locked) as a list or staggered grid. It also runs the single-note and multi-select actions on
 * them. onActivityCreated reads the folder from MainActivity, sets the toolbar and which bulk
 * buttons show, then queues a load. upDateList fills notesOfThisCate on a background executor, and
 * initNotesList rebuilds the pinned-first notesList and the adapter on the UI thread. Most actions
 * change notes through DbHelper or a note processor, then refresh the fragment through
 * updateNoteList and the main list through listFragment.initNotesList. Other screens are refreshed
 * through EventBus events.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.sdk.openadsdk.component.ys.tfT.xPoiCPU;
import com.bytedance.sdk.openadsdk.core.widget.ZAy.xzB.HClSEubK;
import com.smaato.sdk.richmedia.mraid.constants.MraidStrings;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.CateUpdateEvent;
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent;
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.async.notes.NoteProcessorArchive;
import notes.notebook.android.mynotes.async.notes.NoteProcessorDelete;
import notes.notebook.android.mynotes.async.notes.NoteProcessorTrash;
import notes.notebook.android.mynotes.async.notes.SaveNoteTask;
import notes.notebook.android.mynotes.basenote.BaseAttachment;
import notes.notebook.android.mynotes.basenote.BaseCategory;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.FolderType;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.models.listeners.RecyclerViewItemClickSupport;
import notes.notebook.android.mynotes.models.views.strings.StringConstants;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.SearchNotesActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.MapUtils;
import notes.notebook.android.mynotes.utils.Navigation;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.WidgetUtils;
import notes.notebook.android.mynotes.utils.share.ShareUtil;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.view.ToolbarView;
import notes.notebook.android.mynotes.view.bubble.BubbleDialog;
import notes.notebook.android.mynotes.view.bubble.Util;
import notes.notebook.android.mynotes.view.setpw.DialogSetPwdKt;

import org.apache.commons.lang3.StringUtils;

public class NoteListOfCateFragment extends BaseFragment {

    /**
     * Compared against currentType, which initNotesList derives from the expanded_view preference:
     * true maps to GRID_MODE (0), false to LIST_MODE (1).
     */
    public static final int GRID_MODE = 0;
    public static final int LIST_MODE = 1;
    ToolbarView toolbarView;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    TextView emptyTextView, trashEmptyDesc;
    ImageView mMoreMenu, mCancelSelectedView, mSelectedAllView, move, mRestore, mDeleteView, mArchiveImageView, mCancelFavImageView, mUnlockImageView;
    ConstraintLayout mSelectedLayout;
    TextView mSelectedNumView;
    private MainActivity mainActivity;
    /**
     * Adapter index to scroll to. initNotesList sets it from getClosestNotePosition only when
     * Navigation.checkNavigation(2) holds, and the sort action resets it to 0.
     */
    private int listViewPosition;
    /**
     * Taken from MainActivity in onActivityCreated. While it is null, updateNoteList does nothing,
     * so the list is never loaded.
     */
    private FolderType folderType;
    /**
     * Copy of the folder's navigation code for fixed views (0, 1, 3, 4, 5 or 7). Category folders
     * leave it at 0. upDateList passes it to getNaviGaToList, and the popup menu uses it to hide
     * move and duplicate.
     */
    private int navigationType = 0;
    private NoteAdapter listAdapter;
    /**
     * Raw result of the last database load. It is replaced, not mutated, by upDateList on a
     * background thread, and is read afterwards on the UI thread by initNotesList and
     * checkEmptyState.
     */
    private List<Note> notesOfThisCate = new ArrayList<>();
    /**
     * The fragment's own record of checked notes, used by the archive, unfavorite, unlock, restore
     * and delete actions. It is kept in step with the adapter by the item-click toggle and by
     * select-all, and cleared whenever selection mode ends.
     */
    private final List<Note> selectedNotes = new ArrayList<>();
    /**
     * The list the adapter is built on. initNotesList clears and refills it from notesOfThisCate
     * on every rebuild, so adapter positions index this list, not notesOfThisCate.
     */
    private List<Note> notesList = new ArrayList<>();
    /**
     * Together these record the mode and column count of the adapter last built. initNotesList
     * reuses the adapter only when both match the new layout; currentColum is set to 1 in list
     * mode at creation and is not updated by initNotesList.
     */
    private int currentType = LIST_MODE, currentColum = 2;
    /**
     * True while the selection bar is shown. The more-menu "select" entry checks it so that
     * entering selection mode twice does nothing.
     */
    private boolean listSelectedMode = false;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ImageView moreMenuGridImg;
    private TextView moreMenuGridText;
    /**
     * Reset to 16 together with listViewPosition by the sort action.
     */
    private int listViewPositionOffset = 16;
    /**
     * showRelativeEmptyView forces the empty text visible only when this is 0. It starts at 1.
     */
    private long guideTextType = 1;

    /**
     * Fades the list in by animating alpha to 1 over the list_view_fade_anim duration. Debug
     * builds set alpha at once instead, and without an activity the release branch does nothing.
     */
    private void animateListView() {
        if (!App.isDebugBuild()) {
            if (mainActivity != null) {
                ViewCompat.animate(recyclerView).setDuration(mainActivity.getResources()
                        .getInteger(R.integer.list_view_fade_anim)).alpha(1);
            }
        } else {
            recyclerView.setAlpha(1);
        }
    }

    /**
     * Shows the empty view or the list from the size of notesOfThisCate, then picks the empty
     * message from the folder type and navigation. Type 1 is a user category. For type 0,
     * navigation 5, 7, 1 and 3 each get their own text, and only 3 shows the extra description.
     * Any other navigation keeps the current text and hides the description.
     */
    private void checkEmptyState(int type, int navigation) {
        if (notesOfThisCate.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Types other than 0 and 1 leave the text and the description as they are.
        if (type == 1) {
            emptyTextView.setText(R.string.empty_subcate);
            trashEmptyDesc.setVisibility(View.GONE);
        } else if (type == 0) {
            if (navigation == 5) {
                emptyTextView.setText(R.string.no_favorite);
                trashEmptyDesc.setVisibility(View.GONE);
            } else if (navigation == 7) {
                emptyTextView.setText(R.string.locked_empty);
                trashEmptyDesc.setVisibility(View.GONE);
            } else if (navigation == 1) {
                emptyTextView.setText(R.string.archive_empty_title);
                trashEmptyDesc.setVisibility(View.GONE);
            } else if (navigation == 3) {
                emptyTextView.setText(R.string.trsh_empty_title);
                trashEmptyDesc.setVisibility(View.VISIBLE);
            } else {
                trashEmptyDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Guard shared by the bulk actions: true means "stop". The checks run in a fixed order, so an
     * empty folder reports the empty-list message even when nothing is selected. With no activity
     * it stops silently.
     */
    private boolean checkNoteSelectionOrEmptyNote() {
        if (mainActivity == null) {
            return true;
        }
        if (notesOfThisCate.size() == 0) {
            mainActivity.showMessage(mainActivity.getResources().getString(R.string.empty_note_list));
            return true;
        }
        if (selectedNotes.size() == 0) {
            mainActivity.showMessage(mainActivity.getResources().getString(R.string.please_select_a_note_first));
            return true;
        }
        return false;
    }

    /**
     * The note's own locked flag counts only if some lock exists. With no pattern password, no
     * numeric code, and an empty or null latitude value on the note, a note flagged locked is
     * still treated as unlocked. For example, a note marked locked after every app password was
     * cleared opens without the lock dialog.
     */
    private boolean getNoteIsLocked(Note value) {
        boolean isLocked = value.isLocked();
        if (StringUtils.isEmpty(App.userConfig.getPatternPassword()) && StringUtils.isEmpty(App.userConfig.getPwdCode())
                && (value.getLatitude() == null || StringUtils.isEmpty(value.getLatitude().toString()))) {
            isLocked = false;
        }
        return isLocked;
    }

    /**
     * Sets the title (kept unchanged when empty), a transparent background, theme-dependent title
     * colour and a back arrow. Back clears the selection and asks MainActivity to hide this
     * fragment. The right-click callback is empty, and the lock icon is hidden.
     */
    private void initToolbar(String title) {
        if (!TextUtils.isEmpty(title)) {
            toolbarView.setToolbarTitle(title);
        }
        // 0 is passed as the colour int, which is fully transparent.
        toolbarView.setToolbarLayoutBackColor(0);

        if (Constants.isDarkTheme()) {
            toolbarView.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.white_94alpha_f0fff));
        } else {
            toolbarView.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000));
        }
        toolbarView.setToolbarLeftResources(R.drawable.ic_arrow_back_24);
        toolbarView.setToolbarLeftBackground(R.drawable.ripple_common_fillet_20dp);
        toolbarView.setToolbarBackShow(true);
        toolbarView.setOnToolbarClickListener(new ToolbarView.OnToolbarClick() {
            @Override
            public void onBackClicked(View view) {
                // The selection is cleared before the fragment is hidden, so checked notes do not
                // carry over to the next time it is shown.
                selectedNotes.clear();
                if (mainActivity == null) {
                    mainActivity = (MainActivity) getActivity();
                }
                if (mainActivity != null) {
                    mainActivity.hideNoteCateFragment();
                }
            }

            @Override
            public void onRightClicked(View view) {

            }
        });
        toolbarView.hideLockIcon();
    }

    /**
     * Binds the view fields from the inflated layout. It must run in onCreateView before
     * onActivityCreated, which sets visibilities and listeners on these same views.
     */
    private void initView(View v) {
        toolbarView = v.findViewById(R.id.toolbar_layout);
        recyclerView = v.findViewById(R.id.notes_list);
        emptyView = v.findViewById(R.id.empty_view);
        emptyTextView = v.findViewById(R.id.empty_content);
        trashEmptyDesc = v.findViewById(R.id.empty_text_supplement);
        mMoreMenu = v.findViewById(R.id.menu_more);

        mSelectedLayout = v.findViewById(R.id.selected_layout);
        mCancelSelectedView = v.findViewById(R.id.cancel_choose);
        mSelectedNumView = v.findViewById(R.id.selected_num);
        mSelectedAllView = v.findViewById(R.id.selected_all);
        move = v.findViewById(R.id.move);
        mArchiveImageView = v.findViewById(R.id.archive_image_view);
        mCancelFavImageView = v.findViewById(R.id.cancel_fav_image_view);
        mUnlockImageView = v.findViewById(R.id.unlock_image_view);
        mRestore = v.findViewById(R.id.restore);
        mDeleteView = v.findViewById(R.id.delete);
    }

    /**
     * Wires the more-menu and selection-bar buttons. Archive, unfavorite, unlock, restore and
     * delete each pass checkNoteSelectionOrEmptyNote first, then act on the fragment's
     * selectedNotes after a confirmation dialog. Move instead reads the adapter's own checked set.
     */
    private void initViewClick() {
        mMoreMenu.setOnClickListener(v -> showMoreMenu());
        // Leaving selection here resets the bar, then clears the list, then turns off check mode
        // on the adapter.
        mCancelSelectedView.setOnClickListener(v -> {
            showSelectedModeView(false);
            selectedNotes.clear();
            listAdapter.setCheckedMode(false);
        });

        // The selection follows the adapter's checked set, which now holds every note.
        mSelectedAllView.setOnClickListener(v -> {
            if (listAdapter != null) {
                listAdapter.selectAll();
                mSelectedNumView.setText(listAdapter.getCheckedNum() + " " + App.app.getResources().getString(R.string.notes_selected));
                selectedNotes.clear();
                selectedNotes.addAll(listAdapter.getDeleteSet());
            }
        });

        // The move dialog opens with the category in MainActivity.deliverCategory preselected, or
        // 0 when there is none.
        move.setOnClickListener(v -> {
            BaseCategory deliverCategory = MainActivity.deliverCategory;
            long selectCate = 0;
            if (deliverCategory != null) {
                selectCate = deliverCategory.getId();
            }
            FirebaseReportUtils.getInstance().reportNew(HClSEubK.iuIZiP);

            if (listAdapter != null) {
                // This local list is the adapter's checked set, not the fragment's selectedNotes
                // field. Inside the dialog lambda, this.selectedNotes still names the field,
                // because a lambda's this is the fragment.
                final ArrayList<Note> selectedNotes = listAdapter.getDeleteSet();
                if (selectedNotes.size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_select_a_note_first), Toast.LENGTH_SHORT).show();
                } else {
                    // Runs when a target category is picked. Each checked note gets the category
                    // and is saved, the selection is reset, and the fragment is closed, all
                    // without waiting for the saves.
                    DialogAddCategory.INSTANCE.showMoveToDialog(mainActivity, false, category -> {
                        // Each save runs on the thread pool. The refresh events are posted once
                        // every save has finished.
                        final int[] pendingSaves = {selectedNotes.size()};
                        // The counter is a one-element array so the save callbacks can decrement
                        // it from inside the lambda. With three notes it counts 3, 2, 1, 0, and
                        // the two refresh events are posted only on the 0 step.
                        for (int i = 0; i < selectedNotes.size(); i++) {
                            selectedNotes.get(i).setCategory(category);
                            new SaveNoteTask(note -> {
                                if (--pendingSaves[0] == 0) {
                                    EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                                    EventBus.getDefault().post(new CategoriesUpdatedEvent());
                                }
                            }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedNotes.get(i));
                        }
                        // Selection state is reset and the fragment hidden right after the saves
                        // are queued, while they may still be running.
                        listSelectedMode = false;
                        showSelectedModeView(false);
                        this.selectedNotes.clear();
                        listAdapter.setCheckedMode(false);
                        this.selectedNotes.clear();
                        if (mainActivity == null) {
                            mainActivity = (MainActivity) getActivity();
                        }
                        if (mainActivity != null) {
                            mainActivity.hideNoteCateFragment();
                        }
                        return null;
                    }, emptyView, selectCate);
                }
            }
        });

        // Nothing happens when the folder's navigation is -1. Navigation 1 is treated as the
        // archive view, so the same button unarchives there and archives everywhere else; the
        // dialog text, button label and toast follow the same rule.
        mArchiveImageView.setOnClickListener(v -> {
            if (mainActivity == null) {
                return;
            }
            if (checkNoteSelectionOrEmptyNote()) {
                return;
            }

            if (folderType.getNavigation() != -1) {

                // Show the confirmation dialog
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, (folderType.getNavigation() == 1) ? R.string.unarchive_selected_notes : R.string.archive_content, R.string.cancel, (folderType.getNavigation() == 1) ? R.string.ok : R.string.archive,
                        new DialogCancelInterface() {
                            @Override
                            public void confirmDelete() {
                                // In the archive folder the selected notes are unarchived, elsewhere archived
                                for (Note selectedNote : selectedNotes) {
                                    // Each note is written directly through DbHelper, one at a
                                    // time on the calling thread, before the list reload is
                                    // queued.
                                    DbHelper.getInstance().archiveNote(selectedNote, folderType.getNavigation() == 1 ? false : true);
                                }
                                updateNoteList();
                                showSelectedModeView(false);
                                Toast.makeText(mainActivity,
                                        (folderType.getNavigation() == 1) ? R.string.note_unarchived : R.string.note_archived, Toast.LENGTH_SHORT)
                                        .show();
                                // Also rebuilds the main list fragment, so the change shows there
                                // without waiting for an event.
                                mainActivity.listFragment.initNotesList(mainActivity.getIntent(), false);
                            }

                            @Override
                            public void dismiss(boolean isDelete) {
                            }

                            @Override
                            public void doNothing() {
                            }
                        });
            }
        });
        // Removes the favorite flag (sets 0) from every selected note after confirmation, saves
        // each one, then reloads this list and the main list.
        mCancelFavImageView.setOnClickListener(v -> {
            if (mainActivity == null) {
                return;
            }
            if (checkNoteSelectionOrEmptyNote()) {
                return;
            }
            DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.remove_from_fav, R.string.cancel, R.string.ok,
                    new DialogCancelInterface() {
                        @Override
                        public void confirmDelete() {
                            for (Note note : selectedNotes) {
                                note.setFavorite(0);
                                DbHelper.getInstance().updateNote(note, false);
                            }
                            Toast.makeText(App.app, R.string.remove_from_fav_toast, Toast.LENGTH_SHORT).show();
                            updateNoteList();
                            showSelectedModeView(false);
                            mainActivity.listFragment.initNotesList(mainActivity.getIntent(), false);
                        }

                        @Override
                        public void dismiss(boolean isDelete) {
                        }

                        @Override
                        public void doNothing() {
                        }
                    });
        });
        // Clears the locked flag on every selected note after confirmation. Each note is saved and
        // any home-screen widget showing it is refreshed.
        mUnlockImageView.setOnClickListener(v -> {
            if (mainActivity == null) {
                return;
            }
            if (checkNoteSelectionOrEmptyNote()) {
                return;
            }
            DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.clear_lock, R.string.cancel, R.string.ok,
                    new DialogCancelInterface() {
                        @Override
                        public void confirmDelete() {
                            for (Note note : selectedNotes) {
                                // Only the flag is cleared. The stored pattern and code fields on
                                // the note are left as they were.
                                note.setLocked(Boolean.FALSE);
                                DbHelper.getInstance().updateNote(note, false);
                                WidgetUtils.updateWidget(note, mainActivity);
                            }
                            updateNoteList();
                            showSelectedModeView(false);
                            Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                            mainActivity.listFragment.initNotesList(mainActivity.getIntent(), false);
                        }

                        @Override
                        public void dismiss(boolean isDelete) {
                        }

                        @Override
                        public void doNothing() {
                        }
                    });
        });
        // Restores every selected note from trash, one at a time, through trashNotes(false, ...).
        // Each call removes the note from the adapter and shows its own toast.
        mRestore.setOnClickListener(v -> {
            if (mainActivity == null) {
                return;
            }
            if (checkNoteSelectionOrEmptyNote()) {
                return;
            }
            DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.note_untrashed, R.string.cancel, R.string.yes,
                    new DialogCancelInterface() {
                        @Override
                        public void confirmDelete() {
                            for (Note selectedNote : selectedNotes) {
                                trashNotes(false, selectedNote);
                            }
                            showSelectedModeView(false);
                        }

                        @Override
                        public void dismiss(boolean isDelete) {
                        }

                        @Override
                        public void doNothing() {
                        }
                    });
        });
        // Inside the trash view (navigation 3) deletion is permanent. Anywhere else the notes are
        // moved to trash.
        mDeleteView.setOnClickListener(v -> {
            if (mainActivity == null) {
                return;
            }
            if (checkNoteSelectionOrEmptyNote()) {
                return;
            }
            if (folderType.getNavigation() == 3) {
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_single_forever, R.string.cancel, R.string.yes,
                        new DialogCancelInterface() {
                            @Override
                            public void confirmDelete() {
                                // Notes leave the adapter before the processor deletes them, and
                                // map data is deleted per note. Refresh events follow, with the
                                // active notes read again from DbHelper.
                                listAdapter.remove(selectedNotes);
                                new NoteProcessorDelete(selectedNotes).process();
                                for (Note note : selectedNotes) {
                                    MapUtils.deleteMap(mainActivity, note);
                                }
                                showSelectedModeView(false);
                                Toast.makeText(App.app, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                if (listAdapter.getItemCount() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                                EventBus.getDefault().post(new CategoriesUpdatedEvent());
                            }

                            @Override
                            public void dismiss(boolean isDelete) {
                            }

                            @Override
                            public void doNothing() {
                            }
                        });
            } else {
                // Trash path: trashNote removes the notes from the adapter and runs the trash
                // processor. Then each note is written again with updateNote before the selection
                // is dropped.
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_confirem, R.string.cancel, R.string.delete, new DialogCancelInterface() {
                    @Override
                    public void confirmDelete() {
                        trashNote(selectedNotes, true);

                        for (Note note : selectedNotes) {
                            if (note != null) {
                                DbHelper.getInstance().updateNote(note, false);
                            }
                        }
                        // The selection is cleared only after the loop above has used it.
                        selectedNotes.clear();
                        if (listAdapter != null) {
                            listAdapter.setCheckedMode(false);
                            if (listAdapter.getItemCount() == 0) {
                                showRelativeEmptyView();
                            }
                        }
                        showSelectedModeView(false);
                        mainActivity.showMessage(R.string.note_trashed);
                        mainActivity.listFragment.initNotesList(mainActivity.getIntent(), false);
                    }

                    @Override
                    public void dismiss(boolean isDelete) {

                    }

                    @Override
                    public void doNothing() {

                    }
                });
            }
        });
    }

    /**
     * Builds the more menu as a bubble under the menu button, with search, list/grid switch,
     * selection and sort entries. Each entry dismisses the bubble after acting. Without an
     * activity nothing is shown.
     */
    private void showMoreMenu() {
        if (mainActivity == null) {
            return;
        }
        FirebaseReportUtils.getInstance().reportNew("home_more_click");
        View menuView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_mmore_menu, null);
        View searchLayout = menuView.findViewById(R.id.item_search_layout);
        View gridLayout = menuView.findViewById(R.id.item_grid_layout);
        View selectedLayout = menuView.findViewById(R.id.item_selected_layout);
        View sortLayout = menuView.findViewById(R.id.item_sort_layout);
        moreMenuGridImg = menuView.findViewById(R.id.item_grid_img);
        moreMenuGridText = menuView.findViewById(R.id.item_grid_title);

        FrameLayout.LayoutParams menuLp = (FrameLayout.LayoutParams) mMoreMenu.getLayoutParams();
        LinearLayout.LayoutParams menuVlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Positions the bubble from the button height. With a height of 140 px the top margin is
        // 140 - 140/7 = 120 and the right margin is -(140/8) = -17 (integer division).
        menuVlp.topMargin = menuLp.height - menuLp.height / 7;
        menuVlp.rightMargin = -menuLp.height / 8;
        menuView.setLayoutParams(menuVlp);
        menuView.setTop(mMoreMenu.getHeight());

        // The grid entry offers the opposite of the current expanded_view mode: "list" while in
        // grid, "grid" while in list.
        if (mainActivity.prefs.getBoolean("expanded_view", false)) {
            moreMenuGridImg.setImageResource(R.drawable.ic_expand_linearlayout);
            moreMenuGridText.setText(R.string.view_with_list);
        } else {
            moreMenuGridImg.setImageResource(R.drawable.ic_expand_much_24);
            moreMenuGridText.setText(R.string.view_with_grid);
        }

        // The views above get their listeners after the dialog is built, and show() is called
        // last, so every entry is wired before it can be tapped.
        BubbleDialog popupWindow = new BubbleDialog(getContext()).addContentView(menuView).setClickedView(mMoreMenu).softShowUp();
        searchLayout.setOnClickListener(v -> {
            startActivity(new Intent(mainActivity, SearchNotesActivity.class));
            popupWindow.dismiss();
            FirebaseReportUtils.getInstance().reportNew("home_search_click");
        });

        // Refreshes the main list and closes its selection mode, then flips this fragment's mode.
        gridLayout.setOnClickListener(v -> {
            mainActivity.listFragment.initNotesList(mainActivity.getIntent(), false);
            mainActivity.listFragment.showSelectedModeView(false);

            switchNotesView();
            popupWindow.dismiss();
        });

        // Only turns selection on. The bar and adapter check mode are left untouched if selection
        // is already active.
        selectedLayout.setOnClickListener(v -> {
            if (!listSelectedMode) {
                showSelectedModeView(true);
                listAdapter.setCheckedMode(true);
            }
            FirebaseReportUtils.getInstance().reportNew("home_selected_click");
            popupWindow.dismiss();
        });

        // The sort dialog starts on the stored sort_accend value (default 0). Only sortSelectd
        // does anything; the other callbacks of the shared interface are empty here.
        sortLayout.setOnClickListener(v -> {
            DialogAddCategory.INSTANCE.showSortDialog(mainActivity, new AddCategoryInterface() {
                @Override
                public void sortSelectd(int sortType) {
                    // sort_accend stores the chosen option itself (0 to 3), and the column is
                    // last_modification for 0 and 1 and title for 2 and 3. Any other value leaves
                    // the preferences unchanged but still refreshes.
                    switch (sortType) {
                        case 0:
                            mainActivity.prefs.edit().putString("sorting_column", "last_modification").apply();
                            mainActivity.prefs.edit().putInt("sort_accend", 0).apply();
                            break;
                        case 1:
                            mainActivity.prefs.edit().putString("sorting_column", "last_modification").apply();
                            mainActivity.prefs.edit().putInt("sort_accend", 1).apply();
                            break;
                        case 2:
                            mainActivity.prefs.edit().putString("sorting_column", "title").apply();
                            mainActivity.prefs.edit().putInt("sort_accend", 2).apply();
                            break;
                        case 3:
                            mainActivity.prefs.edit().putString("sorting_column", "title").apply();
                            mainActivity.prefs.edit().putInt("sort_accend", 3).apply();
                            break;
                    }

                    // updateNoteList only queues the reload, so the scroll reset that follows
                    // applies to the adapter currently on screen.
                    updateNoteList();
                    listViewPositionOffset = 16;
                    listViewPosition = 0;
                    restoreListScrollPosition();
                    mainActivity.listFragment.initNotesList(mainActivity.getIntent(), false);
                    mainActivity.listFragment.showSelectedModeView(false);

                }

                @Override
                public void colorSelected(int newColorValue, boolean showTitle, EditBgModel bg_model) {

                }

                @Override
                public void choosePicSource(int newColorValue) {

                }

                @Override
                public void chooseCustomePic() {

                }

                @Override
                public void newCateAdded(String title, String des) {

                }

                @Override
                public void newCateAdded(String title) {

                }

                @Override
                public void applyColor(boolean showTitle) {

                }

                @Override
                public void clickOkBtn() {
                }

                @Override
                public void selectBgDialogDiamiss() {
                }

                @Override
                public void abortColor() {

                }
            }, mainActivity.prefs.getInt("sort_accend", 0));
            popupWindow.dismiss();
            FirebaseReportUtils.getInstance().reportNew("home_sort_click");
        });
        popupWindow.show();

    }

    /**
     * Long-press menu for one note. Item visibility is set by a chain of checks in which later
     * ones override earlier ones, so a trashed note ends with only delete, untrash and the
     * untouched items such as pin showing. Locked notes must be unlocked before the generic
     * actions run.
     */
    private void showPopupMenu(final View view, final Note note) {
        final PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_pop, popup.getMenu());
        Menu menu = popup.getMenu();
        MenuItem pin = menu.findItem(R.id.pop_pin);
        MenuItem unpin = menu.findItem(R.id.pop_unpin);
        MenuItem lock = menu.findItem(R.id.pop_lock);
        MenuItem unlock = menu.findItem(R.id.pop_unlock);
        MenuItem widget = menu.findItem(R.id.pop_widget);
        MenuItem share = menu.findItem(R.id.pop_share);
        MenuItem untrash = menu.findItem(R.id.pop_untrash);
        MenuItem unarchive = menu.findItem(R.id.pop_unarchive);
        MenuItem trash = menu.findItem(R.id.pop_trash);
        MenuItem delete = menu.findItem(R.id.pop_delete);
        MenuItem unfav = menu.findItem(R.id.pop_unfav);
        MenuItem pop_move = menu.findItem(R.id.pop_move);
        MenuItem pop_duplicate = menu.findItem(R.id.pop_duplicate);
        // Archive (1) and trash (3) views hide move and duplicate.
        if (navigationType == 1 || navigationType == 3) {
            pop_move.setVisible(false);
            pop_duplicate.setVisible(false);
        } else {
            pop_move.setVisible(true);
            pop_duplicate.setVisible(true);
        }
        // The widget entry is hidden when the device reports no pinned-widget support, and later
        // checks can hide it again but never show it.
        if (!DeviceUtils.isPinWidgetSupport(App.app)) {
            widget.setVisible(false);
        }
        if (note.getPinState() == 1) {
            unpin.setVisible(true);
            pin.setVisible(false);
        } else {
            pin.setVisible(true);
            unpin.setVisible(false);
        }
        // Locked status goes through getNoteIsLocked, so a flagged note with no lock configured
        // gets lock, share and widget like an unlocked note.
        if (getNoteIsLocked(note)) {
            unlock.setVisible(true);
            lock.setVisible(false);
            share.setVisible(false);
            widget.setVisible(false);
        } else {
            lock.setVisible(true);
            unlock.setVisible(false);
        }

        // Archived notes lose lock, unlock, widget and share even if the lock check above showed
        // them.
        if (note.isArchived()) {
            unarchive.setVisible(true);
            lock.setVisible(false);
            unlock.setVisible(false);
            widget.setVisible(false);
            share.setVisible(false);
        }

        if (note.getFavorite() == 1) {
            unfav.setVisible(true);
        }

        if (note.isTrashed()) {
            delete.setVisible(true);
            untrash.setVisible(true);
            unarchive.setVisible(false);
            lock.setVisible(false);
            unlock.setVisible(false);
            widget.setVisible(false);
            share.setVisible(false);
            trash.setVisible(false);
        }
        // Uses reflection to find the mPopup field and call setForceShowIcon(true) on it so the
        // menu icons show. Any failure is swallowed, and the menu still opens without icons.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
        }
        // The listener is attached after show(), which is fine because no item can be chosen
        // before the menu appears.
        popup.show();
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.pop_duplicate) {
                FirebaseReportUtils.getInstance().reportNew("subfolder_notes_long_copy");
                // A null or empty title becomes a "copy" prefix plus a media label chosen from the
                // attachments. Non-empty titles get the same prefix before the old title.
                if (note.getTitle() == null || note.getTitle().equals("")) {
                    // image/png and image/jpeg count as images, and every other mime type counts
                    // toward audioCount.
                    int imageCount = 0;
                    int audioCount = 0;
                    for (BaseAttachment baseAttachment : note.getAttachmentsList()) {
                        Attachment attachment = (Attachment) baseAttachment;
                        if ("image/png".equals(attachment.getMime_type())
                                || "image/jpeg".equals(attachment.getMime_type())) {
                            imageCount++;
                        } else {
                            audioCount++;
                        }
                        // Stops early once the result can no longer change. For example,
                        // attachments png, png, m4a stop after the third item with images 2 and
                        // audio 1, which gives the media label.
                        if (imageCount > 1 && audioCount >= 1) {
                            break;
                        }
                    }
                    // Images only gives the image label, others only gives the audio label, both
                    // gives the media label, and no attachments gives only the prefix.
                    if (imageCount > 0 && audioCount == 0) {
                        note.setTitle("[" + getActivity().getResources().getString(R.string.copy) + MraidStrings.closingBracket + getActivity().getResources().getString(R.string.image_note));
                    } else if (audioCount > 0 && imageCount == 0) {
                        note.setTitle("[" + getActivity().getResources().getString(R.string.copy) + MraidStrings.closingBracket + getActivity().getResources().getString(R.string.audio_note));
                    } else if (audioCount > 0 && imageCount > 0) {
                        note.setTitle("[" + getActivity().getResources().getString(R.string.copy) + MraidStrings.closingBracket + getActivity().getResources().getString(R.string.media_note));
                    } else {
                        note.setTitle("[" + getActivity().getResources().getString(R.string.copy) + MraidStrings.closingBracket);
                    }
                } else {
                    note.setTitle("[" + getResources().getString(R.string.copy) + MraidStrings.closingBracket + note.getTitle());
                }
                // The note object itself is changed in place (title, times and attachment ids)
                // before it is passed to SaveNoteTask.
                long timeMillis = Calendar.getInstance().getTimeInMillis();
                note.setCreation(timeMillis);
                note.setLastModification(timeMillis);
                long millis = Calendar.getInstance().getTimeInMillis();

                // Attachment ids become consecutive from the current time: at millis 1000, three
                // attachments get 1000, 1001 and 1002.
                for (int i = 0; i < note.getAttachmentsList().size(); i++) {
                    note.getAttachmentsList().get(i).setId(millis + i);
                }

                // The refresh events are posted right after the save is queued, not after it
                // finishes.
                new SaveNoteTask(note1 -> {
                }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
                EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                EventBus.getDefault().post(new CategoriesUpdatedEvent());
                // A one-shot Timer reloads the list after 100 ms. The run happens on the timer's
                // thread, so notifyDataSetChanged is posted to the UI thread through emptyView.
                // Cancelling inside run ends the timer's thread.
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        updateNoteList();
                        if (listAdapter != null) {
                            emptyView.post(() -> listAdapter.notifyDataSetChanged());
                        }
                        timer.cancel();
                    }
                };
                timer.schedule(timerTask, 100);
            } else if (item.getItemId() == R.id.pop_move) {
                FirebaseReportUtils.getInstance().reportNew("subfolder_notes_long_move");
                BaseCategory deliverCategory = MainActivity.deliverCategory;
                long selectCate = 0;
                if (deliverCategory != null) {
                    selectCate = deliverCategory.getId();
                }
                DialogAddCategory.INSTANCE.showMoveToDialog(getActivity(), false, category -> {
                    note.setCategory(category);
                    new SaveNoteTask(note1 -> {
                    }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
                    EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                    EventBus.getDefault().post(new CategoriesUpdatedEvent());
                    Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            updateNoteList();
                            if (listAdapter != null) {
                                emptyView.post(() -> listAdapter.notifyDataSetChanged());
                            }
                            timer.cancel();
                        }
                    };
                    timer.schedule(timerTask, 100);

                    return null;
                }, emptyView, selectCate);
            } else if (item.getItemId() == R.id.pop_lock) {
                App.userConfig.setLockClick(true);
                popLock(note);
            } else if (item.getItemId() == R.id.pop_pin) {
                // Pin and unpin save the flag at once and reload. initNotesList then moves pinned
                // notes to the top.
                note.setIsPined(1);
                DbHelper.getInstance().updateNote(note, false);
                updateNoteList();
            } else if (item.getItemId() == R.id.pop_unpin) {
                note.setIsPined(0);
                DbHelper.getInstance().updateNote(note, false);
                updateNoteList();
            } else if (item.getItemId() == R.id.pop_unlock) {
                popUnLock(note);
            } else if (item.getItemId() == R.id.pop_widget) {

                App.userConfig.setWidgetClick(true);
                // The note is handed to the widget screens through a static setter, not through
                // the intent. The report object carries the calendar flags set here.
                WidgetCustomizeActivity.Companion.setNote(note);
                WidgetFirebaseReport report = new WidgetFirebaseReport();
                report.setCalendar("calendar");
                report.setCalendarAdd(false);
                report.setCalendarAddOk(false);
                startActivity(new Intent(getActivity(), WidgetSelectActivity.class).putExtra("is_sidebar", false)
                        .putExtra("widget_firebase_report", report));
            } else {
                // Remaining items (delete, unarchive, untrash, share, trash, unfav) go to
                // popMenuClick. A locked note must pass the unlock dialog (mode 4) first, and
                // nothing happens if the user does not unlock.
                if (getNoteIsLocked(note)) {
                    DialogFragment dialogLockFragment = new DialogLockFragment(getActivity(), 4, new DialogLockFragment.OnUnlockStateInterface() {
                        @Override
                        public void unlockSucceed(boolean isPwd) {
                            popMenuClick(item.getItemId(), note);
                        }

                        @Override
                        public void setPwdSucceed() {

                        }
                    });
                    if (getActivity() != null) {
                        dialogLockFragment.show(getActivity().getSupportFragmentManager(), "322");
                    }
                } else {
                    popMenuClick(item.getItemId(), note);
                }
            }
            // Returning false reports the item as not consumed by this listener.
            return false;
        });
    }

    /**
     * Shows the empty list state of the relative sets of notes
     */
    private void showRelativeEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        // With guideTextType at its initial 1, this leaves the text visibility unchanged.
        if (guideTextType == 0L) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips expanded_view, updates the more-menu label and icon, and reloads so initNotesList
     * picks the new layout. Without an activity nothing changes.
     */
    private void switchNotesView() {
        if (mainActivity == null) {
            return;
        }
        // viewMode holds the old value, so true here means the switch is from grid to list.
        boolean viewMode = mainActivity.prefs.getBoolean("expanded_view", false);
        mainActivity.prefs.edit().putBoolean("expanded_view", !viewMode).apply();
        // The icon change is delayed 100 ms on the fragment's view; these updates are skipped when
        // the view is gone. In the grid branch the label changes immediately.
        if (viewMode) {
            if (getView() != null) {
                getView().postDelayed(() -> {
                    FirebaseReportUtils.getInstance().reportNew("home_more_view_list");
                    moreMenuGridImg.setImageResource(R.drawable.ic_expand_much_24);
                    moreMenuGridText.setText(R.string.view_with_grid);
                }, 100);
                FirebaseReportUtils.getInstance().reportNew("home_more_list_view");
            }
        } else {
            if (getView() != null) {
                getView().postDelayed(() -> {
                    FirebaseReportUtils.getInstance().reportNew("home_more_view_2Gird");
                    moreMenuGridImg.setImageResource(R.drawable.ic_expand_linearlayout);
                }, 100);
                moreMenuGridText.setText(R.string.view_with_list);
                FirebaseReportUtils.getInstance().reportNew("home_more_grid_view");
            }
        }

        // The preference is written before the reload is queued, so the background load and
        // initNotesList see the new mode.
        updateNoteList();

        mainActivity.supportInvalidateOptionsMenu();
    }

    /**
     * Scrolls to listViewPosition when the adapter has that many items, otherwise to the top. With
     * 5 items and a position of 7 it scrolls to 0. Without a layout manager it does nothing.
     */
    private void restoreListScrollPosition() {
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        if (listAdapter != null && listAdapter.getItemCount() > listViewPosition) {
            recyclerView.getLayoutManager().scrollToPosition(listViewPosition);
        } else {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Opens the lock dialog in mode 1 for setting a password. On success the note is marked locked
     * and stamped with the pattern if one exists, otherwise with the numeric code stored in the
     * latitude field. It is then saved, the list redrawn and its widget refreshed.
     */
    private void setPwdDialogShow(final Note note, final int state) {
        DialogFragment dialogLockFragment = new DialogLockFragment(getActivity(), 1, new DialogLockFragment.OnUnlockStateInterface() {
            @Override
            public void setPwdSucceed() {
                note.setLocked(Boolean.TRUE);
                // The pattern takes priority. The numeric code is written only when no pattern is
                // set.
                if (StringUtils.isNotEmpty(App.userConfig.getPatternPassword())) {
                    note.setPattern(App.userConfig.getPatternPassword());
                } else if (StringUtils.isNotEmpty(App.userConfig.getPwdCode())) {
                    note.setLatitude(App.userConfig.getPwdCode());
                }
                DbHelper.getInstance().updateNote(note, false);
                if (!TextUtils.isEmpty(App.userConfig.getPwdCode())) {
                    Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                }
                // State 3 additionally leaves check mode. The shown callers pass 0, so that part
                // does not run for them.
                if (state == 3) {
                    note.setLocked(Boolean.TRUE);
                    if (listAdapter != null) {
                        listAdapter.setCheckedMode(false);
                    }
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                WidgetUtils.updateWidget(note, getActivity());
            }

            @Override
            public void unlockSucceed(boolean isPwd) {
                Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
            }
        });
        if (getActivity() != null) {
            dialogLockFragment.show(getActivity().getSupportFragmentManager(), StringConstants.numericLabel322);
        }
    }

        /**
         * Supplies empty creation extras for view models created by this fragment.
         */
        @Override
        public CreationExtras getDefaultViewModelCreationExtras() {
            return CreationExtras.Empty.INSTANCE;
        }

    /**
     * Init the note list
     */

        public void initNotesList() {

            // Configuring RecyclerView
            recyclerView.setHasFixedSize(true);

            // Click handling depends on selection mode. In selection mode a tap toggles the item
            // both in the adapter and in selectedNotes. Otherwise it opens the editor, behind the
            // unlock dialog for locked notes.
            RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                if (position < 0)
                    return;
                // The adapter toggles its own checked state and count, while selectedNotes is
                // toggled by membership. The two stay in step only while both start from the same
                // set.
                if (listAdapter.getSelectMode()){
                    listAdapter.checkItem(position);
                    mSelectedNumView.setText(listAdapter.getCheckedNum() +"  " + App.app.getResources().getString(R.string.notes_selected));

                    if(!selectedNotes.contains(listAdapter.getItem(position))){
                        selectedNotes.add(listAdapter.getItem(position));
                    }else{
                        selectedNotes.remove(listAdapter.getItem(position));
                    }
                    return;
                }
                // The click position indexes the adapter's list, which may be the pinned-first
                // notesList. A position past its end is ignored rather than read.
                Note clickedNote = listAdapter.getItem(position);
                if (clickedNote == null) {
                    return;
                }
                // Locked notes open only after unlock succeeds. The editor receives the note
                // through the static MainActivity.deliverNote, not through intent extras.
                if (getNoteIsLocked(clickedNote)) {
                    new DialogLockFragment(getActivity(), 4, new DialogLockFragment.OnUnlockStateInterface() {
                        @Override
                        public void unlockSucceed(boolean isPwd) {
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            try {
                                Intent intent = new Intent(getActivity(), EditActivity.class);
                                // deliverNote is set just before startActivity so the editor reads
                                // this note. Any exception from starting the activity is ignored.
                                MainActivity.deliverNote = clickedNote;
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void setPwdSucceed() {
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                        }
                    }).show(getActivity().getSupportFragmentManager(), xPoiCPU.XbLCEsWg);
                } else {
                    Intent intent = new Intent(getActivity(), EditActivity.class);
                    MainActivity.deliverNote = clickedNote;
                    Log.e("ccccc", "cate list click: " + MainActivity.deliverNote);
                    startActivity(intent);
                }

            }).setOnItemLongClickListener((recyclerView, position, v) -> {
                // Long presses are consumed but ignored during selection and for positions outside
                // the adapter, so the popup never gets a missing note.
                if (listAdapter != null) {
                    if (listAdapter.getSelectMode()) {
                        return true;
                    }
                }
                if (position < 0 || listAdapter == null || position >= listAdapter.getItemCount()) {
                    return true;
                }
                showPopupMenu(v, listAdapter.getItem(position));
                FirebaseReportUtils.getInstance().reportNew("home_notes_long");

                return true;
            });

            // A linear manager and a first adapter are installed at once, then replaced below if
            // the stored mode needs a grid or a different adapter.
            linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(null);

            // This adapter is backed by notesList, which is rebuilt below in pinned-first order.
            // When the mode check further down matches, it is the adapter that stays on screen.
            listAdapter = new NoteAdapter(true, getActivity(), R.layout.note_layout_expanded_more, notesList, () -> {
            });
            recyclerView.setAdapter(listAdapter);

            // Grid columns: a tablet gets 4 in landscape and 3 in portrait; a phone in landscape
            // gets 4 if isLargeThan720 holds, else 3; a phone in portrait gets 2. List mode is
            // linear only on a phone in portrait and otherwise a 2-column staggered grid.
            int columnsNum = 2;
            int layoutId = R.layout.note_layout_expanded;
            String listMode = mainActivity.prefs.getString("navigation", "");
            boolean viewMode = mainActivity.prefs.getBoolean("expanded_view",
                    false);
            if (viewMode) {
                if (ScreenUtils.isPad(mainActivity)) {
                    // staggeredGridLayoutManager
                    if (ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
                        columnsNum = 4;
                    } else {
                        columnsNum = 3;
                    }
                } else {
                    // staggeredGridLayoutManager
                    if (ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
                        if (ScreenUtils.isLargeThan720(mainActivity)) {
                            columnsNum = 4;
                        } else {
                            columnsNum = 3;
                        }
                    } else {
                        columnsNum = 2;
                    }
                }
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnsNum, RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                layoutId = R.layout.note_layout_expanded_more;
            } else {
                if (!ScreenUtils.isScreenOriatationLandscap(mainActivity) && !ScreenUtils.isPad(mainActivity)) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                } else {
                    columnsNum = 2;
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnsNum, RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                }
                layoutId = R.layout.note_layout_expanded;
            }

            // notesList is refilled in place, so every adapter built on it sees the new contents.
            notesList.clear();

            for (int i = 0; i < notesOfThisCate.size(); i++) {
                Note note = notesOfThisCate.get(i);
                // Each pinned note is inserted at index 0, so pinned notes end up in reverse of
                // their load order. A (pinned), B, C (pinned) becomes C, A, B.
                if (note.getPinState() == 1) {
                    notesList.add(0, note);
                } else {
                    notesList.add(note);
                }

            }

            // Simply check if there were any change between the previous used mode and the new

            if (currentType == (viewMode ? 0 : 1) && currentColum == columnsNum) {
                // If mode is the same simply notify the change
                listAdapter.setFakeUnlock(false);
                listAdapter.notifyDataSetChanged();
            } else {
                // Otherwise create a new adapter
                listAdapter = new NoteAdapter(false, mainActivity, layoutId, notesList, () -> {

                });

                recyclerView.setAdapter(listAdapter);
                // A fresh adapter is built when the mode or column count differs. With
                // currentColum at 1 from creation in list mode and columnsNum left at 2, list mode
                // takes this branch on each rebuild.
                listAdapter.setFakeUnlock(false);
            }
            // Save current mode
            currentType = viewMode ? 0 : 1;
            // The empty view is hidden only when notes exist. Otherwise showRelativeEmptyView
            // shows it, and checkEmptyState, which runs next, settles the final state.
            if (!notesList.isEmpty()) {
                if (Navigation.checkNavigation(2)) {
                    listViewPosition = listAdapter.getClosestNotePosition();
                }


                emptyView.setVisibility(View.GONE);

                "Notes".equals(listMode);
            } else {
                showRelativeEmptyView();
            }
            // Animating the listview
            animateListView();
            App.userConfig.getArrowCreateShowed();
        }

        /**
         * Set Pwd Dialog
         *
         * @param from
         * @param force
         */
        public void isShowSetPwdDialog(final Note note, final int from, boolean force) {
            // Proceeds when the note is not treated as locked, or when force is set. It then shows
            // the lock offer dialog with an upgrade choice and a one-time try.
            if (!getNoteIsLocked(note) || force) {
                // By operator precedence this reads (any locked note exists || from == 100) ?
                // false : true. So the upgrade offer shows only when no note is locked yet and
                // from is not 100.
                boolean needShowIap = DbHelper.getInstance().getNotesWithLock(true).size() > 0 || from == 100 ? false : true;
                DialogAddCategory.INSTANCE.showLockingNoteDialog(getActivity(), needShowIap, false, new DialogAddCategory.OnLockingInterface() {
                    @Override
                    public void clickUpgradeVip() {
                        if (listAdapter != null) {
                            if (listAdapter.getSelectMode()) {
                                listAdapter.setCheckedMode(false);
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                        Util.jumpToVipPage((AppCompatActivity) getActivity(), App.userConfig, "lock");
                    }

                    @Override
                    public void clickTryItOnce() {
                        FirebaseReportUtils.getInstance().reportNew("iap_lock_try");
                        // from 1 opens password setup. from 2 locks at once with the existing
                        // pattern or code. Other values do nothing on "try".
                        switch (from) {
                            case 1:
                                setPwdDialogShow(note, 0);
                                break;
                            case 2:
                                note.setLocked(true);

                                if (StringUtils.isNotEmpty(App.userConfig.getPatternPassword())) {
                                    note.setPattern(App.userConfig.getPatternPassword());
                                } else if (StringUtils.isNotEmpty(App.userConfig.getPwdCode())) {
                                    note.setLatitude(App.userConfig.getPwdCode());
                                }
                                DbHelper.getInstance().updateNote(note, false);
                                listAdapter.notifyDataSetChanged();
                                Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                                WidgetUtils.updateWidget(note, getActivity());
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Resolves the activity and folder, sets the mode, toolbar and bulk buttons for the
         * folder, queues the first load and wires the clicks. If getActivity() is null, folderType
         * stays null and no load is queued.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            if (mainActivity == null) {
                mainActivity = (MainActivity) getActivity();
            }
            if (mainActivity != null) {
                // currentType starts from the stored mode. The column count drops to 1 only in
                // list mode.
                currentType = mainActivity.prefs.getBoolean("expanded_view", false) ? GRID_MODE : LIST_MODE;
                if (currentType == LIST_MODE) {
                    currentColum = 1;
                }

                // Type 1 is a user category and gets its name as title. Type 0 is a fixed view
                // whose navigation code selects the title and the extra buttons. The move button
                // is shown for every fixed view except archive (1) and trash (3).
                folderType = mainActivity.getFolderType();
                if (folderType.getType() == 1) {
                    if (folderType.getCategory() != null) {

                        initToolbar(folderType.getCategory().getName());
                    }
                } else {
                    if (folderType.getType() == 0) {
                        // A navigation of -1, or a code not listed below, leaves the toolbar title
                        // and navigationType unset.
                        if (folderType.getNavigation() != -1) {
                            move.setVisibility(View.VISIBLE);
                            switch (folderType.getNavigation()) {
                                case 0:
                                    navigationType = 0;
                                    initToolbar(App.app.getResources().getString(R.string.title_item_list));
                                    mArchiveImageView.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    navigationType = 1;
                                    initToolbar(App.app.getResources().getString(R.string.archived_note));
                                    mArchiveImageView.setVisibility(View.VISIBLE);
                                    move.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    navigationType = 3;
                                    initToolbar(App.app.getResources().getString(R.string.deleted_title));
                                    mRestore.setVisibility(View.VISIBLE);
                                    move.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    navigationType = 4;
                                    initToolbar(App.app.getResources().getString(R.string.no_cate_title));
                                    mArchiveImageView.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    navigationType = 5;
                                    initToolbar(App.app.getResources().getString(R.string.fav_title));
                                    mArchiveImageView.setVisibility(View.VISIBLE);
                                    mCancelFavImageView.setVisibility(View.VISIBLE);
                                    break;
                                case 7:
                                    navigationType = 7;
                                    initToolbar(App.app.getResources().getString(R.string.locked_title));
                                    mArchiveImageView.setVisibility(View.VISIBLE);
                                    mUnlockImageView.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                }
            }

            // Same background-load then UI-rebuild sequence as updateNoteList.
            if (folderType != null) {
                App.executeOnGlobalExecutor(() -> {
                    upDateList();
                    if (mainActivity != null) {
                        mainActivity.runOnUiThread(() -> {
                            initNotesList();
                            checkEmptyState(folderType.getType(), folderType.getNavigation());
                        });
                    }
                });
            }
            // Runs after the load is only queued, so the listeners exist before the first adapter
            // does.
            initViewClick();
        }

        /**
         * 捕获系统返回键
         * @return true : 让 Activity 执行系统默认的返回键事件  false : 拦截，不执行系统默认的返回键事件
         **/
        public boolean onBackPressed() {
            // The visibility of the selection bar decides whether back only leaves selection mode.
            if (mSelectedLayout.getVisibility() == View.VISIBLE) {
                showSelectedModeView(false);
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        /**
         * Subscribes to EventBus with priority 1 for the whole fragment lifetime. The matching
         * unregister is in onDestroy.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            EventBus.getDefault().register(this, 1);
        }

        /**
         * Inflates the layout and binds all view fields before onActivityCreated uses them.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_note_list, container, false);
            initView(view);
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        /**
         * Only redraws the current adapter. The notes carried by the event are not copied into
         * this fragment's lists.
         */
        public void onEvent(NotesLoadedEvent event) {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Posts a category update each time the fragment is shown or hidden, so subscribers can
         * refresh their category data.
         */
        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            EventBus.getDefault().post(new CateUpdateEvent());
        }

        /**
         * Reloads on every resume, which picks up edits made in the editor.
         */
        @Override
        public void onResume() {
            super.onResume();
            updateNoteList();
        }

        /**
         * Posts the same category update when the fragment stops.
         */
        @Override
        public void onStop() {
            super.onStop();
            EventBus.getDefault().post(new CateUpdateEvent());
        }

        /**
         * Lock toggle from the popup. If any app password exists, a locked note goes through the
         * unlock dialog. An unlocked note is locked at once for VIP users; other users get the
         * offer dialog with from 2. If no password exists, VIP users set one at once and other
         * users get the offer with from 1.
         */
        public void popLock(final Note note) {
            FirebaseReportUtils.getInstance().reportNew("calendar_notes_long_lock");

            // Runs before the stored codes are checked below.
            DialogSetPwdKt.copyAppToNoteLockPwd();
            if (!App.userConfig.getPwdCode().isEmpty() || !App.userConfig.getPatternPassword().isEmpty()) {
                if (getNoteIsLocked(note)) {
                    DialogFragment dialogLockFragment = new DialogLockFragment(getActivity(), 4, new DialogLockFragment.OnUnlockStateInterface() {

                        @Override
                        public void unlockSucceed(boolean isPwd) {
                            note.setLocked(Boolean.FALSE);
                            DbHelper.getInstance().updateNote(note, false);
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                            WidgetUtils.updateWidget(note, getActivity());
                        }

                        @Override
                        public void setPwdSucceed() {

                        }
                    });
                    if (getActivity() != null){
                        dialogLockFragment.show(getActivity().getSupportFragmentManager(), "322");
                    }
                } else {
                    // The direct lock path stores the pattern first, otherwise the numeric code in
                    // latitude, the same as setPwdDialogShow.
                    if(App.isVip()){
                        note.setLocked(true);

                        if (StringUtils.isNotEmpty(App.userConfig.getPatternPassword())) {
                            note.setPattern(App.userConfig.getPatternPassword());
                        } else if (StringUtils.isNotEmpty(App.userConfig.getPwdCode())) {
                            note.setLatitude(App.userConfig.getPwdCode());
                        }
                        DbHelper.getInstance().updateNote(note, false);
                        listAdapter.notifyDataSetChanged();
                        Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                        WidgetUtils.updateWidget(note, getActivity());
                    }else {
                        isShowSetPwdDialog(note, 2, false);
                    }
                }
            } else {
                if(App.isVip()){
                    setPwdDialogShow(note, 0);
                }else {
                    isShowSetPwdDialog(note, 1, false);
                }
            }
        }

        /**
         * Runs one popup action on one note, after any unlock has already passed. Delete is
         * permanent. Trash asks for confirmation. Unarchive and unfavorite act at once and drop
         * the note from the list only where it no longer belongs.
         */
        public void popMenuClick(int itemId, final Note note) {
            // Wraps the note in a one-item list because the adapter removal and the delete
            // processor take lists.
            if (itemId == R.id.pop_delete) {
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_single_forever, R.string.cancel, R.string.yes,
                        new DialogCancelInterface() {
                            @Override
                            public void confirmDelete() {
                                List<Note> selectedNotes = new ArrayList<>();
                                selectedNotes.add(note);
                                listAdapter.remove(selectedNotes);
                                new NoteProcessorDelete(selectedNotes).process();
                                MapUtils.deleteMap(mainActivity, note);
                                Toast.makeText(App.app, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                if (listAdapter.getItemCount() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                                EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                                EventBus.getDefault().post(new CategoriesUpdatedEvent());
                            }

                            @Override
                            public void dismiss(boolean isDelete) {
                            }

                            @Override
                            public void doNothing() {
                            }
                        });
            } else if (itemId == R.id.pop_unarchive) {
                // The note leaves the adapter before the archive processor runs, so the list
                // updates at once without a reload.
                List<Note> selectedNotes = new ArrayList<>();
                selectedNotes.add(note);
                if (listAdapter != null) {
                    listAdapter.remove(note);
                    listAdapter.notifyDataSetChanged();
                    if (listAdapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                Toast.makeText(App.app, getString(R.string.note_unarchived), Toast.LENGTH_SHORT).show();

                new NoteProcessorArchive(selectedNotes, false).process();

            } else if (itemId == R.id.pop_untrash) {
                trashNotes(false, note);
            } else if (itemId == R.id.pop_share) {
                FirebaseReportUtils.getInstance().reportNew("calendar_notes_long_share");
                DialogAddCategory.INSTANCE.showShareDialog(true, getActivity(), note, new DialogAddCategory.ShareListener() {
                    @Override
                    public void shareAsPdf(Note note) {
                        if (!App.isVip()) {
                            Util.jumpToVipPage((AppCompatActivity) getActivity(), App.userConfig, "pdf");
                        } else {
                            MainActivity.deliverNote = note;
                            Intent intent = new Intent(getActivity(), EditActivity.class).putExtra("from_daily", DailyReminderReceiver.SHARE_LPDF);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void shareAsLongPic(Note note) {
                        MainActivity.deliverNote = note;
                        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
                        Intent intent = new Intent(getActivity(), EditActivity.class).putExtra("from_daily", DailyReminderReceiver.SHARE_LONGPIC);
                        intent.putExtra("edit_from", "Calendar");
                        intent.putExtra("calendarSelectionTime", calendar.getTimeInMillis());
                        intent.putExtra("isCalendarActivityComeIn", false);
                        startActivity(intent);
                    }

                    @Override
                    public void shareOnlyText(Note note) {
                        // Builds plain text from the title and content. Content parts split on
                        // "-#-" each end with a newline, and the "[x]" and "[ ]" markers are
                        // removed. Title "T" with content "a-#-[x]b" gives "T", a line separator,
                        // then "a\nb\n".
                        String noteTitle = note.getTitle() == null ? "" : note.getTitle();
                        StringBuilder textContent = new StringBuilder();
                        if (!TextUtils.isEmpty(note.getContent())) {
                            if (note.getContent().contains("-#-")) {
                                String[] text = note.getContent().split("-#-");
                                for (int i = 0; i < text.length; i++) {
                                    textContent.append(text[i]).append("\n");
                                }
                            } else {
                                textContent.append(note.getContent());
                            }
                        }
                        String sNoteValue = textContent.toString();
                        if (sNoteValue.contains("[x]")) {
                            sNoteValue = sNoteValue.replace("[x]", "");
                        }
                        if (sNoteValue.contains("[ ]")) {
                            sNoteValue = sNoteValue.replace("[ ]", "");
                        }
                        sNoteValue = noteTitle + System.getProperty("line.separator") + sNoteValue;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, noteTitle);
                        intent.putExtra(Intent.EXTRA_TEXT, sNoteValue);
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));

                    }

                    @Override
                    public void shareOnlyImg(Note note) {
                        ShareUtil.shareOnlyPic(note, getActivity());
                    }

                    @Override
                    public void shareRecorings(Note note) {
                        ShareUtil.shareRecordings(note, getActivity());
                    }
                });
            } else if (itemId == R.id.pop_trash) {

                // Moves the note to trash after confirmation, then posts the refresh events with
                // the active notes read again from DbHelper.
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(getActivity(), R.string.notes_delete_single, R.string.cancel, R.string.delete, new DialogCancelInterface() {
                    @Override
                    public void confirmDelete() {
                        trashNotes(true, note);
                        EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                        EventBus.getDefault().post(new CategoriesUpdatedEvent());
                    }

                    @Override
                    public void dismiss(boolean isDelete) {

                    }

                    @Override
                    public void doNothing() {

                    }
                });
                FirebaseReportUtils.getInstance().reportNew("calendar_notes_long_trash");
            } else if (itemId == R.id.pop_unfav) {

                // The note is removed from the list only in the favorites view (navigation 5).
                // Elsewhere it stays and just loses the flag.
                if (folderType.getNavigation() == 5) {
                    if (listAdapter != null) {
                        listAdapter.remove(note);
                        listAdapter.notifyDataSetChanged();
                        if (listAdapter.getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                note.setFavorite(0);

                DbHelper.getInstance().updateNote(note, false);
                Toast.makeText(App.app, R.string.remove_from_fav_toast, Toast.LENGTH_SHORT).show();

            }
        }

        /**
         * Opens the unlock dialog (mode 4, form 1). On success it clears the locked flag, saves
         * the note, redraws the list and refreshes the widget. Cancelling leaves the note locked.
         */
        public void popUnLock(final Note note) {
            FirebaseReportUtils.getInstance().reportNew("calendar_notes_long_unlock");
            DialogFragment dialogLockFragment = new DialogLockFragment(getActivity(), 4, new DialogLockFragment.OnUnlockStateInterface() {

                @Override
                public void unlockSucceed(boolean isPwd) {
                    note.setLocked(Boolean.FALSE);
                    DbHelper.getInstance().updateNote(note, false);
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                    WidgetUtils.updateWidget(note, getActivity());
                }

                @Override
                public void setPwdSucceed() {

                }
            }).setForm(1);
            if (getActivity() != null){
                dialogLockFragment.show(getActivity().getSupportFragmentManager(), "322");
            }
        }

        /**
         * Swaps the toolbar for the selection bar. Leaving resets the count text to 0, clears
         * selectedNotes and turns off adapter check mode, so any exit path leaves no stale
         * selection.
         */
        public void showSelectedModeView(boolean selectMode) {
            mSelectedLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            toolbarView.setVisibility(selectMode ? View.GONE : View.VISIBLE);
            if (!selectMode) {
                mSelectedNumView.setText("0" + "  " + App.app.getResources().getString(R.string.notes_selected));
                selectedNotes.clear();
                listSelectedMode = false;
                if (listAdapter != null) {
                    if (listAdapter.getSelectMode())
                        listAdapter.setCheckedMode(false);
                }
            } else {
                listSelectedMode = true;
            }

        }

        /**
         * Removes the notes from the adapter first, then hands the same list to the trash
         * processor.
         */
        protected void trashNote(final List<Note> selectedNotes, boolean isTrash) {
            listAdapter.remove(selectedNotes);
            new NoteProcessorTrash(selectedNotes, isTrash).process();
        }

        /**
         * Trashing writes the trashed flag directly, removes the note's reminder and saves it.
         * Restoring goes through the trash processor with false. Both paths drop the note from the
         * adapter and show the empty view when nothing is left.
         */
        public void trashNotes(boolean isTrash, Note selectedNote) {
            if (isTrash) {
                if (listAdapter != null) {
                    listAdapter.remove(selectedNote);
                    listAdapter.notifyDataSetChanged();
                }
                selectedNote.setTrashed(Boolean.TRUE);
                ReminderHelper.removeReminder(App.getAppContext(), selectedNote);
                DbHelper.getInstance().updateNote(selectedNote, false);
                Toast.makeText(App.app, getString(R.string.note_trashed), Toast.LENGTH_SHORT).show();
            } else {
                listAdapter.remove(selectedNote);
                List<Note> selectedNotes = new ArrayList<>();
                selectedNotes.add(selectedNote);
                new NoteProcessorTrash(selectedNotes, false).process();
                Toast.makeText(App.app, getString(R.string.note_untrashed), Toast.LENGTH_SHORT).show();
            }
            if (listAdapter != null && listAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Queues upDateList on the global executor, then initNotesList and checkEmptyState on the
         * UI thread. With no folder nothing runs. With no activity the data is loaded but the
         * screen is not rebuilt.
         */
        public void updateNoteList() {

            if (folderType != null) {
                App.executeOnGlobalExecutor(() -> {
                    upDateList();
                    if (mainActivity != null) {
                        mainActivity.runOnUiThread(() -> {
                            initNotesList();
                            checkEmptyState(folderType.getType(), folderType.getNavigation());
                        });
                    }
                });
            }
        }

        /**
         * Replaces notesOfThisCate with the notes of the category (passing Boolean.FALSE) or of
         * the fixed view given by navigationType. When neither case applies, the previous list is
         * kept. It runs on a background thread, so it touches no views.
         */
        private void upDateList() {
            if (folderType.getType() == 1 && folderType.getCategory() != null) {

                notesOfThisCate = DbHelper.getInstance().getNotesByCategory(folderType.getCategory().getId(), Boolean.FALSE);
            } else {
                if (folderType.getType() == 0 && folderType.getNavigation() != -1) {
                    notesOfThisCate = DbHelper.getInstance().getNaviGaToList(navigationType);

                }
            }
        }
    }
