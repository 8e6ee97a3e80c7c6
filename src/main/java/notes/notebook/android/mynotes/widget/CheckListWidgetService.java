/*
 * Binds the checklist widget's collection view by handing each intent, with the application, to a
 * new CheckListRemoteViewsFactory.
 */
package notes.notebook.android.mynotes.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class CheckListWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CheckListRemoteViewsFactory(getApplication(),intent);
    }
}
