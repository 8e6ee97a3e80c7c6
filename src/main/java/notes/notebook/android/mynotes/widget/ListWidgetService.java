/*
 * Binds the list widget's collection view by handing each intent, with the application, to a new
 * ListRemoteViewsFactory.
 */
package notes.notebook.android.mynotes.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(getApplication(),intent);
    }
}
