/*
 * Binds the views of a MineFragment layout to the fragment's fields by id and releases them on
 * unbind. The constructor keeps the fragment and assigns each field from a required lookup under
 * the given root. unbind takes the kept fragment, clears its own reference so it cannot run twice,
 * and sets every bound field back to null. The bound views include text views, card and constraint
 * layouts, a TextBanner and two WaveViewHomeAdd views, some fetched by type and some as plain
 * Views.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.view.TextBanner;
import notes.notebook.android.mynotes.view.WaveViewHomeAdd;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and reset to null by unbind; null marks the binding as spent.
     */
    private MineFragment target;

    /**
     * Each lookup throws IllegalStateException, quoting the field name given here, if the id is
     * absent from source or, for typed lookups, if the view is not of the stated class. The target
     * is stored before any lookup, so if one throws, the fields bound before it stay set on the
     * fragment.
     */
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // Untyped lookups such as this one, next, the new layouts and the discount and time
        // backgrounds take any View, so their layout types may change without touching this class.
        target.mProfilePhotoLayout = Utils.findRequiredView(source, R.id.profile_photo_layout, "field 'mProfilePhotoLayout'");
        target.next = Utils.findRequiredView(source, R.id.next, "field 'next'");
        // Typed lookups from here cast the found view. For example, the element with
        // profile_photo_image_view must be an ImageView or a subclass of it.
        target.mProfilePhotoImageView = Utils.findRequiredViewAsType(source, R.id.profile_photo_image_view, "field 'mProfilePhotoImageView'", ImageView.class);
        target.mGoogleNameTextView = Utils.findRequiredViewAsType(source, R.id.google_name_text_view, "field 'mGoogleNameTextView'", TextView.class);
        target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'mUserNameTextView'", TextView.class);
        target.mMailTextView = Utils.findRequiredViewAsType(source, R.id.mail_text_view, "field 'mMailTextView'", TextView.class);
        target.mNotesNumTextView = Utils.findRequiredViewAsType(source, R.id.notes_num_text_view, "field 'mNotesNumTextView'", TextView.class);
        target.mNotesTextView = Utils.findRequiredViewAsType(source, R.id.notes_text_view, "field 'mNotesTextView'", TextView.class);
        target.mWordsNumTextView = Utils.findRequiredViewAsType(source, R.id.words_num_text_view, "field 'mWordsNumTextView'", TextView.class);
        target.mWordsTextView = Utils.findRequiredViewAsType(source, R.id.words_text_view, "field 'mWordsTextView'", TextView.class);
        target.mDaysNumTextView = Utils.findRequiredViewAsType(source, R.id.days_num_text_view, "field 'mDaysNumTextView'", TextView.class);
        target.mDaysTextView = Utils.findRequiredViewAsType(source, R.id.days_text_view, "field 'mDaysTextView'", TextView.class);
        // The id differs from the field here: tvGoCardView fills proLayout. Below, followUs fills
        // fbLayout and statstics_layout fills stasticsLayout, so searching for a field name will
        // not find its id.
        target.proLayout = Utils.findRequiredViewAsType(source, R.id.tvGoCardView, "field 'proLayout'", CardView.class);
        target.syncLayout = Utils.findRequiredViewAsType(source, R.id.sync_layout, "field 'syncLayout'", ConstraintLayout.class);
        target.widgetLayout = Utils.findRequiredViewAsType(source, R.id.widget_layout, "field 'widgetLayout'", CardView.class);
        target.themeLayout = Utils.findRequiredViewAsType(source, R.id.theme_layout, "field 'themeLayout'", CardView.class);
        target.fbLayout = Utils.findRequiredViewAsType(source, R.id.followUs, "field 'fbLayout'", ConstraintLayout.class);
        target.stasticsLayout = Utils.findRequiredViewAsType(source, R.id.statstics_layout, "field 'stasticsLayout'", ConstraintLayout.class);
        // settings_layout, lock_layout and rate_layout must all be ConstraintLayouts, unlike
        // widget_layout and theme_layout above, which must be CardViews.
        target.settingLayout = Utils.findRequiredViewAsType(source, R.id.settings_layout, "field 'settingLayout'", ConstraintLayout.class);
        target.lockLayout = Utils.findRequiredViewAsType(source, R.id.lock_layout, "field 'lockLayout'", ConstraintLayout.class);
        target.rateLayout = Utils.findRequiredViewAsType(source, R.id.rate_layout, "field 'rateLayout'", ConstraintLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.promote_title, "field 'titleView'", TextView.class);
        target.titleViewB = Utils.findRequiredViewAsType(source, R.id.promote_title_b, "field 'titleViewB'", TextView.class);
        // customTextBanner must be a TextBanner, an app class, so the layout has to declare that
        // exact view or a subclass.
        target.vipContentBanner = Utils.findRequiredViewAsType(source, R.id.customTextBanner, "field 'vipContentBanner'", TextBanner.class);
        // widgetNewLayout and themeNewLayout are untyped and so accept any View under these ids.
        target.widgetNewLayout = Utils.findRequiredView(source, R.id.widget_new_layout, "field 'widgetNewLayout'");
        target.themeNewLayout = Utils.findRequiredView(source, R.id.theme_new_layout, "field 'themeNewLayout'");
        target.widgetBgImageView = Utils.findRequiredViewAsType(source, R.id.widget_bg_image_view, "field 'widgetBgImageView'", ImageView.class);
        target.themeBgImageView = Utils.findRequiredViewAsType(source, R.id.theme_bg_image_view, "field 'themeBgImageView'", ImageView.class);
        target.vipArrowView = Utils.findRequiredViewAsType(source, R.id.vip_action, "field 'vipArrowView'", ImageView.class);
        // pro_layout_b fills vipProContainerB and pro_layout fills vipProContainerA. Both of them,
        // and pro_layout_discount, must be CardViews.
        target.vipProContainerB = Utils.findRequiredViewAsType(source, R.id.pro_layout_b, "field 'vipProContainerB'", CardView.class);
        target.vipProContainerA = Utils.findRequiredViewAsType(source, R.id.pro_layout, "field 'vipProContainerA'", CardView.class);
        target.pro_layout_discount = Utils.findRequiredViewAsType(source, R.id.pro_layout_discount, "field 'pro_layout_discount'", CardView.class);
        target.GoDiscount = Utils.findRequiredViewAsType(source, R.id.GoDiscount, "field 'GoDiscount'", ImageView.class);
        // Both wave fields use the same app view class, WaveViewHomeAdd, under two separate ids.
        target.widgetWaveView = Utils.findRequiredViewAsType(source, R.id.widget_wave, "field 'widgetWaveView'", WaveViewHomeAdd.class);
        target.themeWaveView = Utils.findRequiredViewAsType(source, R.id.theme_wave, "field 'themeWaveView'", WaveViewHomeAdd.class);
        target.vip_life_top_round = Utils.findRequiredViewAsType(source, R.id.vip_life_top_round, "field 'vip_life_top_round'", TextView.class);
        // discountBg is cast to ImageView, while discountBg50, discountBg70 and the three
        // linearLayoutTimeBg views are fetched as plain Views.
        target.discountBg = Utils.findRequiredViewAsType(source, R.id.discountBg, "field 'discountBg'", ImageView.class);
        target.discountBg50 = Utils.findRequiredView(source, R.id.discountBg50, "field 'discountBg50'");
        target.discountBg70 = Utils.findRequiredView(source, R.id.discountBg70, "field 'discountBg70'");
        target.linearLayoutTimeBg = Utils.findRequiredView(source, R.id.linearLayoutTimeBg, "field 'linearLayoutTimeBg'");
        target.linearLayoutTimeBg_90 = Utils.findRequiredView(source, R.id.linearLayoutTimeBg_90, "field 'linearLayoutTimeBg_90'");
        target.linearLayoutTimeBg_time = Utils.findRequiredView(source, R.id.linearLayoutTimeBg_time, "field 'linearLayoutTimeBg_time'");
    }

    @Override
    public void unbind() {
        // The fragment is copied to a local and this.target is cleared first, so a later call
        // finds null and throws "Bindings already cleared."
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here in the same order, so a new
        // binding needs its own line here too.
        target.mProfilePhotoLayout = null;
        target.next = null;
        target.mProfilePhotoImageView = null;
        target.mGoogleNameTextView = null;
        target.mUserNameTextView = null;
        target.mMailTextView = null;
        target.mNotesNumTextView = null;
        target.mNotesTextView = null;
        target.mWordsNumTextView = null;
        target.mWordsTextView = null;
        target.mDaysNumTextView = null;
        target.mDaysTextView = null;
        target.proLayout = null;
        target.syncLayout = null;
        target.widgetLayout = null;
        target.themeLayout = null;
        target.fbLayout = null;
        target.stasticsLayout = null;
        target.settingLayout = null;
        target.lockLayout = null;
        target.rateLayout = null;
        target.titleView = null;
        target.titleViewB = null;
        target.vipContentBanner = null;
        target.widgetNewLayout = null;
        target.themeNewLayout = null;
        target.widgetBgImageView = null;
        target.themeBgImageView = null;
        target.vipArrowView = null;
        target.vipProContainerB = null;
        target.vipProContainerA = null;
        target.pro_layout_discount = null;
        target.GoDiscount = null;
        target.widgetWaveView = null;
        target.themeWaveView = null;
        target.vip_life_top_round = null;
        target.discountBg = null;
        target.discountBg50 = null;
        target.discountBg70 = null;
        target.linearLayoutTimeBg = null;
        target.linearLayoutTimeBg_90 = null;
        target.linearLayoutTimeBg_time = null;
    }
}
