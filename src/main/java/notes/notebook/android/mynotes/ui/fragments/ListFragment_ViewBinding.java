/*
 * Looks up the child views of a ListFragment's layout by resource id and stores them in the
 * fragment's fields, then clears those fields again on unbind. The constructor stores the fragment
 * and runs each lookup against the root view passed in. unbind reads that stored fragment, drops
 * it and nulls each field the constructor set. A binding is built for one inflated view and
 * unbound once; a second unbind throws.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.neopixl.pixlui.components.edittext.EditText;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;
import notes.notebook.android.mynotes.view.AdContainer;
import notes.notebook.android.mynotes.view.ToolbarView;

public class ListFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is null after unbind, which is how a repeated
     * unbind is detected.
     */
    private ListFragment target;

    /**
     * Every lookup is required: Butterknife's Utils throws IllegalStateException, naming the field
     * from the quoted description, when an id is missing or a view has the wrong class. Because
     * target is stored first and the lookups run in order, a failure partway through makes the
     * constructor fail but leaves the fields before it assigned on the fragment.
     */
    public ListFragment_ViewBinding(ListFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerViewEmptySupport.class);
        // This lookup is untyped, so emptyLayout is declared as a plain View and any layout class
        // may carry this id.
        target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", TextView.class);
        // AdContainer, ToolbarView and RecyclerViewEmptySupport are app classes. The element with
        // each id must be of exactly that class or a subclass, otherwise the typed cast fails at
        // bind time.
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", AdContainer.class);
        target.myToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'myToolbarLayout'", ToolbarView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.home_vip2_card_view = Utils.findRequiredViewAsType(source, R.id.home_vip2_card_view, "field 'home_vip2_card_view'", CardView.class);
        target.home_vip2 = Utils.findRequiredViewAsType(source, R.id.home_vip2, "field 'home_vip2'", ImageView.class);
        // Field names do not follow the ids here: cancel feeds quickCancel, save feeds quickSave,
        // arrow_down feeds lottieDownload, business_layout feeds promoteLayout, cta_pro feeds
        // syncTryButton. Renaming an id means editing these lines, not just the field.
        target.quickCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'quickCancel'", TextView.class);
        target.quickCancelLayout = Utils.findRequiredViewAsType(source, R.id.cancel_layout, "field 'quickCancelLayout'", CardView.class);
        target.quickSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'quickSave'", TextView.class);
        target.quickSaveLayout = Utils.findRequiredView(source, R.id.save_layout, "field 'quickSaveLayout'");
        target.quickArea = Utils.findRequiredViewAsType(source, R.id.quick_area, "field 'quickArea'", ConstraintLayout.class);
        target.quickEditText = Utils.findRequiredViewAsType(source, R.id.quick_edit, "field 'quickEditText'", EditText.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parentview, "field 'parentView'", LinearLayout.class);
        target.moreMenu = Utils.findRequiredViewAsType(source, R.id.menu_more, "field 'moreMenu'", ImageView.class);
        target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_layout, "field 'selectedLayout'", ConstraintLayout.class);
        target.cancelSelectedView = Utils.findRequiredViewAsType(source, R.id.cancel_choose, "field 'cancelSelectedView'", ImageView.class);
        target.selectedNumView = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'selectedNumView'", TextView.class);
        target.selectedAllView = Utils.findRequiredViewAsType(source, R.id.selected_all, "field 'selectedAllView'", ImageView.class);
        target.deleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteView'", ImageView.class);
        // lottieDownload is a LottieAnimationView, so the arrow_down element must be declared as
        // that Lottie view in the layout.
        target.lottieDownload = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'lottieDownload'", LottieAnimationView.class);
        target.promoteLayout = Utils.findRequiredViewAsType(source, R.id.business_layout, "field 'promoteLayout'", CardView.class);
        // promote_banner is looked up here and again for syncBanner, and both lookups search the
        // same tree for the same id, so the two fields hold the same CardView. In the same way
        // cta_pro fills both backUpActionView and syncTryButton.
        target.backupPromoteView = Utils.findRequiredViewAsType(source, R.id.promote_banner, "field 'backupPromoteView'", CardView.class);
        target.backUpActionView = Utils.findRequiredViewAsType(source, R.id.cta_pro, "field 'backUpActionView'", CardView.class);
        target.guideText = Utils.findRequiredViewAsType(source, R.id.guide_text, "field 'guideText'", TextView.class);
        target.syncBanner = Utils.findRequiredViewAsType(source, R.id.promote_banner, "field 'syncBanner'", CardView.class);
        target.syncTryButton = Utils.findRequiredViewAsType(source, R.id.cta_pro, "field 'syncTryButton'", CardView.class);
        target.arrow_icon = Utils.findRequiredViewAsType(source, R.id.arrow_icon, "field 'arrow_icon'", ImageView.class);
        target.guide_text_2 = Utils.findRequiredViewAsType(source, R.id.guide_text_2, "field 'guide_text_2'", TextView.class);
        // clClipboard, like toolbar_title below, is untyped, so only the id has to exist.
        target.clClipboard = Utils.findRequiredView(source, R.id.clClipboard, "field 'clClipboard'");
        target.tvClipboardContent = Utils.findRequiredViewAsType(source, R.id.tvClipboardContent, "field 'tvClipboardContent'", TextView.class);
        target.toolbar_title = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    }

    @Override
    public void unbind() {
        // The fragment is copied to a local and this.target is nulled before any field is cleared.
        // A second call therefore sees null and throws "Bindings already cleared." instead of
        // clearing again.
        ListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, in the same order. A binding added above needs a
        // matching null here, or the fragment keeps a reference to that view after unbind.
        target.list = null;
        target.emptyLayout = null;
        target.emptyImg = null;
        target.emptyTextView = null;
        target.adContainer = null;
        target.myToolbarLayout = null;
        target.toolbar = null;
        target.home_vip2_card_view = null;
        target.home_vip2 = null;
        target.quickCancel = null;
        target.quickCancelLayout = null;
        target.quickSave = null;
        target.quickSaveLayout = null;
        target.quickArea = null;
        target.quickEditText = null;
        target.parentView = null;
        target.moreMenu = null;
        target.selectedLayout = null;
        target.cancelSelectedView = null;
        target.selectedNumView = null;
        target.selectedAllView = null;
        target.deleteView = null;
        target.lottieDownload = null;
        target.promoteLayout = null;
        target.backupPromoteView = null;
        target.backUpActionView = null;
        target.guideText = null;
        target.syncBanner = null;
        target.syncTryButton = null;
        target.arrow_icon = null;
        target.guide_text_2 = null;
        target.clClipboard = null;
        target.tvClipboardContent = null;
        target.toolbar_title = null;
    }
}
