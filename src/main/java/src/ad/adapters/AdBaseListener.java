package src.ad.adapters;

import src.ad.AdLog;

/**
 * A listener that needs only the events it overrides. A load is reported through onAdLoaded()
 * without the ad, which the caller takes from the loader's cache.
 */
public class AdBaseListener implements IAdLoadListener {

    public void onAdLoaded() {
    }

    @Override
    public void onAdLoaded(IAdAdapter ad) {
        onAdLoaded();
    }

    @Override
    public void onAdClicked(IAdAdapter ad) {
    }

    @Override
    public void onAdClosed(IAdAdapter ad) {
    }

    @Override
    public void onError(String error) {
        AdLog.d("Ad load error: " + error);
    }
}
