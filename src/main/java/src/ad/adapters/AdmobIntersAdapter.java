/*
 * Loads an AdMob interstitial into one InterstitialAd, which the first load creates and every
 * later load reuses. AdmobListener passes its load, failure, click and close events to the base
 * adapter. getAdView stays the base version, which always returns null.
 */
package src.ad.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import src.ad.AdLog;

/**
 * An AdMob interstitial for the config source "ab_interstitial". It is full screen, so it has no
 * view to hand out.
 */
public class AdmobIntersAdapter extends AdAdapter {

    private InterstitialAd mInterstitialAd;

    public AdmobIntersAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        mStartLoadedTime = System.currentTimeMillis();
        adListener = listener;
        // The ad unit and listener are set only on creation. Later loads reuse them.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(mKey);
            mInterstitialAd.setAdListener(new AdmobListener(this));
        }
        AdLog.d("load admob interstitial " + getAdType());
        // The timeout starts before the request, so a network that never answers ends as
        // "TIME_OUT".
        startMonitor();
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public String getAdType() {
        return "ab_interstitial";
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.admob;
    }
}
