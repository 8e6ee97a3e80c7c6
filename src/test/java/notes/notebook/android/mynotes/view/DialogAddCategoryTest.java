/*
 * Exercises the sort dialog and the delete confirmation of DialogAddCategory.INSTANCE on a bare
 * AppCompatActivity, with small recording listeners in place of the note lists. Each test opens a
 * dialog, presses its buttons or back, and idles the main looper so the dismissal and callbacks
 * run. It then compares the recorded calls, in order, and checks whether the dialog is still
 * showing.
 */
package notes.notebook.android.mynotes.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.ui.model.EditBgModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sort dialog and the delete confirmation as the note lists call them
 * (DialogAddCategory.INSTANCE.showSortDialog(activity, this, prefs.getInt("sort_accend", 0)),
 * showDeleteConfirmDialog(activity, title, cancel, ok, new DialogCancelInterface() {...})).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogAddCategoryTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // A plain AppCompatActivity is enough to host the dialogs; no screen of the app is
        // involved.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void sortDialogOpensOnTheStoredTypeAndHandsTheNewOneToTheList() {
        List<Integer> sorts = new ArrayList<>();
        DialogAddCategory.INSTANCE.showSortDialog(activity, new SortListener(sorts), 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // stored type 2 (title A to Z) is the third button
        assertTrue(((RadioButton) dialog.findViewById(R.id.a2z)).isChecked());

        // The new choice is only reported on OK; for o2n the listener receives type 1.
        dialog.findViewById(R.id.o2n).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Runs what the click posted, so the callback and the dismissal have happened before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1), sorts);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheSortDialogKeepsTheOrder() {
        List<Integer> sorts = new ArrayList<>();
        DialogAddCategory.INSTANCE.showSortDialog(activity, new SortListener(sorts), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Changing the choice and then cancelling must report nothing to the listener.
        dialog.findViewById(R.id.z2a).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sorts.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteConfirmationReportsTheAnswerThenTheClose() {
        List<String> calls = new ArrayList<>();
        DialogAddCategory.INSTANCE.showDeleteConfirmDialog(activity, R.string.dlg_delete, R.string.dlg_cancel,
                R.string.dlg_ok, new RecordingCancel(calls));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dlg_delete), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.dlg_ok), ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());

        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The confirmation comes first, then the dismissal with true.
        assertEquals(List.of("confirmDelete", "dismiss true"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteConfirmationCancelAndBackAreNotAConfirm() {
        List<String> calls = new ArrayList<>();
        DialogAddCategory.INSTANCE.showDeleteConfirmDialog(activity, R.string.dlg_delete, R.string.dlg_cancel,
                R.string.dlg_ok, new RecordingCancel(calls));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel reports doNothing, then the dismissal with false.
        assertEquals(List.of("doNothing", "dismiss false"), calls);

        calls.clear();
        DialogAddCategory.INSTANCE.showDeleteConfirmDialog(activity, R.string.dlg_delete, R.string.dlg_cancel,
                R.string.dlg_ok, new RecordingCancel(calls));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back reports only the dismissal with false, without a doNothing.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dismiss false"), calls);
    }

    /** The lists' sort callback: only sortSelectd matters to the sort dialog. */
    private static class SortListener implements AddCategoryInterface {
        /**
         * Sort types in the order sortSelectd received them.
         */
        private final List<Integer> sorts;

        SortListener(List<Integer> sorts) {
            this.sorts = sorts;
        }

        /**
         * Only sortSelectd records anything; the other callbacks are left empty.
         */
        @Override public void sortSelectd(int sortType) { sorts.add(sortType); }
        @Override public void newCateAdded(String name) { }
        @Override public void newCateAdded(String name, String coverName) { }
        @Override public void selectBgDialogDiamiss() { }
        @Override public void applyColor(boolean apply) { }
        @Override public void colorSelected(int color, boolean isVip, EditBgModel model) { }
        @Override public void clickOkBtn() { }
        @Override public void abortColor() { }
        @Override public void choosePicSource(int source) { }
        @Override public void chooseCustomePic() { }
    }

    private static class RecordingCancel implements DialogCancelInterface {
        /**
         * Records each callback by name, in call order; for dismiss it also records the flag.
         */
        private final List<String> calls;

        RecordingCancel(List<String> calls) {
            this.calls = calls;
        }

        @Override public void confirmDelete() { calls.add("confirmDelete"); }
        @Override public void doNothing() { calls.add("doNothing"); }
        @Override public void dismiss(boolean confirmed) { calls.add("dismiss " + confirmed); }
    }
}
