/*
 * Drives five app jobs end to end under Robolectric, with choreographer frames paused and the
 * databases rebuilt before each test: sharing an earned medal as a PNG, choosing the note of a
 * placed 3x3 widget, handing a sidebar-picked note to a style, posting reminders on a renewed
 * notification channel, and starting the calendar week on the chosen day. Each test builds the
 * next activity from the intent the previous screen started, which it takes from the shadow's
 * started-activity queue, so its steps must run in the order shown. Small helpers save notes, poll
 * the main looper, lay views out by hand, click RecyclerView rows and read private fields
 * reflectively.
 */
package notes.notebook.android.mynotes.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.db.WidgetStyleDBHelper;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.receiver.AlarmReceiver;
import notes.notebook.android.mynotes.ui.activities.AchievementActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.SettingActivityNew;
import notes.notebook.android.mynotes.ui.activities.widget.DesktopSelectNotesListActivity;
import notes.notebook.android.mynotes.ui.activities.widget.SidebarSelectNotesListActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;
import notes.notebook.android.mynotes.utils.WidgetUtils;

/**
 * Jobs not covered elsewhere: sharing a medal, choosing the note of a placed 3x3 widget and the
 * sidebar note picker, the reminder channel and the calendar's week start.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidualJobsTest {

    private Application app;

    /**
     * Frames are paused, so no view is laid out unless a test does it. MainActivity.deliverNote,
     * the note held by WidgetCustomizeActivity's companion and its private static widgetStyleBean
     * outlive any one activity, so a value left by one test would leak into the next. They are
     * cleared here, the last one through reflection.
     */
    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
        app = RuntimeEnvironment.getApplication();
        MainActivity.deliverNote = null;
        WidgetCustomizeActivity.Companion.setNote(null);
        Field published = WidgetCustomizeActivity.class.getDeclaredField("widgetStyleBean");
        published.setAccessible(true);
        published.set(null, null);
    }

    /**
     * Returns whatever updateNote gives back. The widget assertions compare the stored note_id
     * with the creation value passed here, so each test uses a distinct creation time as the
     * note's id.
     */
    private static Note saveNote(long creation, String title, String content) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(content);
        return DbHelper.getInstance().updateNote(note, true);
    }

    /**
     * Polls at most 150 times. Each pass sleeps 20 ms of real time, so work on other threads can
     * progress, and then advances the main looper by 20 ms, about three seconds in all. The final
     * assert fails the test if the condition never became true.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The width is exact and the height only a ceiling, yet layout always uses the full given
     * height. This stands in for the first frame that the paused choreographer never runs.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, height);
    }

    /**
     * Scrolling alone binds nothing while frames are paused. The forced 2000 by 2000 measure and
     * layout make the RecyclerView create the holder for the position. A clickableId of 0 clicks
     * the whole row, and any other id clicks that child of the row.
     */
    private static void clickItem(RecyclerView list, int position, int clickableId) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        View target = clickableId == 0 ? holder.itemView : holder.itemView.findViewById(clickableId);
        assertTrue(target.performClick());
    }

    /**
     * Depth-first search that returns the first match in child order. A null text matches any
     * instance of the type. Otherwise the view is cast to TextView and its text is compared
     * ignoring case, so a caller passing text must ask for a TextView type.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equalsIgnoreCase(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * getDeclaredField only sees fields declared on the given class itself, so callers pass the
     * class that actually declares the field, as the calendar test does with MonthView's
     * superclass. Any reflection failure becomes an AssertionError and fails the test.
     */
    private static Object field(Object owner, Class<?> declaring, String name) {
        try {
            Field f = declaring.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Robolectric gives each context its own widget service: it lists the providers the manifest declares. */
    private static ShadowAppWidgetManager widgetServiceOf(Context context) {
        ShadowAppWidgetManager service = shadowOf(AppWidgetManager.getInstance(context));
        // Only the 3x3_01 provider is registered, which is the one the placed-widget test uses.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, WidgetNoteProvider3x3_01.class);
        service.addInstalledProvider(info);
        return service;
    }

    /**
     * Native graphics make the medal bitmap really render and encode, so the shared stream holds
     * real image bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEarnedMedalIsSharedAsAPngPicture() throws Exception {
        // The medal is marked as reached before the activity is built, so tapping it opens the
        // share dialog.
        App.userConfig.setMedalL1Reached(true);
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.medal1_img).performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Frames are held: lay the dialog out as its first frame would.
        layOut(dialog.getWindow().getDecorView(), 900, 2000);
        assertTrue(dialog.findViewById(R.id.action_view).performClick());

        // The share is wrapped in a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(picture);
        assertEquals("content", picture.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(picture)) {
            // A PNG stream begins with an 8-byte signature whose bytes 1 to 3 are the ASCII
            // letters P, N and G, so reading the head is enough to show a real PNG was written.
            byte[] head = new byte[8];
            assertEquals(8, in.read(head));
            assertEquals('P', head[1]);
            assertEquals('N', head[2]);
            assertEquals('G', head[3]);
        }
    }

    @Test
    public void aPlacedWidgetsTapChoosesItsNoteAndTheWidgetShowsIt() throws Exception {
        saveNote(1_700_000_100_001L, "Shopping", "Bread");
        ShadowAppWidgetManager shadow = widgetServiceOf(app);
        // Views are rebuilt from each update's RemoteViews, so getViewFor shows the latest drawing
        // rather than changes applied onto an old view.
        shadow.setAlwaysRecreateViewsDuringUpdate(true);
        int widgetId = shadow.createWidget(WidgetNoteProvider3x3_01.class, R.layout.widget_desktop_empty_state_add_note_layout);
        // A freshly created widget has no style row yet, so it shows the empty add-note layout.
        assertTrue(WidgetStyleDBHelper.getInstance().newWidgetIdQuery(widgetId).isEmpty());

        // The empty widget's tap opens the note picker for this widget.
        assertTrue(shadow.getViewFor(widgetId).findViewById(R.id.widget_layout).performClick());
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(DesktopSelectNotesListActivity.class.getName(), pick.getComponent().getClassName());
        DesktopSelectNotesListActivity picker = Robolectric.buildActivity(DesktopSelectNotesListActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvNotesList);
        // The picker fills its list asynchronously. The wait ends once the single saved note is
        // listed.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        clickItem(list, 0, 0);

        Intent customize = shadowOf(picker).getNextStartedActivity();
        assertEquals(WidgetCustomizeActivity.class.getName(), customize.getComponent().getClassName());
        WidgetCustomizeActivity activity = Robolectric.buildActivity(WidgetCustomizeActivity.class, customize).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The customise activity's context has its own widget service, so the widget id is bound
        // there as well. Otherwise the update made on select would not reach this widget.
        ShadowAppWidgetManager service = widgetServiceOf(activity);
        service.bindAppWidgetId(widgetId, new ComponentName(app, WidgetNoteProvider3x3_01.class));
        clickItem(activity.findViewById(R.id.recycler_view_2), 0, R.id.view); // the free first theme
        assertTrue(activity.findViewById(R.id.widget_select_btn).performClick());

        List<NewWidgetStyleBean> stored = WidgetStyleDBHelper.getInstance().newWidgetIdQuery(widgetId);
        assertEquals(1, stored.size());
        // The stored note_id equals the creation time given to saveNote, and the position is that
        // of the 3x3_01 widget.
        assertEquals(1_700_000_100_001L, stored.get(0).getNote_id());
        assertEquals(WidgetUtils.WIDGET_SELECT_POSITION_3X3_01, stored.get(0).getSelect_widget_position());
        View view = service.getViewFor(widgetId);
        assertEquals("Shopping", ((TextView) view.findViewById(R.id.widget_note_title)).getText().toString());
        assertEquals("Bread", ((TextView) view.findViewById(R.id.widget_note_content)).getText().toString());
    }

    @Test
    public void theSidebarPickerHandsThePickedNoteToTheChosenStyle() throws Exception {
        saveNote(1_700_000_100_011L, "Plain", "first");
        Note pinned = saveNote(1_700_000_100_012L, "Pinned", "second");
        // Pinning the second note and saving it again makes it sort ahead of the first one in the
        // picker.
        pinned.setIsPined(1);
        DbHelper.getInstance().updateNote(pinned, false);

        // The Mine tab opens the style list without a note.
        WidgetSelectActivity select = Robolectric.buildActivity(WidgetSelectActivity.class,
                new Intent(app, WidgetSelectActivity.class)).setup().get();
        // Row index 2 of the style list starts the sidebar picker with position 3 and no note
        // attached.
        clickItem(select.findViewById(R.id.recycler_view), 2, R.id.widget_layout);
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals(SidebarSelectNotesListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra(WidgetUtils.EXTRA_SELECT_WIDGET_POSITION, 0));

        SidebarSelectNotesListActivity sidebar = Robolectric.buildActivity(SidebarSelectNotesListActivity.class, pick).setup().get();
        RecyclerView list = sidebar.findViewById(R.id.rvNotesList);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        clickItem(list, 0, 0); // pinned notes come first

        Intent customize = shadowOf(sidebar).getNextStartedActivity();
        assertEquals(WidgetCustomizeActivity.class.getName(), customize.getComponent().getClassName());
        assertEquals(3, customize.getIntExtra(WidgetUtils.EXTRA_SELECT_WIDGET_POSITION, 0));
        // The widget id reads as 0, meaning absent or zero, because this path has not placed any
        // widget yet.
        assertEquals(0, customize.getIntExtra(WidgetUtils.EXTRA_WIDGET_ID, 0));
        WidgetCustomizeActivity activity = Robolectric.buildActivity(WidgetCustomizeActivity.class, customize).setup().get();
        assertEquals("Pinned", ((TextView) activity.findViewById(R.id.widget_note_title)).getText().toString());
    }

    @Test
    public void eachReminderReplacesTheReminderChannelWithAHighImportanceOne() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The tone URI is stored as the current ringtone and is expected back as the channel's
        // sound.
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        App.userConfig.setRingTonNow(tone.toString());
        // The reminder channel counter before any reminder. Each posted reminder is expected to
        // advance it by one.
        long before = App.userConfig.getRemindChannelId();
        List<String> postedOn = new ArrayList<>();
        for (long creation : new long[]{1_700_000_100_021L, 1_700_000_100_022L}) {
            Note note = saveNote(creation, "Call " + creation, "now");
            // The note's alarm is set one second in the past, and then a reminder is scheduled a
            // minute ahead. The scheduled PendingIntent's saved intent is delivered straight to
            // AlarmReceiver instead of waiting for the alarm.
            note.setAlarm(System.currentTimeMillis() - 1000);
            note = DbHelper.getInstance().updateNote(note, false);
            ReminderHelper.addReminder(app, note, System.currentTimeMillis() + 60_000);
            Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
            new AlarmReceiver().onReceive(app, alarm);
            // The notification is found by tag, the creation time as text, and by id, the creation
            // time narrowed to int.
            Notification posted = shadowOf(manager).getNotification(String.valueOf(creation), (int) creation);
            assertNotNull(posted);
            postedOn.add(posted.getChannelId());
        }

        // The two reminders were posted on channels suffixed before+1 and before+2. A new channel
        // id is made for every reminder.
        assertEquals("notes.easy.android.mynotes.reminders" + (before + 1), postedOn.get(0));
        assertEquals("notes.easy.android.mynotes.reminders" + (before + 2), postedOn.get(1));
        List<NotificationChannel> reminderChannels = new ArrayList<>();
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            if (channel.getId().startsWith("notes.easy.android.mynotes.reminders")) {
                reminderChannels.add(channel);
            }
        }
        // Only one channel with the reminder prefix is left, the one the second reminder used, so
        // the first was replaced rather than kept.
        assertEquals(1, reminderChannels.size());
        NotificationChannel channel = reminderChannels.get(0);
        assertEquals(postedOn.get(1), channel.getId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(app.getString(R.string.channel_reminders_name), channel.getName().toString());
        assertEquals(tone, channel.getSound());
    }

    @Test
    public void theCalendarStartsItsWeekOnTheDayChosenInTheSettings() {
        // Starting from 0 makes the choice of index 1 a real change that the final assert can see.
        App.userConfig.setDefaultStartWeek(0);
        SettingActivityNew settings = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        settings.findViewById(R.id.firstday_layout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = find(dialog.getWindow().getDecorView(), RecyclerView.class, null);
        clickItem(choices, 1, 0); // Monday
        // The dialog's confirm button has no id to look it up by, so it is found by its localized
        // text.
        find(dialog.getWindow().getDecorView(), TextView.class, settings.getString(R.string.select)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, App.userConfig.getDefaultStartWeek());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.calendar).performClick();
        // The idle gives the calendar fragment time to be attached before its view is looked up by
        // tag.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        CalendarView calendar = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_CALE_TAG)
                .getView().findViewById(R.id.calendarView);

        layOut(calendar, 1080, 2000); // the month pager makes its pages when laid out
        // The calendar's first child is the week bar. With Monday chosen, its seven labels run
        // from Mon to Sun.
        ViewGroup weekBar = (ViewGroup) calendar.getChildAt(0);
        assertEquals("Mon", ((TextView) weekBar.getChildAt(0)).getText().toString());
        assertEquals("Sun", ((TextView) weekBar.getChildAt(6)).getText().toString());
        // The shown month's grid begins on a Monday.
        java.util.Calendar today = java.util.Calendar.getInstance();
        boolean seen = false;
        for (Object view : (Iterable<?>) field(calendar, CalendarView.class, "mLiveViews")) {
            // mMonth is 1-based, so it is compared with Calendar.MONTH + 1. Views that are not
            // MonthView are skipped too.
            if (!(view instanceof com.haibin.calendarview.MonthView)
                    || (int) field(view, com.haibin.calendarview.MonthView.class, "mMonth") != today.get(java.util.Calendar.MONTH) + 1
                    || (int) field(view, com.haibin.calendarview.MonthView.class, "mYear") != today.get(java.util.Calendar.YEAR)) {
                continue;
            }
            // mItems is declared on MonthView's superclass, and its first cell is the top-left day
            // of the grid, which may belong to the previous month.
            List<?> cells = (List<?>) field(view, com.haibin.calendarview.MonthView.class.getSuperclass(), "mItems");
            com.haibin.calendarview.Calendar first = (com.haibin.calendarview.Calendar) cells.get(0);
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.clear();
            // The library's month is 1-based and java.util.Calendar's is 0-based, hence the minus
            // one. clear() first keeps the time fields from mattering.
            day.set(first.getYear(), first.getMonth() - 1, first.getDay());
            assertEquals(java.util.Calendar.MONDAY, day.get(java.util.Calendar.DAY_OF_WEEK));
            seen = true;
        }
        // Fails if no page for the current month was built, so the loop above cannot pass
        // vacuously.
        assertTrue(seen);
    }
}
