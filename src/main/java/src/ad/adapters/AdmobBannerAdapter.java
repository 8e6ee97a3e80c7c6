/*
 * Loads an AdMob 320x50 banner into one AdView, which the first load creates and every later load
 * reuses. AdmobListener passes the view's events back to the base adapter, which stops the timeout
 * and tells the listener. getAdView hands out that same view and marks the adapter shown.
 */
package src.ad.adapters;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import src.ad.AdLog;
import src.ad.AdViewBinder;

/**
 * An AdMob banner (320x50) for the config source "ab_banner". The view is built on the first
 * load and reused; it does not refresh by itself between loads.
 */
public class AdmobBannerAdapter extends AdAdapter {

    private AdView mAdView;

    public AdmobBannerAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        mStartLoadedTime = System.currentTimeMillis();
        adListener = listener;
        // The view keeps the ad unit, size and listener it got on the first load, and the context
        // of that load.
        if (mAdView == null) {
            mAdView = new AdView(context);
            mAdView.setAdUnitId(mKey);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdListener(new AdmobListener(this));
        }
        AdLog.d("load admob banner " + getAdType());
        // The timeout starts before the request, so a network that never answers ends as
        // "TIME_OUT".
        startMonitor();
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public View getAdView(Context context, AdViewBinder viewBinder) {
        // Before any load the view is null and null is returned, yet the adapter is still marked
        // shown.
        registerViewForInteraction(mAdView);
        return mAdView;
    }

    @Override
    public String getAdType() {
        return "ab_banner";
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.admob;
    }

    @Override
    public void destroy() {
        // super.destroy() stops the timeout, so no "TIME_OUT" error follows once the view is gone.
        super.destroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
