/*
 * Robolectric tests of the calendar tab. Notes are stored straight through DbHelper, some with a
 * show date as if made from the calendar; then the home activity is launched, switched to the
 * calendar tab, and the fragment's month view, layout, title and day list are checked. The
 * fragment loads in the background, so until polls with real sleeps and looper idles. Days are
 * compared as yyyyMMdd keys, both for Java Calendar days and for the marked days, which are read
 * from the calendar library's private scheme map.
 */
package notes.notebook.android.mynotes.ui.fragments;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;

/** Calendar jobs (day marks, month and week paging, a note made on the picked day), from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    @Before
    public void setUp() throws Exception {
        // Frame callbacks are held so posted work runs only on explicit idles.
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
        // These static fields outlive an activity, so they are cleared before each test to stop a
        // note or category from an earlier test reaching this one.
        MainActivity.deliverNote = null;
        MainActivity.deliverCategory = null;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each a 20 ms real sleep so background threads can progress and a 20 ms
        // looper idle to run what they posted; about two seconds in all. The final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Noon of the given day of this month plus monthsAhead. */
    private static Calendar day(int monthsAhead, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        // Moving to day 1 before adding months keeps the result independent of today, so day(1, 5)
        // is the fifth of next month even when today is the 31st.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, monthsAhead);
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Noon keeps the instant well inside the day, so formatting it as a key gives that same
        // date.
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** A day of this month other than today. */
    private static int otherDay(int wanted) {
        // Returns wanted, or wanted + 1 if that is today; for example, if today is the 10th, the
        // 11th is used, so these marks stay separate from today's mark.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == wanted ? wanted + 1 : wanted;
    }

    private static String key(Calendar day) {
        // Four-digit year, then two-digit month and day; the fifth of March gives a key ending in
        // 0305.
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }

    /** A note made from the calendar: it keeps the day it was made for. */
    private static Note storeOnDay(long creation, String title, Calendar day, boolean trashed) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(title + " body");
        // A calendar-created flag of 1 plus a show date is how these notes are tied to a day,
        // matching what the editor stores in the last test.
        note.setCalendarCreate(1);
        note.setShowDate(day.getTimeInMillis());
        note.setTrashed(trashed);
        return DbHelper.getInstance().updateNote(note, true);
    }

    private static MainActivity launchOnCalendarTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains activities the home screen started so later reads see only intents the tests
        // cause.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // activities the home screen started on its own
        }
        activity.findViewById(R.id.calendar).performClick();
        idle();
        return activity;
    }

    private static View calendarRoot(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_CALE_TAG).getView();
    }

    /** The days the fragment handed to the calendar view to mark, as yyyyMMdd keys. */
    @SuppressWarnings("unchecked")
    private static Set<String> marks(CalendarView month) {
        try {
            // The library keeps the marked days in its private mSchemes map, read by reflection; a
            // sorted copy of its keys gives readable diffs, and a missing field becomes an
            // AssertionError.
            Field field = CalendarView.class.getDeclaredField("mSchemes");
            field.setAccessible(true);
            return new TreeSet<>(((Map<String, ?>) field.get(month)).keySet());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String selected(CalendarView month) {
        com.haibin.calendarview.Calendar day = month.getSelectedCalendar();
        // The library's months are 1-based, so this key lines up with key() for the same day.
        return String.format("%04d%02d%02d", day.getYear(), day.getMonth(), day.getDay());
    }

    private static String monthTitle(Calendar day) {
        // Titles use the full month name in the current year and the short name plus the year
        // otherwise; the arrays are indexed by the 0-based Calendar month.
        String[] names = App.app.getResources().getStringArray(R.array.calendar_month_string_array);
        String[] shortNames = App.app.getResources().getStringArray(R.array.calendar_month_string_array_short);
        if (day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return names[day.get(Calendar.MONTH)];
        }
        return shortNames[day.get(Calendar.MONTH)] + " " + day.get(Calendar.YEAR);
    }

    private static Note saved(String title) {
        // Only active notes are searched; null is returned when no title matches.
        for (Note note : DbHelper.getInstance().getNotesActive()) {
            if (title.equals(note.getTitle())) {
                return note;
            }
        }
        return null;
    }

    @Test
    public void daysWithNotesAreMarkedButNotThoseOfTrashedNotes() throws Exception {
        Calendar tenth = day(0, otherDay(10));
        Calendar twentieth = day(0, otherDay(20));
        Calendar nextMonth = day(1, 5);
        // Two notes on one day give a single mark, the trashed note on the twentieth gives none,
        // and next month's note is marked too.
        storeOnDay(1_600_000_000_000L, "on the tenth", tenth, false);
        storeOnDay(1_600_000_100_000L, "also on the tenth", tenth, false);
        storeOnDay(1_600_000_200_000L, "next month", nextMonth, false);
        storeOnDay(1_600_000_300_000L, "binned", twentieth, true);
        // a note written the usual way is shown on the day it was last edited: today
        Note plain = new Note();
        plain.setCreation(1_600_000_400_000L);
        plain.setTitle("today");
        plain.setContent("written today");
        DbHelper.getInstance().updateNote(plain, true);

        MainActivity activity = launchOnCalendarTab();
        CalendarView month = calendarRoot(activity).findViewById(R.id.calendarView);
        // Waits for marks to appear, then demands exactly today, the tenth and next month's fifth.
        until(() -> !marks(month).isEmpty());
        Set<String> expected = new HashSet<>();
        expected.add(key(tenth));
        expected.add(key(nextMonth));
        expected.add(key(Calendar.getInstance()));
        assertEquals(new TreeSet<>(expected), marks(month));
    }

    @Test
    public void pagingMovesByMonthAndShrunkenByWeek() throws Exception {
        Calendar firstOfNext = day(1, 1);
        storeOnDay(1_600_000_000_000L, "first of next month", firstOfNext, false);
        MainActivity activity = launchOnCalendarTab();
        View root = calendarRoot(activity);
        CalendarView month = root.findViewById(R.id.calendarView);
        CalendarLayout layout = root.findViewById(R.id.calendarLayout);
        TextView title = root.findViewById(R.id.tvDate);
        RecyclerView dayList = root.findViewById(R.id.rvNotesList);
        // Waits for both the day list's adapter and next month's mark, so the later count of 1 is
        // not read too early.
        until(() -> dayList.getAdapter() != null && marks(month).contains(key(firstOfNext)));
        assertEquals(monthTitle(Calendar.getInstance()), title.getText().toString());

        root.findViewById(R.id.iv_month_next).performClick();
        idle();
        // getCurMonth is 1-based, hence the + 1 on the Java month.
        assertEquals(firstOfNext.get(Calendar.MONTH) + 1, month.getCurMonth());
        // Paging to a month selects its first day, so the note stored there fills the day list.
        assertEquals(key(firstOfNext), selected(month));
        assertEquals(monthTitle(firstOfNext), title.getText().toString());
        assertEquals(1, dayList.getAdapter().getItemCount());

        root.findViewById(R.id.iv_month_pre).performClick();
        idle();
        // Paging back selects today, and the day list is empty because no note is on today.
        assertEquals(key(Calendar.getInstance()), selected(month));
        assertEquals(monthTitle(Calendar.getInstance()), title.getText().toString());
        assertEquals(0, dayList.getAdapter().getItemCount());

        // shrunk to one week, the arrows page a week at a time
        root.findViewById(R.id.imgSearchExpand_up).performClick();
        idle();
        assertFalse(layout.isExpand());
        assertEquals(View.GONE, root.findViewById(R.id.imgSearchExpand_up).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.imgSearchExpand_down).getVisibility());
        root.findViewById(R.id.iv_month_next).performClick();
        idle();
        // In week mode the next arrow moves the selection seven days; if that crosses a month end
        // the title follows the new month.
        Calendar weekLater = Calendar.getInstance();
        weekLater.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(key(weekLater), selected(month));
        assertEquals(monthTitle(weekLater), title.getText().toString());

        root.findViewById(R.id.imgSearchExpand_down).performClick();
        idle();
        assertTrue(layout.isExpand());
        assertEquals(View.VISIBLE, root.findViewById(R.id.imgSearchExpand_up).getVisibility());
        // Expanding again keeps the day picked in week mode.
        assertEquals(key(weekLater), selected(month));
    }

    @Test
    public void duplicatingANoteShowsTheCopyInTheDayList() throws Exception {
        storeOnDay(1_600_000_000_000L, "Recipe", Calendar.getInstance(), false);
        MainActivity activity = launchOnCalendarTab();
        RecyclerView dayList = calendarRoot(activity).findViewById(R.id.rvNotesList);
        until(() -> dayList.getAdapter() != null && dayList.getAdapter().getItemCount() == 1);

        // The list is measured and laid out by hand because paused frames never lay it out, and a
        // view holder is needed to long-press.
        dayList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        dayList.layout(0, 0, 1080, 1920);
        assertTrue(dayList.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        idle();
        // The long press opens a popup menu; its items are scanned for the duplicate entry by id
        // and that item is clicked.
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.pop_duplicate) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, R.id.pop_duplicate);
            }
        }
        // The copy is saved in the background, so the test waits for the day list to hold two
        // items.
        until(() -> dayList.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aNoteCreatedOnThePickedDayCarriesThatDate() throws Exception {
        MainActivity activity = launchOnCalendarTab();
        View root = calendarRoot(activity);
        CalendarView month = root.findViewById(R.id.calendarView);
        // the next month's page picks its first day
        root.findViewById(R.id.iv_month_next).performClick();
        idle();
        Calendar picked = day(1, 1);
        assertEquals(key(picked), selected(month));

        // The create button started from the calendar tab passes a flag telling the editor it came
        // from the calendar.
        activity.findViewById(R.id.create2).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isCalendarActivityComeIn", false));

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, started).setup().get();
        // Idles 500 ms of looper time so the editor shows its date line.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        String shown = ((TextView) editor.findViewById(R.id.detail_top_time)).getText().toString();
        // The expected text formats the picked day with the user's chosen short date format, and
        // the date line must start with it.
        String dayText = new SimpleDateFormat(Constants.shortDateFormatList[App.userConfig.getDefaultDateIndex()]).format(picked.getTime());
        assertTrue(shown, shown.startsWith(dayText));
        ((EditText) editor.findViewById(R.id.detail_title)).setText("made on the first");
        ((EditText) editor.findViewById(R.id.detail_content)).setText("planned ahead");
        idle();
        // Going back saves the note in the background, hence the wait for it to appear.
        editor.onBackPressed();
        until(() -> saved("made on the first") != null);

        Note saved = saved("made on the first");
        // The saved note is marked as made from the calendar and its show date falls on the picked
        // day.
        assertEquals(1, saved.getCalendarCreate());
        Calendar savedDay = Calendar.getInstance();
        savedDay.setTimeInMillis(saved.getShowDate());
        assertEquals(key(picked), key(savedDay));
    }
}
