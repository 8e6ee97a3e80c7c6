/*
 * Binds SubCategoryFragment's fields to the views of its layout by resource id and clears them
 * again on unbind. It uses the same required lookups, so a missing id or a wrong widget type
 * throws at construction, and a second unbind call throws IllegalStateException.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.view.ToolbarView;

public class SubCategoryFragment_ViewBinding implements Unbinder {
  private SubCategoryFragment target;

  /**
   * source is the layout root. All ten lookups are typed, so each found view is cast to the class
   * given beside it.
   */
  public SubCategoryFragment_ViewBinding(SubCategoryFragment target, View source) {
    this.target = target;

    target.cateRecycleView = Utils.findRequiredViewAsType(source, R.id.cate_recycle, "field 'cateRecycleView'", RecyclerView.class);
    // toolbar_layout must be declared as ToolbarView or a subclass, or the cast fails here.
    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarView'", ToolbarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notes_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.mMoreMenu = Utils.findRequiredViewAsType(source, R.id.menu_more, "field 'mMoreMenu'", ImageView.class);
    target.mSelectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_layout, "field 'mSelectedLayout'", ConstraintLayout.class);
    target.mCancelSelectedView = Utils.findRequiredViewAsType(source, R.id.cancel_choose, "field 'mCancelSelectedView'", ImageView.class);
    target.mSelectedNumView = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'mSelectedNumView'", TextView.class);
    target.mSelectedAllView = Utils.findRequiredViewAsType(source, R.id.selected_all, "field 'mSelectedAllView'", ImageView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubCategoryFragment target = this.target;
    // Throws when this binding was already cleared, so each instance unbinds at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same ten fields the constructor assigned, releasing the fragment's hold on the
    // view tree.
    target.cateRecycleView = null;
    target.toolbarView = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.mMoreMenu = null;
    target.mSelectedLayout = null;
    target.mCancelSelectedView = null;
    target.mSelectedNumView = null;
    target.mSelectedAllView = null;
    target.mDeleteView = null;
  }
}
