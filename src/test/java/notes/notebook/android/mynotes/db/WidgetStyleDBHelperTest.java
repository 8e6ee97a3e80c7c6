/*
 * Runs one widget's style row through its whole life against freshly reset databases. Two styles
 * are built from a built-in theme and created, then read back by widget id, by note id and by -1
 * for all rows. One is unbound from its note through an update and finally deleted by widget id,
 * leaving the other row.
 */
package notes.notebook.android.mynotes.db;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import notes.notebook.android.mynotes.constant.ConstantsWidgetThemesBg;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;

/** Widget styles as the customise screen, the widget provider and MapUtils store them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetStyleDBHelperTest {

    /**
     * Fetched again in every setUp, after the databases are reset, so each test sees empty tables.
     */
    private WidgetStyleDBHelper helper;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabases();
        helper = WidgetStyleDBHelper.getInstance();
    }

    private static NewWidgetStyleBean styleFromTheme(int widgetId, long noteId) {
        // Index 1 of the theme list supplies the background and top font colour; font size 14 and
        // alpha 80 are fixed so the read-back can check that values outlive an update.
        NewWidgetStyleBean theme = ConstantsWidgetThemesBg.INSTANCE.getBgAdapter2_WidgetThemesList().get(1);
        NewWidgetStyleBean style = new NewWidgetStyleBean();
        style.setWidget_id(widgetId);
        style.setNote_id(noteId);
        style.setBottom_bg(theme.getBottom_bg());
        style.setFont_top_color(theme.getFont_top_color());
        style.setFont_size(14);
        style.setAlpha(80);
        return style;
    }

    @Test
    public void styleIsSavedReadReboundAndDeleted() {
        NewWidgetStyleBean style = styleFromTheme(7, 100L);
        // The chosen theme must carry a background name, or the stored row would have nothing to
        // compare.
        assertFalse(style.getBottom_bg().isEmpty());
        helper.create(style);
        helper.create(styleFromTheme(8, 200L));

        List<NewWidgetStyleBean> read = helper.newWidgetIdQuery(7);
        assertEquals(1, read.size());
        // The row read back must equal the bean that was created.
        assertEquals(style, read.get(0));
        assertEquals(1, helper.newNoteIdQuery(100L).size());
        // Widget id -1 returns every row, here the two styles for widgets 7 and 8.
        assertEquals(2, helper.newWidgetIdQuery(-1).size());

        // The note was deleted: the widget keeps its style and shows no note.
        NewWidgetStyleBean unbound = read.get(0);
        // Note id 0 unbinds the widget: note 100 then finds no style, while alpha 80 and the row
        // itself stay.
        unbound.setNote_id(0);
        helper.update(unbound);
        assertTrue(helper.newNoteIdQuery(100L).isEmpty());
        assertEquals(0L, helper.newWidgetIdQuery(7).get(0).getNote_id());
        assertEquals(80, helper.newWidgetIdQuery(7).get(0).getAlpha());

        // The widget was removed from the home screen.
        assertTrue(helper.newWidgetIdDelete(7));
        assertTrue(helper.newWidgetIdQuery(7).isEmpty());
        // Only widget 8's style is left after widget 7's row is deleted.
        assertEquals(1, helper.getNewAllWidgetStyle().size());
    }
}
