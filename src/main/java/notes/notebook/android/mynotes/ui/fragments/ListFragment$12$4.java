package notes.notebook.android.mynotes.ui.fragments;

import android.text.TextUtils;
import android.widget.Toast;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.view.DialogAddCategory;

class ListFragment$12$4 implements DialogAddCategory.OnLockingInterface {
    final ListFragment$12 this$1;

    @Override
    public void clickTryItOnce() {
        FirebaseReportUtils.getInstance().reportNew("iap_lock_try");
        // Only the first selected note is locked. This handler is used when exactly one note is
        // selected and none is locked yet, so the list must not be empty.
        Note note = (Note) ListFragment.getSelectedNoteList(this$1.this$0).get(0);
        // Null or already-locked notes are left alone, but selection mode still closes below.
        if (note != null && !ListFragment.checkNoteLocked(this$1.this$0, note)) {
            note.setLocked(Boolean.TRUE);
            DbHelper.getInstance().updateNote(note, false);
            if (ListFragment.getListAdapter(this$1.this$0) != null) {
                ListFragment.getListAdapter(this$1.this$0).notifyDataSetChanged();
            }
            // The success toast appears only once a lock password exists.
            if (!TextUtils.isEmpty(ListFragment.getUserPreferences(this$1.this$0).getPwdCode())) {
                Toast.makeText(App.app, R.string.add_success, 0).show();
            }
        }
        this$1.this$0.showSelectedModeView(false);
    }

    @Override
    public void clickUpgradeVip() {
    }

    ListFragment$12$4(ListFragment$12 listFragment$12) {
        this.this$1 = listFragment$12;
    }
}
