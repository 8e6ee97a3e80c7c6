package notes.notebook.android.mynotes.utils;

import android.content.Context;

import java.util.List;

import notes.notebook.android.mynotes.db.WidgetStyleDBHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;

/**
 * The map of home-screen widgets to the notes they show.
 */
public class MapUtils {

    /**
     * Takes a note that is deleted for good off every widget showing it: each such widget keeps its
     * style, is bound to no note (note id 0) and is redrawn as the placeholder that offers to pick
     * or create another note.
     */
    public static void deleteMap(Context context, Note note) {
        if (context == null || note == null || note.get_id() == null) {
            return;
        }
        WidgetStyleDBHelper helper = WidgetStyleDBHelper.getInstance();
        List<NewWidgetStyleBean> widgets = helper.newNoteIdQuery(note.get_id());
        for (NewWidgetStyleBean widget : widgets) {
            widget.setNote_id(0);
            helper.update(widget);
            WidgetUtils.updateWidget(context, widget);
        }
    }
}
