/*
 * Fills and clears the two view fields of a CategoryHolder under ButterKnife's Unbinder contract.
 * The constructor looks up each id under the source view and stores the typed view on the holder.
 * A later unbind nulls those fields, and it may run only once.
 */
package notes.notebook.android.mynotes.models.adapters.category;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

public class CategoryHolder_ViewBinding implements Unbinder {
  private CategoryHolder target;

  public CategoryHolder_ViewBinding(CategoryHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is absent under source or the view is not an
    // EditText; the quoted string names the field in that message.
    target.cateName = Utils.findRequiredViewAsType(source, R.id.cate_item, "field 'cateName'", EditText.class);
    target.editCate = Utils.findRequiredViewAsType(source, R.id.edit_cate, "field 'editCate'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cateName = null;
    target.editCate = null;
  }
}
