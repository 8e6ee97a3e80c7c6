package notes.notebook.android.mynotes.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.view.DialogAddCategory;

/**
 * The note editor's screen. It hosts DetailFragment, which does the editing, and paints the
 * note's background behind it: a colour or pattern on the whole window, or a picture.
 *
 * The note comes through the static MainActivity.deliverNote (null for a new note). Extras:
 * "edit_from" where the editor was opened from; "from_daily" the notification or share code that
 * picks a tool at start; "note_type" the tool a widget or shortcut asked for (1 checklist,
 * 2 drawing, 3 pictures, 4 recording, 6 background), or "noti_open" naming it; "calendarSelectionTime"
 * and "isCalendarActivityComeIn" for a note made on a calendar day; "select_widget_position",
 * "is_point_report" and "widget_firebase_report" when the note is being picked for a widget.
 */
public class EditActivity extends BaseActivity {

    public static final String FRAGMENT_DETAIL_TAG = "fragment_detail";

    ConstraintLayout editContainer;
    ImageView backgroundImage;

    /** Where the editor was opened from, for the reports; null when the opener did not say. */
    public String editFrom;
    /** The "from_daily" code; 0 when the editor was not opened from a notification or share. */
    public int notifyType;
    /** Length of the note's text when the editor opened, to measure what was written. */
    public int contentSize;
    /** Set when the note is being picked for a home screen widget. */
    public WidgetSelectBean bean;
    /** While true the editor stays open behind the add-widget dialog, even once the note is saved. */
    public boolean isShowWidgetDialog = false;

    private boolean createState = false;
    private Uri editUri;
    private DetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getTheme());
        setContentView(R.layout.activity_edit);
        new EditActivity_ViewBinding(this, getWindow().getDecorView());

        Intent intent = getIntent();
        editFrom = intent.getStringExtra("edit_from");
        notifyType = intent.getIntExtra("from_daily", 0);
        Note deliverNote = MainActivity.deliverNote;
        contentSize = deliverNote != null && deliverNote.getContent() != null ? deliverNote.getContent().length() : 0;
        if (intent.hasExtra("select_widget_position")) {
            bean = new WidgetSelectBean(intent.getIntExtra("select_widget_position", 0),
                    intent.getBooleanExtra("is_point_report", true),
                    (WidgetFirebaseReport) intent.getSerializableExtra("widget_firebase_report"));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        detailFragment = (DetailFragment) fragmentManager.findFragmentByTag(FRAGMENT_DETAIL_TAG);
        if (detailFragment == null) {
            detailFragment = new DetailFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("note_type", getNoteType(intent));
            detailFragment.setArguments(arguments);
            fragmentManager.beginTransaction()
                    .add(R.id.edit_fragment_container, detailFragment, FRAGMENT_DETAIL_TAG)
                    .commit();
        }
        detailFragment.setBaseContext(this);
    }

    /**
     * The tool to open at start: "note_type" when given, else the one "noti_open" names, else -1
     * (none).
     */
    private static int getNoteType(Intent intent) {
        int noteType = intent.getIntExtra("note_type", -1);
        if (noteType != -1) {
            return noteType;
        }
        String notiOpen = intent.getStringExtra("noti_open");
        if (notiOpen == null) {
            return -1;
        }
        switch (notiOpen) {
            case "checklist":
                return 1;
            case "draw":
                return 2;
            case "pic":
                return 3;
            case "record":
                return 4;
            case "background":
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Back does what the editor's own exit button does: save the note, then leave.
     */
    @Override
    public void onBackPressed() {
        View root = detailFragment != null ? detailFragment.getView() : null;
        View exit = root != null ? root.findViewById(R.id.exit_edit) : null;
        if (exit != null) {
            exit.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Held back while the add-widget dialog is up; closing the dialog finishes the editor.
     */
    @Override
    public void finish() {
        if (isShowWidgetDialog) {
            return;
        }
        super.finish();
    }

    /** Fills the window with one colour ("#RRGGBB" or "#AARRGGBB") and hides the picture. */
    public void setWindowColor(String color) {
        int value = Color.parseColor(color);
        editContainer.setBackgroundColor(value);
        backgroundImage.setVisibility(View.GONE);
        BarUtils.setStatusBarTextColor(this, value);
    }

    /** Fills the window with a drawable (a tiled pattern, say) and hides the picture. */
    public void setWindowBg(Drawable drawable) {
        editContainer.setBackground(drawable);
        backgroundImage.setVisibility(View.GONE);
    }

    /** Shows, or hides, a picture over the window's colour, behind the note. */
    public void setImageViewBackground(boolean show, Drawable drawable) {
        backgroundImage.setImageDrawable(drawable);
        backgroundImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Like setImageViewBackground, with the picture read from a file or content uri. */
    public void setImageViewBackgroundUri(boolean show, Uri uri) {
        Glide.with(this).load(uri).into(backgroundImage);
        backgroundImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setEditUri(Uri uri) {
        editUri = uri;
    }

    /** True once the start tool ("note_type") has been opened, so it opens once per editor. */
    public boolean getCreateState() {
        return createState;
    }

    public void setCreateState(boolean createState) {
        this.createState = createState;
    }

    /**
     * Offers to put the note on the home screen. The offer is made once; accepting opens the
     * widget picker with this note. The editor closes when the dialog does.
     */
    public void showWidgetDialog(Note note) {
        App.userConfig.setWidgetDialogShow(true);
        DialogAddCategory.INSTANCE.showAddWidgetDialog(this, true, new DialogAddCategory.ShowAddWidgetDialogInterface() {
            @Override
            public void onWidgetImgClick() {
                App.userConfig.setWidgetClick(true);
                WidgetCustomizeActivity.Companion.setNote(note);
                WidgetFirebaseReport report = new WidgetFirebaseReport();
                report.setEdit("edit");
                report.setEditAdd(true);
                report.setEditAddOk(true);
                startActivity(new Intent(EditActivity.this, WidgetSelectActivity.class)
                        .putExtra("is_sidebar", false)
                        .putExtra("widget_firebase_report", report));
            }

            @Override
            public void onDismiss() {
                isShowWidgetDialog = false;
                finish();
            }
        });
    }

    /**
     * The widget a picked note is meant for: its place in the widget list, whether the picker
     * should report its steps, and the report collected so far. Passed on to the widget
     * customising screen when the note is saved.
     */
    public static class WidgetSelectBean {
        private final int selectWidgetPosition;
        private final boolean pointReport;
        private final WidgetFirebaseReport widgetFirebaseReport;

        public WidgetSelectBean(int selectWidgetPosition, boolean pointReport, WidgetFirebaseReport widgetFirebaseReport) {
            this.selectWidgetPosition = selectWidgetPosition;
            this.pointReport = pointReport;
            this.widgetFirebaseReport = widgetFirebaseReport;
        }

        public int getSelectWidgetPosition() {
            return selectWidgetPosition;
        }

        public boolean isPointReport() {
            return pointReport;
        }

        public WidgetFirebaseReport getWidgetFirebaseReport() {
            return widgetFirebaseReport;
        }
    }
}
