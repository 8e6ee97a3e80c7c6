/*
 * Attaches six views from a SidebarSelectNotesListActivity layout to fields on that activity, and
 * detaches them again. The constructor resolves each id under the root view it is given and writes
 * the result into the activity. unbind() sets target and those same six fields to null, and a
 * second unbind() throws because target is already null.
 */
package notes.notebook.android.mynotes.ui.activities.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;

public class SidebarSelectNotesListActivity_ViewBinding implements Unbinder {
    private SidebarSelectNotesListActivity target;

    /**
     * The lookups run in field order and all are required. The first id missing from the layout,
     * or bound to a view that is not the expected class, aborts with an IllegalStateException.
     */
    public SidebarSelectNotesListActivity_ViewBinding(SidebarSelectNotesListActivity sidebarSelectNotesListActivity, View view) {
        this.target = sidebarSelectNotesListActivity;
        sidebarSelectNotesListActivity.closeImg = (ImageView) Utils.findRequiredViewAsType(view, R.id.close_img, "field 'closeImg'", ImageView.class);
        sidebarSelectNotesListActivity.tagRecycler = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.tag_recycler, "field 'tagRecycler'", RecyclerView.class);
        sidebarSelectNotesListActivity.list = (RecyclerViewEmptySupport) Utils.findRequiredViewAsType(view, R.id.rvNotesList, "field 'list'", RecyclerViewEmptySupport.class);
        sidebarSelectNotesListActivity.loadingView = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
        sidebarSelectNotesListActivity.emptyLayout = Utils.findRequiredView(view, R.id.empty_layout, "field 'emptyLayout'");
        // Like emptyLayout, create_now_layout is stored as a plain View with no cast, so any view
        // class under that id is accepted.
        sidebarSelectNotesListActivity.create_now_layout = Utils.findRequiredView(view, R.id.create_now_layout, "field 'create_now_layout'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SidebarSelectNotesListActivity sidebarSelectNotesListActivity = this.target;
        if (sidebarSelectNotesListActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any later unbind() fails at the null check
        // instead of clearing the fields again.
        this.target = null;
        sidebarSelectNotesListActivity.closeImg = null;
        sidebarSelectNotesListActivity.tagRecycler = null;
        sidebarSelectNotesListActivity.list = null;
        sidebarSelectNotesListActivity.loadingView = null;
        sidebarSelectNotesListActivity.emptyLayout = null;
        sidebarSelectNotesListActivity.create_now_layout = null;
    }
}
