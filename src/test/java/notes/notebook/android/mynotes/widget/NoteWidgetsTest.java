/*
 * Hosts the app's widget providers in Robolectric's AppWidgetManager shadow and checks what their
 * views show and which activity each tap starts. A tap is a performClick on a hosted view, and the
 * intent its PendingIntent starts is read from the application shadow. editorFrom then feeds that
 * intent to a MainActivity and looks for the EditActivity it starts in turn. Styling comes from a
 * row written through WidgetStyleDBHelper that ties the widget id to a note id before onUpdate
 * runs.
 */
package notes.notebook.android.mynotes.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;


import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.constant.ConstantsWidgetThemesBg;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.db.WidgetStyleDBHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.widget.DesktopSelectNotesListActivity;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;

/** Home-screen widgets as the launcher hosts them: the provider's RemoteViews and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class NoteWidgetsTest {

    /**
     * Used both as the note's creation time and as the note id in the widget style.
     * MainActivity.deliverNote later reports this id, so the stored note's id equals its creation
     * time.
     */
    private static final long NOTE_ID = 1_700_000_000_456L;

    private Application app;
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    /** Taps the view and returns the activity intent its PendingIntent starts. */
    private Intent tap(View view) {
        // performClick returns true only when the view has a click listener, so a view without a
        // PendingIntent fails here.
        assertTrue(view.performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** MainActivity handles the intent; returns the editor intent it starts. */
    private Intent editorFrom(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent started;
        // MainActivity may start other activities first. These are popped and skipped until one
        // names EditActivity, and the loop stops at null when none does.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && (started.getComponent() == null
                || !EditActivity.class.getName().equals(started.getComponent().getClassName())));
        assertNotNull(started);
        return started;
    }

    @Test
    public void noteWidgetShowsTheBoundNoteAndOpensIt() {
        Note note = new Note();
        note.setCreation(NOTE_ID);
        note.setTitle("Groceries");
        note.setContent("Milk-#-Eggs");
        DbHelper.getInstance().updateNote(note, true);

        ShadowAppWidgetManager shadow = shadowOf(widgets);
        // Rebuilds the hosted view on each update, so the view read after onUpdate carries the
        // note layout, not the empty-state one it was created with.
        shadow.setAlwaysRecreateViewsDuringUpdate(true);
        int widgetId = shadow.createWidget(WidgetNoteProvider3x3_01.class, R.layout.widget_desktop_empty_state_add_note_layout);
        // Placed but no note chosen yet: a tap opens the note picker for this widget.
        Intent pick = tap(shadow.getViewFor(widgetId).findViewById(R.id.widget_layout));
        assertEquals(DesktopSelectNotesListActivity.class.getName(), pick.getComponent().getClassName());
        // The picker learns which widget to bind from the widget_id extra; 0 is only getIntExtra's
        // default.
        assertEquals(widgetId, pick.getIntExtra("widget_id", 0));

        NewWidgetStyleBean theme = ConstantsWidgetThemesBg.INSTANCE.getBgAdapter2_WidgetThemesList().get(1);
        NewWidgetStyleBean style = new NewWidgetStyleBean();
        style.setWidget_id(widgetId);
        style.setNote_id(NOTE_ID);
        style.setBottom_bg(theme.getBottom_bg());
        style.setFont_top_color(theme.getFont_top_color());
        style.setFont_size(14);
        style.setAlpha(80);
        WidgetStyleDBHelper.getInstance().create(style);
        // Once the style row links the widget to the note, onUpdate is called directly so the
        // provider redraws from it.
        shadow.getAppWidgetProviderFor(widgetId).onUpdate(app, widgets, new int[]{widgetId});

        View view = shadow.getViewFor(widgetId);
        assertEquals("Groceries", ((TextView) view.findViewById(R.id.widget_note_title)).getText().toString());
        // The stored content "Milk-#-Eggs" is shown with its "-#-" turned into a line break.
        assertEquals("Milk\nEggs", ((TextView) view.findViewById(R.id.widget_note_content)).getText().toString());
        // 80 of 100 is 204 of 255, as the customise screen's preview shows it.
        assertEquals(204, ((ImageView) view.findViewById(R.id.widget_bottom_bg_view)).getImageAlpha());
        Intent open = tap(view.findViewById(R.id.widget_layout));
        // MainActivity handles this action by opening the note, and the deliverNote check after
        // editorFrom shows which note it picked.
        assertEquals("action_select", open.getAction());
        editorFrom(open);
        assertEquals(NOTE_ID, MainActivity.deliverNote.get_id().longValue());
    }

    @Test
    public void quickFunctionButtonsStartTheirKindOfNote() {
        ShadowAppWidgetManager shadow = shadowOf(widgets);
        int widgetId = shadow.createWidget(SelectFunctionWidgetProvider.class, R.layout.widget_select_function_layout);
        View view = shadow.getViewFor(widgetId);
        int[] buttons = {R.id.widget_function_new, R.id.widget_function_checklist, R.id.widget_function_draw,
                R.id.widget_function_photo, R.id.widget_function_record};
        // The expected note_type for each button, in the same order as buttons.
        int[] types = {-1, 1, 2, 3, 4};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = tap(view.findViewById(buttons[i]));
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getAction().startsWith("action_widget"));
            Intent editor = editorFrom(intent);
            // The action in the message names the failing button. For the first button, the
            // expected -1 equals getIntExtra's default, so that case also passes when no note_type
            // is sent.
            assertEquals(intent.getAction(), types[i], editor.getIntExtra("note_type", -1));
        }
    }
}
