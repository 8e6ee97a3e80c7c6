/*
 * Asks AdMob for one native ad per load, using the SDK's own loader builder, and keeps only the
 * newest ad. Once an ad has arrived, getAdView inflates the binder's layout inside a
 * UnifiedNativeAdView. It fills whichever title, body, call-to-action and icon views the binder's
 * ids find, then attaches the ad to that view. A success or a failure goes through the base notify
 * methods, which stop the timeout, and clicks go to the base onAdClicked.
 */
package src.ad.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import src.ad.AdLog;
import src.ad.AdViewBinder;

/**
 * An AdMob native ad for the config source "adm", laid out with the slot's AdViewBinder.
 */
public class AdmobNativeAdapter extends AdAdapter {

    private UnifiedNativeAd mNativeAd;

    public AdmobNativeAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        mStartLoadedTime = System.currentTimeMillis();
        adListener = listener;
        AdLog.d("load admob native " + getAdType());
        // The name is written in full because the module's AdLoader in this package has the same
        // simple name.
        com.google.android.gms.ads.AdLoader loader = new com.google.android.gms.ads.AdLoader.Builder(context, mKey)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad it replaces is destroyed first, so the adapter holds only one ad
                        // at a time.
                        if (mNativeAd != null) {
                            mNativeAd.destroy();
                        }
                        mNativeAd = unifiedNativeAd;
                        notifyAdLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        notifyLoadFailed("ErrorCode: " + errorCode);
                    }

                    @Override
                    public void onAdClicked() {
                        AdmobNativeAdapter.this.onAdClicked();
                    }
                })
                .build();
        // The timeout starts after the loader is built but before the request goes out.
        startMonitor();
        loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The binder given, or else the one registered for the slot, names the layout and its views.
     * Without a binder or a loaded ad there is no view.
     */
    @Override
    public View getAdView(Context context, AdViewBinder viewBinder) {
        // When no binder is passed, the binder registered for this slot is used.
        AdViewBinder binder = viewBinder != null ? viewBinder : AdLoader.getViewbinder(mSlot);
        if (mNativeAd == null || binder == null) {
            return null;
        }
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        // The layout is inflated with attachToRoot false, so it takes its layout params from
        // adView and is then added to adView by hand.
        View content = LayoutInflater.from(context).inflate(binder.layoutId, adView, false);
        adView.addView(content);

        TextView title = content.findViewById(binder.titleId);
        // Each asset view is optional. If findViewById cannot find a binder id in the layout, that
        // asset is skipped and not registered.
        if (title != null) {
            title.setText(mNativeAd.getHeadline());
            adView.setHeadlineView(title);
        }
        TextView text = content.findViewById(binder.textId);
        if (text != null) {
            text.setText(mNativeAd.getBody());
            adView.setBodyView(text);
        }
        TextView action = content.findViewById(binder.callToActionId);
        if (action != null) {
            action.setText(mNativeAd.getCallToAction());
            adView.setCallToActionView(action);
        }
        ImageView icon = content.findViewById(binder.iconImageId);
        if (icon != null) {
            // The icon view is hidden when the ad has no icon, but it is still registered with the
            // SDK.
            if (mNativeAd.getIcon() != null) {
                icon.setImageDrawable(mNativeAd.getIcon().getDrawable());
            } else {
                icon.setVisibility(View.GONE);
            }
            adView.setIconView(icon);
        }
        // The ad is set after the asset views are registered, so the SDK knows which views belong
        // to it.
        adView.setNativeAd(mNativeAd);
        // Each call builds a new view for the same ad.
        registerViewForInteraction(adView);
        return adView;
    }

    @Override
    public String getTitle() {
        // This is null before the first load arrives and after destroy.
        return mNativeAd != null ? mNativeAd.getHeadline() : null;
    }

    @Override
    public String getAdType() {
        return "adm";
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.admob;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mNativeAd != null) {
            // Clearing the field makes getAdView and getTitle return null afterwards, instead of
            // using a destroyed ad.
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }
}
