/*
 * Connects MainActivity's home screen views to its fields by id and later releases them. The
 * constructor resolves the create buttons and container, the four tab buttons and their
 * RadioGroup, the red badge dots, the category panel with its wave animation, and the onboarding
 * guide views, all under one source view. Unbind nulls every field once; a second call throws. A
 * missing id or a wrong view class aborts construction with IllegalStateException, leaving later
 * fields unset.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.view.WaveView;
import notes.notebook.android.mynotes.view.WaveViewHomeAdd;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredView returns a plain View with no class check, so windowBg and the other fields
    // resolved this way hold an untyped View. The AsType lookups also check the class.
    target.windowBg = Utils.findRequiredView(source, R.id.window_bg, "field 'windowBg'");
    target.createView = Utils.findRequiredViewAsType(source, R.id.create, "field 'createView'", ImageView.class);
    target.createView2 = Utils.findRequiredView(source, R.id.create2, "field 'createView2'");
    target.createContainer = Utils.findRequiredViewAsType(source, R.id.add_container, "field 'createContainer'", LinearLayout.class);
    target.allNotesButton = Utils.findRequiredViewAsType(source, R.id.notes, "field 'allNotesButton'", RadioButton.class);
    target.categoryButton = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categoryButton'", RadioButton.class);
    target.calendarButton = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarButton'", RadioButton.class);
    target.minesButton = Utils.findRequiredViewAsType(source, R.id.mines, "field 'minesButton'", RadioButton.class);
    target.toolGroup = Utils.findRequiredViewAsType(source, R.id.bottom_tools_bar, "field 'toolGroup'", RadioGroup.class);
    target.mineRedPoint = Utils.findRequiredView(source, R.id.mine_red, "field 'mineRedPoint'");
    target.cateRedPoint = Utils.findRequiredView(source, R.id.cate_red, "field 'cateRedPoint'");
    target.mCategoryLayout = Utils.findRequiredView(source, R.id.category_layout, "field 'mCategoryLayout'");
    target.mTriangleView = Utils.findRequiredView(source, R.id.triangle_view, "field 'mTriangleView'");
    // WaveView and WaveViewHomeAdd are app view classes. This lookup and the one for
    // createWaveView fail unless the layout declares those exact types at these ids.
    target.cateWaveView = Utils.findRequiredViewAsType(source, R.id.wave_img, "field 'cateWaveView'", WaveView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.personFolderA = Utils.findRequiredViewAsType(source, R.id.person_folder_a, "field 'personFolderA'", ImageView.class);
    target.coversLayout = Utils.findRequiredViewAsType(source, R.id.covers, "field 'coversLayout'", FrameLayout.class);
    // The guide confirm and dismiss buttons are both TextViews. They sit apart from the guide
    // containers resolved just below.
    target.guideGotIt = Utils.findRequiredViewAsType(source, R.id.guide_btn, "field 'guideGotIt'", TextView.class);
    target.noGuideGotIt = Utils.findRequiredViewAsType(source, R.id.no_guide_btn, "field 'noGuideGotIt'", TextView.class);
    target.guideCaseA = Utils.findRequiredViewAsType(source, R.id.casea, "field 'guideCaseA'", FrameLayout.class);
    target.createGuide = Utils.findRequiredViewAsType(source, R.id.create_guide, "field 'createGuide'", LinearLayout.class);
    target.createCateImage = Utils.findRequiredViewAsType(source, R.id.create_folder_image, "field 'createCateImage'", ImageView.class);
    target.foldersLongGuide = Utils.findRequiredViewAsType(source, R.id.cate_guide, "field 'foldersLongGuide'", LinearLayout.class);
    target.createWaveView = Utils.findRequiredViewAsType(source, R.id.createWaveView, "field 'createWaveView'", WaveViewHomeAdd.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what lets the null check above reject repeated calls.
    this.target = null;

    // Each of the fields set in the constructor is nulled here, in the same order.
    target.windowBg = null;
    target.createView = null;
    target.createView2 = null;
    target.createContainer = null;
    target.allNotesButton = null;
    target.categoryButton = null;
    target.calendarButton = null;
    target.minesButton = null;
    target.toolGroup = null;
    target.mineRedPoint = null;
    target.cateRedPoint = null;
    target.mCategoryLayout = null;
    target.mTriangleView = null;
    target.cateWaveView = null;
    target.divider = null;
    target.personFolderA = null;
    target.coversLayout = null;
    target.guideGotIt = null;
    target.noGuideGotIt = null;
    target.guideCaseA = null;
    target.createGuide = null;
    target.createCateImage = null;
    target.foldersLongGuide = null;
    target.createWaveView = null;
  }
}
