package notes.notebook.android.mynotes.ui.fragments;

import java.util.Iterator;

import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.view.DialogCancelInterface;

class ListFragment$12$1 implements DialogCancelInterface {
    final ListFragment$12 this$1;

    @Override
    public void confirmDelete() {
        // Archiving runs first; the loop after it then saves each non-null selected note as
        // archiveNotesOf left it.
        ListFragment.archiveNotesOf(this$1.this$0, ListFragment.getSelectedNoteList(this$1.this$0), true);
        Iterator<Note> it = ListFragment.getSelectedNoteList(this$1.this$0).iterator();
        while (it.hasNext()) {
            Note next = it.next();
            if (next != null) {
                DbHelper.getInstance().updateNote(next, false);
            }
        }
        // Selection mode closes only after the saves, and the empty message is refreshed last.
        this$1.this$0.showSelectedModeView(false);
        ListFragment.showEmptyMessageOf(this$1.this$0);
    }

    @Override
    public void doNothing() {
    }

    ListFragment$12$1(ListFragment$12 listFragment$12) {
        this.this$1 = listFragment$12;
    }

    @Override
    public void dismiss(boolean z) {
    }
}
