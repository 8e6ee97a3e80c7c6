/*
 * Connects the views of a DesktopSelectNotesListActivity layout to fields on that activity, and
 * later clears them. The constructor takes the activity and a root view, looks up each id under
 * that root and stores the result in the matching field, so the fields are filled once
 * construction returns. unbind() reverses this: it drops the reference to the activity and sets
 * every field it wrote to null. It may run only once per binding, since a second call finds target
 * null and throws.
 */
package notes.notebook.android.mynotes.ui.activities.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;

public class DesktopSelectNotesListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); a null here marks the binding as already
     * released.
     */
    private DesktopSelectNotesListActivity target;

    /**
     * Every lookup here is required, so a missing id, or a view of another class, stops
     * construction with an IllegalStateException that names the field from the quoted text. Fields
     * assigned before the failing lookup stay set.
     */
    public DesktopSelectNotesListActivity_ViewBinding(DesktopSelectNotesListActivity desktopSelectNotesListActivity, View view) {
        this.target = desktopSelectNotesListActivity;
        desktopSelectNotesListActivity.closeImg = (ImageView) Utils.findRequiredViewAsType(view, R.id.close_img, "field 'closeImg'", ImageView.class);
        desktopSelectNotesListActivity.tagRecycler = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.tag_recycler, "field 'tagRecycler'", RecyclerView.class);
        desktopSelectNotesListActivity.list = (RecyclerViewEmptySupport) Utils.findRequiredViewAsType(view, R.id.rvNotesList, "field 'list'", RecyclerViewEmptySupport.class);
        desktopSelectNotesListActivity.loadingView = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
        // emptyLayout is kept as a plain View, so only its presence is checked, not its class.
        desktopSelectNotesListActivity.emptyLayout = Utils.findRequiredView(view, R.id.empty_layout, "field 'emptyLayout'");
        desktopSelectNotesListActivity.emptyImg = (ImageView) Utils.findRequiredViewAsType(view, R.id.empty_img, "field 'emptyImg'", ImageView.class);
        desktopSelectNotesListActivity.emptyTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.emptyNotesTextView, "field 'emptyTextView'", TextView.class);
        desktopSelectNotesListActivity.hint_tv = (TextView) Utils.findRequiredViewAsType(view, R.id.hint_tv, "field 'hint_tv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Reads target into a local first, so the null check and the field clearing work on the
        // same instance after target itself is reset.
        DesktopSelectNotesListActivity desktopSelectNotesListActivity = this.target;
        if (desktopSelectNotesListActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        desktopSelectNotesListActivity.closeImg = null;
        desktopSelectNotesListActivity.tagRecycler = null;
        desktopSelectNotesListActivity.list = null;
        desktopSelectNotesListActivity.loadingView = null;
        desktopSelectNotesListActivity.emptyLayout = null;
        desktopSelectNotesListActivity.emptyImg = null;
        desktopSelectNotesListActivity.emptyTextView = null;
        desktopSelectNotesListActivity.hint_tv = null;
    }
}
