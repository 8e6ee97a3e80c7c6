package notes.notebook.android.mynotes.ui.activities.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.async.bus.WidgetSelectActivityEvent;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.adapters.WidgetAdapter;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.utils.WidgetUtils;

/**
 * Lists the eight note widget styles. Extras: "is_sidebar" (default true: no note is chosen yet,
 * so a style leads to SidebarSelectNotesListActivity to pick one; false: the note was handed to
 * WidgetCustomizeActivity.setNote before, so a style leads straight to WidgetCustomizeActivity)
 * and "widget_firebase_report" (where the user came from). The daily notification adds "week"
 * and "daily_report". The style at list index i is widget slot i + 1
 * (WidgetUtils.WIDGET_SELECT_POSITION_*).
 */
public class WidgetSelectActivity extends BaseActivity {

    private boolean isSidebar = true;
    private WidgetFirebaseReport widgetFirebaseReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getTheme());
        setContentView(R.layout.activity_widget_select);
        EventBus.getDefault().register(this);

        isSidebar = getIntent().getBooleanExtra("is_sidebar", true);
        Object report = getIntent().getSerializableExtra("widget_firebase_report");
        widgetFirebaseReport = report instanceof WidgetFirebaseReport ? (WidgetFirebaseReport) report : null;
        if (widgetFirebaseReport != null) {
            widgetFirebaseReport.setReportShow(true);
            WidgetUtils.setWidgetFirebaseReport(WidgetSelectActivity.class.getSimpleName(), widgetFirebaseReport);
        }
        // The Friday notification's fourth slot (index 3) is the one that opens this screen.
        if ("notification_fri".equals(getIntent().getStringExtra("week")) && getIntent().getIntExtra("daily_report", -1) == 3) {
            FirebaseReportUtils.getInstance().reportNew("daily_notfi_fri4_click");
        }

        findViewById(R.id.close_img).setOnClickListener(view -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new WidgetAdapter(this)
                .setDataList(isSidebar, 0L)
                .setWidgetFirebaseReport(widgetFirebaseReport)
                .setWidgetOnClickListener(position -> {
                    selectWidget(position + 1);
                    return Unit.INSTANCE;
                }));
    }

    private void selectWidget(int selectWidgetPosition) {
        Class<?> next = isSidebar ? SidebarSelectNotesListActivity.class : WidgetCustomizeActivity.class;
        startActivity(new Intent(this, next)
                .putExtra(WidgetUtils.EXTRA_SELECT_WIDGET_POSITION, selectWidgetPosition)
                .putExtra("widget_firebase_report", widgetFirebaseReport));
    }

    /**
     * Back on the customize screen leaves the whole widget flow.
     */
    public void onEvent(WidgetSelectActivityEvent event) {
        if (event.finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
