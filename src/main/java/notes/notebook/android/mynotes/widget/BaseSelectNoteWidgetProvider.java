/*
 * Draws and refreshes home-screen note widgets. Each subclass fixes a style position through
 * selectWidgetPosition(). Each widget id maps to stored style rows in WidgetStyleDBHelper: updates
 * and option changes re-render those rows with WidgetUtils.updateWidget, and deletion removes
 * them. A widget placed from WidgetCustomizeActivity instead takes that screen's pending style
 * bean, stores it under the new id, reports the add and closes the tracked activities. A widget
 * with no stored style shows a placeholder whose tap either starts a new note or opens the note
 * picker, depending on whether any active notes exist.
 */
package notes.notebook.android.mynotes.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.db.WidgetStyleDBHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.ActivityManager;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.widget.DesktopSelectNotesListActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.ExtensionsKt;
import notes.notebook.android.mynotes.utils.WidgetUtils;

public abstract class BaseSelectNoteWidgetProvider extends AppWidgetProvider {
    private static final String TAG = BaseSelectNoteWidgetProvider.class.getSimpleName();

    /**
     * Returns the 1-based style position of the concrete provider. It indexes the eight-entry
     * background tables below as position - 1, so only 1 to 8 are valid. It also sets the padding
     * (positions 3, 4, 7 and 8) and the white text (position 6).
     */
    public abstract int selectWidgetPosition();

    /**
     * Re-renders every style row stored for this id when the host reports new options, such as a
     * size change; an id with no stored rows is left as it is.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.e(TAG, "onAppWidgetOptionsChanged: " + appWidgetId);
        List<NewWidgetStyleBean> newWidgetStyleBeanList = WidgetStyleDBHelper.getInstance().newWidgetIdQuery(appWidgetId);
        if (newWidgetStyleBeanList.size() > 0) {
            for (NewWidgetStyleBean newWidgetStyleBean : newWidgetStyleBeanList) {
                WidgetUtils.updateWidget(context, newWidgetStyleBean);
            }
        }

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.e(TAG, "onDeleted: " + Arrays.toString(appWidgetIds));
        // Deleting the stored rows stops later queries for a removed id from finding and redrawing
        // its old styles.
        for (int appWidgetId : appWidgetIds) {
            WidgetStyleDBHelper.getInstance().newWidgetIdDelete(appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.e(TAG, "onDisabled: ");
    }

    /**
     * Chooses between two paths. A single id that arrives while WidgetCustomizeActivity holds a
     * style bean is treated as the widget just placed from that screen. Every other call refreshes
     * each id from the database or, when no style is stored, draws a placeholder.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.e(TAG, "onUpdate appWidgetId: " + Arrays.toString(appWidgetIds));
        if (appWidgetIds.length == 1 && WidgetCustomizeActivity.Companion.getWidgetStyleBean() != null) {
            NewWidgetStyleBean newWidgetStyleBean = WidgetCustomizeActivity.Companion.getWidgetStyleBean();
            for (int appWidgetId : appWidgetIds) {
                // The shared bean gets this id before it is stored, so the database row and the
                // rendered widget both refer to the new widget.
                newWidgetStyleBean.setWidget_id(appWidgetId);
                WidgetStyleDBHelper.getInstance().create(newWidgetStyleBean);
                WidgetUtils.updateWidget(context, newWidgetStyleBean);
                Log.e(TAG, "onUpdate: " + newWidgetStyleBean.toString());
            }
            // The confirmation toast is skipped on Samsung devices.
            if (!DeviceUtils.INSTANCE.isSamsung()) {
                Toast.makeText(context, R.string.widget_toast, Toast.LENGTH_SHORT).show();
            }
            // Marks the report bean as added, rather than shown or pending, before WidgetUtils
            // records it under the customize screen's name.
            if (newWidgetStyleBean.getWidgetFirebaseReport() != null) {
                newWidgetStyleBean.getWidgetFirebaseReport().setReportShow(false);
                newWidgetStyleBean.getWidgetFirebaseReport().setReportAdd(false);
                newWidgetStyleBean.getWidgetFirebaseReport().setReportAddOk(true);
                WidgetUtils.setWidgetFirebaseReport(WidgetCustomizeActivity.class.getSimpleName(), newWidgetStyleBean.getWidgetFirebaseReport());
            }
            Bundle param = new Bundle();
            // Joins the background report value, alpha and font size with percent signs; for
            // example, a bean with alpha 80 and font size 14 gives a value ending in "%80%14".
            param.putString("widget_content", newWidgetStyleBean.getVipBgFirebaseReport() + "%" + newWidgetStyleBean.getAlpha() + "%" + newWidgetStyleBean.getFont_size());
            FirebaseReportUtils.getInstance().reportNew("widget_style_add_ok", param);
            // Closes the activities that ActivityManager tracks, so the customize flow ends once
            // the widget is in place.
            ActivityManager.getInstance().finishAllActivity();
            Log.e(TAG, "onUpdate: 关闭");
        } else {
            for (int appWidgetId : appWidgetIds) {
                List<NewWidgetStyleBean> newWidgetStyleBeanList = WidgetStyleDBHelper.getInstance().newWidgetIdQuery(appWidgetId);
                if (newWidgetStyleBeanList.size() > 0) {
                    for (NewWidgetStyleBean newWidgetStyleBean : newWidgetStyleBeanList) {
                        WidgetUtils.updateWidget(context, newWidgetStyleBean);
                    }
                } else {
                    // Only ids without a stored style reach here, so this reports whether the
                    // device supports pinned widgets each time a placeholder is drawn.
                    String device_is_pinned = DeviceUtils.isPinWidgetSupport(context) ? "widget_device_support_yes" : "widget_device_support_no";
                    FirebaseReportUtils.getInstance().reportNew(device_is_pinned);

                    int noteCount = DbHelper.getInstance().getNotesActive().size();
                    // With no active notes the placeholder offers to create one. Otherwise it
                    // offers to pick an existing note and reports the count, for example "3" for
                    // three notes.
                    if (noteCount == 0) {
                        FirebaseReportUtils.getInstance().reportNew("widget_launchert_num0_show");
                        addCreateNoteClickEvent(context, appWidgetManager, appWidgetId);
                    } else {
                        Bundle param = new Bundle();
                        param.putString("notes_num", String.valueOf(noteCount));
                        FirebaseReportUtils.getInstance().reportNew("widget_launchert_num1_show", param);
                        addNoteClickEvent(context, appWidgetManager, appWidgetId);
                    }
                }
            }
        }
    }

    /**
     * Draws the empty-state placeholder. Its tap opens MainActivity with a create-note action and
     * a fresh style bean that carries only the widget id and style position, so the new note can
     * be tied back to this widget.
     */
    private void addCreateNoteClickEvent(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        NewWidgetStyleBean newWidgetStyleBean = new NewWidgetStyleBean();
        newWidgetStyleBean.setWidget_id(appWidgetId);
        newWidgetStyleBean.setSelect_widget_position(selectWidgetPosition());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_desktop_empty_state_add_note_layout);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("action_widget_no_notes_create_new_notes");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widget_style_bean", newWidgetStyleBean);
        // Using the widget id as the request code gives each widget its own PendingIntent. With
        // one shared code, FLAG_UPDATE_CURRENT would overwrite the extras of every widget's intent
        // with the last ones written.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
        // Positions 3, 4, 7 and 8 push the text down by 20 dp; position 6 turns it white.
        if (selectWidgetPosition() == 3 || selectWidgetPosition() == 4 || selectWidgetPosition() == 7 || selectWidgetPosition() == 8) {
            views.setViewPadding(R.id.widget_desktop_tv, 0, ExtensionsKt.getDp(20), 0, 0);
        }
        views.setTextViewText(R.id.widget_desktop_tv, context.getResources().getString(R.string.homescreen_add_widget_note_empty));
        if (selectWidgetPosition() == 6) {
            views.setTextColor(R.id.widget_desktop_tv, context.getResources().getColor(R.color.white));
        }
        int selectWidgetPosition;
        int[] widgets = new int[]{
                R.drawable.widget_color_theme_21,
                R.drawable.widget_color_theme_22,
                R.drawable.ic_widget_desktop_empty_state_3x3_01,
                R.drawable.ic_widget_desktop_empty_state_3x3_02,
                R.drawable.ic_widget_desktop_empty_state_3x3_03,
                R.drawable.ic_widget_desktop_empty_state_3x3_04,
                R.drawable.ic_widget_view_3x3_10_bg,
                R.drawable.ic_widget_desktop_empty_state_3x3_06,
        };
        // Maps the 1-based position to the table; for example, position 1 picks
        // widget_color_theme_21 and position 8 picks the last entry.
        selectWidgetPosition = selectWidgetPosition() - 1;
        views.setImageViewResource(R.id.widget_bottom_bg_view, widgets[selectWidgetPosition]);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Draws the same placeholder as addCreateNoteClickEvent with different text. Its tap opens
     * DesktopSelectNotesListActivity with the widget id and style position as plain extras, so the
     * chosen note can be bound to this widget.
     */
    private void addNoteClickEvent(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_desktop_empty_state_add_note_layout);
        Intent intent = new Intent(context, DesktopSelectNotesListActivity.class);
        intent.setAction("action_desktop_add_widget");
        intent.putExtra("widget_id", appWidgetId);
        intent.putExtra("select_widget_position", selectWidgetPosition());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the widget id here too, which keeps each placeholder's extras
        // separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
        if (selectWidgetPosition() == 3 || selectWidgetPosition() == 4 || selectWidgetPosition() == 7 || selectWidgetPosition() == 8) {
            views.setViewPadding(R.id.widget_desktop_tv, 0, ExtensionsKt.getDp(20), 0, 0);
        }
        views.setTextViewText(R.id.widget_desktop_tv, context.getResources().getString(R.string.click_add_your_note));
        if (selectWidgetPosition() == 6) {
            views.setTextColor(R.id.widget_desktop_tv, context.getResources().getColor(R.color.white));
        }
        int selectWidgetPosition;
        int[] widgets = new int[]{
                R.drawable.widget_color_theme_21,
                R.drawable.widget_color_theme_22,
                R.drawable.ic_widget_desktop_empty_state_3x3_01,
                R.drawable.ic_widget_desktop_empty_state_3x3_02,
                R.drawable.ic_widget_desktop_empty_state_3x3_03,
                R.drawable.ic_widget_desktop_empty_state_3x3_04,
                R.drawable.ic_widget_view_3x3_10_bg,
                R.drawable.ic_widget_desktop_empty_state_3x3_06,
        };
        selectWidgetPosition = selectWidgetPosition() - 1;
        views.setImageViewResource(R.id.widget_bottom_bg_view, widgets[selectWidgetPosition]);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
