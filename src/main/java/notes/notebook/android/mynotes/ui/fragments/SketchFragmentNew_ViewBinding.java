/*
 * Connects a SketchFragmentNew instance to the views of its inflated layout and later releases
 * them. The constructor looks up each view by resource id inside the given root view and writes it
 * straight into a field of the fragment, so those fields must be reachable from this package and
 * the layout must contain every listed id. unbind() does the reverse: it drops the fragment
 * reference and nulls the same fields, and it works only once per binding instance. The
 * constructor must therefore run before the fragment reads any of these fields, and unbind must
 * run only after the fragment stops using them.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.draw.BezierThreeView;
import notes.notebook.android.mynotes.draw.BrushView;
import notes.notebook.android.mynotes.view.AdContainer;
import notes.notebook.android.mynotes.view.DrawRoundLineView;
import notes.notebook.android.mynotes.view.WaveView;

/**
 * Holds the fragment only from construction until the first unbind call; after that the binding is
 * spent and cannot be reused.
 */
public class SketchFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it as the guard against a second call.
   */
  private SketchFragmentNew target;

  /**
   * source must be the root of the fragment's inflated layout, since each lookup searches only its
   * subtree by id. Lookups run top to bottom, and the first missing id aborts with an
   * IllegalStateException whose message names the field through the description string, while the
   * fields assigned before it keep their views.
   */
  public SketchFragmentNew_ViewBinding(SketchFragmentNew target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view to the given class. If a layout change
    // swaps an ImageView for another widget type, binding fails here instead of at first use.
    target.undo = Utils.findRequiredViewAsType(source, R.id.img_undo, "field 'undo'", ImageView.class);
    target.redo = Utils.findRequiredViewAsType(source, R.id.img_redo, "field 'redo'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.icPencil = Utils.findRequiredViewAsType(source, R.id.ic_pencil, "field 'icPencil'", ImageView.class);
    target.icMakerPen = Utils.findRequiredViewAsType(source, R.id.ic_maker_pen, "field 'icMakerPen'", ImageView.class);
    target.icEraser = Utils.findRequiredViewAsType(source, R.id.ic_eraser, "field 'icEraser'", ImageView.class);
    // Field names and ids do not always match: bgContainer is filled from background_img. When
    // editing the layout, search for the id, not the field name.
    target.bgContainer = Utils.findRequiredViewAsType(source, R.id.background_img, "field 'bgContainer'", ImageView.class);
    target.icQianPen = Utils.findRequiredViewAsType(source, R.id.ic_qian_pen, "field 'icQianPen'", ImageView.class);
    target.icFountainPen = Utils.findRequiredViewAsType(source, R.id.ic_fountain_pen, "field 'icFountainPen'", ImageView.class);
    // findRequiredView returns a plain View with no cast, so pencilLayout may be any widget type.
    // The same holds for the other untyped lookups, such as drawBubbleLayout, grayBg and
    // guideDialog.
    target.pencilLayout = Utils.findRequiredView(source, R.id.ic_pencil_layout, "field 'pencilLayout'");
    // App-specific view classes are checked the same way, so the layout element for draw_line_sin2
    // must be a DrawRoundLineView or a subclass of it.
    target.drawRoundLineView2 = Utils.findRequiredViewAsType(source, R.id.draw_line_sin2, "field 'drawRoundLineView2'", DrawRoundLineView.class);
    target.imgEraserRound2 = Utils.findRequiredViewAsType(source, R.id.img_eraser_round, "field 'imgEraserRound2'", ImageView.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.draw_color_seekbar_pencil, "field 'seekBar2'", AppCompatSeekBar.class);
    target.seekBarMaker = Utils.findRequiredViewAsType(source, R.id.draw_color_seekbar_maker, "field 'seekBarMaker'", AppCompatSeekBar.class);
    target.seekBarEraser = Utils.findRequiredViewAsType(source, R.id.draw_color_seekbar_eraser, "field 'seekBarEraser'", AppCompatSeekBar.class);
    target.seekBarQianbi = Utils.findRequiredViewAsType(source, R.id.draw_color_seekbar_qianbi, "field 'seekBarQianbi'", AppCompatSeekBar.class);
    target.seekBarFountainPen = Utils.findRequiredViewAsType(source, R.id.draw_color_seekbar_fountainpen, "field 'seekBarFountainPen'", AppCompatSeekBar.class);
    target.seekBarDottePen = Utils.findRequiredViewAsType(source, R.id.draw_color_seekbar_dotte, "field 'seekBarDottePen'", AppCompatSeekBar.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.draw_color_recycler2, "field 'recyclerView2'", RecyclerView.class);
    target.recentRecycleView = Utils.findRequiredViewAsType(source, R.id.recent_colorview, "field 'recentRecycleView'", RecyclerView.class);
    target.drawBubbleLayout = Utils.findRequiredView(source, R.id.draw_select_pen, "field 'drawBubbleLayout'");
    target.drawLineLayout = Utils.findRequiredView(source, R.id.draw_line_layout, "field 'drawLineLayout'");
    target.drawBottomLayout = Utils.findRequiredView(source, R.id.draw_bottom_layout, "field 'drawBottomLayout'");
    target.colorPickerCycleView = Utils.findRequiredViewAsType(source, R.id.color_grid, "field 'colorPickerCycleView'", RecyclerView.class);
    target.colorPickerContainer = Utils.findRequiredViewAsType(source, R.id.color_picker, "field 'colorPickerContainer'", LinearLayout.class);
    target.displayContainer = Utils.findRequiredViewAsType(source, R.id.display_layout, "field 'displayContainer'", LinearLayout.class);
    target.eraseView = Utils.findRequiredViewAsType(source, R.id.erase_all, "field 'eraseView'", TextView.class);
    target.vipSelectedView = Utils.findRequiredViewAsType(source, R.id.vip_show, "field 'vipSelectedView'", RelativeLayout.class);
    target.vipActionView = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'vipActionView'", RelativeLayout.class);
    target.mColorSeekbar = Utils.findRequiredViewAsType(source, R.id.color_seekbar, "field 'mColorSeekbar'", AppCompatSeekBar.class);
    target.mProgressBg = Utils.findRequiredViewAsType(source, R.id.progress_bg, "field 'mProgressBg'", ImageView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
    target.vipPenImageView = Utils.findRequiredViewAsType(source, R.id.vip_pen_img, "field 'vipPenImageView'", ImageView.class);
    // brush_view and bezier_view must be declared as BrushView and BezierThreeView (or
    // subclasses), or binding fails with a cast error.
    target.mBrushView = Utils.findRequiredViewAsType(source, R.id.brush_view, "field 'mBrushView'", BrushView.class);
    target.mBezierView = Utils.findRequiredViewAsType(source, R.id.bezier_view, "field 'mBezierView'", BezierThreeView.class);
    target.mFountainDisplayView = Utils.findRequiredViewAsType(source, R.id.font_center_line, "field 'mFountainDisplayView'", ImageView.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.background_display, "field 'backView'", CardView.class);
    target.grayBg = Utils.findRequiredView(source, R.id.gray_bg, "field 'grayBg'");
    target.guideBg = Utils.findRequiredView(source, R.id.guide_bg, "field 'guideBg'");
    target.cancelGridColor = Utils.findRequiredViewAsType(source, R.id.cancel_grid, "field 'cancelGridColor'", ImageView.class);
    target.guideDialog = Utils.findRequiredView(source, R.id.guid_dialog, "field 'guideDialog'");
    target.guid_dialog_arrow_view = Utils.findRequiredView(source, R.id.guid_dialog_arrow_view, "field 'guid_dialog_arrow_view'");
    target.guideAddImg = Utils.findRequiredViewAsType(source, R.id.addimg_guid, "field 'guideAddImg'", ConstraintLayout.class);
    target.imgBottomLayout = Utils.findRequiredViewAsType(source, R.id.img_bottom_layout, "field 'imgBottomLayout'", ConstraintLayout.class);
    target.imgTopLayout = Utils.findRequiredViewAsType(source, R.id.img_top_layout, "field 'imgTopLayout'", ConstraintLayout.class);
    // waveView and waveAddImg both require WaveView, so both wave_view and wave_img must resolve
    // to that class.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.waveAddImg = Utils.findRequiredViewAsType(source, R.id.wave_img, "field 'waveAddImg'", WaveView.class);
    target.imgAddView = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'imgAddView'", ImageView.class);
    target.abandonImg = Utils.findRequiredViewAsType(source, R.id.abandon_img, "field 'abandonImg'", ImageView.class);
    target.saveImg = Utils.findRequiredViewAsType(source, R.id.save_img, "field 'saveImg'", ImageView.class);
    target.dotteImg = Utils.findRequiredViewAsType(source, R.id.ic_dotte_pen, "field 'dotteImg'", ImageView.class);
    target.strokeView = Utils.findRequiredViewAsType(source, R.id.img_slide_field, "field 'strokeView'", LinearLayout.class);
    target.scaleTextView = Utils.findRequiredViewAsType(source, R.id.scale_factor, "field 'scaleTextView'", TextView.class);
    target.drawingToolsBar = Utils.findRequiredViewAsType(source, R.id.draw_tools_bar, "field 'drawingToolsBar'", LinearLayout.class);
    target.toolsSwitchView = Utils.findRequiredViewAsType(source, R.id.show_view, "field 'toolsSwitchView'", ImageView.class);
    target.normalDraw = Utils.findRequiredViewAsType(source, R.id.normal_draw, "field 'normalDraw'", ImageView.class);
    target.lineDraw = Utils.findRequiredViewAsType(source, R.id.line_draw, "field 'lineDraw'", ImageView.class);
    target.circleDraw = Utils.findRequiredViewAsType(source, R.id.circle_draw, "field 'circleDraw'", ImageView.class);
    target.recDraw = Utils.findRequiredViewAsType(source, R.id.rec_draw, "field 'recDraw'", ImageView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", AdContainer.class);
    // Every field bound in this constructor has a matching null assignment in unbind. Keep the two
    // lists in step, or the unmatched field will keep its view after unbinding.
    target.guide_img_bg = Utils.findRequiredViewAsType(source, R.id.guid_dialog_img_view, "field 'guide_img_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the instance field can be cleared while the fields are
    // still reachable. A second call finds null and throws instead of doing nothing silently.
    SketchFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to its views, so the view tree can be
    // collected while the fragment object lives on. Any code that reads these fields after this
    // point sees null.
    target.undo = null;
    target.redo = null;
    target.imgBack = null;
    target.tvDone = null;
    target.icPencil = null;
    target.icMakerPen = null;
    target.icEraser = null;
    target.bgContainer = null;
    target.icQianPen = null;
    target.icFountainPen = null;
    target.pencilLayout = null;
    target.drawRoundLineView2 = null;
    target.imgEraserRound2 = null;
    target.seekBar2 = null;
    target.seekBarMaker = null;
    target.seekBarEraser = null;
    target.seekBarQianbi = null;
    target.seekBarFountainPen = null;
    target.seekBarDottePen = null;
    target.recyclerView2 = null;
    target.recentRecycleView = null;
    target.drawBubbleLayout = null;
    target.drawLineLayout = null;
    target.drawBottomLayout = null;
    target.colorPickerCycleView = null;
    target.colorPickerContainer = null;
    target.displayContainer = null;
    target.eraseView = null;
    target.vipSelectedView = null;
    target.vipActionView = null;
    target.mColorSeekbar = null;
    target.mProgressBg = null;
    target.coverView = null;
    target.vipPenImageView = null;
    target.mBrushView = null;
    target.mBezierView = null;
    target.mFountainDisplayView = null;
    target.backView = null;
    target.grayBg = null;
    target.guideBg = null;
    target.cancelGridColor = null;
    target.guideDialog = null;
    target.guid_dialog_arrow_view = null;
    target.guideAddImg = null;
    target.imgBottomLayout = null;
    target.imgTopLayout = null;
    target.waveView = null;
    target.waveAddImg = null;
    target.imgAddView = null;
    target.abandonImg = null;
    target.saveImg = null;
    target.dotteImg = null;
    target.strokeView = null;
    target.scaleTextView = null;
    target.drawingToolsBar = null;
    target.toolsSwitchView = null;
    target.normalDraw = null;
    target.lineDraw = null;
    target.circleDraw = null;
    target.recDraw = null;
    target.adContainer = null;
    // This is the last of the fields the constructor assigned, so the fragment now holds no view
    // from this binding.
    target.guide_img_bg = null;
  }
}
