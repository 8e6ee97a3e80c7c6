/*
 * Forwards AdMob callbacks to the adapter. A load or a failure goes through the notify methods,
 * which also stop the timeout, and a failure code becomes text: code 3 gives "ErrorCode: 3".
 */
package src.ad.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Passes an AdMob banner's or interstitial's events on to its adapter.
 */
class AdmobListener extends AdListener {

    private final AdAdapter mAdapter;

    AdmobListener(AdAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onAdLoaded() {
        mAdapter.notifyAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        mAdapter.notifyLoadFailed("ErrorCode: " + errorCode);
    }

    @Override
    public void onAdClicked() {
        mAdapter.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        mAdapter.onAdClosed();
    }
}
