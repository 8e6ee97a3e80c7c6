/*
 * Loads AppLovin MAX native ads and exposes the rendered MaxNativeAdView through the AdAdapter
 * interface. loadAd requires an Activity and creates the MaxNativeAdLoader once. Each call
 * installs a fresh load listener and renders into a new view built from the slot's AdViewBinder
 * ids. On success the previous ad is released, the new ad and view are stored and the
 * call-to-action views are toggled. Success and failure both stop the monitor that loadAd started.
 * destroy releases the held ad and the loader.
 */
package src.ad.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import src.ad.AdViewBinder;

public class ApplovinNativeAdapter extends AdAdapter implements MaxAdRevenueListener {
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd mNativeAd;
    /**
     * View from the most recent successful load; getAdView returns it as is.
     */
    View mNativeAdView;


    public ApplovinNativeAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    /**
     * Maps each id in the slot's AdViewBinder onto the MAX binder, so MAX fills the app's own
     * layout. A new view is built for every load.
     */
    private MaxNativeAdView createNativeAdView(Activity activity)
    {
        AdViewBinder adViewBinder = AdLoader.getViewbinder(getSlot());
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(adViewBinder.layoutId)
                .setTitleTextViewId(adViewBinder.titleId)
                .setBodyTextViewId(adViewBinder.textId)
                .setAdvertiserTextViewId(adViewBinder.adFlagId)
                .setIconImageViewId(adViewBinder.iconImageId)
                .setMediaContentViewGroupId(adViewBinder.mainApplovinMediaId)
                .setOptionsContentViewGroupId(adViewBinder.privacyInformationId)
                .setCallToActionButtonId(adViewBinder.callToActionBtnId)
                .build();

        return new MaxNativeAdView(binder, activity);
    }

    private void postAdLoadFail(Integer ErrorCode, String ErrorMessage) {
        // Example: message "x" and code 5 report "x 5".
        onError(ErrorMessage + " " + ErrorCode);

        stopMonitor();
    }

    /**
     * Stores the ad and view before notifying, so a listener that calls getAdView gets the new
     * view.
     */
    private void postAdLoaded(MaxNativeAdView adView, MaxAd ad) {
        mNativeAd = ad;
        mNativeAdView = adView;
        mLoadedTime = System.currentTimeMillis();

        if (adListener != null) {
            adListener.onAdLoaded(this);
        }

        onAdLoaded();
        stopMonitor();
    }

    @Override
    public String getAdType() {
        return "lovin_media";
    }

    @Override
    public void destroy() {
        // The loaded ad is destroyed through the loader before the loader itself. Both fields are
        // cleared even when no loader exists.
        if (nativeAdLoader != null) {
            if (mNativeAd != null) {
                nativeAdLoader.destroy(mNativeAd);
            }
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
        mNativeAd = null;
        mNativeAdView = null;
    }

    @Override
    public AdSource getAdSource() {
        try {
            // Before any load, mNativeAd is null. The exception is caught and lovin is returned.
            if (mNativeAd.getNetworkName().toLowerCase().contains("meta") || mNativeAd.getNetworkName().toLowerCase().contains("facebook") ||
                    mNativeAd.getNetworkName().contains("fb")) {
                return AdSource.fb;
            }
        } catch (Exception ee) {

        }

        return AdSource.lovin;
    }

    @Override
    public View getAdView(Context context, AdViewBinder adViewBinder) {
        // Null until a load succeeds and again after destroy.
        return mNativeAdView;
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        adListener = listener;

        if (!(context instanceof Activity)) {
            listener.onError("No activity context found!");
            return;
        }

        // The loader is created only on the first call, with that call's Activity, and reused
        // after that.
        if (nativeAdLoader == null) {
            nativeAdLoader = new MaxNativeAdLoader(mKey, (Activity) context);
        }

        // Replaced on every loadAd, so callbacks always reach the adapter state of the latest
        // request.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd maxAd) {
                // Only one MAX native ad is held at a time; the previous one is released before
                // the new one replaces it.
                if (mNativeAd != null) {
                    nativeAdLoader.destroy(mNativeAd);
                }
                postAdLoaded(nativeAdView, maxAd);
                // Missing ids in the binder raise exceptions that are ignored, so the ad still
                // counts as loaded.
                try {
                    // Show the call-to-action button and hide the plain call-to-action view.
                    AdViewBinder adViewBinder = AdLoader.getViewbinder(getSlot());
                    View vv = nativeAdView.findViewById(adViewBinder.callToActionBtnId);
                    vv.setVisibility(View.VISIBLE);

                    vv = nativeAdView.findViewById(adViewBinder.callToActionId);
                    vv.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }

            @Override
            public void onNativeAdLoadFailed(final String s, final MaxError maxError) {
                // A null MaxError still reports a failure, as "null null".
                String errorMessage = "null";
                Integer code = null;
                if (maxError != null) {
                    code = maxError.getCode();
                    errorMessage = maxError.getMessage();
                }
                postAdLoadFail(code, errorMessage);
            }
        });
        // The view passed here is the one MAX renders into and returns in onNativeAdLoaded.
        nativeAdLoader.loadAd(createNativeAdView((Activity) context));

        // Started after the request is issued; both callbacks above stop it.
        startMonitor();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }
}
