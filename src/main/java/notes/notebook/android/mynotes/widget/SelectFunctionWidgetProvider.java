package notes.notebook.android.mynotes.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;
import notes.notebook.android.mynotes.utils.WidgetUtils;

/**
 * The quick-function widget: one button per way of starting a note. Each button opens
 * MainActivity with the matching action_widget_* action, which MainActivity.handleIntents turns
 * into a new note of that type.
 */
public class SelectFunctionWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_select_function_layout);
            views.setOnClickPendingIntent(R.id.widget_function_new, functionIntent(context, appWidgetId, "action_widget"));
            views.setOnClickPendingIntent(R.id.widget_function_checklist, functionIntent(context, appWidgetId, "action_widget_checklist"));
            views.setOnClickPendingIntent(R.id.widget_function_photo, functionIntent(context, appWidgetId, "action_widget_take_photo"));
            views.setOnClickPendingIntent(R.id.widget_function_draw, functionIntent(context, appWidgetId, "action_widget_draw"));
            views.setOnClickPendingIntent(R.id.widget_function_record, functionIntent(context, appWidgetId, "action_widget_record"));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * The actions differ, so the five PendingIntents of one widget stay apart although they share
     * the widget id as request code.
     */
    private PendingIntent functionIntent(Context context, int appWidgetId, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        intent.putExtra(WidgetUtils.EXTRA_WIDGET_ID, appWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, appWidgetId, intent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
