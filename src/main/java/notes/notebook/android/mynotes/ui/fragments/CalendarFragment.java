/*
 * Shows a calendar whose days that hold notes are marked, and below it the notes whose show date
 * falls on the selected day, with long-press actions on each note. Notes arrive as a
 * NotesLoadedEvent through EventBus: onEvent puts pinned notes first in allNotesLinkedList, builds
 * notesDateMap for the day marks and fills selectedDateNotesLinkedList, which is the list the
 * NoteAdapter displays. Picking a day calls onCalendarSelect, which refilters the same in-memory
 * notes by the currentDate string without reading the database. Views are found in onCreateView
 * and set up in onActivityCreated. The lock, share, trash, move and duplicate actions save notes
 * through DbHelper or SaveNoteTask, and some of them post a fresh NotesLoadedEvent that rebuilds
 * the whole list.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent;
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.async.notes.NoteLoaderTask;
import notes.notebook.android.mynotes.async.notes.SaveNoteTask;
import notes.notebook.android.mynotes.basenote.BaseAttachment;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.NoteAdapter;
import notes.notebook.android.mynotes.models.listeners.RecyclerViewItemClickSupport;
import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.WidgetUtils;
import notes.notebook.android.mynotes.utils.date.DateUtils;
import notes.notebook.android.mynotes.utils.share.ShareUtil;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.view.bubble.Util;
import notes.notebook.android.mynotes.view.setpw.DialogSetPwdKt;

import org.apache.commons.lang3.StringUtils;

/**
 * CalendarView calls onCalendarSelect when a day is picked and onViewChange when it switches
 * between month and week view; both listeners are registered in the no-argument initView().
 */
public class CalendarFragment extends Fragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnViewChangeListener {
    /**
     * Set in onAttach by a cast to MainActivity, so the host activity must be a MainActivity or
     * attaching throws ClassCastException. It serves as the context for layout managers, the
     * adapter, dialogs and intents.
     */
    private AppCompatActivity mCalendarActivity;
    /**
     * True when Constants.isDarkTheme() held at onActivityCreated; it picks the dark arrow icons
     * and the top bar color in initView().
     */
    private boolean isDart = false;
    RecyclerViewEmptySupport list;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    LinearLayout mLlNoNotesText;
    NestedScrollView nestedScrollView;
    private LinearLayoutManager linearLayoutManager;
    private NoteAdapter listAdapter;
    CalendarLayout mCalendarLayout;
    CalendarView mCalendarView;
    ImageView mImgSearchExpandUp;
    ImageView mImgSearchExpandDown;
    ImageView mImg_month_pre;
    ImageView mImg_month_next;
    TextView mTvDate;
    FrameLayout rootView;
    /**
     * The device's year, read once in initYearDate; setDateText shows only the month name for
     * months of this year and adds the year for any other.
     */
    private int currentYear = 0;
    /**
     * Every note from the last NotesLoadedEvent, with notes whose pin state is 1 moved to the
     * front. Because pinned notes go in with addFirst, their order is reversed: event order P1,
     * N1, P2 becomes P2, P1, N1.
     */
    private final LinkedList<Note> allNotesLinkedList = new LinkedList<>();
    /**
     * The same instance is handed to each NoteAdapter built in onEvent, so onCalendarSelect can
     * clear and refill it and call notifyDataSetChanged instead of building a new adapter.
     * Replacing this reference would detach the adapter from it.
     */
    private final LinkedList<Note> selectedDateNotesLinkedList = new LinkedList<>();
    ConstraintLayout TitleBarView;
    ImageView empty_img2;
    ImageView empty_img;
    ImageView bg_view;
    TextView mTv_current_day;
    View topView;
    /**
     * One entry per distinct day that has a note, keyed by the toString of a scheme Calendar; a
     * second note on the same day overwrites the entry with an equal one, so the map holds days,
     * not notes.
     */
    private final Map<String, Calendar> notesDateMap = new HashMap<>();
    /**
     * Notes toggled while the adapter is in select mode; cleared when select mode is left in
     * clickUpgradeVip or in state 3 of setPwdDialogShow.
     */
    private List<Note> selectedNotes = new ArrayList<>();
    /**
     * A UserConfig instance of its own, used for click counters and the password and pattern read
     * by the lock actions; other code here reads App.userConfig instead.
     */
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());


    /**
     * The selected day, formatted with LOCAL_TIME_PATTEN2 and starting as today. A note belongs to
     * the day when its show date formatted with the same pattern is equal as a string, so only the
     * fields in that pattern decide a match.
     */
    private String currentDate = DateUtils.getString(System.currentTimeMillis(), DateUtils.LOCAL_TIME_PATTEN2);


    /**
     * Keeps the host as an AppCompatActivity for later calls; the cast fails for any host other
     * than MainActivity.
     */
    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        mCalendarActivity = ((MainActivity) act);
    }

    /**
     * Only inflates the layout and binds the view fields here; configuring them waits for
     * onActivityCreated, where isDart and mCalendarActivity are ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_calendar, container, false);
        initView(view);
        // In the element4 theme the root is made transparent so the activity's own background
        // shows through.
        if ("element4".equalsIgnoreCase(App.userConfig.getCurrentTheme())) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order below matters: isDart must be set before initView() reads it, currentYear
        // before initView() calls setDateText, and the RecyclerView's layout managers before its
        // click support is attached.
        super.onActivityCreated(savedInstanceState);
        if (Constants.isDarkTheme()) {
            isDart = true;
        }
        initYearDate();
        initRecyclerViewEmptySupport();
        initView();
        initOnClick();
        initRecyclerViewItemClick();
    }

    /**
     * Static, so it is shared by every instance; onCreate resets it to false, and while it is true
     * each onResume reports "calendar_create_success".
     */
    public static boolean createNoteSuccessFromC = false;

    /**
     * Each resume reapplies the week start and asks for a reload, which initNotesList only starts
     * when DetailFragment.listNeedUpdate is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyWeekStart();
        initNotesList(false);
        if (createNoteSuccessFromC) {
            FirebaseReportUtils.getInstance().reportNew("calendar_create_success");
        }
    }

    /**
     * Called on each resume too, so a first day of the week chosen in the settings shows when the
     * user comes back.
     */
    private void applyWeekStart() {
        int firstDayOfWeek = App.userConfig.getDefaultStartWeek();
        switch (firstDayOfWeek) {
            // The stored value maps 0 to Sunday, 1 to Monday and 2 to Saturday; any other value
            // leaves the calendar's current first day as it is.
            case 0:
                mCalendarView.setWeekStarWithSun();
                break;
            case 1:
                mCalendarView.setWeekStarWithMon();
                break;
            case 2:
                mCalendarView.setWeekStarWithSat();
                break;
        }
    }

    /**
     * Returns the selected day of the CalendarView in epoch milliseconds.
     */
    public long getCurrentTime() {
        return mCalendarView.getSelectedCalendar().getTimeInMillis();
    }

     /**
      * Registers with EventBus at priority 1 so onEvent(NotesLoadedEvent) is delivered; onDestroy
      * unregisters, so events are received from onCreate through onDestroy.
      */
     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this, 1);
        createNoteSuccessFromC = false;
    }

    /**
     * The arrows page the calendar one month back or forward with animation, and the current-day
     * label jumps back to today.
     */
    private void initOnClick() {
        mImg_month_pre.setOnClickListener(v -> mCalendarView.scrollToPre(true));
        mImg_month_next.setOnClickListener(v -> mCalendarView.scrollToNext(true));
        mTv_current_day.setOnClickListener(v -> mCalendarView.scrollToCurrent(true));
        // Both expand icons run the same toggle; only one is visible at a time, chosen in
        // onViewChange.
        mImgSearchExpandUp.setOnClickListener(v -> {
            if (mCalendarLayout.isExpand()) {
                // The empty-state margin is set for the target state before the layout animates,
                // so the block moves together with the calendar.
                setCalendar(false);
                mCalendarLayout.shrink();
            } else {
                setCalendar(true);
                mCalendarLayout.expand();
            }
        });
        mImgSearchExpandDown.setOnClickListener(v -> {
            if (mCalendarLayout.isExpand()) {
                setCalendar(false);
                mCalendarLayout.shrink();
            } else {
                setCalendar(true);
                mCalendarLayout.expand();
            }
        });
    }

    /**
     * Moves the no-notes block by its top margin: 22dp when the calendar is expanded, and -160dp
     * when it is shrunk, pulling the block up into the space the month grid gave up. The cast
     * requires the block's parent to be a LinearLayout.
     */
    private void setCalendar(boolean isExpand) {
        if (isExpand) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlNoNotesText.getLayoutParams();
            params.setMargins(params.leftMargin, ScreenUtils.dpToPx(22), params.rightMargin, params.bottomMargin);
            mLlNoNotesText.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlNoNotesText.getLayoutParams();
            params.setMargins(params.leftMargin, ScreenUtils.dpToPx(-160), params.rightMargin, params.bottomMargin);
            mLlNoNotesText.setLayoutParams(params);
        }
    }

    /**
     * Builds both layout managers once; the list starts as a two-column staggered grid, and
     * onEvent later picks between a new grid and the linear manager kept here.
     */
    private void initRecyclerViewEmptySupport() {
        staggeredGridLayoutManager =  new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the grid does not rebalance its columns by itself, so the scroll
        // listener below calls invalidateSpanAssignments on each scroll state change to have spans
        // assigned again.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        linearLayoutManager = new LinearLayoutManager(mCalendarActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(staggeredGridLayoutManager);
        list.setItemAnimator(null);
        // Add and remove animations last 1000 ms, so a note taken out by trashNotes fades over one
        // second.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        list.setItemAnimator(animator);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        // On tablets the list gets MATCH_PARENT width and height (the -1 values) and an 8dp top
        // margin; the new params again assume a LinearLayout parent.
        if (ScreenUtils.isPad(mCalendarActivity)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            params.setMargins(0, ScreenUtils.dpToPx(8), 0, 0);
            list.setLayoutParams(params);
        }
    }

    /**
     * Takes the year from the device clock in the default time zone.
     */
    private void initYearDate() {
        java.util.Calendar mCalendar = java.util.Calendar.getInstance();
        currentYear = mCalendar.get(java.util.Calendar.YEAR);
    }

    /**
     * Must run before any other method touches a view field, since each field is null until found
     * here.
     */
    private void initView(View view) {
        mCalendarLayout = view.findViewById(R.id.calendarLayout);
        mCalendarView = view.findViewById(R.id.calendarView);
        mImg_month_pre = view.findViewById(R.id.iv_month_pre);
        mImg_month_next = view.findViewById(R.id.iv_month_next);
        mTvDate = view.findViewById(R.id.tvDate);
        mImgSearchExpandUp = view.findViewById(R.id.imgSearchExpand_up);
        mImgSearchExpandDown = view.findViewById(R.id.imgSearchExpand_down);
        mTv_current_day = view.findViewById(R.id.tv_current_day);
        TitleBarView = view.findViewById(R.id.view);
        empty_img2 = view.findViewById(R.id.empty_img2);
        empty_img = view.findViewById(R.id.empty_img);
        bg_view = view.findViewById(R.id.bg_view);
        rootView = view.findViewById(R.id.rootview);
        topView = view.findViewById(R.id.insets_holder_view_top);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        mLlNoNotesText = view.findViewById(R.id.llNoNotesText);
        list = view.findViewById(R.id.rvNotesList);
    }

    /**
     * Applies the theme: arrow icons and the top inset color by dark or light mode, week start,
     * listeners, the first title, then a background chosen by theme name.
     */
    private void initView() {
        if (isDart) {
            topView.setBackgroundColor(Constants.getDarkColorOfListBg(App.userConfig.getCurrentTheme()));
            mImg_month_pre.setImageDrawable(ResourcesCompat.getDrawable(App.app.getResources(), R.drawable.ic_calendar_left_back_dark, null));
            mImg_month_next.setImageDrawable(ResourcesCompat.getDrawable(App.app.getResources(), R.drawable.ic_calendar_right_next_dark, null));
        } else {
            topView.setBackgroundColor(App.app.getResources().getColor(R.color.white));
            mImg_month_pre.setImageDrawable(ResourcesCompat.getDrawable(App.app.getResources(), R.drawable.ic_calendar_left_back, null));
            mImg_month_next.setImageDrawable(ResourcesCompat.getDrawable(App.app.getResources(), R.drawable.ic_calendar_right_next, null));
        }
        // The calendar starts in month view, which shows the up icon; onViewChange swaps the icons
        // afterwards.
        mImgSearchExpandUp.setVisibility(View.VISIBLE);
        mImgSearchExpandDown.setVisibility(View.GONE);
        applyWeekStart();
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnViewChangeListener(this);
        // The first title comes from the calendar's current month, before any day selection has
        // fired.
        setDateText(mCalendarView.getCurMonth(), mCalendarView.getCurYear());
        String currentTheme = App.userConfig.getCurrentTheme();
        // Picture and gradient themes pass their top image to setPicBgThemeTopView; element4 only
        // colors the title bar, and any other theme gets the dark bar color for "dark", or for
        // "system" when DeviceUtils.getNightMode returns 33, else white.
        if ("element1".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element1_cale_top));
        } else if ("element2".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element2_cale_top));
        } else if ("element3".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element3_cale_top));
        } else if ("element5".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element5_cale_top));
        } else if ("element6".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element6_cale_top));
        } else if ("element7".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element7_cale_top));
        } else if ("element8".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element8_cale_top));
        } else if ("element9".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element9_small));
        } else if ("element11".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element11_small));
        } else if ("element12".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element12_small));
        } else if ("element13".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element13_small));
        } else if ("element14".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element14_small));
        } else if ("element15".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element15_calendar_bg));
        } else if ("element16".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element16_calendar_bg));
        } else if ("element17".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element17_small));
        } else if ("element18".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element18_calendar_bg));
        } else if ("element19".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element19_small));
        } else if ("element20".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element20_small));
        } else if ("element21".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element21_small));
        } else if ("element22".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element22_small));
        } else if ("element23".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element23_small));
        } else if ("gradient_color1".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.gradient_color1_small));
        } else if ("gradient_color2".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.gradient_color2_small));
        } else if ("texture1".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.texture1_small));
        } else if ("texture2".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.texture2_small));
        } else if ("texture3".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.texture3_small));
        } else if ("texture4".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.texture4_small));
        } else if ("element10".equals(currentTheme)) {
            setPicBgThemeTopView(getResources().getDrawable(R.drawable.element10_small));
        } else if ("element4".equals(currentTheme)) {
            TitleBarView.setBackgroundColor(App.app.getResources().getColor(R.color.quick_edit_bg_e4));
        } else {
            if ("dark".equals(currentTheme) || ("system".equals(currentTheme) && DeviceUtils.getNightMode(App.app) == 33)) {
                TitleBarView.setBackgroundColor(App.app.getResources().getColor(R.color.mine_shape_color_dark));
            } else {
                TitleBarView.setBackgroundColor(App.app.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Makes the calendar and top inset transparent so the theme image in bg_view shows behind
     * them, and swaps which empty-state image is visible. Selected-day text is white except in
     * element9 and element12, where it is black.
     */
    private void setPicBgThemeTopView(Drawable bgDrawable) {
        mCalendarView.setSelectedTextColor(Color.WHITE);
        String currentTheme = App.userConfig.getCurrentTheme();
        if (!TextUtils.isEmpty(currentTheme)) {
            if ("element9".equals(currentTheme) || "element12".equals(currentTheme)) {
                mCalendarView.setSelectedTextColor(Color.BLACK);
            }
        }
        mCalendarView.setCalendarBg(R.drawable.shape_input_transparent);
        mCalendarView.setBackground(App.app.getResources().getDrawable(R.drawable.shape_input_transparent));
        topView.setBackgroundColor(App.app.getResources().getColor(R.color.transparent));
        bg_view.setImageDrawable(bgDrawable);
        empty_img2.setVisibility(View.VISIBLE);
        empty_img.setVisibility(View.GONE);
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds everything from the posted notes: picks the layout manager, orders notes with
     * pinned first, rebuilds the day marks, refilters the selected day and installs a new adapter.
     * Landscape or tablet gets a fresh two-column grid that also replaces the field used by the
     * scroll listener; portrait phones get the linear manager.
     */
    public void onEvent(NotesLoadedEvent event) {
        if (ScreenUtils.isScreenOriatationLandscap(mCalendarActivity) || ScreenUtils.isPad(mCalendarActivity)) {
            staggeredGridLayoutManager =  new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            list.setLayoutManager(staggeredGridLayoutManager);
        } else {
            list.setLayoutManager(linearLayoutManager);
        }
        allNotesLinkedList.clear();
        for (int i = 0; i < event.notes.size(); i++) {
            Note note = event.notes.get(i);
            // Pinned notes go to the front so they show first both in allNotesLinkedList and in
            // every day list filtered from it.
            if (note.getPinState() == 1) {
                allNotesLinkedList.addFirst(note);
            } else {
                allNotesLinkedList.addLast(note);
            }
        }
        // Both derived collections are emptied so notes deleted since the last event leave neither
        // a mark nor a list row.
        selectedDateNotesLinkedList.clear();
        notesDateMap.clear();
        for (int i = 0; i < allNotesLinkedList.size(); i++) {
            Note note = allNotesLinkedList.get(i);
            // This local shadows the field currentYear; the field keeps the device year used by
            // setDateText. Each part is parsed from the note's show date formatted with a
            // single-field pattern.
            int currentYear = Integer.parseInt(DateUtils.getString(note.getShowDate(), DateUtils.YEAR));
            int currentMonth = Integer.parseInt(DateUtils.getString(note.getShowDate(), DateUtils.MONTH));
            int currentDay = Integer.parseInt(DateUtils.getString(note.getShowDate(), DateUtils.DAY));
            // Two Calendar objects are built with the same numbers, one for the key and one for
            // the value, so notes on the same day land on one key.
            notesDateMap.put(getSchemeCalendar(currentYear, currentMonth, currentDay).toString(), getSchemeCalendar(currentYear, currentMonth, currentDay));
            // currentDate is not reset here, so after a reload the list stays on the day the user
            // last picked.
            if (currentDate.equals(DateUtils.getString(note.getShowDate(), DateUtils.LOCAL_TIME_PATTEN2))) {
                if (note.getPinState() == 1) {
                    selectedDateNotesLinkedList.addFirst(note);
                } else {
                    selectedDateNotesLinkedList.addLast(note);
                }
            }
        }
        // Replaces all marks at once with the map just built.
        mCalendarView.setSchemeDate(notesDateMap);
        // The empty callback gives the adapter nothing to run; false and the expanded note layout
        // are passed as the adapter's mode and row layout.
        listAdapter = new NoteAdapter(false, mCalendarActivity, R.layout.note_layout_expanded, selectedDateNotesLinkedList, () -> {

        });
        listAdapter.setFakeUnlock(false);
        list.setAdapter(listAdapter);
        // Chooses between the note list and the empty state for the new day list.
        viewShowOrHide();
    }

    /**
     * Refilters the already loaded notes for the picked day; no database read happens. The
     * selection time is saved to App.userConfig from the view's selected calendar, and the title
     * follows the picked day's month and year, so paging to another month also updates it.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        App.userConfig.setCalendarSelectionTime(mCalendarView.getSelectedCalendar().getTimeInMillis());
        currentDate = DateUtils.getString(calendar.getTimeInMillis(), DateUtils.LOCAL_TIME_PATTEN2);
        selectedDateNotesLinkedList.clear();
        for (int i = 0; i < allNotesLinkedList.size(); i++) {
            Note note = allNotesLinkedList.get(i);
            if (currentDate.equals(DateUtils.getString(note.getShowDate(), DateUtils.LOCAL_TIME_PATTEN2))) {
                if (note.getPinState() == 1) {
                    selectedDateNotesLinkedList.addFirst(note);
                } else {
                    selectedDateNotesLinkedList.addLast(note);
                }
            }
        }
        // The adapter is null until the first NotesLoadedEvent arrives, and a selection can fire
        // before that.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        setDateText(calendar.getMonth(), calendar.getYear());
        viewShowOrHide();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Month view shows the up icon and week view the down icon; both run the same expand or shrink
     * toggle.
     */
    @Override
    public void onViewChange(boolean isMonthView) {
        if (isMonthView) {
            mImgSearchExpandUp.setVisibility(View.VISIBLE);
            mImgSearchExpandDown.setVisibility(View.GONE);
        } else {
            mImgSearchExpandUp.setVisibility(View.GONE);
            mImgSearchExpandDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the title. For a month in currentYear it shows the full month name; otherwise the
     * short name with the year, and the year comes first when the locale string starts with zh,
     * ja, ko, th or tr. Example: month 3 of another year in an en locale gives monthArrayShort[2]
     * + " " + the year.
     */
    private void setDateText(int month, int year) {
        boolean isCurrentYear = false;
        if (currentYear == year) {
            isCurrentYear = true;
        }
        String[] monthArray = App.app.getResources().getStringArray(R.array.calendar_month_string_array);
        String[] monthArrayShort = App.app.getResources().getStringArray(R.array.calendar_month_string_array_short);
        Locale locale = ScreenUtils.getSystemLocale();
        // Matches on the start of Locale.toString(), so "zh_CN" and "zh_TW" both count.
        boolean isHasYearBeforeMonth = locale.toString().startsWith("zh")
                || locale.toString().startsWith("ja")
                || locale.toString().startsWith("ko")
                || locale.toString().startsWith("th")
                || locale.toString().startsWith("tr");
        if (isCurrentYear) {
            // The calendar reports months 1 to 12, while both string arrays count from 0.
            mTvDate.setText(monthArray[month - 1]);
        } else {
            if (isHasYearBeforeMonth) {
                mTvDate.setText(String.valueOf(year) + " " + monthArrayShort[month - 1]);
            } else {
                mTvDate.setText(monthArrayShort[month - 1] + " " + year);
            }
        }
    }

    /**
     * Starts a load of all notes on the shared thread pool only when DetailFragment.listNeedUpdate
     * is set; otherwise it does nothing. The list here is rebuilt when a NotesLoadedEvent reaches
     * onEvent, not by this method.
     */
    public void initNotesList(boolean reFreshUI) {
        if (DetailFragment.listNeedUpdate) {
            NoteLoaderTask.getInstance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getAllNotes", true, reFreshUI);
        }
    }

    /**
     * With notes for the day the list shows and the layout gets gesture mode 0; with none the
     * empty state shows and it gets mode 2. The margin is then set again for the layout's current
     * expand state.
     */
    private void viewShowOrHide() {
        if (selectedDateNotesLinkedList.size() > 0) {
            mCalendarLayout.setmGestureMode(0);
            nestedScrollView.setVisibility(View.VISIBLE);
            mLlNoNotesText.setVisibility(View.GONE);
        } else {
            mCalendarLayout.setmGestureMode(2);
            nestedScrollView.setVisibility(View.GONE);
            mLlNoNotesText.setVisibility(View.VISIBLE);
        }
        setCalendar(mCalendarLayout.isExpand());
    }

    /**
     * 创建标记
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        // Only year, month and day are set; onEvent uses such objects both as scheme marks and,
        // through toString, as map keys.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }


    /**
     * In select mode a tap toggles the note in selectedNotes; otherwise it counts a daily-notes
     * click and opens the note, asking for an unlock first when getNoteIsLocked is true.
     */
    private void initRecyclerViewItemClick() {
        RecyclerViewItemClickSupport.addTo(list).setOnItemClickListener((recyclerView, position, v) -> {
            if (listAdapter != null && position < listAdapter.getItemCount()) {
                if (listAdapter.getSelectMode()) {
                    listAdapter.checkItem(position);
                    // A note already in selectedNotes is removed on the second tap, so each tap
                    // flips its membership.
                    if (!selectedNotes.contains(listAdapter.getItem(position))) {
                        selectedNotes.add(listAdapter.getItem(position));
                    } else {
                        getSelectedNotes().remove(listAdapter.getItem(position));
                    }
                } else {
                    userPreferences.setDailyNotesClick(userPreferences.getDailyNotesClick() + 1);
                    if (null != listAdapter.getItem(position) && getNoteIsLocked(listAdapter.getItem(position))) {
                        // Mode 4 of DialogLockFragment is the unlock prompt used throughout here;
                        // either success callback opens the note.
                        DialogFragment dialog = new DialogLockFragment(mCalendarActivity, 4, new DialogLockFragment.OnUnlockStateInterface() {
                            @Override
                            public void setPwdSucceed() {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                // The position is checked again because the callback runs after
                                // the dialog closes, when the list may have changed.
                                if (position < listAdapter.getItemCount() && position >= 0) {
                                    editNote2(listAdapter.getItem(position));
                                }
                            }

                            @Override
                            public void unlockSucceed(boolean isOpenBiometricDefaultView) {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                if (position < listAdapter.getItemCount() && position >= 0) {
                                    editNote2(listAdapter.getItem(position));
                                }
                            }
                        });
                        if (getActivity() != null) {
                            dialog.show(getActivity().getSupportFragmentManager(), "322");
                        }
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        if (position < listAdapter.getItemCount() && position >= 0) {
                            editNote2(listAdapter.getItem(position));
                        }
                    }
                }
            }
        }).setOnItemLongClickListener((recyclerView, position, v) -> {
            // The report is sent on every long press; in select mode the press is consumed without
            // a menu, and returning true keeps the tap listener from firing too.
            FirebaseReportUtils.getInstance().reportNew("calendar_notes_long");
            if (listAdapter.getSelectMode()) {
                return true;
            }
            if (position >= 0 && listAdapter != null && position < listAdapter.getItemCount()){
                showPopupMenu(v, listAdapter.getItem(position));
            }
            return true;
        });
    }

    /**
     * Builds the long-press menu for one note. Pin and unpin are always hidden, the widget item is
     * hidden when pinning widgets is not supported, and exactly one of lock or unlock shows, by
     * getNoteIsLocked.
     */
    private void showPopupMenu(View v, Note note) {
        PopupMenu popup = new PopupMenu(mCalendarActivity, v);
        popup.getMenuInflater().inflate(R.menu.menu_pop, popup.getMenu());
        Menu popupMenu = popup.getMenu();
        MenuItem item_lock = popupMenu.findItem(R.id.pop_lock);
        MenuItem item_pin = popupMenu.findItem(R.id.pop_pin);
        MenuItem item_unPin = popupMenu.findItem(R.id.pop_unpin);
        MenuItem item_unlock = popupMenu.findItem(R.id.pop_unlock);
        MenuItem item_widget = popupMenu.findItem(R.id.pop_widget);
        item_pin.setVisible(false);
        item_unPin.setVisible(false);
        if (!DeviceUtils.isPinWidgetSupport(App.app)) {
            item_widget.setVisible(false);
        }
        if (getNoteIsLocked(note)) {
            // 已加锁
            item_unlock.setVisible(true);
            item_lock.setVisible(false);
        } else {
            item_lock.setVisible(true);
            item_unlock.setVisible(false);
        }
        try {
            // Looks up PopupMenu's private mPopup helper by reflection and calls its
            // setForceShowIcon(true) so item icons are drawn; any failure is swallowed and the
            // menu then shows without icons.
            for (Field field1 : PopupMenu.class.getDeclaredFields()) {
                if ("mPopup".equals(field1.getName())) {
                    field1.setAccessible(true);
                    Object menuPopupHelper = field1.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
        }
        popup.show();
        // The listener is attached after show, before any item can be tapped; returning false
        // leaves the click unconsumed.
        popup.setOnMenuItemClickListener((MenuItem item) -> {
            // Duplicates by editing the passed note object in place: a copy prefix on the title,
            // new creation and modification times and new attachment ids, and then SaveNoteTask
            // saves it.
            if (item.getItemId() == R.id.pop_duplicate) {
                FirebaseReportUtils.getInstance().reportNew("subfolder_notes_long_copy");
                // For an empty title the attachments decide the name: jpeg or png counts as an
                // image, any other type as audio. Example: two png files give "[copy]" plus the
                // image-note text; one png and one recording give the media-note text; no
                // attachments give "[copy]" alone.
                if (note.getTitle() == null || note.getTitle().equals("")) {
                    int audioCount = 0;
                    int imgCount = 0;
                    for (BaseAttachment attachment : note.getAttachmentsList()) {
                        if ("image/jpeg".equals(attachment.getMime_type()) || "image/png".equals(attachment.getMime_type())) {
                            imgCount++;
                        } else {
                            audioCount++;
                        }
                        // The loop may stop early once more than one image and at least one audio
                        // file are seen, since further counts cannot change the chosen title.
                        if (imgCount > 1 && audioCount >= 1) {
                            break;
                        }
                    }
                    if (imgCount > 0 && audioCount == 0) {
                        note.setTitle("[" + getActivity().getResources().getString(R.string.copy) + "]" + getActivity().getResources().getString(R.string.image_note));
                    } else if (audioCount > 0 && imgCount == 0) {
                        note.setTitle("[" + getActivity().getResources().getString(R.string.copy) + "]" + getActivity().getResources().getString(R.string.audio_note));
                    } else if (audioCount > 0 && imgCount > 0) {
                        note.setTitle("[" + getActivity().getResources().getString(R.string.copy) + "]" + getActivity().getResources().getString(R.string.media_note));
                    } else {
                        note.setTitle("[" + getActivity().getResources().getString(R.string.copy) + "]");
                    }
                } else {
                    note.setTitle("[" + getResources().getString(R.string.copy) + "]" + note.getTitle());
                }
                // Both timestamps take the current time, so the copy sorts as new.
                long creationTimeMillis = java.util.Calendar.getInstance().getTimeInMillis();
                note.setCreation(creationTimeMillis);
                note.setLastModification(creationTimeMillis);
                // Attachment ids are the current millisecond count plus the index: with base T and
                // three attachments they become T, T+1 and T+2.
                long fileUniqueID = java.util.Calendar.getInstance().getTimeInMillis();
                for (int i = 0; i < note.getAttachmentsList().size(); i++) {
                    note.getAttachmentsList().get(i).setId(fileUniqueID + i);
                }
                new SaveNoteTask(savedNote -> {
                    // Once the copy is saved, a fresh NotesLoadedEvent makes onEvent here rebuild
                    // the list and day marks from the notes read now.
                    EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                    EventBus.getDefault().post(new CategoriesUpdatedEvent());
                }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
            } else if (item.getItemId() == R.id.pop_move) {
                // Moving sets the category and saves only inside the dialog callback; the two
                // events below are posted as soon as the dialog is shown, from the notes active at
                // that moment.
                FirebaseReportUtils.getInstance().reportNew("subfolder_notes_long_move");
                DialogAddCategory.INSTANCE.showMoveToDialog(getActivity(), false, category -> {
                    note.setCategory(category);
                    new SaveNoteTask(savedNote -> {

                    }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, note);
                    return null;
                }, v, 0L);
                EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                EventBus.getDefault().post(new CategoriesUpdatedEvent());
            } else if (item.getItemId() == R.id.pop_lock) {
                // Records that the lock action was used, then runs the lock flow.
                userPreferences.setLockClick(true);
                popLock(note);
            } else if (item.getItemId() == R.id.pop_unlock) {
                popUnLock(note);
            } else if (item.getItemId() == R.id.pop_widget) {
                // The note is handed over through WidgetCustomizeActivity's static setter, and the
                // report marks the request as coming from the calendar.
                userPreferences.setWidgetClick(true);
                WidgetCustomizeActivity.Companion.setNote(note);
                WidgetFirebaseReport report = new WidgetFirebaseReport();
                report.setCalendar("calendar");
                report.setCalendarAdd(true);
                report.setCalendarAddOk(true);
                startActivity(new Intent(mCalendarActivity, WidgetSelectActivity.class).
                        putExtra("is_sidebar", false).
                        putExtra("widget_firebase_report", report));
            } else {
                // The remaining items, share and trash, need the note unlocked first when it is
                // locked; popMenuClick runs only after a successful unlock.
                if (getNoteIsLocked(note)) {
                    // 已加锁
                    new DialogLockFragment(mCalendarActivity, 4, new DialogLockFragment.OnUnlockStateInterface() {
                        @Override
                        public void setPwdSucceed() {

                        }

                        @Override
                        public void unlockSucceed(boolean isOpenBiometricDefaultView) {
                            popMenuClick(item.getItemId(), note);
                        }
                    }).show(mCalendarActivity.getSupportFragmentManager(), "322");
                } else {
                    popMenuClick(item.getItemId(), note);
                }
            }
            return false;
        });
    }

    /**
     * Handles share and trash by item id; any other id does nothing.
     */
    public void popMenuClick(int itemId, Note note) {
        switch (itemId) {
            case R.id.pop_share:
                FirebaseReportUtils.getInstance().reportNew("calendar_notes_long_share");
                DialogAddCategory.INSTANCE.showShareDialog(true, mCalendarActivity, note, new DialogAddCategory.ShareListener() {
                    @Override
                    public void shareAsLongPic(Note note) {//长图
                        MainActivity.deliverNote = note;
                        Intent intent = new Intent(mCalendarActivity, EditActivity.class)
                                .putExtra("from_daily", DailyReminderReceiver.SHARE_LONGPIC);
                        intent.putExtra("edit_from", "Calendar");
                        intent.putExtra("calendarSelectionTime", mCalendarView.getSelectedCalendar().getTimeInMillis());
                        intent.putExtra("isCalendarActivityComeIn", true);
                        startActivity(intent);
                    }

                    @Override
                    public void shareAsPdf(Note note) {//pdf
                        // PDF export needs VIP; others are sent to the VIP page tagged "pdf".
                        if (App.isVip()) {
                            MainActivity.deliverNote = note;
                            Intent intent = new Intent(mCalendarActivity, EditActivity.class)
                                    .putExtra("from_daily", DailyReminderReceiver.SHARE_LPDF);
                            startActivity(intent);
                        } else {
                            Util.jumpToVipPage(mCalendarActivity, App.userConfig, "pdf");
                        }
                    }

                    @Override
                    public void shareOnlyImg(Note note) {
                        ShareUtil.shareOnlyPic(note, mCalendarActivity);
                    }

                    @Override
                    public void shareOnlyText(Note note) {
                        // Content is split on "-#-", and each piece is followed by a newline, so
                        // "a-#-b" becomes "a\nb\n". Every "[x]" and "[ ]" is then removed wherever
                        // it appears. A null title is sent as an empty one.
                        String pdfTitle = note.getTitle() == null ? "" : note.getTitle();
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(note.getContent())) {
                            if (note.getContent().contains("-#-")) {
                                String[] contentSeparated = note.getContent().split("-#-");
                                for (int i = 0; i < contentSeparated.length; i++) {
                                    sb.append(contentSeparated[i]);
                                    sb.append("\n");
                                }
                            } else {
                                sb.append(note.getContent());
                            }
                        }
                        String pdfContent = sb.toString();
                        if (pdfContent.contains("[x]")) {
                            pdfContent = pdfContent.replace("[x]", "");
                        }
                        if (pdfContent.contains("[ ]")) {
                            pdfContent = pdfContent.replace("[ ]", "");
                        }
                        // The subject carries the title alone, while the text carries the title,
                        // the system line separator and the cleaned content.
                        String mailBody = pdfTitle + System.getProperty("line.separator") + pdfContent;
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, pdfTitle);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
                        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
                    }

                    @Override
                    public void shareRecorings(Note note) {
                        ShareUtil.shareRecordings(note, mCalendarActivity);
                    }
                });
                break;
            case R.id.pop_trash:
                // Trashing runs only from the confirm callback, which also posts fresh note and
                // category events; the report below is sent as soon as the dialog is shown.
                DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mCalendarActivity, R.string.notes_delete_single, R.string.cancel, R.string.delete, new DialogCancelInterface() {
                    @Override
                    public void confirmDelete() {
                        trashNotes(true, note);
                        EventBus.getDefault().post(new NotesLoadedEvent(DbHelper.getInstance().getNotesActive()));
                        EventBus.getDefault().post(new CategoriesUpdatedEvent());
                    }

                    @Override
                    public void dismiss(boolean isSelectdMode) {

                    }

                    @Override
                    public void doNothing() {

                    }
                });
                FirebaseReportUtils.getInstance().reportNew("calendar_notes_long_trash");
                break;
        }
    }


    /**
     * Opens the editor on a note, doing nothing for null. The note is passed through the static
     * MainActivity.deliverNote rather than the intent, so it must be set before startActivity; the
     * extras mark the calendar as the origin and carry the selected day.
     */
    private void editNote2(Note deliverNote) {
        if (deliverNote == null) {
            return;
        }
        Intent detailIntent = new Intent(mCalendarActivity, EditActivity.class);
        detailIntent.putExtra("edit_from", "Calendar");
        detailIntent.putExtra("calendarSelectionTime", mCalendarView.getSelectedCalendar().getTimeInMillis());
        detailIntent.putExtra("isCalendarActivityComeIn", true);
        MainActivity.deliverNote = deliverNote;
        startActivity(detailIntent);
    }

    /**
     * Chooses the lock flow. With neither a pin code nor a pattern saved, VIP users go to password
     * setup and others to the locking dialog in state 1. With a password saved, a locked note is
     * unlocked after a prompt; an unlocked note is locked directly for VIP, or through the locking
     * dialog in state 2 otherwise.
     */
    public void popLock(Note note) {
        FirebaseReportUtils.getInstance().reportNew("calendar_notes_long_lock");
        DialogSetPwdKt.copyAppToNoteLockPwd();
        // requireNonNull throws NullPointerException if either getter returns null, so both must
        // return a string, even an empty one.
        if (Objects.requireNonNull(userPreferences.getPwdCode()).isEmpty() && Objects.requireNonNull(userPreferences.getPatternPassword()).isEmpty()) {
            if (App.isVip()) {
                setPwdDialogShow(note, 0);
            } else {
                isShowSetPwdDialog(note, 1, false);
            }
        } else {
            if (getNoteIsLocked(note)) {
                DialogFragment dialog = new DialogLockFragment(mCalendarActivity, 4, new DialogLockFragment.OnUnlockStateInterface() {
                    @Override
                    public void setPwdSucceed() {

                    }

                    @Override
                    public void unlockSucceed(boolean isOpenBiometricDefaultView) {
                        note.setLocked(false);
                        DbHelper.getInstance().updateNote(note, false);
                        listAdapter.notifyDataSetChanged();
                        Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                        WidgetUtils.updateWidget(note, mCalendarActivity);
                    }
                });
                if (getActivity() != null) {
                    dialog.show(getActivity().getSupportFragmentManager(), "322");
                }
            } else {
                if (App.isVip()) {
                    note.setLocked(true);
                    // A saved pattern takes precedence; the pin code is stored through setLatitude
                    // only when no pattern exists.
                    if (StringUtils.isNotEmpty(userPreferences.getPatternPassword())) {
                        note.setPattern(userPreferences.getPatternPassword());
                    } else if (StringUtils.isNotEmpty(userPreferences.getPwdCode())) {
                        note.setLatitude(userPreferences.getPwdCode());
                    }
                    DbHelper.getInstance().updateNote(note, false);
                    listAdapter.notifyDataSetChanged();
                    Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                    WidgetUtils.updateWidget(note, mCalendarActivity);
                } else {
                    isShowSetPwdDialog(note, 2, false);
                }
            }
        }
    }

    /**
     * Shows the unlock prompt with form 1; on success the note is unlocked, saved, redrawn and any
     * widget showing it is updated.
     */
    public void popUnLock(Note note) {
        FirebaseReportUtils.getInstance().reportNew("calendar_notes_long_unlock");
        DialogFragment dialog = new DialogLockFragment(mCalendarActivity, 4, new DialogLockFragment.OnUnlockStateInterface() {
            @Override
            public void setPwdSucceed() {

            }

            @Override
            public void unlockSucceed(boolean isOpenBiometricDefaultView) {
                note.setLocked(false);
                DbHelper.getInstance().updateNote(note, false);
                listAdapter.notifyDataSetChanged();
                Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                WidgetUtils.updateWidget(note, mCalendarActivity);
            }
        }).setForm(1);
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "322");
        }
    }

    /**
     * Removes the note from the adapter first so the row animates out, then marks it trashed,
     * drops its reminder and saves it. The toast is posted to the UI thread, and initNotesList
     * reloads only when DetailFragment.listNeedUpdate is set.
     */
    public void trashNotes(boolean currentCategory, Note note) {
        listAdapter.remove(note);
        note.setTrashed(true);
        ReminderHelper.removeReminder(App.getAppContext(), note);
        DbHelper.getInstance().updateNote(note, false);
        mCalendarActivity.runOnUiThread(() -> {
            Toast.makeText(mCalendarActivity, getString(R.string.note_trashed), Toast.LENGTH_SHORT).show();
        });
        initNotesList(false);
    }

    private List<Note> getSelectedNotes() {
        return selectedNotes;
    }

    /**
     * Returns the note's lock flag, except when the app has neither a pattern nor a pin code and
     * the note's latitude is null or empty, in which case it returns false. Example: a note
     * flagged locked with no latitude, while no password is saved, counts as unlocked.
     */
    private boolean getNoteIsLocked(Note note) {
        boolean isLocked = note.isLocked();
        if (StringUtils.isEmpty(App.userConfig.getPatternPassword()) &&
                StringUtils.isEmpty(App.userConfig.getPwdCode())) {
            if (note.getLatitude() == null || StringUtils.isEmpty(note.getLatitude().toString())) {
                isLocked = false;
            }
        }
        return isLocked;
    }

    /**
     * Shows the locking offer dialog unless the note already counts as locked and
     * isRemoveAdVisibility is false. The try-once option shows only when no note in the database
     * is locked and state is not 100. Try-once then runs password setup for state 1 or locks the
     * note directly for state 2.
     */
    public void isShowSetPwdDialog(final Note note, final int state, final boolean isRemoveAdVisibility) {
        if (getNoteIsLocked(note) && !isRemoveAdVisibility) {
            return;
        }
        boolean tryItOnceVisibility = DbHelper.getInstance().getNotesWithLock(true).size() <= 0 && state != 100;
        DialogAddCategory.INSTANCE.showLockingNoteDialog(mCalendarActivity, tryItOnceVisibility, false, new DialogAddCategory.OnLockingInterface() {
            @Override
            public void clickTryItOnce() {//不需要密码的加锁在这里操作，
                FirebaseReportUtils.getInstance().reportNew("iap_lock_try");
                switch (state) {
                    case 1:
                        setPwdDialogShow(note, 0);
                        break;
                    case 2:
                        note.setLocked(true);
                        if (StringUtils.isNotEmpty(userPreferences.getPatternPassword())) {
                            note.setPattern(userPreferences.getPatternPassword());
                        } else if (StringUtils.isNotEmpty(userPreferences.getPwdCode())) {
                            note.setLatitude(userPreferences.getPwdCode());
                        }
                        DbHelper.getInstance().updateNote(note, false);
                        listAdapter.notifyDataSetChanged();
                        Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                        WidgetUtils.updateWidget(note, mCalendarActivity);
                        break;
                }
            }

            @Override
            public void clickUpgradeVip() {
                //只有在多选模式下，取消多选
                if (listAdapter != null && listAdapter.getSelectMode()) {
                    getSelectedNotes().clear();
                    listAdapter.setCheckedMode(false);
                    listAdapter.notifyDataSetChanged();
                }
                Util.jumpToVipPage(mCalendarActivity, App.userConfig, "lock");
            }
        });

    }

    /**
     * Opens password setup (DialogLockFragment mode 1); on success the note is locked with the
     * saved pattern or pin code, saved, redrawn and its widget updated. State 3 also clears the
     * selection and leaves checked mode; the state 0 passed here does neither.
     */
    private void setPwdDialogShow(final Note note, int state) {
        DialogFragment dialog = new DialogLockFragment(mCalendarActivity, 1, new DialogLockFragment.OnUnlockStateInterface() {
            @Override
            public void setPwdSucceed() {
                note.setLocked(true);
                if (StringUtils.isNotEmpty(userPreferences.getPatternPassword())) {
                    note.setPattern(userPreferences.getPatternPassword());
                } else if (StringUtils.isNotEmpty(userPreferences.getPwdCode())) {
                    note.setLatitude(userPreferences.getPwdCode());
                }
                DbHelper.getInstance().updateNote(note, false);
                // The success toast appears only when a pin code is saved, so a pattern-only setup
                // locks silently.
                if (!TextUtils.isEmpty(userPreferences.getPwdCode())) {
                    Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
                }
                switch (state) {
                    case 3:
                        note.setLocked(true);
                        getSelectedNotes().clear();
                        if (listAdapter != null) {
                            listAdapter.setCheckedMode(false);
                        }
                        break;
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                WidgetUtils.updateWidget(note, mCalendarActivity);
            }

            @Override
            public void unlockSucceed(boolean isOpenBiometricDefaultView) {
                Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
            }
        });
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "322");
        }
    }
}
