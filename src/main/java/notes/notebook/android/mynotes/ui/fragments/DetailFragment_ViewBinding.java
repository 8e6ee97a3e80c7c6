/*
 * Fills the view fields of DetailFragment from its layout and clears them when they are no longer
 * needed. The constructor searches the given root view for each id, casts to the expected class
 * where one is named, and writes the result into the fragment. Two grid fields are looked up as
 * optional and may stay null; every other field must be found. unbind() clears target and then
 * sets each field the constructor wrote back to null, so fragment code can rely on these fields
 * only between the two calls. A second unbind() throws because target is already null.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.neopixl.pixlui.components.edittext.EditText;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.views.ExpandableHeightGridView;
import notes.notebook.android.mynotes.view.InputHelperView;

public class DetailFragment_ViewBinding implements Unbinder {
    /**
     * Points at the bound fragment until unbind() and is null afterwards; that null is the guard
     * against a second release.
     */
    private DetailFragment target;

    /**
     * Lookups run in the order written. The first required id absent from the view, or bound to a
     * view of another class, throws IllegalStateException with the quoted field name, and the
     * fields after it are left unassigned.
     */
    public DetailFragment_ViewBinding(DetailFragment detailFragment, View view) {
        this.target = detailFragment;
        detailFragment.root = (ViewGroup) Utils.findRequiredViewAsType(view, R.id.detail_root, "field 'root'", ViewGroup.class);
        // title and content use the EditText from com.neopixl.pixlui, while searchEdit further
        // down uses android.widget.EditText. These are different classes, so each layout element
        // must match its own one or the cast check fails.
        detailFragment.title = (EditText) Utils.findRequiredViewAsType(view, R.id.detail_title, "field 'title'", EditText.class);
        detailFragment.content = (EditText) Utils.findRequiredViewAsType(view, R.id.detail_content, "field 'content'", EditText.class);
        // attachmentsBelow is a ViewStub bound before it is inflated. An inflated ViewStub is
        // replaced in the hierarchy, and nothing here updates this field, so it keeps pointing at
        // the stub rather than the inflated content.
        detailFragment.attachmentsBelow = (ViewStub) Utils.findRequiredViewAsType(view, R.id.detail_attachments_below, "field 'attachmentsBelow'", ViewStub.class);
        // mGridView and recordGrid are optional lookups. If the root view has no gridview or
        // gridview2 id at bind time, the field is set to null instead of failing, so the fragment
        // has to check them for null before use.
        detailFragment.mGridView = (RecyclerView) Utils.findOptionalViewAsType(view, R.id.gridview, "field 'mGridView'", RecyclerView.class);
        detailFragment.recordGrid = (ExpandableHeightGridView) Utils.findOptionalViewAsType(view, R.id.gridview2, "field 'recordGrid'", ExpandableHeightGridView.class);
        detailFragment.scrollView = (ScrollView) Utils.findRequiredViewAsType(view, R.id.content_wrapper, "field 'scrollView'", ScrollView.class);
        detailFragment.detailWrapperView = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.detail_wrapper, "field 'detailWrapperView'", ConstraintLayout.class);
        detailFragment.topTimeText = (TextView) Utils.findRequiredViewAsType(view, R.id.detail_top_time, "field 'topTimeText'", TextView.class);
        // Several fields, such as topCategoryLayout, the guide views and blockedView, are plain
        // Views that are checked only for presence, so their layout elements can be any View
        // subclass.
        detailFragment.topCategoryLayout = Utils.findRequiredView(view, R.id.detail_top_category_layout, "field 'topCategoryLayout'");
        detailFragment.topCategoryArrow = (ImageView) Utils.findRequiredViewAsType(view, R.id.detail_top_category_img, "field 'topCategoryArrow'", ImageView.class);
        detailFragment.mBottomBar = (InputHelperView) Utils.findRequiredViewAsType(view, R.id.input_helper_view, "field 'mBottomBar'", InputHelperView.class);
        detailFragment.categoryName = (TextView) Utils.findRequiredViewAsType(view, R.id.detail_top_category_tv, "field 'categoryName'", TextView.class);
        detailFragment.add_Layout = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.additem_layout, "field 'add_Layout'", LinearLayout.class);
        detailFragment.exitView = (ImageView) Utils.findRequiredViewAsType(view, R.id.exit_edit, "field 'exitView'", ImageView.class);
        // shareView is bound to the id pin_action; the id, not the field name, decides which view
        // is found.
        detailFragment.shareView = (ImageView) Utils.findRequiredViewAsType(view, R.id.pin_action, "field 'shareView'", ImageView.class);
        detailFragment.moreView = (ImageView) Utils.findRequiredViewAsType(view, R.id.more_action, "field 'moreView'", ImageView.class);
        detailFragment.firstRecommendLayout = Utils.findRequiredView(view, R.id.first_recommend_layout, "field 'firstRecommendLayout'");
        // guide_dialog comes from the id guid_dialog, which is spelled differently from the field;
        // keep the id as written when editing the layout.
        detailFragment.guide_dialog = Utils.findRequiredView(view, R.id.guid_dialog, "field 'guide_dialog'");
        detailFragment.themeGuideImageView = Utils.findRequiredView(view, R.id.guid_view, "field 'themeGuideImageView'");
        detailFragment.guide_paint_dialog = Utils.findRequiredView(view, R.id.guid_paint_dialog, "field 'guide_paint_dialog'");
        detailFragment.guid_dialog_arrow_view = Utils.findRequiredView(view, R.id.guid_dialog_arrow_view, "field 'guid_dialog_arrow_view'");
        detailFragment.guid_paint_dialog_arrow_view = Utils.findRequiredView(view, R.id.guid_paint_dialog_arrow_view, "field 'guid_paint_dialog_arrow_view'");
        detailFragment.bgImgBottomEnd = (ImageView) Utils.findRequiredViewAsType(view, R.id.edit_bg_bottom_end_img_right, "field 'bgImgBottomEnd'", ImageView.class);
        detailFragment.bgImgBottomEndLeft = (ImageView) Utils.findRequiredViewAsType(view, R.id.edit_bg_bottom_end_img_left, "field 'bgImgBottomEndLeft'", ImageView.class);
        detailFragment.bgImgBottom = (ImageView) Utils.findRequiredViewAsType(view, R.id.edit_bg_bottom_img, "field 'bgImgBottom'", ImageView.class);
        detailFragment.categoryImg = (ImageView) Utils.findRequiredViewAsType(view, R.id.category_img, "field 'categoryImg'", ImageView.class);
        detailFragment.addchecklistImg = (ImageView) Utils.findRequiredViewAsType(view, R.id.addchecklist, "field 'addchecklistImg'", ImageView.class);
        detailFragment.addchecklistTv = (TextView) Utils.findRequiredViewAsType(view, R.id.addchecklist_tv, "field 'addchecklistTv'", TextView.class);
        detailFragment.blockedView = Utils.findRequiredView(view, R.id.blocked_view, "field 'blockedView'");
        detailFragment.content_undo = (ImageView) Utils.findRequiredViewAsType(view, R.id.content_undo, "field 'content_undo'", ImageView.class);
        detailFragment.content_redo = (ImageView) Utils.findRequiredViewAsType(view, R.id.content_redo, "field 'content_redo'", ImageView.class);
        detailFragment.guide_layout = Utils.findRequiredView(view, R.id.guide_layout, "field 'guide_layout'");
        detailFragment.detail_content_card = Utils.findRequiredView(view, R.id.detail_content_card, "field 'detail_content_card'");
        detailFragment.fragment_layout = Utils.findRequiredView(view, R.id.fragment_layout, "field 'fragment_layout'");
        detailFragment.topToolBar = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.toolbar_top, "field 'topToolBar'", RelativeLayout.class);
        detailFragment.detailTopView = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.detail_top_layout, "field 'detailTopView'", RelativeLayout.class);
        detailFragment.editDateView = (ImageView) Utils.findRequiredViewAsType(view, R.id.edit_date, "field 'editDateView'", ImageView.class);
        detailFragment.contentLayout = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        detailFragment.topWrapImageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_top_wrap, "field 'topWrapImageView'", ImageView.class);
        // topLedtImageView is bound to img_top_left, and like its neighbours it must be an
        // ImageView.
        detailFragment.topLedtImageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_top_left, "field 'topLedtImageView'", ImageView.class);
        detailFragment.searchLayout = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.search_input_layout, "field 'searchLayout'", ConstraintLayout.class);
        // searchButton is a TextView from the id cancel_search, and searchEdit reads the id
        // searc_edit. Both ids must exist with exactly these spellings in the layout.
        detailFragment.searchButton = (TextView) Utils.findRequiredViewAsType(view, R.id.cancel_search, "field 'searchButton'", TextView.class);
        detailFragment.searchEdit = (android.widget.EditText) Utils.findRequiredViewAsType(view, R.id.searc_edit, "field 'searchEdit'", android.widget.EditText.class);
        detailFragment.searchDelete = (ImageView) Utils.findRequiredViewAsType(view, R.id.search_delete, "field 'searchDelete'", ImageView.class);
        detailFragment.dividView = Utils.findRequiredView(view, R.id.divider, "field 'dividView'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Copying target to a local lets the method reset target and still reach the fragment's
        // fields.
        DetailFragment detailFragment = this.target;
        if (detailFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // From here on, every field the constructor wrote is set to null, including the two
        // optional ones, whether or not they were found.
        detailFragment.root = null;
        detailFragment.title = null;
        detailFragment.content = null;
        detailFragment.attachmentsBelow = null;
        detailFragment.mGridView = null;
        detailFragment.recordGrid = null;
        detailFragment.scrollView = null;
        detailFragment.detailWrapperView = null;
        detailFragment.topTimeText = null;
        detailFragment.topCategoryLayout = null;
        detailFragment.topCategoryArrow = null;
        detailFragment.mBottomBar = null;
        detailFragment.categoryName = null;
        detailFragment.add_Layout = null;
        detailFragment.exitView = null;
        detailFragment.shareView = null;
        detailFragment.moreView = null;
        detailFragment.firstRecommendLayout = null;
        detailFragment.guide_dialog = null;
        detailFragment.themeGuideImageView = null;
        detailFragment.guide_paint_dialog = null;
        detailFragment.guid_dialog_arrow_view = null;
        detailFragment.guid_paint_dialog_arrow_view = null;
        detailFragment.bgImgBottomEnd = null;
        detailFragment.bgImgBottomEndLeft = null;
        detailFragment.bgImgBottom = null;
        detailFragment.categoryImg = null;
        detailFragment.addchecklistImg = null;
        detailFragment.addchecklistTv = null;
        detailFragment.blockedView = null;
        detailFragment.content_undo = null;
        detailFragment.content_redo = null;
        detailFragment.guide_layout = null;
        detailFragment.detail_content_card = null;
        detailFragment.fragment_layout = null;
        detailFragment.topToolBar = null;
        detailFragment.detailTopView = null;
        detailFragment.editDateView = null;
        detailFragment.contentLayout = null;
        detailFragment.topWrapImageView = null;
        detailFragment.topLedtImageView = null;
        detailFragment.searchLayout = null;
        detailFragment.searchButton = null;
        detailFragment.searchEdit = null;
        detailFragment.searchDelete = null;
        detailFragment.dividView = null;
    }
}
