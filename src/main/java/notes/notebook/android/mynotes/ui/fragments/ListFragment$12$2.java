package notes.notebook.android.mynotes.ui.fragments;

import java.util.Iterator;

import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.view.DialogCancelInterface;

class ListFragment$12$2 implements DialogCancelInterface {
    final ListFragment$12 this$1;

    @Override
    public void confirmDelete() {
        // When the stored navigation is Trash the selection is deleted for good; any other value,
        // including the "Notes" default when unset, moves it to trash instead.
        if ("Trash".equals(ListFragment.getPrefs(this$1.this$0).getString("navigation", "Notes"))) {
            ListFragment.deleteListNotes(this$1.this$0, ListFragment.getSelectedNoteList(this$1.this$0));
        } else {
            this$1.this$0.trashNote(ListFragment.getSelectedNoteList(this$1.this$0), true);
        }
        // Both branches then save each non-null selected note before selection mode closes.
        Iterator<Note> it = ListFragment.getSelectedNoteList(this$1.this$0).iterator();
        while (it.hasNext()) {
            Note next = it.next();
            if (next != null) {
                DbHelper.getInstance().updateNote(next, false);
            }
        }
        this$1.this$0.showSelectedModeView(false);
        ListFragment.showEmptyMessageOf(this$1.this$0);
    }

    @Override
    public void doNothing() {
    }

    ListFragment$12$2(ListFragment$12 listFragment$12) {
        this.this$1 = listFragment$12;
    }

    @Override
    public void dismiss(boolean z) {
    }
}
