/*
 * Connects the search screen's views to SearchNotesActivity fields by id and releases them on
 * unbind. The constructor resolves the cancel text, a type list and a tag flow layout, the results
 * list with its empty-state views, the scroll container, and the search box with its reset and
 * delete icons. Every lookup is required and checked by class, so a layout lacking any id throws
 * IllegalStateException. Unbind runs once.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;

public class SearchNotesActivity_ViewBinding implements Unbinder {
  private SearchNotesActivity target;

  public SearchNotesActivity_ViewBinding(SearchNotesActivity target, View source) {
    this.target = target;

    target.cancleView = Utils.findRequiredViewAsType(source, R.id.cancel_search, "field 'cancleView'", TextView.class);
    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.type_recycler, "field 'typeRecyclerView'", RecyclerView.class);
    // TagFlowLayout comes from the flowlayout library; the view at flowlayout must be that class
    // or the lookup throws.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLayout'", TagFlowLayout.class);
    // The results list is the app's RecyclerViewEmptySupport, not a plain RecyclerView, while the
    // type list above is a plain RecyclerView.
    target.notesRecycleView = Utils.findRequiredViewAsType(source, R.id.notes_list, "field 'notesRecycleView'", RecyclerViewEmptySupport.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.search_scrollview, "field 'scrollView'", ScrollView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyView'", LinearLayout.class);
    target.emptyDesc = Utils.findRequiredViewAsType(source, R.id.empty_desc, "field 'emptyDesc'", TextView.class);
    target.resetView = Utils.findRequiredViewAsType(source, R.id.reset_view, "field 'resetView'", ImageView.class);
    target.editTextView = Utils.findRequiredViewAsType(source, R.id.searc_edit, "field 'editTextView'", EditText.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.search_delete, "field 'deleteView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchNotesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbind clears the target before the fields, so calling it twice throws instead of running
    // again.
    this.target = null;

    // The fields are nulled in the same order they were set, which keeps this list easy to match
    // against the constructor.
    target.cancleView = null;
    target.typeRecyclerView = null;
    target.flowLayout = null;
    target.notesRecycleView = null;
    target.scrollView = null;
    target.emptyView = null;
    target.emptyDesc = null;
    target.resetView = null;
    target.editTextView = null;
    target.deleteView = null;
  }
}
