/*
 * Works the note widgets the way a launcher and the app's screens would. The tests place widgets
 * with stored styles, change a widget's style through the home screen and the customise screen,
 * pin a new widget, pull checklist and note-list rows from their RemoteViewsFactory, and move rows
 * from the old style table into the new one. Every test saves its note with the fixed creation
 * value NOTE_ID, which the stored styles and intents then carry as the note id. setUp rebuilds the
 * databases, clears WidgetCustomizeActivity's static state and registers the four note providers
 * on the application's widget service. Later steps bind widget ids again on each activity's own
 * service, so updates made there reach the placed widget.
 */
package notes.notebook.android.mynotes.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.db.WidgetStyleDBHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.WidgetUtils;

/** Customising, pinning and listing widgets, as the launcher and the app's screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Creation time given to the one note each test saves. The widget styles, item ids and intents
     * checked below carry this value as the note id.
     */
    private static final long NOTE_ID = 1_700_000_000_321L;

    private Application app;
    /**
     * The application context's widget manager and its shadow. Activities get separate managers,
     * so tests bind widget ids on those again.
     */
    private AppWidgetManager widgets;
    private ShadowAppWidgetManager shadow;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        shadow = shadowOf(widgets);
        // Rebuilding views on every update means getViewFor shows what the latest RemoteViews
        // drew.
        shadow.setAlwaysRecreateViewsDuringUpdate(true);
        WidgetCustomizeActivity.Companion.setNote(null);
        // A customise screen left open by an earlier test still publishes its chosen style.
        Field published = WidgetCustomizeActivity.class.getDeclaredField("widgetStyleBean");
        published.setAccessible(true);
        published.set(null, null);
        // Providers must be installed on the application's service before any test creates a
        // widget with it.
        widgetServiceOf(app);
    }

    /**
     * The widget service as a context sees it. Robolectric gives each context its own
     * AppWidgetManager: each lists the note widgets the manifest declares.
     */
    private static ShadowAppWidgetManager widgetServiceOf(Context context) {
        ShadowAppWidgetManager service = shadowOf(AppWidgetManager.getInstance(context));
        for (Class<?> provider : new Class<?>[]{WidgetNoteProvider3x3_new01.class, WidgetNoteProvider3x3_new02.class,
                WidgetNoteProvider3x3_01.class, WidgetNoteProvider3x3_02.class}) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(context, provider);
            service.addInstalledProvider(info);
        }
        return service;
    }

    /**
     * Every call uses the same creation value, so each test works with a single note whose id is
     * NOTE_ID.
     */
    private static Note saveNote(String title, String content, boolean checklist) {
        Note note = new Note();
        note.setCreation(NOTE_ID);
        note.setTitle(title);
        note.setContent(content);
        note.setChecklist(checklist);
        return DbHelper.getInstance().updateNote(note, true);
    }

    /** A placed widget of the given provider showing the note with a stored style. */
    private int placedWidget(Class<? extends BaseSelectNoteWidgetProvider> provider, int position, int fontSize,
                             String contentColor) {
        // The widget starts from the empty add-note layout. Its style row is written before
        // onUpdate is called directly, so the provider draws the note with that style, as it would
        // after a real placement.
        int widgetId = shadow.createWidget(provider, R.layout.widget_desktop_empty_state_add_note_layout);
        NewWidgetStyleBean style = new NewWidgetStyleBean();
        style.setWidget_id(widgetId);
        style.setNote_id(NOTE_ID);
        style.setBottom_bg("widget_color_theme_21");
        style.setFont_size(fontSize);
        style.setFont_content_color(contentColor);
        // Alpha 100 here makes a later stored alpha of 60 a visible change.
        style.setAlpha(100);
        style.setSelect_widget_position(position);
        WidgetStyleDBHelper.getInstance().create(style);
        shadow.getAppWidgetProviderFor(widgetId).onUpdate(app, widgets, new int[]{widgetId});
        return widgetId;
    }

    /** The host shows a collection's rows as collection items, whose clicks fill the list's template. */
    private static RemoteViews asCollectionItem(RemoteViews row) {
        // RemoteViews' collection-child flag is private, so both the constant and addFlags are
        // reached reflectively. Without the flag, fill-in click intents on a row are not merged
        // into the list's template. A reflection failure fails the test.
        try {
            Field flag = RemoteViews.class.getDeclaredField("FLAG_WIDGET_IS_COLLECTION_CHILD");
            flag.setAccessible(true);
            Method addFlags = RemoteViews.class.getDeclaredMethod("addFlags", int.class);
            addFlags.setAccessible(true);
            addFlags.invoke(row, flag.getInt(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return row;
    }

    /**
     * Returns the next activity started from the application context, and fails if the click
     * started nothing.
     */
    private Intent tap(View view) {
        assertTrue(view.performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /**
     * Like the other test class's helper, but it always clicks a child view by id and lays the
     * list out at 2000 by 1000.
     */
    private static void clickItem(RecyclerView list, int position, int clickableId) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 1000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        assertTrue(holder.itemView.findViewById(clickableId).performClick());
    }

    @Test
    public void customisingAPlacedWidgetStoresTheStyleAndRedrawsIt() {
        saveNote("Groceries", "[ ]Milk\n[x]Eggs", true);
        // Position 2, 12sp and an empty content colour, so the customised 16sp and theme later
        // show as changes.
        int widgetId = placedWidget(WidgetNoteProvider3x3_new02.class, 2, 12, "");

        // The widget's theme button goes through the home screen to the customise screen.
        Intent change = tap(shadow.getViewFor(widgetId).findViewById(R.id.widget_theme_img));
        // The widget's theme tap goes to MainActivity with this action, and MainActivity forwards
        // to the customise screen.
        assertEquals("action_widget_style_change", change.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, change).setup().get();
        Intent customize;
        // MainActivity may start other activities first, so the queue is drained until the
        // customise intent appears or the queue is empty.
        do {
            customize = shadowOf(main).getNextStartedActivity();
        } while (customize != null && (customize.getComponent() == null
                || !WidgetCustomizeActivity.class.getName().equals(customize.getComponent().getClassName())));
        assertNotNull(customize);

        WidgetCustomizeActivity activity = Robolectric.buildActivity(WidgetCustomizeActivity.class, customize).setup().get();
        // The one-second idle lets the customise screen finish loading the note and style before
        // the service is bound and items are clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowAppWidgetManager service = widgetServiceOf(activity);
        service.bindAppWidgetId(widgetId, new ComponentName(app, WidgetNoteProvider3x3_new02.class));
        // The preview lists the checklist's items.
        assertEquals(2, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());

        clickItem(activity.findViewById(R.id.recycler_view_2), 0, R.id.view);  // the free first theme
        clickItem(activity.findViewById(R.id.recycler_view_4), 4, R.id.views); // 16sp
        ((SeekBar) activity.findViewById(R.id.seek_bar)).setProgress(60);
        // With Robolectric's default density and font scale, 16sp measures 16 pixels.
        assertEquals(16f, ((TextView) activity.findViewById(R.id.widget_note_content)).getTextSize(), 0.01f);
        assertTrue(activity.findViewById(R.id.widget_select_btn).performClick());
        // Confirming the style saves it and finishes the screen.
        assertTrue(activity.isFinishing());

        List<NewWidgetStyleBean> stored = WidgetStyleDBHelper.getInstance().newWidgetIdQuery(widgetId);
        assertEquals(1, stored.size());
        assertEquals("ic_widget_bg_ac_rv_widget_theme_11", stored.get(0).getBottom_bg());
        assertEquals(16, stored.get(0).getFont_size());
        assertEquals(60, stored.get(0).getAlpha());
        assertEquals(NOTE_ID, stored.get(0).getNote_id());
        assertEquals(2, stored.get(0).getSelect_widget_position());

        View view = service.getViewFor(widgetId);
        assertEquals("Groceries", ((TextView) view.findViewById(R.id.widget_note_title)).getText().toString());
        assertEquals(16f, ((TextView) view.findViewById(R.id.widget_note_content)).getTextSize(), 0.01f);
        // The redrawn widget's theme button now carries the updated style bean in its intent.
        Intent again = tap(view.findViewById(R.id.widget_theme_img));
        NewWidgetStyleBean bean = (NewWidgetStyleBean) again.getSerializableExtra(WidgetUtils.EXTRA_WIDGET_STYLE_BEAN);
        assertEquals("ic_widget_bg_ac_rv_widget_theme_11", bean.getBottom_bg());
    }

    @Test
    public void pinningAWidgetPlacesItWithTheChosenNoteAndStyle() {
        Note note = saveNote("Ideas", "Plain-#-text", false);
        // The note's editor hands its note over and opens the style list without the note picker.
        WidgetCustomizeActivity.Companion.setNote(note);
        WidgetSelectActivity select = Robolectric.buildActivity(WidgetSelectActivity.class,
                new Intent(app, WidgetSelectActivity.class).putExtra("is_sidebar", false)).setup().get();
        clickItem(select.findViewById(R.id.recycler_view), 0, R.id.widget_layout);
        Intent customize = shadowOf(select).getNextStartedActivity();
        assertEquals(WidgetCustomizeActivity.class.getName(), customize.getComponent().getClassName());
        // Row 0 of the style list maps to the new01 3x3 widget.
        assertEquals(WidgetUtils.WIDGET_SELECT_POSITION_3X3_new01, customize.getIntExtra(WidgetUtils.EXTRA_SELECT_WIDGET_POSITION, 0));

        WidgetCustomizeActivity activity = Robolectric.buildActivity(WidgetCustomizeActivity.class, customize).setup().get();
        AppWidgetManager activityWidgets = AppWidgetManager.getInstance(activity);
        // Pin requests are made through the activity's own widget manager, so pin support is
        // switched on there.
        widgetServiceOf(activity).setRequestPinAppWidgetSupported(true);
        ComponentName new01 = new ComponentName(app, WidgetNoteProvider3x3_new01.class);
        // For a non-VIP user the default theme is locked. The first confirm opens a page instead
        // of pinning, and no widget exists yet.
        if (!App.isVip()) {
            // The default theme of this widget is for VIP users: the VIP page opens instead.
            assertTrue(activity.findViewById(R.id.widget_select_btn).performClick());
            assertEquals(0, activityWidgets.getAppWidgetIds(new01).length);
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        }
        clickItem(activity.findViewById(R.id.recycler_view_2), 0, R.id.view); // the free first theme
        assertTrue(activity.findViewById(R.id.widget_select_btn).performClick());
        // Confirming with a free theme requests a pin, which Robolectric fulfils at once with one
        // new widget id.
        int[] pinned = activityWidgets.getAppWidgetIds(new01);
        assertEquals(1, pinned.length);
        // The new id is bound on the application's service so the provider's update, run with the
        // application context, can draw it.
        shadow.bindAppWidgetId(pinned[0], new01);

        // The launcher places it and asks the provider to draw it.
        new WidgetNoteProvider3x3_new01().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, pinned));
        List<NewWidgetStyleBean> stored = WidgetStyleDBHelper.getInstance().newWidgetIdQuery(pinned[0]);
        assertEquals(1, stored.size());
        assertEquals(NOTE_ID, stored.get(0).getNote_id());
        assertEquals(1, stored.get(0).getSelect_widget_position());
        assertEquals("ic_widget_bg_ac_rv_widget_theme_11", stored.get(0).getBottom_bg());
        View view = shadow.getViewFor(pinned[0]);
        assertEquals("Ideas", ((TextView) view.findViewById(R.id.widget_note_title)).getText().toString());
        // The note's "-#-" separator shows as a line break in the widget.
        assertEquals("Plain\ntext", ((TextView) view.findViewById(R.id.widget_note_content)).getText().toString());
    }

    @Test
    public void checklistWidgetRowsShowTheItemsAndOpenTheNote() throws Exception {
        saveNote("Packing", "[ ]Passport\n[x]Tickets\n[ ]Check-in", true);
        // Position 3 at 20sp in opaque white, so each row's size and colour can be checked.
        int widgetId = placedWidget(WidgetNoteProvider3x3_01.class, 3, 20, "#ffffffff");
        ListView list = shadow.getViewFor(widgetId).findViewById(R.id.list_view);
        // The launcher binds the service the widget's list names and asks its factory for rows.
        Intent bind = (Intent) list.getAdapter().getClass().getMethod("getRemoteViewsServiceIntent").invoke(list.getAdapter());
        assertEquals(CheckListWidgetService.class.getName(), bind.getComponent().getClassName());
        CheckListWidgetService service = Robolectric.buildService(CheckListWidgetService.class, bind).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(bind);
        // onCreate and then onDataSetChanged are called in the order a host uses, before any row
        // is read.
        factory.onCreate();
        factory.onDataSetChanged();
        // Three checklist lines give three rows, in the note's order.
        assertEquals(3, factory.getCount());
        View third = asCollectionItem(factory.getViewAt(2)).apply(app, list);
        assertEquals("Check-in", ((TextView) third.findViewById(R.id.item_tv)).getText().toString());

        View first = asCollectionItem(factory.getViewAt(0)).apply(app, list);
        TextView text = first.findViewById(R.id.item_tv);
        assertEquals("Passport", text.getText().toString());
        assertEquals(20f, text.getTextSize(), 0.01f);
        assertEquals(app.getResources().getColor(R.color.white), text.getCurrentTextColor());
        View second = asCollectionItem(factory.getViewAt(1)).apply(app, list);
        CharSequence ticked = ((TextView) second.findViewById(R.id.item_tv)).getText();
        assertEquals("Tickets", ticked.toString());
        assertTrue(ticked instanceof Spanned);
        // The ticked item carries exactly one strikethrough span, while the unticked ones are
        // checked for plain text, size and colour.
        assertEquals(1, ((Spanned) ticked).getSpans(0, ticked.length(), StrikethroughSpan.class).length);

        // A row's tap fills the widget's template: the home screen opens the note.
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return factory.getCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return asCollectionItem(factory.getViewAt(position)).apply(app, parent);
            }
        });
        // Frames are paused, so the list is laid out by hand to create its child rows before one
        // is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        // Clicking the second row's text fires the template merged with that row's fill-in, which
        // starts the home screen with action_select.
        assertTrue(list.getChildAt(1).findViewById(R.id.item_tv).performClick());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("action_select", open.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        Intent editor;
        // MainActivity may start other activities first, so the queue is drained until the
        // editor's intent appears or the queue is empty.
        do {
            editor = shadowOf(main).getNextStartedActivity();
        } while (editor != null && (editor.getComponent() == null
                || !EditActivity.class.getName().equals(editor.getComponent().getClassName())));
        assertNotNull(editor);
        // The home screen hands the note to the editor through the static deliverNote rather than
        // through the intent.
        assertEquals(NOTE_ID, MainActivity.deliverNote.get_id().longValue());
    }

    @Test
    public void listWidgetRowsHoldEachActiveNoteAndItsId() throws Exception {
        saveNote("Trip", "[ ]Map\n[x]Boots", true);
        // Any id works here. No widget is placed, and the id only travels in the bind intent to
        // each row's fill-in.
        int widgetId = 42;
        Intent bind = new Intent(app, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ListWidgetService service = Robolectric.buildService(ListWidgetService.class, bind).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(bind);
        factory.onCreate();
        factory.onDataSetChanged();
        // The one saved note gives one row, whose stable item id is the note id.
        assertEquals(1, factory.getCount());
        assertEquals(NOTE_ID, factory.getItemId(0));

        View row = asCollectionItem(factory.getViewAt(0)).apply(app, new ListView(app));
        assertEquals("Trip", ((TextView) row.findViewById(R.id.widget_item_title)).getText().toString());
        // Checklist markers are dropped and the items are joined line by line.
        assertEquals("Map\nBoots", ((TextView) row.findViewById(R.id.widget_item_content)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.widget_item_lock).getVisibility());
        // The fill-in response is stored as a view tag under a framework-internal id, which is
        // looked up reflectively.
        int fillInTag = Class.forName("com.android.internal.R$id").getField("fillInIntent").getInt(null);
        // The row's root keeps its click response for the list's item-click handling.
        Object response = row.findViewById(R.id.widget_item_layout).getTag(fillInTag);
        assertNotNull(response);
        // The response keeps its fill-in intent in a private field. The checks show it carries
        // both the note id and the widget id.
        Field fillInField = response.getClass().getDeclaredField("mFillIntent");
        fillInField.setAccessible(true);
        Intent fillIn = (Intent) fillInField.get(response);
        assertNotNull(fillIn);
        assertEquals(NOTE_ID, fillIn.getLongExtra(IntentChecker.EXTRA_NOTE_ID, 0));
        assertEquals(widgetId, fillIn.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void oldWidgetStylesMoveToTheNewTableAndRedrawTheirWidgets() throws Exception {
        saveNote("Old", "Kept-#-note", false);
        // The widget already exists, but only the old table describes it.
        int widgetId = shadow.createWidget(WidgetNoteProvider3x3_02.class, R.layout.widget_desktop_empty_state_add_note_layout);
        // A row as an older version of the app stored it.
        ContentValues old = new ContentValues();
        old.put("widget_id", widgetId);
        old.put("note_id", NOTE_ID);
        old.put("title_bg", 3);
        old.put("bottom_bg", 4);
        old.put("bottom_bg_splicing_image", "");
        old.put("center_bg", 0);
        old.put("center_bg_splicing_image", "");
        old.put("font_name", "");
        old.put("font_size", 14);
        old.put("bottom_corner_bg", 0);
        old.put("is_old_version_widget", 1);
        old.put("check_list_select_style", 0);
        old.put("font_top_color", 0xff000000);
        old.put("font_content_color", 0xff000000);
        old.put("alpha", 70);
        old.put("select_widget_position", 8);
        // The row is written straight into the old widget_styletable, bypassing any helper that
        // would write the new format.
        WidgetStyleDBHelper.getInstance().getDatabase(true).insert("widget_styletable", null, old);

        // The old table holds exactly the one row before the move.
        assertEquals(1, WidgetStyleDBHelper.getInstance().getAllWidgetStyle().size());

        // The home screen moves them a few seconds after it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAppWidgetManager service = widgetServiceOf(main);
        service.bindAppWidgetId(widgetId, new ComponentName(app, WidgetNoteProvider3x3_02.class));
        // Waits up to ten seconds of real time. Each pass sleeps 50 ms and then advances the main
        // looper by 4.5 seconds, so the delayed move can run and its work off the main thread can
        // finish.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!WidgetStyleDBHelper.getInstance().getAllWidgetStyle().isEmpty() && System.nanoTime() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        }

        // The old table is emptied once its rows have moved.
        assertTrue(WidgetStyleDBHelper.getInstance().getAllWidgetStyle().isEmpty());
        List<NewWidgetStyleBean> moved = WidgetStyleDBHelper.getInstance().newWidgetIdQuery(widgetId);
        assertEquals(1, moved.size());
        assertEquals(NOTE_ID, moved.get(0).getNote_id());
        assertEquals(70, moved.get(0).getAlpha());
        // The stored position 8 comes back as 1, and the numeric title_bg 3 comes back as a named
        // background.
        assertEquals(1, moved.get(0).getSelect_widget_position());
        assertEquals("widget_title_widget_themes_1", moved.get(0).getTitle_bg());
        View view = service.getViewFor(widgetId);
        assertEquals("Old", ((TextView) view.findViewById(R.id.widget_note_title)).getText().toString());
        assertEquals("Kept\nnote", ((TextView) view.findViewById(R.id.widget_note_content)).getText().toString());

        // Run again, nothing is moved twice.
        WidgetUtils.databaseMigration(app);
        // A second migration finds the old table empty, so the new table still holds the single
        // row.
        assertEquals(1, WidgetStyleDBHelper.getInstance().newWidgetIdQuery(widgetId).size());
    }
}
