/*
 * Connects EditActivity's container layout and background image to views in its layout by id, and
 * detaches them on unbind. The constructor must run before unbind. Unbind works once, because it
 * drops the target reference before nulling fields.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    // Fails with IllegalStateException when edit_bg is missing or is not a ConstraintLayout, so
    // the layout given as source must hold both ids.
    target.editContainer = Utils.findRequiredViewAsType(source, R.id.edit_bg, "field 'editContainer'", ConstraintLayout.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_img, "field 'backgroundImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity keeps no references to these views.
    target.editContainer = null;
    target.backgroundImage = null;
  }
}
