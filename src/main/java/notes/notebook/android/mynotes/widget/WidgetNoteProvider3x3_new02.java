package notes.notebook.android.mynotes.widget;

import notes.notebook.android.mynotes.utils.WidgetUtils;

/**
 * The 3x3 single-note widget in style slot WidgetUtils.WIDGET_SELECT_POSITION_3X3_new02.
 */
public class WidgetNoteProvider3x3_new02 extends BaseSelectNoteWidgetProvider {

    @Override
    public int selectWidgetPosition() {
        return WidgetUtils.WIDGET_SELECT_POSITION_3X3_new02;
    }
}
