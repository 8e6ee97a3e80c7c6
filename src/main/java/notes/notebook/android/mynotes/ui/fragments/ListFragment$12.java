package notes.notebook.android.mynotes.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pubmatic.sdk.webrendering.dsa.aKk.PZhEfoIsyYe;

import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.ToolbarView;
import notes.notebook.android.mynotes.view.setpw.DialogSetPwdKt;

/**
 * Toolbar actions for multi-select mode; every action works on the fragment's selected note list.
 */
class ListFragment$12 implements ToolbarView.OnToolbarRightClick {
    final ListFragment this$0;

    @Override
    public void onRightClickSelectAll(View view) {
        if (ListFragment.getListAdapter(this.this$0) != null) {
            ListFragment.getListAdapter(this.this$0).selectAll();
            this.this$0.myToolbarLayout.setToolbarTitle(ListFragment.getListAdapter(this.this$0).getCheckedNum() + "  " + App.app.getResources().getString(R.string.notes_selected));
            // Notes already in the selection are removed and the others are added, so the list is
            // toggled against the adapter's delete set rather than replaced.
            for (Note note : ListFragment.getListAdapter(this.this$0).getDeleteSet()) {
                if (!ListFragment.getSelectedNoteList(this.this$0).contains(note)) {
                    ListFragment.getSelectedNoteList(this.this$0).add(note);
                } else {
                    ListFragment.getSelectedNoteList(this.this$0).remove(note);
                }
            }
        }
    }

    @Override
    public void onRightClickUnArchive(View view) {
        // Passing false reverses archiving.
        ListFragment.archiveNotesOf(this.this$0, ListFragment.getSelectedNoteList(this.this$0), false);
        this.this$0.showSelectedModeView(false);
        ListFragment.showEmptyMessageOf(this.this$0);
    }

    @Override
    public void onRightClickUnTrash(View view) {
        // Passing false restores the notes from trash.
        this.this$0.trashNote(ListFragment.getSelectedNoteList(this.this$0), false);
        this.this$0.showSelectedModeView(false);
        ListFragment.showEmptyMessageOf(this.this$0);
    }

    @Override
    public void onRightClickLock(View view) {
        FirebaseReportUtils.getInstance().reportNew("home_more_select_lock");
        // Runs before the empty-password check below, so that check sees its result.
        DialogSetPwdKt.copyAppToNoteLockPwd();
        // With no password, VIP users, or anyone with at most one note selected, first set one and
        // setPwdSucceed then locks. Everyone else gets the upgrade dialog.
        if (ListFragment.getUserPreferences(this.this$0).getPwdCode().isEmpty()) {
            if (App.isVip() || ListFragment.getSelectedNoteList(this.this$0).size() <= 1) {
                this.this$0.dialogLockFragment = new DialogLockFragment(ListFragment.getMainActivity(this.this$0), 1, new ListFragment$12$6(this));
                this.this$0.dialogLockFragment.show(this.this$0.getChildFragmentManager(), PZhEfoIsyYe.oxQwSP);
                return;
            }
            DialogAddCategory.INSTANCE.showLockingNoteDialog(ListFragment.getMainActivity(this.this$0), false, false, new ListFragment$12$5(this));
            return;
        }
        setLockWithPassword();
    }

    static void runSetLockWithPassword(ListFragment$12 listFragment$12) {
        listFragment$12.setLockWithPassword();
    }

    private void setLockWithPassword() {
        // Non-VIP users get one free lock in total. Example: no locked notes and one selected
        // gives the try-once dialog; one note already locked, or two selected, gives the upgrade
        // dialog.
        List<Note> notesWithLock = DbHelper.getInstance().getNotesWithLock(true);
        if (App.isVip()) {
            for (int i = 0; i < ListFragment.getSelectedNoteList(this.this$0).size(); i++) {
                Note note = (Note) ListFragment.getSelectedNoteList(this.this$0).get(i);
                // Null and already-locked notes are skipped, so repeated locking does no extra
                // writes.
                if (!(note == null || ListFragment.checkNoteLocked(this.this$0, note))) {
                    note.setLocked(Boolean.TRUE);
                    DbHelper.getInstance().updateNote(note, false);
                }
            }
            this.this$0.showSelectedModeView(false);
            // The toast shows only if a password now exists.
            if (!TextUtils.isEmpty(ListFragment.getUserPreferences(this.this$0).getPwdCode())) {
                Toast.makeText(App.app, R.string.add_success, 0).show();
            }
        } else if ((notesWithLock != null && notesWithLock.size() >= 1) || ListFragment.getSelectedNoteList(this.this$0).size() > 1) {
            DialogAddCategory.INSTANCE.showLockingNoteDialog(ListFragment.getMainActivity(this.this$0), false, false, new ListFragment$12$3(this));
        } else if (notesWithLock != null && notesWithLock.size() == 0 && ListFragment.getSelectedNoteList(this.this$0).size() == 1) {
            DialogAddCategory.INSTANCE.showLockingNoteDialog(ListFragment.getMainActivity(this.this$0), true, false, new ListFragment$12$4(this));
        } else {
            // Reached when notesWithLock is null or nothing is selected; whatever is selected is
            // then locked without a dialog.
            for (int i = 0; i < ListFragment.getSelectedNoteList(this.this$0).size(); i++) {
                Note note = (Note) ListFragment.getSelectedNoteList(this.this$0).get(i);
                if (!(note == null || ListFragment.checkNoteLocked(this.this$0, note))) {
                    note.setLocked(Boolean.TRUE);
                    DbHelper.getInstance().updateNote(note, false);
                }
            }
            this.this$0.showSelectedModeView(false);
            if (!TextUtils.isEmpty(ListFragment.getUserPreferences(this.this$0).getPwdCode())) {
                Toast.makeText(App.app, R.string.add_success, 0).show();
            }
        }
    }

    @Override
    public void onRight1Clicked(View view) {
        FirebaseReportUtils.getInstance().reportNew("home_more_select_archive");
        // Notes are archived only after the user confirms in ListFragment$12$1.
        DialogAddCategory.INSTANCE.showDeleteConfirmDialog(ListFragment.getMainActivity(this.this$0), R.string.notes_archive_confirem, R.string.cancel, R.string.yes, new ListFragment$12$1(this));
    }

    @Override
    public void onRight2Clicked(View view) {
        FirebaseReportUtils.getInstance().reportNew("home_more_select_delete");
        // Confirming either deletes or trashes, depending on the current navigation.
        DialogAddCategory.INSTANCE.showDeleteConfirmDialog(ListFragment.getMainActivity(this.this$0), R.string.notes_delete_confirem, R.string.cancel, R.string.delete, new ListFragment$12$2(this));
    }

    ListFragment$12(ListFragment listFragment) {
        this.this$0 = listFragment;
    }
}
