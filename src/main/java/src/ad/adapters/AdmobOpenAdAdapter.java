/*
 * Loads an AdMob app-open ad in portrait. Each load makes a static SDK request and keeps the
 * AppOpenAd that arrives. A success or a failure goes through the base notify methods, which stop
 * the timeout and tell the listener. No view is handed out.
 */
package src.ad.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import src.ad.AdLog;

/**
 * An AdMob app-open ad (portrait) for the config source "ab_openad". It is full screen, so it has
 * no view to hand out.
 */
public class AdmobOpenAdAdapter extends AdAdapter {

    private AppOpenAd mAppOpenAd;

    public AdmobOpenAdAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        mStartLoadedTime = System.currentTimeMillis();
        adListener = listener;
        AdLog.d("load admob open ad " + getAdType());
        // The timeout starts before the request, so a load that never calls back ends as
        // "TIME_OUT".
        startMonitor();
        AppOpenAd.load(context, mKey, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                        // The new ad replaces any one kept from an earlier load.
                        mAppOpenAd = appOpenAd;
                        notifyAdLoaded();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        // A failure code becomes text, so code 3 is reported as "ErrorCode: 3".
                        notifyLoadFailed("ErrorCode: " + errorCode);
                    }
                });
    }

    @Override
    public String getAdType() {
        return "ab_openad";
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.admob;
    }
}
