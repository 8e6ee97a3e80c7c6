/*
 * Connects the tag notes screen's list, empty-state views and toolbar to TagNotesActivity fields
 * by id, and releases them on unbind. The constructor must finish before the activity reads these
 * fields. Unbind may be called only once.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;
import notes.notebook.android.mynotes.view.ToolbarView;

public class TagNotesActivity_ViewBinding implements Unbinder {
  private TagNotesActivity target;

  public TagNotesActivity_ViewBinding(TagNotesActivity target, View source) {
    this.target = target;

    // Uses the same notes_list and empty_layout ids and types as the search screen, so both
    // layouts need matching views there.
    target.notesRecycleView = Utils.findRequiredViewAsType(source, R.id.notes_list, "field 'notesRecycleView'", RecyclerViewEmptySupport.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyView'", LinearLayout.class);
    target.emptyDesc = Utils.findRequiredViewAsType(source, R.id.empty_desc, "field 'emptyDesc'", TextView.class);
    // The tag_container id must hold the app's ToolbarView; any other class makes this lookup
    // throw IllegalStateException.
    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'toolbarView'", ToolbarView.class);
  }

  @Override
  public void unbind() {
    TagNotesActivity target = this.target;
    // Throws once bindings are cleared, because the line below drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notesRecycleView = null;
    target.emptyView = null;
    target.emptyDesc = null;
    target.toolbarView = null;
  }
}
