package notes.notebook.android.mynotes.ui.fragments;

import android.widget.Toast;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;

class ListFragment$12$6 implements DialogLockFragment.OnUnlockStateInterface {
    final ListFragment$12 this$1;

    @Override
    public void setPwdSucceed() {
        // After a new password is saved, locking goes on with the same selection and VIP checks.
        ListFragment$12.runSetLockWithPassword(this.this$1);
    }

    @Override
    public void unlockSucceed(boolean clickOk) {
        // Unlocking only shows a toast; nothing is locked here.
        Toast.makeText(App.app, R.string.unlock_success, 0).show();
    }

    ListFragment$12$6(ListFragment$12 listFragment$12) {
        this.this$1 = listFragment$12;
    }
}
