/*
 * Connects the gallery screen's views to GalleryActivity fields by id, then releases them on
 * unbind. The constructor resolves the root frame, the pager, the delete, share and edit icons, a
 * guide bubble with its arrow, two badge images and the bottom bar, all from one source view. The
 * activity can use these fields only after construction. Unbind nulls them and works once.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myview.android.imagegallary.views.GalleryView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.views.InterceptorFrameLayout;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing or the view's class differs,
    // so the source layout must contain all ten ids with matching types.
    target.galleryRootView = Utils.findRequiredViewAsType(source, R.id.gallery_root, "field 'galleryRootView'", InterceptorFrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fullscreen_content, "field 'mViewPager'", GalleryView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'mDeleteView'", ImageView.class);
    target.mShareView = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'mShareView'", ImageView.class);
    target.mEditView = Utils.findRequiredViewAsType(source, R.id.edit_img, "field 'mEditView'", ImageView.class);
    target.bubbleContainer = Utils.findRequiredViewAsType(source, R.id.bubble_guide, "field 'bubbleContainer'", ConstraintLayout.class);
    target.imgImperialCrown = Utils.findRequiredViewAsType(source, R.id.imgImperialCrown, "field 'imgImperialCrown'", ImageView.class);
    target.imgRedDot = Utils.findRequiredViewAsType(source, R.id.imgRedDot, "field 'imgRedDot'", ImageView.class);
    target.guideArrow = Utils.findRequiredViewAsType(source, R.id.triangle_view, "field 'guideArrow'", ImageView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes any second unbind hit the exception above
    // instead of repeating the work.
    this.target = null;

    // All ten fields are reset, so the activity holds no view references after unbinding.
    target.galleryRootView = null;
    target.mViewPager = null;
    target.mDeleteView = null;
    target.mShareView = null;
    target.mEditView = null;
    target.bubbleContainer = null;
    target.imgImperialCrown = null;
    target.imgRedDot = null;
    target.guideArrow = null;
    target.bottom_layout = null;
  }
}
