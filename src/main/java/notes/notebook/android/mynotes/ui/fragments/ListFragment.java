/*
 * Shows the home list of notes and the actions around it. initNotesList starts NoteLoaderTask.
 * onEvent(NotesLoadedEvent) then puts pinned notes first, picks a linear or staggered-grid layout
 * from the "expanded_view" preference and binds notesList to a NoteAdapter. The quick-note editor,
 * multi-select bar, overflow menu and long-press popup change notes through DbHelper, SaveNoteTask
 * or the note processors. They then edit the adapter directly or post NotesLoadedEvent and
 * CategoriesUpdatedEvent so lists reload. One promote card holds either a promotional banner or a
 * native ad, picked by showAd, and onActivityCreated must set mainActivity and prefs and run init
 * before any of this works.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bykv.vk.openvk.preload.a.a.LPXI.kkxgoOjFFvot;
import com.google.android.material.stateful.qF.eMkrg;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.ga.wnfq;
import com.neopixl.pixlui.components.edittext.EditText;
import com.plan.fivestar.FiveStarUtil;
import com.pubmatic.sdk.openwrap.core.signal.admob.pHEs.XgDc;
import com.pubmatic.sdk.webrendering.dsa.aKk.PZhEfoIsyYe;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.CateLockUpdatedEvent;
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent;
import notes.notebook.android.mynotes.async.bus.NavigationUpdatedNavDrawerClosedEvent;
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.async.notes.NoteLoaderTask;
import notes.notebook.android.mynotes.async.notes.NoteProcessorArchive;
import notes.notebook.android.mynotes.async.notes.NoteProcessorDelete;
import notes.notebook.android.mynotes.async.notes.NoteProcessorTrash;
import notes.notebook.android.mynotes.async.notes.SaveNoteTask;
import notes.notebook.android.mynotes.backup.LoginHelper;
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.models.listeners.RecyclerViewItemClickSupport;
import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.LockActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.SearchNotesActivity;
import notes.notebook.android.mynotes.ui.activities.ThemeChooseActivity;
import notes.notebook.android.mynotes.ui.activities.billing.VipDiscountUtil;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.FileCopyAsyncTask;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.MapUtils;
import notes.notebook.android.mynotes.utils.Navigation;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.SystemHelper;
import notes.notebook.android.mynotes.utils.WidgetUtils;
import notes.notebook.android.mynotes.utils.share.ShareUtil;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.CategoryChangeInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.view.ToolbarView;
import notes.notebook.android.mynotes.view.bubble.BubbleDialog;
import notes.notebook.android.mynotes.view.bubble.Util;
import notes.notebook.android.mynotes.view.setpw.DialogSetPwdKt;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

import rx.Observable;

import src.ad.adapters.AdBaseListener;
import src.ad.adapters.AdLoader;
import src.ad.adapters.IAdAdapter;
import src.firebase.base.BaseDataReportUtils;

import app.constants.AppStrings;

public class ListFragment extends BaseFragment implements AddCategoryInterface, CategoryChangeInterface, OnReminderPickedListener {

    /**
     * Bundle key under which onSaveInstanceState stores the first visible adapter position.
     * onCreateView reads it back, and its presence decides whether the offset, search query and
     * tags are restored too.
     */
    public static final String LIST_VIEW_POSITION = "listViewPosition";

    /**
     * Bundle key for the pixel top of the first attached list child, saved next to
     * LIST_VIEW_POSITION and restored together with it.
     */
    public static final String LIST_VIEW_POSITION_OFFSET = "listViewPositionOffset";

    /**
     * Static note that the reminder callbacks write into. It must be assigned before either
     * callback runs, or the call throws NullPointerException.
     */
    public static Note note2;

    /**
     * Static count of notes from the last non-empty load. onEvent(NotesLoadedEvent) leaves it
     * unchanged when a load returns no notes, so it can hold an older count.
     */
    public static int listSize;

    /**
     * View-type codes compared with currentType in onEvent(NotesLoadedEvent). LIST_MODE goes with
     * the LinearLayoutManager and GRID_MODE with the "expanded_view" staggered grid.
     */
    public static final int LIST_MODE = 1; // or linear layout

    public static final int GRID_MODE = 0; // or grid layout

    /**
     * Grid layout manager, which onEvent and changeGirdSize replace with one sized for the current
     * column count. The scroll listener from onCreateView reads this field on each scroll-state
     * change, so it always invalidates spans on whichever manager is current.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Last lock dialog shown by this fragment, kept so getDialogFragmentSetPwd can hand it out.
     */
    public DialogLockFragment dialogLockFragment;

    /**
     * A UserConfig built for the app context. Some checks below read App.userConfig instead,
     * sometimes for the same setting, as popLock does when it tests one and reads the other.
     */
    private final UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());

    /**
     * Categories in the order last shown by showCateGoryDialog. The dialog lists "All" first, so
     * cateChanged reads position n from index n - 1, and position 0 clears the note's category.
     */
    List<Category> categories = new ArrayList<>();

    CardView backUpActionView;

    CardView backupPromoteView;

    CardView promoteLayout;

    /**
     * Fixed at 1, so initViewClick shows guideText whenever the create arrow has not been shown
     * yet.
     */
    private long guideTextType = 1L;

    /**
     * Which promotion fills the banner. showPriorityBanner and showHomeBanner set it, and the
     * banner's click and close handlers switch on it. The values are -2 and -1 for the festival
     * discounts, 0 for the new widget, 1 skin, 2 backup, 3 lock, 4 sync and 211 vote; type 0 falls
     * to the default branch in both handlers.
     */
    private int homeBannerType = 1;

    ToolbarView myToolbarLayout;

    View toolbar_title;

    TextView tvClipboardContent;

    View clClipboard;

    LottieAnimationView lottieDownload;

    CardView quickCancelLayout;

    ViewGroup adContainer;

    /**
     * Pixel offset of the first child, saved together with listViewPosition. 16 is the reset value
     * restored on a navigation change and after sorting.
     */
    private int listViewPositionOffset = 16;

    private NoteAdapter listAdapter;

    /**
     * Time of the last quick-note save or cancel. Both handlers end with quitQuickMode, whose
     * clearFocus fires the focus listener, and the listener skips its "home_quicknote_click"
     * report while less than 2000 ms have passed since this time.
     */
    private long quickSaveTime = 0;

    private long lastAdshowedTime = 0;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Notes keyed by their adapter position at the moment they were trashed or archived, filled by
     * trackModifiedNotes. A later note at the same position overwrites the earlier entry.
     */
    private SortedMap<Integer, Note> undoNotesMap = new TreeMap<>();

    /**
     * List passed to each NoteAdapter this fragment builds. onEvent(NotesLoadedEvent) clears and
     * refills it, and saveQuickNote inserts into it at index 0, each time before the adapter is
     * notified.
     */
    private List<Note> notesList = new ArrayList<>();

    /**
     * Notes chosen in multi-select mode. A tap toggles an entry here in step with the adapter's
     * check state, select-all replaces the contents with the adapter's getDeleteSet, and
     * showSelectedModeView(false) empties it.
     */
    private List<Note> selectedNotes = new ArrayList<>();

    /**
     * searchQueryInstant holds the query stashed by onPause, and initNotesList moves it into
     * searchQuery and nulls it, so a stashed query serves one reload. searchTags is filled from a
     * browsable "hashtag:" link.
     */
    private String searchQuery, searchQueryInstant, searchTags, selectedAction = "";

    /**
     * Note whose long-press popup was opened last; cateChanged applies the chosen category to it.
     */
    private Note currentNote = null;

    private SharedPreferences prefs;

    private Menu menu;

    private MainActivity mainActivity;

    /**
     * Handler created with the fragment and bound to the looper of the thread that constructs it.
     * reportNotesContains uses it to run the second half of its report one second later, away from
     * its worker thread.
     */
    private Handler handler = new Handler();

    /**
     * Set to true right before EditActivity is opened from this screen. getEnterDetail exposes it
     * and setEnterDetail overwrites it.
     */
    private boolean mGetDetail = false;

    /**
     * currentType and currentColum describe the layout the adapter was last built for.
     * onEvent(NotesLoadedEvent) keeps the adapter only when both match the newly computed view
     * type and column count; otherwise it builds a new NoteAdapter.
     */
    private int listViewPosition, currentType = LIST_MODE, currentColum = 2;

    /**
     * isQuickNoteMode follows the focus of the quick-note editor. listSelectedMode keeps the
     * select actions from entering selection mode twice and is cleared by
     * showSelectedModeView(false).
     */
    private boolean isQuickNoteMode = false, listSelectedMode = false;

    /**
     * Set by the share callbacks of the long-press menu. The next onResume clears it and offers
     * the rating dialog.
     */
    private boolean isShareNote = false;

    /**
     * Ad currently placed in adContainer. showAd reuses it without loading when it is an admob ad,
     * load errors fall back to it, and onDestroy destroys it.
     */
    private IAdAdapter mCacheAd = null;

    private ActionMode actionMode;

    /**
     * Prevents two ads on one appearance. onResume clears it and schedules showAd four seconds
     * later, while onHiddenChanged(false) shows an ad at once and sets it, so the delayed call
     * then skips.
     */
    private boolean hasResumed = false;

    int aBoolean = 0;
    int a = -2;

    RecyclerViewEmptySupport list;
    View emptyLayout;
    ImageView emptyImg;
    TextView emptyTextView;
    Toolbar toolbar;
    ImageView  home_vip2;
    CardView home_vip2_card_view;
    // The sync promotion is shown in the promote banner (homeBannerType 4).
    CardView syncBanner;
    CardView syncTryButton;
    TextView quickSave;
    View quickSaveLayout;
    ConstraintLayout quickArea;
    EditText quickEditText;
    LinearLayout parentView;
    TextView guideText, guide_text_2;

    ImageView arrow_icon;
    View banner_bg, black_five_bg;
    ImageView banner_close, banner_img, xmas_fruit,xmas_stripe;
    TextView banner_title, banner_button;
    TextView quickCancel;

    ImageView deleteView;
    ImageView selectedAllView;
    ImageView move;
    TextView selectedNumView;
    ImageView cancelSelectedView;
    ConstraintLayout selectedLayout;
    ImageView moreMenu;
    private ImageView moreMenuGridImg;
    private TextView moreMenuGridText;

    /**
     * Can only make the empty view visible; hiding it is left to onEvent(NotesLoadedEvent) and the
     * quick-save handler. With no adapter nothing happens.
     */
    private void showEmptyMessage() {
        if (listAdapter != null && listAdapter.getItemCount() == 0) {
            showRelativeEmptyView();
        }
    }

    private ActionMode getActionMode() {
        return this.actionMode;
    }

    private int getSelectedCount() {
        return getSelectedNotes().size();
    }

    private List<Note> getSelectedNotes() {
        return this.selectedNotes;
    }

    /**
     * Binds every view field from the inflated fragment layout. onCreateView calls it before
     * touching list or any other view field, so it must stay first there.
     */
    private void initView(View v) {
        list = v.findViewById(R.id.list);
        emptyLayout = v.findViewById(R.id.empty_layout);
        emptyImg = v.findViewById(R.id.empty_img);
        emptyTextView = v.findViewById(R.id.empty_text);
        adContainer = v.findViewById(R.id.ad_container);
        myToolbarLayout = v.findViewById(R.id.toolbar_layout);
        toolbar = v.findViewById(R.id.toolbar);
        home_vip2 = v.findViewById(R.id.home_vip2);
        quickCancel = v.findViewById(R.id.cancel);
        quickCancelLayout = v.findViewById(R.id.cancel_layout);
        quickSave = v.findViewById(R.id.save);
        quickSaveLayout = v.findViewById(R.id.save_layout);
        quickArea = v.findViewById(R.id.quick_area);
        quickEditText = v.findViewById(R.id.quick_edit);
        parentView = v.findViewById(R.id.parentview);
        toolbar_title = v.findViewById(R.id.toolbar_title);
        tvClipboardContent = v.findViewById(R.id.tvClipboardContent);
        clClipboard = v.findViewById(R.id.clClipboard);
        guide_text_2 = v.findViewById(R.id.guide_text_2);
        arrow_icon = v.findViewById(R.id.arrow_icon);
        guideText = v.findViewById(R.id.guide_text);
        backUpActionView = v.findViewById(R.id.cta_pro);
        backupPromoteView = v.findViewById(R.id.promote_banner);
        promoteLayout = v.findViewById(R.id.business_layout);
        lottieDownload = v.findViewById(R.id.arrow_down);

        deleteView = v.findViewById(R.id.delete);
        selectedAllView = v.findViewById(R.id.selected_all);
        move = v.findViewById(R.id.move);

        selectedNumView = v.findViewById(R.id.selected_num);

        cancelSelectedView = v.findViewById(R.id.cancel_choose);
        selectedLayout = v.findViewById(R.id.selected_layout);

        moreMenu = v.findViewById(R.id.menu_more);

        banner_bg = v.findViewById(R.id.banner_bg);
        black_five_bg = v.findViewById(R.id.black_five_bg);
        banner_img = v.findViewById(R.id.banner_img);
        banner_title = v.findViewById(R.id.banner_title);
        banner_button = v.findViewById(R.id.banner_button);
        banner_close = v.findViewById(R.id.banner_close);
        xmas_fruit = v.findViewById(R.id.xmas_fruit);
        xmas_stripe = v.findViewById(R.id.xmas_stripe);
    }

    private void initClipboard() {
        // The chip pastes clipboard text into the quick-note editor at the cursor. It then opens
        // the keyboard and hides itself, even when pasting threw.
        clClipboard.setOnClickListener(v -> {
            if (quickEditText != null) {
                try {
                    int index = quickEditText.getSelectionStart();
                    Editable editable = quickEditText.getEditableText();
                    // Example: with "abc" and the cursor at 1, the text becomes "a", then the
                    // clip, then "bc". A cursor at 3, the end, fails this bound and appends, which
                    // gives the same result as inserting there.
                    if (index >= 0 && index < editable.length()) {
                        editable.insert(index, SystemHelper.getClipboardContent(mainActivity));
                    } else {
                        editable.append(SystemHelper.getClipboardContent(mainActivity));
                    }
                    FirebaseReportUtils.getInstance().reportNew("clipboard_click");
                } catch (Exception ignored) {
                }
            }
            showSoftInputFromWindow(quickEditText);
            setClipboardViewVisible(false);
        });

        // Users who are not new see the chip about one second after setup. The TimerTask runs on
        // the timer's own thread, so the view change is posted to the app's global handler, and
        // the timer cancels itself after this single run; if that handler is null the chip stays
        // hidden.
        if (!App.userConfig.getNewUser()) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Handler handler = App.app.getsGlobalHandler();
                    if (handler != null) {
                        handler.post(() -> setClipboardViewVisible(true));
                    }
                    timer.cancel();
                }
            }, 1000);
        }
    }

    /**
     * On each return to the screen, everything is rebuilt when MainActivity has flagged changed
     * preferences, and multi-select mode is left. Four seconds later an ad is shown if the
     * fragment is still visible and onHiddenChanged has not already shown one, and the note count
     * is reported.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mainActivity.prefsChanged) {
            mainActivity.prefsChanged = false;
            init();
        }
        showSelectedModeView(false);
        hasResumed = false;
        quickEditText.postDelayed(() -> {
            if (isVisible() && !hasResumed) {
                showAd();
            }
            if (listAdapter != null) {
                Bundle bundle = new Bundle();
                bundle.putString("note_num", String.valueOf(listAdapter.getItemCount()));
                FirebaseReportUtils.getInstance().reportAll("home_show", bundle);
            }
        }, 4000);
        initPro();
        // A share started from the long-press menu sets isShareNote, and the rating prompt is
        // requested on the first resume after it. rateUs still applies its own once-a-day and
        // already-rated checks.
        if (isShareNote) {
            isShareNote = false;
            rateUs(R.string.rate_us_title3, R.string.five_stars_one_note_subtitle, true, false, mainActivity);
        }
    }

    /**
     * Flips the "expanded_view" preference first, so the reload at the end builds the other
     * layout. The label updates rely on showMoreMenu having bound moreMenuGridImg and
     * moreMenuGridText; any exception there is swallowed and the reload still runs. Example: false
     * becomes true, and the menu item then offers the list view.
     */
    private void switchNotesView() {
        boolean expandedView = prefs.getBoolean("expanded_view", false);
        prefs.edit().putBoolean("expanded_view", !expandedView).apply();
        try {
            if (!expandedView) {
                getView().postDelayed(() -> {
                    FirebaseReportUtils.getInstance().reportNew("home_more_view_2Gird");
                    moreMenuGridImg.setImageResource(R.drawable.ic_expand_linearlayout);
                }, 100);
                moreMenuGridText.setText(R.string.view_with_list);
                FirebaseReportUtils.getInstance().reportNew("home_more_grid_view");
            } else {
                getView().postDelayed(() -> {
                    FirebaseReportUtils.getInstance().reportNew("home_more_view_list");
                    moreMenuGridImg.setImageResource(R.drawable.ic_expand_much_24);
                    moreMenuGridText.setText(R.string.view_with_grid);
                }, 100);
                FirebaseReportUtils.getInstance().reportNew("home_more_list_view");
            }
        } catch (Exception ignored) {
        }
        initNotesList(mainActivity.getIntent(), false);
        mainActivity.supportInvalidateOptionsMenu();
    }

    /**
     * initNotesList sets the list alpha to 0, and this restores it after a load. Release builds
     * fade it in over list_view_fade_anim milliseconds; debug builds set it at once.
     */
    private void animateListView() {
        if (!App.isDebugBuild()) {
            ViewCompat.animate(list).setDuration(getResources().getInteger(R.integer.list_view_fade_anim)).alpha(1);
        } else {
            list.setAlpha(1);
        }
    }

    /**
     * Example: a note flagged locked, with no app pattern or PIN and no code in its latitude
     * field, counts as unlocked. Once either app password exists, the same note counts as locked.
     * A null note gives false.
     */
    private boolean getNoteIsLocked(Note notes) {
        boolean needsLock = false;
        if (notes != null && notes.isLocked() != null && notes.isLocked()) {
            needsLock = true;
        }

        // the lock flag only counts while a password is set or the note carries its own code
        if (!StringUtils.isEmpty(App.userConfig.getPatternPassword()) || !StringUtils.isEmpty(App.userConfig.getPwdCode())
                || notes == null
                || (notes.getLatitude() != null && !StringUtils.isEmpty(notes.getLatitude().toString()))) {
            return needsLock;
        }
        return false;
    }

    /**
     * Position 0 is the "All" row that showCateGoryDialog puts first, and it clears the category.
     * Position n picks categories.get(n - 1), and an index past the list leaves the category as it
     * was. The note is then saved, and the list reloads only when the stored navigation value is a
     * custom category.
     */
    @Override
    public void cateChanged(int position) {
        if (position == 0) {
            currentNote.setCategory(null);
        } else if (position >= 1) {
            int index = position - 1;
            if (index < categories.size()) {
                currentNote.setCategory(categories.get(index));
            }
        }
        if (currentNote != null) {
            DbHelper.getInstance().updateNote(currentNote, false);
        }
        if (Navigation.isCustomCategory(mainActivity.prefs.getString("navigation", ""))) {
            initNotesList(mainActivity.getIntent(), false);
        }
    }

    /**
     * Only sets the alarm on note2 in memory; onRecurrenceReminderPicked is the callback that
     * saves note2.
     */
    @Override
    public void onReminderPicked(long reminderTime) {
        note2.setAlarm(reminderTime);
    }

    /**
     * Wires taps and long presses on list items. In selection mode a tap toggles the item;
     * otherwise it opens the editor, after an unlock dialog when getNoteIsLocked says so. A long
     * press opens the per-note popup.
     */
    private void initListView() {
        RecyclerViewItemClickSupport.addTo(list)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    if (getActionMode() != null) {
                        return;
                    }

                    // Taps on positions at or beyond the adapter's current item count are dropped.
                    if (listAdapter == null || position >= listAdapter.getItemCount()) {
                        return;
                    }

                    // The adapter toggles its own check, and selectedNotes is toggled to match.
                    // Both the toolbar title and the selection bar show the adapter's checked
                    // count, for example "3  " followed by the notes_selected string.
                    if (listAdapter.getSelectMode()) {
                        listAdapter.checkItem(position);
                        myToolbarLayout.setToolbarTitle(listAdapter.getCheckedNum() + "  " + App.app.getResources().getString(R.string.notes_selected));
                        selectedNumView.setText(listAdapter.getCheckedNum() + "  " + App.app.getResources().getString(R.string.notes_selected));

                        if (!selectedNotes.contains(listAdapter.getItem(position))) {
                            selectedNotes.add(listAdapter.getItem(position));
                        } else {
                            getSelectedNotes().remove(listAdapter.getItem(position));
                        }
                    } else {
                        // Counts opened notes through the stored daily counter before the lock
                        // check, so a tap that stops at the lock dialog still counts.
                        userPreferences.setDailyNotesClick(userPreferences.getDailyNotesClick() + 1);

                        boolean needsLock = getNoteIsLocked(listAdapter.getItem(position));

                        // A locked note opens only after DialogLockFragment in mode 4 reports
                        // success. Both callbacks recheck the position against the adapter's
                        // current count before passing the tapped view's screen location to
                        // editNote2.
                        if (listAdapter.getItem(position) != null && needsLock) {
                            dialogLockFragment = new DialogLockFragment(mainActivity, 4, new DialogLockFragment.OnUnlockStateInterface() {
                                @Override
                                public void setPwdSucceed() {
                                    int[] startingLocation = new int[2];
                                    v.getLocationOnScreen(startingLocation);

                                    if (position < listAdapter.getItemCount() && position >= 0) {
                                        editNote2(listAdapter.getItem(position), startingLocation);
                                    }
                                }

                                @Override
                                public void unlockSucceed(boolean isSystem) {
                                    int[] startingLocation = new int[2];
                                    v.getLocationOnScreen(startingLocation);

                                    if (position < listAdapter.getItemCount() && position >= 0) {
                                        editNote2(listAdapter.getItem(position), startingLocation);
                                    }
                                }
                            });
                            dialogLockFragment.show(getChildFragmentManager(), "322");
                        } else {
                            int[] startingLocation = new int[2];
                            v.getLocationOnScreen(startingLocation);

                            if (position < listAdapter.getItemCount() && position >= 0) {
                                editNote2(listAdapter.getItem(position), startingLocation);
                            }
                        }
                    }
                })
                .setOnItemLongClickListener((recyclerView, position, v) -> {
                    // In selection mode a long press is swallowed without a menu. Every path
                    // returns true, which marks the long press as consumed.
                    if (listAdapter.getSelectMode()) {
                        return true;
                    }

                    if (position >= 0 && listAdapter != null && position < listAdapter.getItemCount()) {
                        showPopupMenu(v, listAdapter.getItem(position));
                        FirebaseReportUtils.getInstance().reportNew("home_notes_long");
                    }

                    return true;
                });
    }

    /**
     * Opens the editor for the given note
     *
     * @param note Note to be edited
     */
    void editNote2(Note note, int[] position) {
        // A null note opens nothing.
        if (note == null) {
            return;
        }
        // A note without a database id gets a category before opening: mainActivity.navigationTmp
        // when that is non-null, otherwise the current navigation category. A value that is not a
        // number, such as an empty navigationTmp, throws NumberFormatException, which is caught
        // and leaves the category unchanged.
        if (note.get_id() == null) {
            try {
                if (Navigation.checkNavigation(6) || !TextUtils.isEmpty(mainActivity.navigationTmp)) {
                    String categoryId = ObjectUtils.defaultIfNull(mainActivity.navigationTmp,
                            Navigation.getCategory().toString());
                    note.setCategory(DbHelper.getInstance().getCategory(Long.parseLong(categoryId)));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // Records the first visible position and offset before the editor opens.
        refreshListScrollPosition();
        Intent intent = new Intent(mainActivity, EditActivity.class);
        // The note reaches EditActivity through the static MainActivity.deliverNote rather than an
        // intent extra, and mGetDetail records that the editor was opened from here.
        MainActivity.deliverNote = note;
        mGetDetail = true;
        startActivity(intent);
    }

    /**
     * Unregisters from EventBus to pair with the registration in onCreate, then destroys the
     * cached ad. A failure while destroying it is recorded in Crashlytics rather than thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            if (mCacheAd != null) {
                mCacheAd.destroy();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void onEvent(CateLockUpdatedEvent cateLockUpdatedEvent) {
    }

    /**
     * Binds a fresh load. It chooses the layout and column count, rebuilds notesList with pinned
     * notes first, and keeps or rebuilds the adapter. It then shows the list or the empty view,
     * fades the list in and finally deletes notes that have no title, no content and no
     * attachments.
     */
    public void onEvent(NotesLoadedEvent notesLoadedEvent) {
        mainActivity.prefs.getString("navigation", "");
        boolean expandedView = prefs.getBoolean("expanded_view", false);
        List<Note> emptyNotes = new ArrayList<>();
        int columns;
        int itemLayout;
        // Grid column rule: phones get 2 columns in portrait, 3 in landscape and 4 in landscape
        // wider than 720. Tablets get 3 in portrait and 4 in landscape. The linear layout records
        // 2 columns for the comparison below.
        if (expandedView) {
            columns = 3;
            if (ScreenUtils.isPad(mainActivity)) {
                if (ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
                    columns = 4;
                }
            } else if (!ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
                columns = 2;
            } else if (ScreenUtils.isLargeThan720(mainActivity)) {
                columns = 4;
            }
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            list.setLayoutManager(staggeredGridLayoutManager);
            itemLayout = R.layout.note_layout_expanded_more;
        } else {
            list.setLayoutManager(linearLayoutManager);
            itemLayout = R.layout.note_layout_expanded;
            columns = 2;
        }
        notesList.clear();
        emptyNotes.clear();
        // Blank notes are still added to the list here and are removed afterwards by
        // deleteEmptyNotes. Pinned notes are inserted at the front one by one, so the last one
        // loaded ends up first: loading pinned A, plain C and pinned B gives B, A, C.
        for (int i = 0; i < notesLoadedEvent.notes.size(); i++) {
            Note note = notesLoadedEvent.notes.get(i);
            if (TextUtils.isEmpty(note.getTitle().trim()) && TextUtils.isEmpty(note.getContent().trim())
                    && note.getAttachmentsList().size() == 0) {
                emptyNotes.add(note);
            }
            if (note.getPinState() == 1) {
                notesList.add(0, note);
            } else {
                notesList.add(note);
            }
        }
        int viewType = expandedView ? GRID_MODE : LIST_MODE;
        // When the view type and column count match the previous build, the existing adapter is
        // only notified. Otherwise a new NoteAdapter with the matching item layout is set on the
        // list. Both paths turn fake unlock off.
        if (currentType == viewType && currentColum == columns) {
            listAdapter.setFakeUnlock(false);
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter = new NoteAdapter(false, mainActivity, itemLayout, notesList, () -> {
            });
            list.setAdapter(listAdapter);
            listAdapter.setFakeUnlock(false);
        }
        currentType = viewType;
        // With notes present, listSize is updated, and under Navigation.checkNavigation(2) the
        // saved position becomes the adapter's closest note. The empty view is then hidden and the
        // one-time usage profile report may run.
        if (!notesList.isEmpty()) {
            listSize = notesList.size();
            if (Navigation.checkNavigation(2)) {
                listViewPosition = listAdapter.getClosestNotePosition();
            }
            emptyLayout.setVisibility(View.GONE);
            reportNotesContains(notesList);
        } else {
            showRelativeEmptyView();
        }
        animateListView();
        if (App.userConfig.getArrowCreateShowed()) {
            hideArrow();
        }
        // Blank notes are deleted only after the adapter is bound, on the global executor.
        if (emptyNotes.size() > 0) {
            deleteEmptyNotes(emptyNotes);
        }
    }

    public void onEvent(CategoriesUpdatedEvent categoriesUpdatedEvent) {
        initNotesList(mainActivity.getIntent(), false);
    }

    /**
     * Closing the navigation drawer resets the scroll memory to the top with the default 16-pixel
     * offset, reloads the list and resets the toolbar items. setActionItemsVisibility needs menu
     * to have been created by onCreateOptionsMenu first.
     */
    public void onEvent(NavigationUpdatedNavDrawerClosedEvent navigationUpdatedNavDrawerClosedEvent) {
        listViewPosition = 0;
        listViewPositionOffset = 16;
        initNotesList(mainActivity.getIntent(), false);
        setActionItemsVisibility(menu, false);
    }

    /**
     * Sets up clicks for everything outside the list: guide arrow, upgrade icon, quick-note
     * buttons and editor, promote banner, selection bar and overflow button. init calls it again
     * whenever preferences changed, and each setter replaces the earlier listener.
     */
    public void initViewClick() {
        // The create-arrow guide stays until App.userConfig records it as shown, and guideText
        // joins it only while guideTextType is 1.
        if (!App.userConfig.getArrowCreateShowed()) {
            arrow_icon.setVisibility(View.VISIBLE);
            if (guideTextType == 1L) {
                guideText.setVisibility(View.VISIBLE);
            }
        }

        home_vip2.setOnClickListener(view -> {
            FirebaseReportUtils.getInstance().reportNew("home_iap_click");
            Util.jumpToVipPage(mainActivity, App.userConfig, "home_icon");
        });

        quickCancel.setOnClickListener(view -> {
            // Discarding typed text asks for confirmation; an empty editor closes at once.
            // quickSaveTime is stamped when the button is pressed, before the user answers the
            // dialog.
            if (quickEditText.getText() != null && !TextUtils.isEmpty(quickEditText.getText().toString())) {
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.discard_quick_content,
                        R.string.cancel, R.string.yes, new DialogCancelInterface() {
                            @Override
                            public void confirmDelete() {
                                quitQuickMode();
                                FirebaseReportUtils.getInstance().reportNew("home_quicknote_cancle_ok");
                            }

                            @Override
                            public void dismiss(boolean dismissed) {
                            }

                            @Override
                            public void doNothing() {
                                FirebaseReportUtils.getInstance().reportNew("home_quicknote_cancle_no");
                            }
                        });
            } else {
                quitQuickMode();
            }
            FirebaseReportUtils.getInstance().reportNew("home_quicknote_cancle");
            quickSaveTime = System.currentTimeMillis();
        });

        quickSave.setOnClickListener(view -> {
            Editable text = quickEditText.getText();
            int wordNum = 0;
            if (text != null && !TextUtils.isEmpty(quickEditText.getText().toString())) {
                Note note = new Note();
                // A new quick note keeps the remembered background only when remembering is
                // switched on and the user is VIP or that background is not VIP-only. Otherwise it
                // gets "#ffffffff" with sticky type 0.
                if (userPreferences.getRememberBgSwitch() && (App.isVip()
                        || !ColorBgUtils.Companion.getBgIsVipCanUse(userPreferences.getRememberBgColor(),
                        userPreferences.getRememberBgColorType()))) {
                    note.setStickyColor(userPreferences.getRememberBgColor());
                    note.setStickyType(userPreferences.getRememberBgColorType());
                } else {
                    note.setStickyColor("#ffffffff");
                    note.setStickyType(0);
                }
                // wordNum is a character count of the raw text, so "hi there" gives 8. It is
                // reported only when a note was actually saved.
                wordNum = quickEditText.getText().toString().length();
                note.setContent(quickEditText.getText().toString());
                saveQuickNote(note);
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
            if (wordNum > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("word_num", String.valueOf(wordNum));
                FirebaseReportUtils.getInstance().reportNew("home_quicknote_save_ok", bundle);
                FirebaseReportUtils.getInstance().reportNew("M_create_success_total");
            }
            // Saving with an empty editor still stamps quickSaveTime and leaves quick mode, but no
            // note is created.
            quickSaveTime = System.currentTimeMillis();
            quitQuickMode();
            if (guideText.getVisibility() == View.VISIBLE) {
                guideText.setVisibility(View.GONE);
            }
            if (guide_text_2.getVisibility() == View.VISIBLE) {
                guide_text_2.setVisibility(View.GONE);
            }
        });

        // These empty listeners make the quick area and the parent layout clickable, so taps on
        // them are consumed and do not reach the views behind.
        quickArea.setOnClickListener(view -> {
        });
        parentView.setOnClickListener(view -> {
        });
        moreMenu.setOnClickListener(view -> showMoreMenu());

        // Back pressed in the editor leaves quick mode. Returning false lets the key go on to the
        // normal back handling.
        quickEditText.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                quitQuickMode();
            }
            return false;
        });

        // Gaining focus expands the quick area and losing it collapses it, so quitQuickMode's
        // clearFocus collapses it too.
        quickEditText.setOnFocusChangeListener((view, hasFocus) -> {
            isQuickNoteMode = hasFocus;
            scaleToFullQuickMode(hasFocus);
            if (System.currentTimeMillis() - quickSaveTime > 2000) {
                FirebaseReportUtils.getInstance().reportNew("home_quicknote_click");
            }
        });

        // A tap on the banner action records an auto-save click, hides the promote card and opens
        // the screen for the current banner type. Each case also sets that banner's show flag to
        // false, which stops showPriorityBanner and showHomeBanner from offering it again.
        backUpActionView.setOnClickListener(view -> {
            userPreferences.setHasAutoSaveClick(true);
            if (backupPromoteView != null) {
                backupPromoteView.setVisibility(View.GONE);
            }
            promoteLayout.setVisibility(View.GONE);
            switch (homeBannerType) {
                case -2:
                    Util.jumpToVipPage(mainActivity, App.userConfig, "home_banner");
                    FirebaseReportUtils.getInstance().reportNew("PROMOTE_REWARD_blackfriday2025_70OFF_CLICK");
                    App.userConfig.setHomeBannerIsShowFestival(false);
                    break;
                case -1:
                    Util.jumpToVipPage(mainActivity, App.userConfig, "home_banner");
                    FirebaseReportUtils.getInstance().reportNew("PROMOTE_REWARD_blackfriday2025_90OFF_CLICK");
                    App.userConfig.setHomeBannerIsShowFestival(false);
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), ThemeChooseActivity.class));
                    FirebaseReportUtils.getInstance().reportNew("promote_home_skin_click");
                    App.userConfig.setHomeBannerIsShow_skin_b(false);
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), BackupAndRestoreActivity.class)
                            .putExtra("show_auto_sync", true));
                    FirebaseReportUtils.getInstance().reportNew("promote_home_backup_click");
                    App.userConfig.setHomeBannerIsShow_backup_b(false);
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), LockActivity.class));
                    FirebaseReportUtils.getInstance().reportNew("promote_home_lock_click");
                    App.userConfig.setHomeBannerIsShow_lock_b(false);
                    break;
                case 4:
                    startActivity(new Intent(getActivity(), BackupAndRestoreActivity.class)
                            .putExtra("show_auto", true));
                    FirebaseReportUtils.getInstance().reportNew("promote_home_sync_click");
                    App.userConfig.setHomeBannerIsShow_sync_b(false);
                    break;
                // The vote banner first opens its page with a fixed browser package. If starting
                // that fails, the same view intent goes to any handler, and a second failure is
                // ignored; the click is then recorded so the vote banner is not offered again.
                case 211: {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/uservoting/Apps%20-%20Best%20of%202022%20User%20Voting%20Page%09%09?id=mc_uv23_apps&gl=mx");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.android.chrome");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        // fall back to any browser
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                    FirebaseReportUtils.getInstance().reportNew("vote_banner_click");
                    App.userConfig.setVoteMindNotesClicked(true);
                    break;
                }
                // Type 0, the new-widget banner, lands here. The widget picker opens with a report
                // object that marks the sidebar flow as started and added.
                default: {
                    WidgetFirebaseReport report = new WidgetFirebaseReport();
                    report.setSidebar("sidebar");
                    report.setSidebarAdd(true);
                    report.setSidebarAddOk(true);
                    startActivity(new Intent(getActivity(), WidgetSelectActivity.class)
                            .putExtra("widget_firebase_report", report));
                    FirebaseReportUtils.getInstance().reportNew("promote_home_widget_new_click");
                    App.userConfig.setHomeBannerIsShow_widget_b(false);
                    break;
                }
            }
        });

        // Closing sets the same per-type flag as a click, without opening anything, and hides both
        // the banner and the card.
        banner_close.setOnClickListener(view -> {
            switch (homeBannerType) {
                case -2:
                    FirebaseReportUtils.getInstance().reportNew("PROMOTE_REWARD_blackfriday2025_70OFF_CLOSE");
                    App.userConfig.setHomeBannerIsShowFestival(false);
                    break;
                case -1:
                    FirebaseReportUtils.getInstance().reportNew("PROMOTE_REWARD_blackfriday2025_90OFF_CLOSE");
                    App.userConfig.setHomeBannerIsShowFestival(false);
                    break;
                case 1:
                    FirebaseReportUtils.getInstance().reportNew("promote_home_skin_close");
                    App.userConfig.setHomeBannerIsShow_skin_b(false);
                    break;
                case 2:
                    FirebaseReportUtils.getInstance().reportNew("promote_home_backup_close");
                    App.userConfig.setHomeBannerIsShow_backup_b(false);
                    break;
                case 3:
                    FirebaseReportUtils.getInstance().reportNew("promote_home_lock_close");
                    App.userConfig.setHomeBannerIsShow_lock_b(false);
                    break;
                case 4:
                    FirebaseReportUtils.getInstance().reportNew("promote_home_sync_close");
                    App.userConfig.setHomeBannerIsShow_sync_b(false);
                    break;
                default:
                    FirebaseReportUtils.getInstance().reportNew("promote_home_widget_new_close");
                    App.userConfig.setHomeBannerIsShow_widget_b(false);
                    break;
            }
            backupPromoteView.setVisibility(View.GONE);
            promoteLayout.setVisibility(View.GONE);
            FirebaseReportUtils.getInstance().reportNew("home_backup_promote_click");
        });

        cancelSelectedView.setOnClickListener(view -> showSelectedModeView(false));

        // Checks every adapter item, shows the new count, and replaces selectedNotes with the
        // adapter's checked set so later actions cover all notes.
        selectedAllView.setOnClickListener(view -> {
            if (listAdapter != null) {
                listAdapter.selectAll();
                selectedNumView.setText(listAdapter.getCheckedNum() + eMkrg.Viuszw
                        + App.app.getResources().getString(R.string.notes_selected));
                selectedNotes.clear();
                selectedNotes.addAll(listAdapter.getDeleteSet());
            }
        });

        // Moves the adapter's checked notes to a category picked in a dialog. With nothing checked
        // it shows a toast and returns before selection mode is closed. Otherwise selection mode
        // closes right after the dialog opens, and each note is saved separately once a category
        // is chosen.
        move.setOnClickListener(view -> {
            FirebaseReportUtils.getInstance().reportNew("home_selected_move_click_h");
            if (listAdapter != null) {
                ArrayList<Note> deleteSet = listAdapter.getDeleteSet();
                if (deleteSet.size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_select_a_note_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogAddCategory.INSTANCE.showMoveToDialog(mainActivity, false, category -> {
                    // The refresh events are posted once every save has finished.
                    final int[] pendingSaves = {deleteSet.size()};
                    // Example: with three notes the counter starts at 3, and only the third
                    // finished save brings it to 0 and posts both events. The one-element array
                    // lets the save callbacks change a count held by the enclosing lambda.
                    for (int i = 0; i < deleteSet.size(); i++) {
                        Note movedNote = deleteSet.get(i);
                        movedNote.setCategory(category);
                        new SaveNoteTask(savedNote -> {
                            if (--pendingSaves[0] == 0) {
                                EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                                EventBus.getDefault().post(new CategoriesUpdatedEvent());
                            }
                        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, movedNote);
                    }
                    return null;
                }, parentView, 0L);
            }
            showSelectedModeView(false);
        });

        // The delete button's confirm step moves the selected notes to trash through trashNote and
        // saves each non-null one. It then leaves selection mode and posts a reload of active
        // notes and categories.
        deleteView.setOnClickListener(view -> {
            DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_confirem,
                    R.string.cancel, R.string.delete, new DialogCancelInterface() {
                        @Override
                        public void confirmDelete() {
                            trashNote(selectedNotes, true);
                            for (Note note : selectedNotes) {
                                if (note != null) {
                                    DbHelper.getInstance().updateNote(note, false);
                                }
                            }
                            showSelectedModeView(false);
                            if (listAdapter != null && listAdapter.getItemCount() == 0) {
                                showRelativeEmptyView();
                            }
                            mainActivity.showMessage(R.string.note_trashed);
                            EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                            EventBus.getDefault().post(new CategoriesUpdatedEvent());
                        }

                        @Override
                        public void dismiss(boolean dismissed) {
                        }

                        @Override
                        public void doNothing() {
                        }
                    });
        });
    }

    /**
     * Deletes one note for good: it leaves the adapter at once, NoteProcessorDelete runs, and the
     * selection is reset. Map data for the note is not removed here; popMenuClick removes it right
     * after this call.
     */
    private void deleteNotesExecute(Note note) {

        final List<Note> notes2 = new ArrayList<Note>();
        notes2.add(note);
        listAdapter.remove(notes2);

        new NoteProcessorDelete(notes2).process();

        selectedNotes.clear();
        finishActionMode();

        mainActivity.showMessage(R.string.note_deleted);

    }

    /**
     * List form, used when the stored navigation is Trash. Map data is removed for every note
     * first, then the notes leave the adapter and are deleted.
     */
    private void deleteNotesExecute(List<Note> notes) {

        for (Note note : notes) {

            MapUtils.deleteMap(mainActivity, note);

        }

        listAdapter.remove(notes);

        new NoteProcessorDelete(notes).process();

        selectedNotes.clear();
        finishActionMode();

        mainActivity.showMessage(R.string.note_deleted);

    }

    private void deleteNotes() {
    }

    private void deleteEmptyNotes(List<Note> notes) {
        // The work runs on the global executor. Adapter removal is posted to the UI thread, where
        // RecyclerView adapters must be changed, while deletion and map cleanup stay on the worker
        // thread.
        App.executeOnGlobalExecutor(() -> {
            for (int i = 0; i < notes.size(); i++) {

                Note note = notes.get(i);

                mainActivity.runOnUiThread(() -> {
                    if (listAdapter != null) {
                        listAdapter.remove(notes);
                    }
                });

                new NoteProcessorDelete(notes).process();

                MapUtils.deleteMap(mainActivity, note);

            }

        });
    }

    /**
     * Leaves selection mode and swallows any exception thrown while doing so.
     */
    public void finishActionMode() {
        try {
            showSelectedModeView(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes each note in selectedNotes from the database; the adapter and the selection are left
     * as they are.
     */
    private void emptyTrash() {

        for (int i = 0; i < selectedNotes.size(); i++) {
            DbHelper.getInstance().deleteNote(selectedNotes.get(i));
        }
    }

    /**
     * notify is passed on to NoteProcessorArchive. The notes leave the adapter whichever way
     * archiving goes, and then the adapter is redrawn.
     */
    private void archiveNote(List<Note> notes, boolean notify) {
        // Saved the archived status to the Notes
        new NoteProcessorArchive(notes, notify).process();
        if (listAdapter != null) {
            listAdapter.remove(notes);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The banner and the native ad share promoteLayout, so showing the banner hides adContainer;
     * parseNativeAd does the reverse.
     */
    private void showBanner() {
        promoteLayout.setVisibility(View.VISIBLE);
        backupPromoteView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * The notes leave the adapter before NoteProcessorTrash runs; trash false restores them from
     * trash instead.
     */
    protected void trashNote(List<Note> notes, boolean trash) {
        listAdapter.remove(notes);
        new NoteProcessorTrash(notes, trash).process();
    }

    /**
     * Switches between the normal toolbar and the selection bar. Leaving resets the count text to
     * "0", empties selectedNotes, clears listSelectedMode and turns off the adapter's check mode.
     * Entering changes only visibility, so callers switch the adapter into check mode themselves.
     */
    public void showSelectedModeView(boolean isSelect) {
        selectedLayout.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        toolbar.setVisibility(!isSelect ? View.VISIBLE : View.GONE);
        if (!isSelect) {
            selectedNumView.setText("0  " + App.app.getResources().getString(R.string.notes_selected));
            selectedNotes.clear();
            listSelectedMode = false;
            if (listAdapter != null && listAdapter.getSelectMode()) {
                listAdapter.setCheckedMode(false);
            }
        }
    }

    public void trashNotes(boolean trash, Note note) {
        new ArrayList<>();
        // notes is the selectedNotes list itself, so passing a note replaces the whole selection
        // with that single note.
        List<Note> notes = getSelectedNotes();
        if (note != null) {
            notes.clear();
            notes.add(note);
        }
        if (trash) {
            // Positions are recorded before removal, because trackModifiedNotes asks the adapter
            // for each note's position while the note is still listed. Each trashed note then
            // leaves the adapter, loses its reminder and is saved with the trashed flag.
            trackModifiedNotes(notes);
            for (Note trashedNote : notes) {
                listAdapter.remove(trashedNote);
                trashedNote.setTrashed(Boolean.TRUE);
                ReminderHelper.removeReminder(App.getAppContext(), trashedNote);
                DbHelper.getInstance().updateNote(trashedNote, false);
            }
        } else {
            // Restoring goes through NoteProcessorTrash with trash set to false.
            trashNote(notes, false);
        }
        finishActionMode();
        if (trash) {
            mainActivity.showMessage(R.string.note_trashed);
        } else {
            mainActivity.showMessage(R.string.note_untrashed);
        }
        // A null note means the selection itself was acted on, so it is cleared here. With a
        // single note the selection already holds just that note.
        if (note == null) {
            getSelectedNotes().clear();
        }
        if (listAdapter != null && listAdapter.getItemCount() == 0) {
            showRelativeEmptyView();
        }
    }

    /**
     * Starts an asynchronous load of all notes, and onEvent(NotesLoadedEvent) binds the result.
     * resetList is passed to NoteLoaderTask unchanged.
     */
    public void initNotesList(Intent intent, final boolean resetList) {
        // The list stays invisible until animateListView fades it back in after the load.
        list.setAlpha(0);
        // A browsable view intent carries a "hashtag:" link. The prefix is stripped and the rest
        // kept in searchTags, so "hashtag:work" becomes "work".
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
            searchTags = intent.getDataString().replace("hashtag:", "");
        }
        // Intents with the widget shortcut action return before any load is started.
        if ("action_shortcut_widget".equals(intent.getAction())) {
            return;
        }
        // A query stashed by onPause is used for this load and then consumed.
        searchQuery = searchQueryInstant;
        searchQueryInstant = null;
        NoteLoaderTask.getInstance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getAllNotes", Boolean.TRUE, resetList);
    }

    /**
     * Re-sizes the grid after rotation with the same column rule as onEvent(NotesLoadedEvent); in
     * list view nothing changes. The new manager keeps the default gap strategy rather than
     * GAP_HANDLING_NONE.
     */
    private void changeGirdSize() {
        if (prefs.getBoolean("expanded_view", false)) {
            int columns = 3;
            if (ScreenUtils.isPad(mainActivity)) {
                if (ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
                    columns = 4;
                }
            } else if (!ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
                columns = 2;
            } else if (ScreenUtils.isLargeThan720(mainActivity)) {
                columns = 4;
            }
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            list.setLayoutManager(staggeredGridLayoutManager);
        }
    }

    /**
     * The archived filter is stored per category by appending the current category to the key.
     * Turning it off removes the key rather than writing false, and then the list and menu
     * refresh.
     */
    private void filterCategoryArchived(boolean filter) {
        if (filter) {
            prefs.edit().putBoolean("settings_filter_archived_in_categories" + Navigation.getCategory(), true).apply();
        } else {
            prefs.edit().remove("settings_filter_archived_in_categories" + Navigation.getCategory()).apply();
        }
        initNotesList(mainActivity.getIntent(), false);
        mainActivity.supportInvalidateOptionsMenu();
    }

    /**
     * Stores whether past reminders are filtered, then reloads the list and rebuilds the options
     * menu.
     */
    private void filterReminders(boolean filter) {
        prefs.edit().putBoolean("settings_filter_past_reminders", filter).apply();
        initNotesList(mainActivity.getIntent(), false);
        mainActivity.supportInvalidateOptionsMenu();
    }

    /**
     * GridLayoutManager is tested before LinearLayoutManager because it is a subclass. In a
     * staggered grid each span reports its own first visible item and the smallest wins, so spans
     * at {4, 2} give 2. Any other manager gives 0.
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int firstVisiblePosition;
        if (layoutManager instanceof GridLayoutManager) {
            firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = gridManager.getSpanCount();
            int[] positions = new int[spanCount];
            gridManager.findFirstVisibleItemPositions(positions);
            firstVisiblePosition = Integer.MAX_VALUE;
            for (int i = 0; i < spanCount; i++) {
                firstVisiblePosition = Math.min(positions[i], firstVisiblePosition);
            }
        } else {
            firstVisiblePosition = 0;
        }
        return firstVisiblePosition;
    }

    /**
     * Runs from onActivityCreated, and again from onResume after preference changes. initNotesList
     * does not read prefs, so starting the load before prefs is replaced does not change what is
     * loaded.
     */
    private void init() {
        initListView();
        initNotesList(mainActivity.getIntent(), false);
        // prefs now points at this preference file opened in multi-process mode; onActivityCreated
        // had set it to mainActivity.prefs.
        prefs = mainActivity.getSharedPreferences("notes.easy.android.mynotes_preferences", Context.MODE_MULTI_PROCESS);
        initMyToolbar();
        initViewClick();
        initPro();
        initClipboard();
    }

    /**
     * Styles the selection toolbar. The title colour follows the dark theme, a back arrow is
     * shown, both right buttons are enabled, and back leaves selection mode.
     */
    private void initMyToolbar() {
        myToolbarLayout.setToolbarLayoutBackColor(0);
        if (Constants.isDarkTheme()) {
            myToolbarLayout.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(),
                    R.color.white_85alpha_b3fff));
        } else {
            myToolbarLayout.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(),
                    R.color.black_80alpha_cc000));
        }
        myToolbarLayout.setToolbarLeftResources(R.drawable.ic_arrow_back_24_black);
        myToolbarLayout.setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp);
        myToolbarLayout.setToolbarBackShow(true);
        myToolbarLayout.setToolbarRightBtn1Show(true);
        myToolbarLayout.setToolbarRightBtn2Show(true);
        myToolbarLayout.setOnToolbarClickListener(new ToolbarView.OnToolbarClick() {
            @Override
            public void onBackClicked(View view) {
                showSelectedModeView(false);
            }

            @Override
            public void onRightClicked(View view) {
            }
        });
        // Toolbar actions for multi-select mode; every action works on the selected note list.
        myToolbarLayout.setOnToolbarRightClickListener(new ToolbarView.OnToolbarRightClick() {
            @Override
            public void onRightClickSelectAll(View view) {
                if (listAdapter != null) {
                    listAdapter.selectAll();
                    myToolbarLayout.setToolbarTitle(listAdapter.getCheckedNum() + "  " + App.app.getResources().getString(R.string.notes_selected));
                    // The selection follows the adapter's checked set.
                    selectedNotes.clear();
                    selectedNotes.addAll(listAdapter.getDeleteSet());
                }
            }

            @Override
            public void onRightClickUnArchive(View view) {
                // Passing false reverses archiving.
                archiveNote(selectedNotes, false);
                showSelectedModeView(false);
                showEmptyMessage();
            }

            @Override
            public void onRightClickUnTrash(View view) {
                // Passing false restores the notes from trash.
                trashNote(selectedNotes, false);
                showSelectedModeView(false);
                showEmptyMessage();
            }

            @Override
            public void onRightClickLock(View view) {
                FirebaseReportUtils.getInstance().reportNew("home_more_select_lock");
                // Runs before the empty-password check below, so that check sees its result.
                DialogSetPwdKt.copyAppToNoteLockPwd();
                // With no password, VIP users, or anyone with at most one note selected, first set one and
                // setPwdSucceed then locks. Everyone else gets the upgrade dialog.
                if (userPreferences.getPwdCode().isEmpty()) {
                    if (App.isVip() || selectedNotes.size() <= 1) {
                        dialogLockFragment = new DialogLockFragment(mainActivity, 1, new DialogLockFragment.OnUnlockStateInterface() {
                            @Override
                            public void setPwdSucceed() {
                                // After a new password is saved, locking goes on with the same selection and VIP checks.
                                setLockWithPassword();
                            }

                            @Override
                            public void unlockSucceed(boolean clickOk) {
                                // Unlocking only shows a toast; nothing is locked here.
                                Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialogLockFragment.show(getChildFragmentManager(), PZhEfoIsyYe.oxQwSP);
                        return;
                    }
                    DialogAddCategory.INSTANCE.showLockingNoteDialog(mainActivity, false, false, new DialogAddCategory.OnLockingInterface() {
                        /**
                         * Try-once does nothing here; this dialog is shown to non-VIP users with several notes
                         * selected and no password set.
                         */
                        @Override
                        public void clickTryItOnce() {
                        }

                        @Override
                        public void clickUpgradeVip() {
                            showSelectedModeView(false);
                            Util.jumpToVipPage(mainActivity, App.userConfig, "lock");
                        }
                    });
                    return;
                }
                setLockWithPassword();
            }

            private void setLockWithPassword() {
                // Non-VIP users get one free lock in total. Example: no locked notes and one selected
                // gives the try-once dialog; one note already locked, or two selected, gives the upgrade
                // dialog.
                List<Note> notesWithLock = DbHelper.getInstance().getNotesWithLock(true);
                if (App.isVip()) {
                    for (int i = 0; i < selectedNotes.size(); i++) {
                        Note note = selectedNotes.get(i);
                        // Null and already-locked notes are skipped, so repeated locking does no extra
                        // writes.
                        if (!(note == null || getNoteIsLocked(note))) {
                            note.setLocked(Boolean.TRUE);
                            DbHelper.getInstance().updateNote(note, false);
                        }
                    }
                    showSelectedModeView(false);
                    // The toast shows only if a password now exists.
                    if (!TextUtils.isEmpty(userPreferences.getPwdCode())) {
                        Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                    }
                } else if ((notesWithLock != null && notesWithLock.size() >= 1) || selectedNotes.size() > 1) {
                    DialogAddCategory.INSTANCE.showLockingNoteDialog(mainActivity, false, false, new DialogAddCategory.OnLockingInterface() {
                        @Override
                        public void clickTryItOnce() {
                            // Try-once only reports the event here; no note is locked.
                            FirebaseReportUtils.getInstance().reportNew(AppStrings.iapLockTry);
                        }

                        @Override
                        public void clickUpgradeVip() {
                            // Selection mode closes before the VIP page opens with the "lock" source.
                            showSelectedModeView(false);
                            Util.jumpToVipPage(mainActivity, App.userConfig, "lock");
                        }
                    });
                } else if (notesWithLock != null && notesWithLock.size() == 0 && selectedNotes.size() == 1) {
                    DialogAddCategory.INSTANCE.showLockingNoteDialog(mainActivity, true, false, new DialogAddCategory.OnLockingInterface() {
                        @Override
                        public void clickTryItOnce() {
                            FirebaseReportUtils.getInstance().reportNew("iap_lock_try");
                            // Only the first selected note is locked. This handler is used when exactly one note is
                            // selected and none is locked yet, so the list must not be empty.
                            Note note = selectedNotes.get(0);
                            // Null or already-locked notes are left alone, but selection mode still closes below.
                            if (note != null && !getNoteIsLocked(note)) {
                                note.setLocked(Boolean.TRUE);
                                DbHelper.getInstance().updateNote(note, false);
                                if (listAdapter != null) {
                                    listAdapter.notifyDataSetChanged();
                                }
                                // The success toast appears only once a lock password exists.
                                if (!TextUtils.isEmpty(userPreferences.getPwdCode())) {
                                    Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                                }
                            }
                            showSelectedModeView(false);
                        }

                        @Override
                        public void clickUpgradeVip() {
                        }
                    });
                } else {
                    // Reached when notesWithLock is null or nothing is selected; whatever is selected is
                    // then locked without a dialog.
                    for (int i = 0; i < selectedNotes.size(); i++) {
                        Note note = selectedNotes.get(i);
                        if (!(note == null || getNoteIsLocked(note))) {
                            note.setLocked(Boolean.TRUE);
                            DbHelper.getInstance().updateNote(note, false);
                        }
                    }
                    showSelectedModeView(false);
                    if (!TextUtils.isEmpty(userPreferences.getPwdCode())) {
                        Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onRight1Clicked(View view) {
                FirebaseReportUtils.getInstance().reportNew("home_more_select_archive");
                // Notes are archived only after the user confirms.
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_archive_confirem, R.string.cancel, R.string.yes, new DialogCancelInterface() {
                    @Override
                    public void confirmDelete() {
                        // Archiving runs first; the loop after it then saves each non-null selected note as
                        // archiveNote left it.
                        archiveNote(selectedNotes, true);
                        for (Note note : selectedNotes) {
                            if (note != null) {
                                DbHelper.getInstance().updateNote(note, false);
                            }
                        }
                        // Selection mode closes only after the saves, and the empty message is refreshed last.
                        showSelectedModeView(false);
                        showEmptyMessage();
                    }

                    @Override
                    public void dismiss(boolean dismissed) {
                    }

                    @Override
                    public void doNothing() {
                    }
                });
            }

            @Override
            public void onRight2Clicked(View view) {
                FirebaseReportUtils.getInstance().reportNew("home_more_select_delete");
                // Confirming either deletes or trashes, depending on the current navigation.
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_confirem, R.string.cancel, R.string.delete, new DialogCancelInterface() {
                    @Override
                    public void confirmDelete() {
                        // When the stored navigation is Trash the selection is deleted for good; any other value,
                        // including the "Notes" default when unset, moves it to trash instead.
                        if ("Trash".equals(prefs.getString("navigation", "Notes"))) {
                            deleteNotesExecute(selectedNotes);
                        } else {
                            trashNote(selectedNotes, true);
                        }
                        // Both branches then save each non-null selected note before selection mode closes.
                        for (Note note : selectedNotes) {
                            if (note != null) {
                                DbHelper.getInstance().updateNote(note, false);
                            }
                        }
                        showSelectedModeView(false);
                        showEmptyMessage();
                    }

                    @Override
                    public void dismiss(boolean dismissed) {
                    }

                    @Override
                    public void doNothing() {
                    }
                });
            }
        });
    }

    /**
     * Loads the upgrade icon chosen by VipDiscountUtil and hides it for VIP users. onResume and
     * onHiddenChanged call it, so a purchase made elsewhere shows on return.
     */
    private void initPro() {
        Drawable drawable = ResourcesCompat.getDrawable(App.getAppContext().getResources(),
                VipDiscountUtil.getHomeIconResId(), App.getAppContext().getTheme());
        home_vip2.setImageDrawable(drawable);
        if (App.isVip()) {
            home_vip2.setVisibility(View.GONE);
        } else {
            home_vip2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places a loaded native ad into adContainer. It needs an attached activity and a non-null ad
     * view, then shows the ad in the card, hides the banner, keeps the ad in mCacheAd and preloads
     * the next one for the slot. suffix tells the show reports which path won: "_1" cache, "_2"
     * fresh load, "_3" fallback slot.
     */
    private void parseNativeAd(IAdAdapter ad, String suffix) {
        if (getActivity() != null) {
            View adView = ad.getAdView(getActivity(), null);
            if (adView != null && adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
                promoteLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                backupPromoteView.setVisibility(View.GONE);
                mCacheAd = ad;
                FirebaseReportUtils.getInstance().showAdReport("notes_home_banner");
                FirebaseReportUtils.getInstance().showAdAllReport("notes_home_banner");
                FirebaseReportUtils.getInstance().showAdReport("notes_home_banner" + suffix);
                FirebaseReportUtils.getInstance()
                        .showAdReportType("notes_home_banner", String.valueOf(ad.getAdSource()));
                FirebaseReportUtils.getInstance()
                        .showAdReportType("notes_home_banner" + suffix, String.valueOf(ad.getAdSource()));
                BaseDataReportUtils.getInstance().reportAdTypeShowAndClick(ad, "notes_home_banner");
                AdLoader.get("notes_home_banner", getActivity()).preLoadAd(getActivity());
            }
        }
    }

    /**
     * Sets item visibility in the contextual action menu and needs a non-null action mode.
     * Navigation 3 shows restore and delete only. Elsewhere one selected note shows share plus
     * archive or unarchive according to its state; in navigation 4, for example, an archived note
     * gets unarchive only. Several notes show archive and unarchive as the navigation allows.
     */
    private void prepareActionModeMenu() {
        Menu menu = getActionMode().getMenu();
        int navigation = Navigation.getNavigation();
        boolean showArchive = navigation == 0 || navigation == 2 || navigation == 4 || navigation == 6;
        boolean showUnarchive = navigation == 1 || navigation == 4 || navigation == 6;
        if (navigation == 3) {
            menu.findItem(R.id.menu_untrash).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
        } else {
            if (getSelectedCount() == 1) {
                menu.findItem(R.id.menu_share).setVisible(true);
                menu.findItem(R.id.menu_archive).setVisible(showArchive && !getSelectedNotes().get(0).isArchived());
                menu.findItem(R.id.menu_unarchive).setVisible(showUnarchive && getSelectedNotes().get(0).isArchived());
            } else {
                menu.findItem(R.id.menu_share).setVisible(false);
                menu.findItem(R.id.menu_archive).setVisible(showArchive);
                menu.findItem(R.id.menu_unarchive).setVisible(showUnarchive);
            }
            menu.findItem(R.id.menu_add_reminder).setVisible(true);
            menu.findItem(R.id.menu_trash).setVisible(true);
        }
        menu.findItem(R.id.menu_select_all).setVisible(true);
        setCabTitle();
    }

    /**
     * Shows the five-star dialog. Themes "element9" and "element12" are passed as special, and a
     * failing dark-theme check counts as light. Once "rate now" has been clicked the dialog does
     * not come back.
     */
    private void rateUs(int titleRes, int subtitleRes, boolean fromShare, boolean secondTime, Activity activity) {
        boolean isSpecialTheme = false;
        boolean isDarkTheme = false;
        try {
            isDarkTheme = Constants.isDarkTheme();
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(App.userConfig.getCurrentTheme())) {
            isSpecialTheme = "element9".equals(App.userConfig.getCurrentTheme());
            if ("element12".equals(App.userConfig.getCurrentTheme())) {
                isSpecialTheme = true;
            }
        }
        if (App.userConfig.getTimeClickRateNow()) {
            return;
        }
        long now = System.currentTimeMillis();
        // at most once a day
        if (now - App.userConfig.getTimeClickRateNowLong() <= 86400000L) {
            return;
        }
        // The time is stored before the dialog appears, so a dismissed dialog also waits the full
        // 86400000 ms (24 hours). A dialog shown 10 hours earlier blocks this one.
        App.userConfig.setTimeClickRateNowLong(now);
        FiveStarUtil.INSTANCE.show(activity, secondTime ? "five_star_second_time" : "five_star_first_time", 2,
                new FiveStarUtil.FiveStarListener() {
                    @Override
                    public void fiveStarSubmit() {
                        // Five stars open the store page for this package; one to four stars open
                        // the feedback dialog.
                        FirebaseReportUtils.getInstance().reportNew("rate_us_share_5_star_click");
                        Constants.INSTANCE.jumpToGooglePlay(activity, App.getAppContext().getPackageName());
                    }

                    @Override
                    public void fourStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_share_4_star_click");
                        Util.showFeedbackDialog(activity);
                    }

                    @Override
                    public void onCLickNow() {
                        if (!App.userConfig.getTimeClickRateNow()) {
                            App.userConfig.setTimeClickRateNow(true);
                        }
                    }

                    @Override
                    public void onLaterClick() {
                    }

                    @Override
                    public void onShow() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_share_show");
                    }

                    @Override
                    public void oneStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_share_1_star_click");
                        Util.showFeedbackDialog(activity);
                    }

                    @Override
                    public void threeStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_share_3_star_click");
                        Util.showFeedbackDialog(activity);
                    }

                    @Override
                    public void twoStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_share_2_star_click");
                        Util.showFeedbackDialog(activity);
                    }
                }, titleRes, subtitleRes, isDarkTheme, isSpecialTheme);
    }

    /**
     * Saves where the list is: the first visible position from findFirstVisiblePosition, and the
     * top of the first attached child, or the vertical_margin dimension when no child is attached.
     */
    private void refreshListScrollPosition() {
        if (list != null) {
            listViewPosition = findFirstVisiblePosition(list.getLayoutManager());
            View firstChild = list.getChildAt(0);
            listViewPositionOffset = firstChild == null ? (int) getResources().getDimension(R.dimen.vertical_margin)
                    : firstChild.getTop();
        }
    }

    /**
     * Builds the usage profile report. It runs only while MainActivity.hotCreate is false, and its
     * worker thread sets that flag, so later loads skip it. Categories are read synchronously on
     * the caller's thread, counts on a new thread, and the clipboard and widget parts one second
     * later through handler. A result looks like
     * "list_12_archive_3_category_5_locked_1_internet_1_colorNumber_4_paste_0_widget_2_widgetlimit_1".
     */
    private void reportNotesContains(List<Note> notes) {
        if (!MainActivity.hotCreate) {
            try {
                List<Category> categoryList = Observable.from(DbHelper.getInstance().getCategories())
                        .map(category -> category).toList().toBlocking().single();
                new Thread(() -> {
                    StringBuffer userAction = new StringBuffer();
                    userAction.append("list_");
                    userAction.append(notes.size());
                    userAction.append("_archive_");
                    List<Note> notesArchived = DbHelper.getInstance().getNotesArchived();
                    if (notesArchived != null) {
                        userAction.append(notesArchived.size());
                    }
                    userAction.append("_category_");
                    if (categoryList != null) {
                        // The category figure is the database count plus one. A null list here,
                        // like the other null lists, leaves the number empty, as in
                        // "_category__locked_".
                        userAction.append(categoryList.size() + 1);
                    }
                    userAction.append("_locked_");
                    List<Note> notesWithLock = DbHelper.getInstance().getNotesWithLock(true);
                    if (notesWithLock != null) {
                        userAction.append(notesWithLock.size());
                    }
                    userAction.append("_internet_");
                    if (NetworkUtils.isNetworkConnected(mainActivity)) {
                        userAction.append(1);
                    } else {
                        userAction.append(0);
                    }
                    userAction.append("_colorNumber_");
                    try {
                        List<String> colors = new ArrayList<>();
                        for (int i = 0; i < notes.size(); i++) {
                            Note note = notes.get(i);
                            // Counts distinct non-empty sticky colours among the loaded notes.
                            if (!TextUtils.isEmpty(note.getStickyColor()) && !colors.contains(note.getStickyColor())) {
                                colors.add(note.getStickyColor());
                            }
                        }
                        userAction.append(colors.size());
                    } catch (Exception ignored) {
                    }
                    // Clipboard text counts as 1 only when it is non-empty and differs from the
                    // clipboard content stored in App.userConfig. The "vip_id_pwd" report follows
                    // only when both a PIN and a VIP id are stored.
                    handler.postDelayed(() -> {
                        userAction.append("_paste_");
                        userAction.append(!StringUtils.isEmpty(SystemHelper.getClipboardContent(mainActivity))
                                && !SystemHelper.getClipboardContent(mainActivity).equals(App.userConfig.getClipboardContent()) ? 1 : 0);
                        userAction.append("_widget_");
                        userAction.append(WidgetUtils.getDesktopAddWidgetNumber(mainActivity));
                        userAction.append("_widgetlimit_");
                        userAction.append(DeviceUtils.isPinWidgetSupport(mainActivity) ? "1" : "0");
                        Bundle bundle = new Bundle();
                        bundle.putString("user_action", userAction.toString());
                        FirebaseReportUtils.getInstance().reportAll("User_profile", bundle);
                        FirebaseReportUtils.getInstance().reportOnlyNew("User_profile", bundle);
                        if (!TextUtils.isEmpty(userPreferences.getPwdCode()) && !TextUtils.isEmpty(userPreferences.getVipId())) {
                            Bundle lockBundle = new Bundle();
                            lockBundle.putString("user_lock", userPreferences.getVipId());
                            FirebaseReportUtils.getInstance().reportAll("vip_id_pwd", lockBundle);
                        }
                    }, 1000);
                    MainActivity.hotCreate = true;
                }).start();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Scrolls to the saved position if the adapter has more items than that position, otherwise to
     * the top; the saved offset is not applied. Example: 10 items and position 12 scroll to 0.
     */
    private void restoreListScrollPosition() {
        if (listAdapter != null && listAdapter.getItemCount() > listViewPosition) {
            list.getLayoutManager().scrollToPosition(listViewPosition);
        } else {
            list.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Saves in the background, then puts the note at the top of notesList itself instead of
     * reloading. It therefore shows first, even above pinned notes, until the next load.
     */
    private void saveQuickNote(Note note) {
        new SaveNoteTask(savedNote -> {
            notesList.add(0, note);
            listAdapter.notifyDataSetChanged();
        }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
    }

    /**
     * The quick area is 180 dp tall while editing and 56 dp otherwise. The clipboard chip's bottom
     * margin moves between 65 dp and 5 dp with it, and the cancel and save buttons show only while
     * editing.
     */
    private void scaleToFullQuickMode(boolean fullMode) {
        ViewGroup.LayoutParams layoutParams = quickArea.getLayoutParams();
        if (fullMode) {
            layoutParams.height = ScreenUtils.dpToPx(180);
            quickCancelLayout.setVisibility(View.VISIBLE);
            quickSaveLayout.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ScreenUtils.dpToPx(56);
            quickCancelLayout.setVisibility(View.GONE);
            quickSaveLayout.setVisibility(View.GONE);
        }
        quickArea.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams clipboardParams = (ConstraintLayout.LayoutParams) clClipboard.getLayoutParams();
        if (fullMode) {
            clipboardParams.bottomMargin = ScreenUtils.dpToPx(65);
        } else {
            clipboardParams.bottomMargin = ScreenUtils.dpToPx(5);
        }
        clClipboard.setLayoutParams(clipboardParams);
    }

    /**
     * Tints only the item views currently attached to the list, selects every adapter item and
     * updates the action-mode menu and title. It requires an active action mode.
     */
    private void selectAllNotes() {
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.card_layout)
                    .setBackgroundColor(getResources().getColor(R.color.list_bg_selected));
        }
        selectedNotes.clear();
        if (listAdapter != null) {
            for (int i = 0; i < listAdapter.getItemCount(); i++) {
                selectedNotes.add(listAdapter.getItem(i));
                listAdapter.addSelectedItem(i);
            }
        }
        prepareActionModeMenu();
        setCabTitle();
    }

    /**
     * Puts the toolbar items into a fixed state whatever searchViewHasFocus is: sort, sync, layout
     * switch, search and select are visible, and remove-ads is hidden.
     */
    private void setActionItemsVisibility(Menu menu, boolean searchViewHasFocus) {
        menu.findItem(R.id.menu_sort).setVisible(true)
                .setIcon(ContextCompat.getDrawable(App.getAppContext(), R.drawable.ic_baseline_sort_24));
        menu.findItem(R.id.menu_sync).setVisible(true);
        menu.findItem(R.id.menu_expanded_view).setVisible(true);
        menu.findItem(R.id.menu_search_action).setVisible(true);
        menu.findItem(R.id.menu_removead).setVisible(false);
        menu.findItem(R.id.menu_select_all).setVisible(true)
                .setIcon(ContextCompat.getDrawable(App.getAppContext(), R.drawable.ic_baseline_select_all_24));
    }

    /**
     * Shows the selection count as the action mode title when an action mode is active.
     */
    private void setCabTitle() {
        if (getActionMode() != null) {
            int selectedCount = getSelectedCount();
            getActionMode().setTitle(String.valueOf(selectedCount));
        }
    }

    /**
     * Opens the lock dialog in mode 1. When a password is set, the note is locked and gets a copy
     * of the pattern in its pattern field or, failing that, the PIN in its latitude field, which
     * getNoteIsLocked checks later. The note is saved, the list redrawn and its widget updated;
     * state 3 also leaves selection mode.
     */
    private void setPwdDialogShow(Note note, int state) {
        dialogLockFragment = new DialogLockFragment(mainActivity, 1, new DialogLockFragment.OnUnlockStateInterface() {
            @Override
            public void setPwdSucceed() {
                note.setLocked(Boolean.TRUE);
                if (StringUtils.isNotEmpty(userPreferences.getPatternPassword())) {
                    note.setPattern(userPreferences.getPatternPassword());
                } else if (StringUtils.isNotEmpty(userPreferences.getPwdCode())) {
                    note.setLatitude(userPreferences.getPwdCode());
                }
                DbHelper.getInstance().updateNote(note, false);
                if (!TextUtils.isEmpty(userPreferences.getPwdCode())) {
                    Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                }
                if (state == 3) {
                    note.setLocked(Boolean.TRUE);
                    showSelectedModeView(false);
                }
                listAdapter.notifyDataSetChanged();
                WidgetUtils.updateWidget(note, mainActivity);
            }

            @Override
            public void unlockSucceed(boolean isSystem) {
                Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
            }
        });
        dialogLockFragment.show(getChildFragmentManager(), "322");
    }

    /**
     * Shares each selected note separately through MainActivity, then clears the selection and
     * ends the action mode if there is one.
     */
    private void share() {
        for (Note note : getSelectedNotes()) {
            mainActivity.shareNote(note);
        }
        getSelectedNotes().clear();
        if (getActionMode() != null) {
            getActionMode().finish();
        }
    }

    /**
     * Decides what fills the promote card, and a priority banner wins first. With ads off, the ad
     * container is hidden and a home banner is tried. With ads on, it tries a cached admob ad,
     * then a valid cached ad for the slot, then a network load with a second slot as fallback on
     * error. Offline it falls back to a home banner, and now is taken once and passed on.
     */
    private void showAd() {
        long now = System.currentTimeMillis();
        if (showPriorityBanner()) {
            return;
        }
        FirebaseReportUtils.getInstance().comeAdReport("notes_home_banner");
        if (!App.isAdOpen()) {
            FirebaseReportUtils.getInstance().openAdReport("notes_home_banner");
            if (mCacheAd != null && mCacheAd.getAdSource() == IAdAdapter.AdSource.admob && adContainer != null) {
                promoteLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                backupPromoteView.setVisibility(View.GONE);
                FirebaseReportUtils.getInstance().showAdAllReport("notes_home_banner");
                return;
            }
            FirebaseReportUtils.getInstance().meetRuleReport("notes_home_banner_1");
            if (AdLoader.get("notes_home_banner", getActivity()).hasValidCache()) {
                List<String> adKeys = new ArrayList<>();
                adKeys.add("ab_banner_h");
                adKeys.add("ab_banner");
                IAdAdapter ad = AdLoader.getAllTopAdByScenes(getActivity(), adKeys,
                        new String[]{"notes_home_banner"});
                if (ad != null) {
                    parseNativeAd(ad, "_1");
                    return;
                }
            }
            FirebaseReportUtils.getInstance().meetRuleReport("notes_home_banner_2");
            if (NetworkUtils.isNetworkConnected(App.app)) {
                FirebaseReportUtils.getInstance().withNetworkReport("notes_home_banner");
                AdLoader.get("notes_home_banner", getActivity()).loadAd(getActivity(), 2, 500L, new AdBaseListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mCacheAd != null && mCacheAd.getAdSource() == IAdAdapter.AdSource.admob
                                && adContainer != null) {
                            promoteLayout.setVisibility(View.VISIBLE);
                            adContainer.setVisibility(View.VISIBLE);
                            backupPromoteView.setVisibility(View.GONE);
                            FirebaseReportUtils.getInstance().showAdAllReport("notes_home_banner");
                            return;
                        }
                        List<String> adKeys = new ArrayList<>();
                        adKeys.add("ab_banner_h");
                        adKeys.add("ab_banner");
                        IAdAdapter ad = AdLoader.getAllTopAdByScenes(getActivity(), adKeys,
                                new String[]{"notes_home_banner"});
                        if (ad != null) {
                            parseNativeAd(ad, "_2");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        if (getActivity() != null) {
                            // On error an ad already in mCacheAd is shown again. Only without one
                            // is the second slot loaded, and that load's own error is not handled
                            // further.
                            if (mCacheAd != null && adContainer != null) {
                                promoteLayout.setVisibility(View.VISIBLE);
                                adContainer.setVisibility(View.VISIBLE);
                                backupPromoteView.setVisibility(View.GONE);
                                FirebaseReportUtils.getInstance().showAdAllReport("notes_home_banner");
                                return;
                            }
                            // fall back to the second banner source
                            AdLoader.get("lovin_banner", getActivity())
                                    .loadAd(getActivity(), 2, 500L, new AdBaseListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            if (mCacheAd != null && adContainer != null) {
                                                promoteLayout.setVisibility(View.VISIBLE);
                                                backupPromoteView.setVisibility(View.GONE);
                                                adContainer.setVisibility(View.VISIBLE);
                                                FirebaseReportUtils.getInstance().showAdAllReport("notes_home_banner");
                                                return;
                                            }
                                            List<String> adKeys = new ArrayList<>();
                                            adKeys.add("ab_banner_h");
                                            adKeys.add(kkxgoOjFFvot.OLiXbCux);
                                            adKeys.add("lovin_banner");
                                            IAdAdapter ad = AdLoader.getAllTopAdByScenes(getActivity(), adKeys,
                                                    new String[]{"notes_home_banner", "lovin_banner"});
                                            if (ad != null) {
                                                parseNativeAd(ad, "_3");
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {
                                            super.onError(error);
                                        }
                                    });
                        }
                    }
                });
            } else {
                FirebaseReportUtils.getInstance().withOutNetworkReport("notes_home_banner");
                showHomeBanner(now);
            }
        } else {
            FirebaseReportUtils.getInstance().closeAdReport("notes_home_banner");
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            showHomeBanner(now);
        }
    }

    /**
     * Reloads categories and opens the category picker for the note. "All" comes first, so names
     * sit one place after their categories index. Stored names "Personal" and "Work", in any case,
     * are shown with their translated strings.
     */
    private void showCateGoryDialog(Note note) {
        categories.clear();
        categories = Observable.from(DbHelper.getInstance().getCategories())
                .map(category -> category).toList().toBlocking().single();
        List<String> names = new ArrayList<>();
        names.add("All");
        for (int i = 0; i < categories.size(); i++) {
            if ("Personal".equalsIgnoreCase(categories.get(i).getName())) {
                names.add(App.getAppContext().getResources().getString(R.string.cate_personal));
            } else if ("Work".equalsIgnoreCase(categories.get(i).getName())) {
                names.add(App.getAppContext().getResources().getString(R.string.cate_work));
            } else {
                names.add(categories.get(i).getName());
            }
        }
        DialogAddCategory.INSTANCE.showCateChangeDialog(mainActivity, names, this);
    }

    /**
     * Picks at most one rotating banner, tested in the order skin, vote, backup, lock, sync. A
     * banner shows on each visit while its flag is true and less than a day has passed since it
     * first appeared, a time recorded on first show. Backup, lock and sync each need the previous
     * banner's first-show time to be set and over a day old, at least 1, 2 or 4 notes, and an
     * install older than a day. Example: skin first shown at T shows again at T+10h, and at T+25h
     * backup can show.
     */
    private void showHomeBanner(long now) {
        boolean inVotePeriod = false;
        int noteCount = 0;
        try {
            // A failed count leaves noteCount at 0, which rules out every banner except the vote
            // one.
            noteCount = DbHelper.getInstance().getNotes("", true).size();
        } catch (Exception ignored) {
        }
        // In right-to-left languages the banner picture is mirrored.
        if (DeviceUtilsKt.isReverseLanguage()) {
            banner_img.setScaleX(-1.0f);
        }
        // The vote banner is limited to a fixed window built from Calendar, and inside it the
        // banner is offered until it has been clicked.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2023, 10, 1, 9, 0);
        long voteStart = calendar.getTimeInMillis();
        calendar.set(2023, 10, 15, 0, 0);
        long voteEnd = calendar.getTimeInMillis();
        long currentTime = System.currentTimeMillis();
        if (currentTime >= voteStart && currentTime < voteEnd) {
            inVotePeriod = true;
        }
        if (noteCount >= 1 && now - userPreferences.getHomeBannerIsShow_widget() > 86400000L
                && App.userConfig.getHomeBannerIsShow_skin_b() && (now - App.userConfig.getHomeBannerIsShow_skin()
                < 86400000L || App.userConfig.getHomeBannerIsShow_skin() == 0L) && !App.isVip()) {
            banner_img.setImageResource(R.drawable.theme_banner_pic);
            banner_title.setText(getResources().getString(R.string.home_banner_context1_new));
            banner_button.setText(getResources().getString(R.string.try_now));
            banner_button.setBackgroundColor(getResources().getColor(R.color.color_8152FF));
            banner_bg.setBackgroundColor(getResources().getColor(R.color.color_1F8152FF));
            homeBannerType = 1;
            showBanner();
            FirebaseReportUtils.getInstance().reportNew("promote_home_skin_show");
            if (App.userConfig.getHomeBannerIsShow_skin() == 0L) {
                App.userConfig.setHomeBannerIsShow_skin(now);
            }
        } else if (!App.userConfig.getVoteMindNotesClicked() && inVotePeriod) {
            banner_img.setImageResource(R.drawable.badge_gp);
            banner_img.setPadding(20, 20, 20, 20);
            banner_title.setText(getResources().getString(R.string.vote_banner_title));
            banner_button.setText(getResources().getString(R.string.vote_for_action));
            banner_button.setBackgroundColor(getResources().getColor(R.color.color_8152FF));
            banner_bg.setBackgroundColor(getResources().getColor(R.color.color_1F8152FF));
            homeBannerType = 211;
            showBanner();
            FirebaseReportUtils.getInstance().reportNew("vote_banner_show");
        } else if (now - App.userConfig.getFirstTime() >= 86400000L && noteCount >= 1
                && now - userPreferences.getHomeBannerIsShow_skin() > 86400000L
                && now - userPreferences.getHomeBannerIsShow_widget() > 86400000L
                && App.userConfig.getHomeBannerIsShow_skin() != 0L && App.userConfig.getHomeBannerIsShow_backup_b()
                && (now - App.userConfig.getHomeBannerIsShow_backup() < 86400000L
                || App.userConfig.getHomeBannerIsShow_backup() == 0L)) {
            banner_img.setImageResource(R.drawable.backup_banner_pic);
            banner_title.setText(getResources().getString(R.string.home_banner_context4));
            banner_button.setText(getResources().getString(R.string.settings_backup_dialog_remind_backup_ok));
            banner_button.setBackgroundColor(getResources().getColor(R.color.color_31A7FF));
            banner_bg.setBackgroundColor(getResources().getColor(R.color.color_1F31A7FF));
            homeBannerType = 2;
            showBanner();
            FirebaseReportUtils.getInstance().reportNew("promote_home_backup_show");
            if (App.userConfig.getHomeBannerIsShow_backup() == 0L) {
                App.userConfig.setHomeBannerIsShow_backup(now);
            }
        } else if (now - App.userConfig.getFirstTime() >= 86400000L && noteCount >= 2
                && now - userPreferences.getHomeBannerIsShow_backup() > 86400000L
                && now - userPreferences.getHomeBannerIsShow_widget() > 86400000L
                && App.userConfig.getHomeBannerIsShow_backup() != 0L && App.userConfig.getHomeBannerIsShow_lock_b()
                && (now - App.userConfig.getHomeBannerIsShow_lock() < 86400000L
                || App.userConfig.getHomeBannerIsShow_lock() == 0L)) {
            banner_img.setImageResource(R.drawable.lock_banner_pic);
            banner_title.setText(getResources().getString(R.string.home_banner_context3));
            banner_button.setText(getResources().getString(R.string.set_now));
            banner_button.setBackgroundColor(getResources().getColor(R.color.list_alarm_time));
            banner_bg.setBackgroundColor(getResources().getColor(R.color.color_1F5383FE));
            homeBannerType = 3;
            showBanner();
            FirebaseReportUtils.getInstance().reportNew("promote_home_lock_show");
            if (App.userConfig.getHomeBannerIsShow_lock() == 0L) {
                App.userConfig.setHomeBannerIsShow_lock(now);
            }
        } else if (now - App.userConfig.getFirstTime() >= 86400000L && noteCount >= 4
                && now - userPreferences.getHomeBannerIsShow_lock() > 86400000L
                && now - userPreferences.getHomeBannerIsShow_widget() > 86400000L
                && App.userConfig.getHomeBannerIsShow_lock() != 0L && App.userConfig.getHomeBannerIsShow_sync_b()
                && (now - App.userConfig.getHomeBannerIsShow_sync() < 86400000L
                || App.userConfig.getHomeBannerIsShow_sync() == 0L)) {
            banner_img.setImageResource(R.drawable.autosync_banner_pic);
            banner_title.setText(getResources().getString(R.string.home_banner_context2));
            banner_button.setText(getResources().getString(R.string.try_now));
            banner_button.setBackgroundColor(getResources().getColor(R.color.color_31A7FF));
            banner_bg.setBackgroundColor(getResources().getColor(R.color.color_1F31A7FF));
            homeBannerType = 4;
            showBanner();
            FirebaseReportUtils.getInstance().reportNew("promote_home_sync_show");
            if (App.userConfig.getHomeBannerIsShow_sync() == 0L) {
                App.userConfig.setHomeBannerIsShow_sync(now);
            }
        }
    }

    /**
     * Opens the overflow menu as a bubble dialog anchored to moreMenu, with search, layout switch,
     * select and sort. The layout item's icon and label show the layout the user would switch to.
     * The image and label views are kept in fields because switchNotesView updates them.
     */
    private void showMoreMenu() {
        FirebaseReportUtils.getInstance().reportNew("home_more_click");
        View contentView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_mmore_menu, null);
        View searchItem = contentView.findViewById(R.id.item_search_layout);
        View gridItem = contentView.findViewById(R.id.item_grid_layout);
        View selectItem = contentView.findViewById(R.id.item_selected_layout);
        View sortItem = contentView.findViewById(R.id.item_sort_layout);
        moreMenuGridImg = contentView.findViewById(R.id.item_grid_img);
        moreMenuGridText = contentView.findViewById(R.id.item_grid_title);
        ConstraintLayout.LayoutParams menuParams = (ConstraintLayout.LayoutParams) moreMenu.getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = menuParams.height;
        // The offsets come from the button's layout height: with 48, the top margin is 48 - 6 = 42
        // and the right margin is -6.
        params.topMargin = height - height / 8;
        params.rightMargin = -height / 8;
        contentView.setLayoutParams(params);
        contentView.setTop(moreMenu.getHeight());
        if (prefs.getBoolean("expanded_view", false)) {
            moreMenuGridImg.setImageResource(R.drawable.ic_expand_linearlayout);
            moreMenuGridText.setText(R.string.view_with_list);
        } else {
            moreMenuGridImg.setImageResource(R.drawable.ic_expand_much_24);
            moreMenuGridText.setText(R.string.view_with_grid);
        }
        BubbleDialog dialog = new BubbleDialog(getContext()).addContentView(contentView).setClickedView(moreMenu).softShowUp();
        searchItem.setOnClickListener(view -> {
            startActivity(new Intent(mainActivity, SearchNotesActivity.class));
            dialog.dismiss();
            FirebaseReportUtils.getInstance().reportNew("home_search_click");
        });
        // Switching layout here also refreshes the category list fragment and takes it out of
        // selection mode.
        gridItem.setOnClickListener(view -> {
            switchNotesView();
            if (mainActivity != null) {
                NoteListOfCateFragment noteCateListFragment = mainActivity.noteCateListFragment;
                if (noteCateListFragment != null) {
                    noteCateListFragment.updateNoteList();
                    mainActivity.noteCateListFragment.showSelectedModeView(false);
                }
            }
            dialog.dismiss();
        });
        selectItem.setOnClickListener(view -> {
            if (!listSelectedMode) {
                listSelectedMode = true;
                showSelectedModeView(true);
                listAdapter.setCheckedMode(true);
            }
            FirebaseReportUtils.getInstance().reportNew("home_selected_click");
            dialog.dismiss();
        });
        sortItem.setOnClickListener(view -> {
            DialogAddCategory.INSTANCE.showSortDialog(mainActivity, this, prefs.getInt("sort_accend", 0));
            dialog.dismiss();
            FirebaseReportUtils.getInstance().reportNew("home_sort_click");
        });
        dialog.show();
    }

    /**
     * Builds the long-press menu for the note and keeps the note in currentNote. The pin and lock
     * items swap with their opposites by state, and the widget item hides when pinning widgets is
     * not supported.
     */
    private void showPopupMenu(View anchor, Note note) {
        this.currentNote = note;
        PopupMenu popupMenu = new PopupMenu(mainActivity, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.menu_pop, popupMenu.getMenu());
        Menu popMenu = popupMenu.getMenu();
        MenuItem pinItem = popMenu.findItem(R.id.pop_pin);
        MenuItem unpinItem = popMenu.findItem(R.id.pop_unpin);
        MenuItem lockItem = popMenu.findItem(R.id.pop_lock);
        MenuItem unlockItem = popMenu.findItem(R.id.pop_unlock);
        MenuItem widgetItem = popMenu.findItem(R.id.pop_widget);
        if (!DeviceUtils.isPinWidgetSupport(App.app)) {
            widgetItem.setVisible(false);
        }
        if (note.getPinState() == 1) {
            unpinItem.setVisible(true);
            pinItem.setVisible(false);
        } else {
            pinItem.setVisible(true);
            unpinItem.setVisible(false);
        }
        if (getNoteIsLocked(note)) {
            unlockItem.setVisible(true);
            lockItem.setVisible(false);
        } else {
            lockItem.setVisible(true);
            unlockItem.setVisible(false);
        }
        // force the popup to show item icons
        try {
            // The private mPopup helper is found by reflection and setForceShowIcon(true) is
            // called on it. Any failure leaves the menu without icons.
            for (Field field : PopupMenu.class.getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class)
                            .invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        popupMenu.show();
        // Lock, unlock and widget are handled here. Any other item on a locked note needs an
        // unlock first and then goes to popMenuClick; returning false does not mark the click as
        // consumed.
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.pop_lock) {
                userPreferences.setLockClick(true);
                popLock(note);
            } else if (item.getItemId() == R.id.pop_unlock) {
                popUnLock(note);
            } else if (item.getItemId() == R.id.pop_widget) {
                userPreferences.setWidgetClick(true);
                if (getNoteIsLocked(note)) {
                    dialogLockFragment = new DialogLockFragment(mainActivity, 4,
                            new DialogLockFragment.OnUnlockStateInterface() {
                                @Override
                                public void setPwdSucceed() {
                                }

                                @Override
                                public void unlockSucceed(boolean isSystem) {
                                    startWidgetSelectActivity(note, "homepage");
                                }
                            });
                    dialogLockFragment.show(getChildFragmentManager(), "322");
                } else {
                    startWidgetSelectActivity(note, "homepage");
                }
            } else if (getNoteIsLocked(note)) {
                new DialogLockFragment(mainActivity, 4, new DialogLockFragment.OnUnlockStateInterface() {
                    @Override
                    public void setPwdSucceed() {
                    }

                    @Override
                    public void unlockSucceed(boolean isSystem) {
                        popMenuClick(item.getItemId(), note);
                    }
                }).show(mainActivity.getSupportFragmentManager(), "322");
            } else {
                popMenuClick(item.getItemId(), note);
            }
            return false;
        });
    }

    /**
     * Returns true when it has filled the banner. Nothing is shown during the first day after
     * install. The festival banner is tried first, then the new-widget banner.
     */
    private boolean showPriorityBanner() {
        long now = System.currentTimeMillis();
        if (now - App.userConfig.getFirstTime() <= 86400000L) {
            return false;
        }
        // The festival banner needs its show flag, an active festival and the last day before the
        // end: with end time E it appears once now passes E minus 86400000 ms. The 90-off discount
        // sets type -1 and any other discount -2; both use the same dark layout.
        if (App.userConfig.getHomeBannerIsShowFestival() && VipDiscountUtil.isShowDiscountFestival()
                && VipDiscountUtil.getFestivalEndTime() - 86400000L < now) {
            if (VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off90")) {
                banner_img.setVisibility(View.GONE);
                banner_bg.setBackground(null);
                black_five_bg.setVisibility(View.VISIBLE);
                banner_button.setBackground(getResources()
                        .getDrawable(R.drawable.shape_round_12dp_home_button_black_five));
                banner_button.setText(getResources().getString(R.string.get));
                banner_button.setTextColor(getResources().getColor(R.color.black));
                banner_title.setText(getResources().getString(R.string.black_friday_noti_last));
                banner_title.setTextColor(getResources().getColor(R.color.white));
                homeBannerType = -1;
                FirebaseReportUtils.getInstance().reportNew("PROMOTE_REWARD_blackfriday2025_90OFF_SHOW");
            } else {
                banner_img.setVisibility(View.GONE);
                banner_bg.setBackground(null);
                black_five_bg.setVisibility(View.VISIBLE);
                banner_button.setBackground(getResources()
                        .getDrawable(R.drawable.shape_round_12dp_home_button_black_five));
                banner_button.setText(getResources().getString(R.string.get));
                banner_button.setTextColor(getResources().getColor(R.color.black));
                banner_title.setText(getResources().getString(R.string.black_friday_noti_last));
                banner_title.setTextColor(getResources().getColor(R.color.white));
                homeBannerType = -2;
                FirebaseReportUtils.getInstance().reportNew("PROMOTE_REWARD_blackfriday2025_70OFF_SHOW");
            }
            showBanner();
            return true;
        }
        // && binds tighter than ||, so this reads (already shown and at least a day since first
        // showing) or flag off or new user. The widget banner therefore shows on each visit for
        // one day after it first appears.
        if (userPreferences.getHomeBannerNewWidgetShowed()
                && now - userPreferences.getHomeBannerIsShow_widget() >= 86400000L
                || !App.userConfig.getHomeBannerIsShow_widget_b()
                || UserConfig.Companion.newInstance(App.getAppContext()).getNewUser()) {
            return false;
        }
        // Only the first showing records its time, so the one-day window counts from then.
        if (!userPreferences.getHomeBannerNewWidgetShowed()) {
            userPreferences.setHomeBannerIsShow_widget(now);
        }
        userPreferences.setHomeBannerNewWidgetShowed(true);
        banner_img.setImageResource(R.drawable.widget_new_banner_pic);
        banner_title.setText(getResources().getString(R.string.home_banner_widget));
        banner_title.setTextColor(Color.WHITE);
        banner_button.setText(getResources().getString(R.string.try_now));
        banner_button.setBackgroundColor(getResources().getColor(R.color.color_7957CC));
        banner_bg.setBackgroundColor(getResources().getColor(R.color.color_271E72));
        homeBannerType = 0;
        showBanner();
        FirebaseReportUtils.getInstance().reportNew("promote_home_widget_new_show");
        return true;
    }

    /**
     * Shows the empty layout; its text joins it only after the create arrow has been shown.
     */
    private void showRelativeEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        if (App.userConfig.getArrowCreateShowed()) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The note reaches the widget customizer through a static setter, and the report object marks
     * the homepage flow with the given source.
     */
    private void startWidgetSelectActivity(Note note, String source) {
        FirebaseReportUtils.getInstance().reportNew("home_notes_long_widget");
        WidgetCustomizeActivity.Companion.setNote(note);
        WidgetFirebaseReport report = new WidgetFirebaseReport();
        report.setHomepage(source);
        report.setHomepageAdd(true);
        report.setHomepageAddOk(true);
        startActivity(new Intent(mainActivity, WidgetSelectActivity.class).putExtra("is_sidebar", false)
                .putExtra("widget_firebase_report", report));
    }

    /**
     * Must run while the notes are still in the adapter, because each key is the note's current
     * adapter position.
     */
    private void trackModifiedNotes(List<Note> notes) {
        for (Note note : notes) {
            undoNotesMap.put(listAdapter.getPosition(note), note);
        }
    }

    /**
     * These interface callbacks do nothing on this screen.
     */
    @Override
    public void abortColor() {
    }

    @Override
    public void applyColor(boolean apply) {
    }

    /**
     * Archives or unarchives the note, or the whole selection when note is null. Unarchiving goes
     * through archiveNote, while archiving only records positions. Each note is then either
     * replaced in the adapter with its new state or removed, depending on the navigation. When the
     * selection was used, clearing notes at the end empties selectedNotes.
     */
    public void archiveNotes(boolean archive, Note note) {
        List<Note> notes = new ArrayList<>();
        if (note == null) {
            notes = getSelectedNotes();
        } else {
            notes.add(note);
        }
        if (!archive) {
            archiveNote(notes, false);
        } else {
            trackModifiedNotes(notes);
        }
        String navigation = prefs.getString("navigation", "Notes");
        for (Note archivedNote : notes) {
            // A note stays in place with its new state unless the view is navigation 0, navigation
            // 1 while unarchiving, navigation 6 with the archived filter on for its category, or a
            // custom category. In those cases it is removed.
            if (!Navigation.checkNavigation(0) && (!Navigation.checkNavigation(1) || archive)
                    && (!Navigation.checkNavigation(6)
                    || !prefs.getBoolean("settings_filter_archived_in_categories" + Navigation.getCategory(), false))
                    && !Navigation.isCustomCategory(navigation)) {
                archivedNote.setArchived(archive);
                archivedNote.setLastModification(System.currentTimeMillis());
                listAdapter.replace(archivedNote, listAdapter.getPosition(archivedNote));
            } else {
                listAdapter.remove(archivedNote);
            }
        }
        listAdapter.notifyDataSetChanged();
        finishActionMode();
        mainActivity.showMessage(archive ? R.string.note_archived : R.string.note_unarchived);
        notes.clear();
        if (listAdapter != null && listAdapter.getItemCount() == 0) {
            showRelativeEmptyView();
        }
    }

    @Override
    public void chooseCustomePic() {
    }

    @Override
    public void choosePicSource(int source) {
    }

    @Override
    public void clickOkBtn() {
    }

    @Override
    public void colorSelected(int color, boolean isVip, EditBgModel model) {
    }

    public DialogLockFragment getDialogFragmentSetPwd() {
        return dialogLockFragment;
    }

    public boolean getEnterDetail() {
        return mGetDetail;
    }

    public boolean getSelectedState() {
        return listSelectedMode;
    }

    /**
     * Hides the create-arrow animation and both guide texts. Each view is null-checked, so views
     * not bound yet are simply skipped.
     */
    public void hideArrow() {
        if (lottieDownload != null && lottieDownload.getVisibility() == View.VISIBLE) {
            lottieDownload.cancelAnimation();
            lottieDownload.setVisibility(View.GONE);
        }
        if (arrow_icon != null) {
            arrow_icon.setVisibility(View.GONE);
        }
        if (guideText != null) {
            guideText.setVisibility(View.GONE);
        }
        if (guide_text_2 != null) {
            guide_text_2.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the adapter's check mode, not the actionMode field.
     */
    public boolean isActionMode() {
        if (listAdapter != null) {
            return listAdapter.getSelectMode();
        }
        return false;
    }

    public boolean isQuickMode() {
        return isQuickNoteMode;
    }

    /**
     * Offers locking for one note when it is not already locked or force is set. The first dialog
     * flag is true only when no note is locked yet and state is not 100, as setLockWithPassword
     * passes true only in its one-free-lock case. Try-once with state 1 opens password setup;
     * state 2 locks at once with a copy of the existing pattern or PIN; other states only report.
     */
    public void isShowSetPwdDialog(Note note, int state, boolean force) {
        if (!getNoteIsLocked(note) || force) {
            boolean noLockedNotes = DbHelper.getInstance().getNotesWithLock(true).size() <= 0 && state != 100;
            DialogAddCategory.INSTANCE.showLockingNoteDialog(mainActivity, noLockedNotes, false,
                    new DialogAddCategory.OnLockingInterface() {
                        @Override
                        public void clickTryItOnce() {
                            FirebaseReportUtils.getInstance().reportNew("iap_lock_try");
                            if (state == 1) {
                                setPwdDialogShow(note, 0);
                            } else if (state == 2) {
                                note.setLocked(Boolean.TRUE);
                                if (StringUtils.isNotEmpty(userPreferences.getPatternPassword())) {
                                    note.setPattern(userPreferences.getPatternPassword());
                                } else if (StringUtils.isNotEmpty(userPreferences.getPwdCode())) {
                                    note.setLatitude(userPreferences.getPwdCode());
                                }
                                DbHelper.getInstance().updateNote(note, false);
                                listAdapter.notifyDataSetChanged();
                                Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                                WidgetUtils.updateWidget(note, mainActivity);
                            }
                        }

                        @Override
                        public void clickUpgradeVip() {
                            showSelectedModeView(false);
                            Util.jumpToVipPage(mainActivity, App.userConfig, "lock");
                        }
                    });
        }
    }

    @Override
    public void newCateAdded(String name) {
    }

    @Override
    public void newCateAdded(String name, String color) {
    }

    /**
     * Runs init only after mainActivity and prefs are set, since init and the event handlers
     * dereference both. List view records one column here, and grid view keeps the default 2. A
     * saved navigationTmp is handed back to the activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        mainActivity = (MainActivity) getActivity();
        prefs = mainActivity.prefs;
        currentType = !prefs.getBoolean("expanded_view", false) ? LIST_MODE : GRID_MODE;
        if (currentType == LIST_MODE) {
            currentColum = 1;
        }
        if (savedInstanceState != null) {
            mainActivity.navigationTmp = savedInstanceState.getString("navigationTmp");
        }
        init();
    }

    /**
     * Request 1 returning OK announces a saved category and reloads lists through
     * CategoriesUpdatedEvent. Request 3 ends selection whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                mainActivity.showMessage(R.string.category_saved);
                EventBus.getDefault().post(new CategoriesUpdatedEvent());
            }
        } else if (requestCode == 3) {
            selectedNotes.clear();
            finishActionMode();
        }
    }

    /**
     * Only landscape and portrait changes re-grid the list.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeGirdSize();
        }
    }

    /**
     * Registers with EventBus at priority 1 as soon as the fragment is created, so load events
     * reach it; onDestroy unregisters. Instance retention is off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(false);
        EventBus.getDefault().register(this, 1);
    }

    /**
     * Keeps the menu for later visibility changes, and in left-to-right languages shows optional
     * menu icons.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        if (!DeviceUtilsKt.isReverseLanguage()) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
    }

    /**
     * Restores scroll and search state only when the position key is present. The list starts as a
     * 2-column staggered grid with the expanded item layout, and the first load then picks the
     * real layout. Items animate in and out over 1000 ms, and on tablets the list gets 6, 8, 6 and
     * 0 dp margins.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(LIST_VIEW_POSITION)) {
            listViewPosition = savedInstanceState.getInt(LIST_VIEW_POSITION);
            listViewPositionOffset = savedInstanceState.getInt(LIST_VIEW_POSITION_OFFSET);
            searchQuery = savedInstanceState.getString("searchQuery");
            searchTags = savedInstanceState.getString("searchTags");
        }
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initView(view);
        registerForContextMenu(view);
        list.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        list.setLayoutManager(staggeredGridLayoutManager);
        listAdapter = new NoteAdapter(false, getActivity(), R.layout.note_layout_expanded_more, notesList, () -> {
        });
        list.setAdapter(listAdapter);
        list.setItemAnimator(null);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        list.setItemAnimator(animator);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll-state change invalidates the grid's span assignments and tells the
                // adapter whether the list is moving; the list counts as still only at
                // SCROLL_STATE_IDLE.
                staggeredGridLayoutManager.invalidateSpanAssignments();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listAdapter.setScrolling(false);
                } else {
                    listAdapter.setScrolling(true);
                }
            }
        });
        if (Constants.isDarkTheme()) {
            quickCancel.setTextColor(Color.parseColor("#767676"));
        }
        if (ScreenUtils.isPad(App.app)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(ScreenUtils.dpToPx(6), ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(6), 0);
            list.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Becoming visible again shows an ad at once and sets hasResumed so the delayed ad from
     * onResume is skipped. It also refreshes the upgrade icon and leaves selection mode.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showAd();
            hasResumed = true;
            FirebaseReportUtils.getInstance().reportNew("home_list_show");
            initPro();
            showSelectedModeView(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The empty-trash item is excluded here, so performAction is not run for it from the
        // options menu. Everything else goes through with no action mode.
        if (!Arrays.asList(R.id.menu_empty_trash).contains(item.getItemId())) {
            performAction(item, null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The current query is stashed so the next initNotesList uses it once.
     */
    @Override
    public void onPause() {
        super.onPause();
        searchQueryInstant = searchQuery;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        setActionItemsVisibility(menu, false);
    }

    /**
     * The save runs in the background while the adapter is redrawn at once; then the selection is
     * cleared and selection mode closed.
     */
    @Override
    public void onRecurrenceReminderPicked(String recurrenceRule) {
        note2.setRecurrenceRule(recurrenceRule);
        new SaveNoteTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note2);
        listAdapter.notifyDataSetChanged();
        selectedNotes.clear();
        finishActionMode();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The scroll position is refreshed from the live list just before it is written.
        refreshListScrollPosition();
        outState.putInt(LIST_VIEW_POSITION, listViewPosition);
        outState.putInt(LIST_VIEW_POSITION_OFFSET, listViewPositionOffset);
        outState.putString("searchQuery", searchQuery);
        outState.putString("searchTags", searchTags);
    }

    /**
     * With no action mode it handles toolbar and overflow items; with one it handles the
     * contextual selection items. Fast repeated clicks are dropped by isOptionsItemFastClick.
     */
    public void performAction(MenuItem item, ActionMode mode) {
        if (isOptionsItemFastClick()) {
            return;
        }
        if (mode == null) {
            switch (item.getItemId()) {
                case R.id.menu_empty_trash:
                    emptyTrash();
                    break;
                case R.id.menu_filter:
                    filterReminders(true);
                    break;
                case R.id.menu_filter_category:
                    filterCategoryArchived(true);
                    break;
                case R.id.menu_filter_category_remove:
                    filterCategoryArchived(false);
                    break;
                case R.id.menu_filter_remove:
                    filterReminders(false);
                    break;
                case R.id.menu_removead:
                    // The remove-ads item appends a marker to App.lifeAction and shows the locking
                    // dialog with its first flag set; only try-once reports an event.
                    App.lifeAction.append("_TV_");
                    DialogAddCategory.INSTANCE.showLockingNoteDialog(mainActivity, true, false,
                            new DialogAddCategory.OnLockingInterface() {
                                @Override
                                public void clickTryItOnce() {
                                    FirebaseReportUtils.getInstance().reportNew("iap_lock_try");
                                }

                                @Override
                                public void clickUpgradeVip() {
                                }
                            });
                    FirebaseReportUtils.getInstance().reportNew("home_iap_click");
                    break;
                case R.id.menu_search_action:
                    startActivity(new Intent(mainActivity, SearchNotesActivity.class));
                    FirebaseReportUtils.getInstance().reportNew("home_search_click");
                    break;
                // Enters selection mode once; further taps while listSelectedMode is set only
                // report.
                case R.id.menu_select_all:
                    FirebaseReportUtils.getInstance().reportNew("home_more_select");
                    prefs.getString("navigation", "Notes");
                    FirebaseReportUtils.getInstance().reportNew("home_more_select_show");
                    if (!listSelectedMode) {
                        listSelectedMode = true;
                        showSelectedModeView(true);
                        listAdapter.setCheckedMode(true);
                    }
                    break;
                case R.id.menu_sort:
                    FirebaseReportUtils.getInstance().reportNew("home_sort_click");
                    DialogAddCategory.INSTANCE.showSortDialog(mainActivity, this, prefs.getInt("sort_accend", 0));
                    break;
                // Sync is for VIP users. Offline it shows a network toast; without a signed-in
                // account the backup screen opens with show_login; a running sync shows a toast;
                // otherwise a sync starts. Non-VIP users go to the VIP page with source "sync".
                case R.id.menu_sync:
                    FirebaseReportUtils.getInstance().reportNew("home_sync_click");
                    if (App.isVip()) {
                        if (NetworkUtils.isNetworkConnected(App.app)) {
                            if (LoginHelper.getGoogleSignInAccount(mainActivity) == null) {
                                startActivity(new Intent(mainActivity, BackupAndRestoreActivity.class)
                                        .putExtra("show_login", true));
                            } else if (BackupHelper.isSyncing) {
                                Toast.makeText(App.app, R.string.syncing_toast, Toast.LENGTH_SHORT).show();
                            } else {
                                BackupHelper.getInstance().sync(mainActivity, null, false);
                            }
                        } else {
                            Toast.makeText(App.app, R.string.network_error_and_check, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Util.jumpToVipPage(mainActivity, App.userConfig, "sync");
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (item.getItemId()) {
                case R.id.menu_archive:
                    archiveNotes(true, null);
                    break;
                case R.id.menu_delete:
                    deleteNotes();
                    break;
                case R.id.menu_select_all:
                    selectAllNotes();
                    break;
                case R.id.menu_share:
                    share();
                    break;
                case R.id.menu_trash:
                    trashNotes(true, null);
                    break;
                case R.id.menu_unarchive:
                    archiveNotes(false, null);
                    break;
                case R.id.menu_untrash:
                    trashNotes(false, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Long-press lock, which also unlocks a note that is already locked. With neither PIN nor
     * pattern, VIP users set one through setPwdDialogShow and others get the offer dialog with
     * state 1. A locked note needs the unlock dialog and is then saved unlocked. Otherwise VIP
     * users lock at once with a copy of the pattern, or else the PIN, and others get the offer
     * with state 2.
     */
    public void popLock(Note note) {
        FirebaseReportUtils.getInstance().reportNew("home_notes_long_lock");
        DialogSetPwdKt.copyAppToNoteLockPwd();
        if (userPreferences.getPwdCode().isEmpty() && userPreferences.getPatternPassword().isEmpty()) {
            if (App.isVip()) {
                setPwdDialogShow(note, 0);
                return;
            }
            isShowSetPwdDialog(note, 1, false);
            return;
        }
        if (getNoteIsLocked(note)) {
            dialogLockFragment = new DialogLockFragment(mainActivity, 4,
                    new DialogLockFragment.OnUnlockStateInterface() {
                        @Override
                        public void setPwdSucceed() {
                        }

                        @Override
                        public void unlockSucceed(boolean isSystem) {
                            note.setLocked(Boolean.FALSE);
                            DbHelper.getInstance().updateNote(note, false);
                            listAdapter.notifyDataSetChanged();
                            Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                            WidgetUtils.updateWidget(note, mainActivity);
                        }
                    });
            dialogLockFragment.show(getChildFragmentManager(), "322");
        } else if (App.isVip()) {
            note.setLocked(Boolean.TRUE);
            if (StringUtils.isNotEmpty(App.userConfig.getPatternPassword())) {
                note.setPattern(userPreferences.getPatternPassword());
            } else if (StringUtils.isNotEmpty(App.userConfig.getPwdCode())) {
                note.setLatitude(userPreferences.getPwdCode());
            }
            DbHelper.getInstance().updateNote(note, false);
            listAdapter.notifyDataSetChanged();
            Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
            WidgetUtils.updateWidget(note, mainActivity);
        } else {
            isShowSetPwdDialog(note, 2, false);
        }
    }

    /**
     * Handles a popup item for one note, after any unlock it needed.
     */
    public void popMenuClick(int itemId, Note note) {
        switch (itemId) {
            case R.id.pop_catagory:
                showCateGoryDialog(note);
                FirebaseReportUtils.getInstance().reportNew(XgDc.CiI);
                Toast.makeText(mainActivity, "change category", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_color: {
                // Changing colour opens the editor with the NEW_STICK_BG marker, the note handed
                // over through MainActivity.deliverNote.
                MainActivity.deliverNote = note;
                Intent intent = new Intent(mainActivity, EditActivity.class)
                        .putExtra("from_daily", DailyReminderReceiver.NEW_STICK_BG);
                mGetDetail = true;
                startActivity(intent);
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_color");
                break;
            }
            // Deleting for good asks first, then removes the note and its map data and posts a
            // reload.
            case R.id.pop_delete:
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_single_forever,
                        R.string.cancel, R.string.yes, new DialogCancelInterface() {
                            @Override
                            public void confirmDelete() {
                                deleteNotesExecute(note);
                                MapUtils.deleteMap(mainActivity, note);
                                EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                                EventBus.getDefault().post(new CategoriesUpdatedEvent());
                            }

                            @Override
                            public void dismiss(boolean dismissed) {
                            }

                            @Override
                            public void doNothing() {
                            }
                        });
                break;
            // Duplicate: the title gets a bracketed copy prefix and the creation and modification
            // times are reset. Every attachment file is copied, and the note is saved once all
            // copies have finished.
            case R.id.pop_duplicate: {
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_copy");
                // A blank title is replaced by a label that depends on the attachments: images
                // only give the image label, others only the audio label, both the media label,
                // and none just the prefix. Only "image/jpeg" and "image/png" count as images.
                if (note.getTitle() == null || note.getTitle().equals("")) {
                    int nonImageCount = 0;
                    int imageCount = 0;
                    for (Attachment attachment : note.getAttachmentsList()) {
                        if (!"image/jpeg".equals(attachment.getMime_type())
                                && !"image/png".equals(attachment.getMime_type())) {
                            nonImageCount++;
                        } else {
                            imageCount++;
                        }
                        // Counting stops once there is more than one image and at least one other
                        // file, since that already settles the media label; jpeg, png, m4a stops
                        // after the third.
                        if (imageCount > 1 && nonImageCount >= 1) {
                            break;
                        }
                    }
                    if (imageCount > 0 && nonImageCount == 0) {
                        note.setTitle("[" + getActivity().getResources()
                                .getString(R.string.copy) + "]"
                                + getActivity().getResources().getString(R.string.image_note));
                    } else if (nonImageCount > 0 && imageCount == 0) {
                        note.setTitle("[" + getActivity().getResources()
                                .getString(R.string.copy) + "]"
                                + getActivity().getResources().getString(R.string.audio_note));
                    } else if (nonImageCount > 0 && imageCount > 0) {
                        note.setTitle("[" + getActivity().getResources()
                                .getString(R.string.copy) + "]"
                                + getActivity().getResources().getString(R.string.media_note));
                    } else {
                        note.setTitle("[" + getActivity().getResources()
                                .getString(R.string.copy) + "]");
                    }
                } else {
                    note.setTitle("[" + getResources().getString(R.string.copy)
                            + "]" + note.getTitle());
                }
                long creationTime = Calendar.getInstance().getTimeInMillis();
                note.setCreation(creationTime);
                note.setLastModification(creationTime);
                // Attachment ids run on from one timestamp: with base 1000, three attachments get
                // 1000, 1001 and 1002, and each id is also passed to its copy task as a string.
                long attachmentIdBase = Calendar.getInstance().getTimeInMillis();
                AtomicInteger pendingCopies = new AtomicInteger(note.getAttachmentsList().size());
                for (int i = 0; i < note.getAttachmentsList().size(); i++) {
                    Attachment attachment = note.getAttachmentsList().get(i);
                    long attachmentId = i + attachmentIdBase;
                    attachment.setId(attachmentId);
                    int index = i;
                    new FileCopyAsyncTask(copiedPath -> {
                        pendingCopies.set(pendingCopies.get() - 1);
                        note.getAttachmentsList().get(index).setUri(Uri.parse("file://" + copiedPath));
                        // save once every attachment has been copied
                        if (pendingCopies.get() == 0) {
                            new SaveNoteTask(savedNote -> {
                                EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                                EventBus.getDefault().post(new CategoriesUpdatedEvent());
                            }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
                        }
                    }, "" + attachmentId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            note.getAttachmentsList().get(i).getUriPath());
                }
                // With no attachments nothing counts down, so the note is saved straight away.
                if (note.getAttachmentsList().size() == 0) {
                    new SaveNoteTask(savedNote -> {
                        EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                        EventBus.getDefault().post(new CategoriesUpdatedEvent());
                    }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
                }
                break;
            }
            case R.id.pop_edit:
                editNote2(note, null);
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_edit");
                break;
            case R.id.pop_move:
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_move");
                // The chosen category is saved in the background, and no reload event is posted
                // here.
                DialogAddCategory.INSTANCE.showMoveToDialog(mainActivity, false, category -> {
                    note.setCategory(category);
                    new SaveNoteTask(savedNote -> {
                    }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
                    return null;
                }, parentView, 0L);
                break;
            // Pinning saves the flag and reloads, and onEvent(NotesLoadedEvent) then moves the
            // note to the top.
            case R.id.pop_pin:
                note.setIsPined(1);
                DbHelper.getInstance().updateNote(note, false);
                initNotesList(mainActivity.getIntent(), false);
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_pin");
                break;
            // Share options. Long picture and PDF open the editor with a share marker, and PDF
            // needs VIP. Each path that shares sets isShareNote so the next resume can offer the
            // rating dialog.
            case R.id.pop_share:
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_share");
                DialogAddCategory.INSTANCE.showShareDialog(true, mainActivity, note,
                        new DialogAddCategory.ShareListener() {
                            @Override
                            public void shareAsLongPic(Note deliverNote) {
                                MainActivity.deliverNote = deliverNote;
                                Intent intent = new Intent(mainActivity, EditActivity.class)
                                        .putExtra("from_daily", DailyReminderReceiver.SHARE_LONGPIC);
                                mGetDetail = true;
                                startActivity(intent);
                                isShareNote = true;
                            }

                            @Override
                            public void shareAsPdf(Note deliverNote) {
                                if (!App.isVip()) {
                                    Util.jumpToVipPage(mainActivity, App.userConfig, "pdf");
                                } else {
                                    MainActivity.deliverNote = deliverNote;
                                    Intent intent = new Intent(mainActivity, EditActivity.class)
                                            .putExtra("from_daily", DailyReminderReceiver.SHARE_LPDF);
                                    mGetDetail = true;
                                    startActivity(intent);
                                    isShareNote = true;
                                }
                            }

                            @Override
                            public void shareOnlyImg(Note sharedNote) {
                                ShareUtil.shareOnlyPic(sharedNote, mainActivity);
                                isShareNote = true;
                            }

                            @Override
                            public void shareOnlyText(Note sharedNote) {
                                String title = sharedNote.getTitle() == null ? "" : sharedNote.getTitle();
                                StringBuilder builder = new StringBuilder();
                                if (!TextUtils.isEmpty(sharedNote.getContent())) {
                                    // Content stored with "-#-" separators becomes one line per
                                    // part, so "a-#-b" turns into "a\nb\n".
                                    if (sharedNote.getContent().contains("-#-")) {
                                        String[] lines = sharedNote.getContent().split("-#-");
                                        for (int i = 0; i < lines.length; i++) {
                                            builder.append(lines[i]);
                                            builder.append("\n");
                                        }
                                    } else {
                                        builder.append(sharedNote.getContent());
                                    }
                                }
                                String content = builder.toString();
                                // strip checklist markers
                                if (content.contains("[x]")) {
                                    content = content.replace("[x]", "");
                                }
                                // Unchecked "[ ]" markers are removed as well. The text sent is
                                // the title, the platform line separator and the cleaned content,
                                // with the title also as the subject.
                                String plainContent = content.contains("[ ]") ? content.replace("[ ]", "") : content;
                                String shareText = title + System.getProperty("line.separator") + plainContent;
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                                intent.putExtra(wnfq.dbnirKpemrVSFA, shareText);
                                ListFragment.this.startActivity(Intent.createChooser(intent,
                                        ListFragment.this.getResources().getString(R.string.share)));
                                isShareNote = true;
                            }

                            @Override
                            public void shareRecorings(Note sharedNote) {
                                ShareUtil.shareRecordings(sharedNote, mainActivity);
                                isShareNote = true;
                            }
                        });
                break;
            // Trashing asks first, then trashes through trashNotes, shows the empty view if the
            // list is now empty, and posts a reload.
            case R.id.pop_trash:
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_single,
                        R.string.cancel, R.string.delete, new DialogCancelInterface() {
                            @Override
                            public void confirmDelete() {
                                trashNotes(true, note);
                                if (listAdapter != null && listAdapter.getItemCount() == 0) {
                                    showRelativeEmptyView();
                                }
                                EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                                EventBus.getDefault().post(new CategoriesUpdatedEvent());
                            }

                            @Override
                            public void dismiss(boolean dismissed) {
                            }

                            @Override
                            public void doNothing() {
                            }
                        });
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_trash");
                break;
            case R.id.pop_unarchive:
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_archive");
                archiveNotes(false, note);
                break;
            case R.id.pop_unpin:
                note.setIsPined(0);
                DbHelper.getInstance().updateNote(note, false);
                initNotesList(mainActivity.getIntent(), false);
                break;
            // Restoring from trash reports the same event name as trashing.
            case R.id.pop_untrash:
                FirebaseReportUtils.getInstance().reportNew("home_notes_long_trash");
                trashNotes(false, note);
                break;
            default:
                break;
        }
    }

    /**
     * Unlocking needs a successful unlock dialog in mode 4; the note is then saved unlocked, the
     * list redrawn and its widget updated.
     */
    public void popUnLock(Note note) {
        FirebaseReportUtils.getInstance().reportNew("home_notes_long_unlock");
        dialogLockFragment = new DialogLockFragment(mainActivity, 4, new DialogLockFragment.OnUnlockStateInterface() {
            @Override
            public void setPwdSucceed() {
            }

            @Override
            public void unlockSucceed(boolean isSystem) {
                note.setLocked(Boolean.FALSE);
                DbHelper.getInstance().updateNote(note, false);
                listAdapter.notifyDataSetChanged();
                Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                WidgetUtils.updateWidget(note, mainActivity);
            }
        }).setForm(1);
        dialogLockFragment.show(getChildFragmentManager(), "322");
    }

    /**
     * clearFocus comes first so the focus listener collapses the quick area; then the text is
     * cleared, the mode flag reset and the keyboard hidden.
     */
    public void quitQuickMode() {
        quickEditText.clearFocus();
        quickEditText.setText("");
        isQuickNoteMode = false;
        KeyboardUtils.hideKeyboard(quickArea);
    }

    @Override
    public void selectBgDialogDiamiss() {
    }

    /**
     * Shows the chip only when the clipboard feature is switched on and the clipboard holds text;
     * otherwise it is hidden.
     */
    public void setClipboardViewVisible(boolean visible) {
        if (visible && App.userConfig.getClipboardSwitch()) {
            tvClipboardContent.setText(SystemHelper.getClipboardContent(mainActivity));
            if (!TextUtils.isEmpty(SystemHelper.getClipboardContent(mainActivity))) {
                FirebaseReportUtils.getInstance().reportNew("clipboard_show");
                clClipboard.setVisibility(View.VISIBLE);
            } else {
                clClipboard.setVisibility(View.GONE);
            }
        } else {
            clClipboard.setVisibility(View.GONE);
        }
    }

    public void setEnterDetail(boolean mGetDetail) {
        this.mGetDetail = mGetDetail;
    }

    public void setSelectAction(String selectedAction) {
        this.selectedAction = selectedAction;
    }

    /**
     * Makes the editor focusable, focuses it, sets the window's soft input mode and asks the input
     * method to show the keyboard.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        mainActivity.getWindow().setSoftInputMode(5);
        ((InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * Sort types 0 and 1 sort by last modification and 2 and 3 by title. "sort_accend" stores the
     * type itself, which the sort dialog receives as its current choice. Unknown types change
     * nothing but still reload.
     */
    @Override
    public void sortSelectd(int sortType) {
        switch (sortType) {
            case 0:
                prefs.edit().putString("sorting_column", "user_last_modification").apply();
                prefs.edit().putInt("sort_accend", 0).apply();
                break;
            case 1:
                prefs.edit().putString("sorting_column", "user_last_modification").apply();
                prefs.edit().putInt("sort_accend", 1).apply();
                break;
            case 2:
                prefs.edit().putString("sorting_column", "title").apply();
                prefs.edit().putInt("sort_accend", 2).apply();
                break;
            case 3:
                prefs.edit().putString("sorting_column", "title").apply();
                prefs.edit().putInt("sort_accend", 3).apply();
                break;
            default:
                break;
        }
        initNotesList(mainActivity.getIntent(), false);
        listViewPositionOffset = 16;
        listViewPosition = 0;
        // The load is asynchronous, so this scroll to the top acts on the list as it stands now.
        restoreListScrollPosition();
        if (mainActivity != null) {
            NoteListOfCateFragment noteCateListFragment = mainActivity.noteCateListFragment;
            if (noteCateListFragment != null) {
                noteCateListFragment.updateNoteList();
                mainActivity.noteCateListFragment.showSelectedModeView(false);
            }
        }
    }
}
