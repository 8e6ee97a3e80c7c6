/*
 * Tests of screens on the settings side: reaching settings from the mine tab, choosing a date
 * format, the FAQ and its feedback mail, the achievements medals, and the file manager both with
 * no large files and with two 30 KB image attachments on a saved note. Frames are paused in every
 * test, and idle() runs the main-looper tasks that are due.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.faq.FaqActivity;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;

@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    @Before
    public void holdFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new home screen on each call, taps the mine tab, drains what that started, taps the
     * settings row and returns the intent it started.
     */
    private static Intent settingsFromTheMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.mines).performClick();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.settings_layout).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first view of the type. When text is non-null, the view must also
     * have that text, ignoring case. That check casts to TextView, so text may only be given with
     * a TextView type or a subclass of it.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equalsIgnoreCase(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theMineTabOpensTheSettings() {
        Intent next = settingsFromTheMineTab();
        assertEquals(SettingActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void choosingADateFormatIsKeptAndShown() {
        SettingActivityNew settings = Robolectric.buildActivity(SettingActivityNew.class, settingsFromTheMineTab()).setup().get();
        settings.findViewById(R.id.date_layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class, null);
        // Measuring and laying out the list creates its rows, so the holder at position 1 exists
        // to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 2000);
        // The row at position 1 is chosen and the dialog's Select button, found by its label,
        // confirms it. The stored index then becomes 1, App.DateFormatChanged is set, and the
        // settings row shows "yyyy-MM-dd".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        find(dialog.getWindow().getDecorView(), TextView.class, settings.getString(R.string.select)).performClick();
        idle();
        assertEquals(1, App.userConfig.getDefaultDateIndex());
        assertTrue(App.DateFormatChanged);
        assertEquals("yyyy-MM-dd", ((TextView) settings.findViewById(R.id.date_tv2)).getText().toString());
    }

    @Test
    public void faqShowsItsQuestionsAndItsFeedbackButtonWritesAMail() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        idle();
        // The FAQ must load at least one question group.
        assertTrue(((android.widget.ExpandableListView) faq.findViewById(R.id.expand_view)).getExpandableListAdapter().getGroupCount() > 0);

        // The feedback button is the first right button of the FAQ toolbar; it must start a mailto
        // SENDTO with one recipient and a subject that contains the app name.
        faq.findViewById(R.id.toolbar_faq).findViewById(R.id.toolbar_right_btn1).performClick();
        Intent mail = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(faq.getString(R.string.app_name)));
    }

    @Test
    public void achievementsShowTheMedals() {
        AchievementActivity a = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.medal1_img).getVisibility());
    }

    @Test
    public void fileManagerWithNoLargeFilesSaysSo() {
        // Making AsyncTask run each task on the calling thread makes the file scan finish inside
        // setup, so idling the main looper then delivers its result.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityFileManager a = Robolectric.buildActivity(ActivityFileManager.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        // With no qualifying files, the list stays empty and the empty-state title is visible.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.file_manager)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_title).getVisibility());
    }

    @Test
    public void fileManagerListsLargeAttachmentsByTheirFileNames() throws Exception {
        Note note = new Note();
        // Each saved note needs a creation time, which this sets to now.
        note.setCreation(System.currentTimeMillis());
        note.setTitle("Scans");
        ArrayList<Attachment> attachments = new ArrayList<>();
        for (String name : new String[]{"receipt.jpeg", "plan.png"}) {
            File file = new File(App.app.getExternalFilesDir(null), name);
            // Writes 30 * 1024 = 30,720 zero bytes to each file, a size the test expects the file
            // manager to list.
            Files.write(file.toPath(), new byte[30 * 1024]);
            // Ids come from the list size plus one, giving 1 and 2; each attachment points at its
            // file through a file URI and both use the "image/png" type.
            attachments.add(new Attachment(attachments.size() + 1L, Uri.fromFile(file), null, 0, 0, "image/png"));
        }
        note.setAttachmentsList(attachments);
        // Saving the note with its attachments lets the file manager's scan find the two files.
        DbHelper.getInstance().updateNote(note, true);

        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityFileManager a = Robolectric.buildActivity(ActivityFileManager.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView files = a.findViewById(R.id.file_manager);
        // An exact 1080 by 1920 px layout leaves room for both rows, so both are child views when
        // read below.
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.getChildCount(); i++) {
            names.add(((TextView) files.getChildAt(i).findViewById(R.id.file_name)).getText().toString());
        }
        // Sorting by natural order makes the check independent of the order in which the rows are
        // shown.
        names.sort(null);
        assertEquals(List.of("plan.png", "receipt.jpeg"), names);
    }
}
