/*
 * Bridges a Smaato interstitial into AdMob mediation, turning Smaato listener events into calls on
 * AdMob's load and show callbacks. loadAd keeps the load callback, sets the mediation metadata and
 * starts the Smaato request with this object as listener, so results come back through the on*
 * methods. When the ad loads, the load callback's onSuccess receives a MediationInterstitialAd
 * that shows the ad on an Activity, and the callback it returns is kept for click, open, close and
 * impression reports. The two callback fields are the shared state. onDestroy clears them, after
 * which every handler does nothing.
 */
package com.smaato.sdk.adapters.admob.interstitial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialBase;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

public class SMAAdMobInterstitialAd implements EventListener {

    private static final String TAG = "SMAAdMobInterstitialAd";

    /**
     * Set only in onAdLoaded, so it is null until a load succeeds and again after onDestroy;
     * onAdError uses that null to choose between a show failure and a load failure.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;
    /**
     * Raw type, so the result of onSuccess must be cast in onAdLoaded; held from loadAd until
     * onDestroy.
     */
    private MediationAdLoadCallback mediationAdLoadCallback;

    public void loadAd(String smaatoAdSpaceId, String serverParameter, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        Log.d(TAG, "Load Smaato interstitial ad...");
        this.mediationAdLoadCallback = mediationAdLoadCallback;

        // These static setters run on every load, before Interstitial.loadAd starts the request.
        InterstitialBase.setMediationAdapterVersion("20.3.0");
        InterstitialBase.setMediationNetworkSDKVersion("20.3.0");
        InterstitialBase.setMediationNetworkName(SMAAdMobSmaatoInterstitialAdapter.class.getSimpleName());

        // Passing this as listener means every outcome of the request arrives through the
        // EventListener methods below.
        Interstitial.loadAd(smaatoAdSpaceId, this);
    }

    @Override
    public void onAdClicked(InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad clicked.");
        // A click before a successful load is dropped because the show callback is still null.
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::reportAdClicked);
    }

    @Override
    public void onAdClosed(InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad closed.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::onAdClosed);
    }

    @Override
    public void onAdError(InterstitialAd interstitialAd, InterstitialError interstitialError) {
        String errorMessage = "Smaato interstitial ad failed to load. Error: " + interstitialError.toString();
        Log.d(TAG, errorMessage);
        // An ad error after a successful load is reported as a show failure, otherwise as a load
        // failure, with its code chosen by create().
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.onAdFailedToShow(create(interstitialError, errorMessage));
        } else {
            Objects.onNotNull(mediationAdLoadCallback, callback -> callback.onFailure(create(interstitialError, errorMessage)));
        }
    }

    @Override
    public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {
        String errorMessage = "Smaato interstitial ad failed to load. Error: " + interstitialRequestError.getInterstitialError().toString();
        Log.d(TAG, errorMessage);
        Objects.onNotNull(mediationAdLoadCallback, callback -> callback.onFailure(create(interstitialRequestError.getInterstitialError(), errorMessage)));
    }

    // Maps Smaato errors to AdMob error codes (0 internal, 1 invalid request, 2 network, 3 no fill)
    private AdError create(InterstitialError interstitialError, String message) {

        // AD_UNLOADED shares code 0 with INTERNAL_ERROR, and any value not listed falls to code 3,
        // the same as NO_AD_AVAILABLE; for example a NETWORK_ERROR yields an AdError with code 2
        // and the given message.
        switch (interstitialError) {
            case INTERNAL_ERROR:
                return new AdError(0, message, "com.smaato.android.sdk");
            case INVALID_REQUEST:
                return new AdError(1, message, "com.smaato.android.sdk");
            case NETWORK_ERROR:
                return new AdError(2, message, "com.smaato.android.sdk");
            case NO_AD_AVAILABLE:
                return new AdError(3, message, "com.smaato.android.sdk");
            case AD_UNLOADED:
                return new AdError(0, message, "com.smaato.android.sdk");
            default:
                return new AdError(3, message, "com.smaato.android.sdk");
        }
    }

    @Override
    public void onAdImpression(InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad impressed.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::reportAdImpression);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad loaded.");
        // The object returned by onSuccess becomes the show-time callback, so impression, click,
        // open and close reports only work after this line has run.
        Objects.onNotNull(mediationAdLoadCallback, callback -> {
            mediationInterstitialAdCallback = (MediationInterstitialAdCallback) callback.onSuccess((MediationInterstitialAd) context -> {
                // Only an Activity can host the ad; any other context is reported through the load
                // callback's onFailure as an invalid-request error, and the ad is not shown.
                if (context instanceof Activity) {
                    interstitialAd.showAd((Activity) context);
                } else {
                    String errorMessage = "Failed to show Smaato Interstitial ad due to not initialised interstitialAd and/or activity objects";
                    Log.e(TAG, errorMessage);
                    callback.onFailure(SMAAdError.createInvalidRequestError(errorMessage));
                }
            });
        });
    }

    @Override
    public void onAdOpened(InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad opened.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::onAdOpened);
    }

    @Override
    public void onAdTTLExpired(InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad expired.");
        // Expiry goes only to the load callback, as an invalid-request failure; the show callback
        // is not told.
        Objects.onNotNull(mediationAdLoadCallback, callback -> callback.onFailure(SMAAdError.createInvalidRequestError("Smaato interstitial ad expired.")));
    }

    /**
     * Every handler above checks these fields for null first, so once both are cleared any later
     * Smaato event is logged and otherwise ignored.
     */
    public void onDestroy() {
        mediationAdLoadCallback = null;
        mediationInterstitialAdCallback = null;
    }
}
