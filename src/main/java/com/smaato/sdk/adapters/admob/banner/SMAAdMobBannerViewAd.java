/*
 * Bridges a Smaato BannerView to Google Mobile Ads mediation callbacks. loadAd must come first: it
 * keeps the load callback, builds a BannerView with auto-reload disabled, registers this object as
 * its listener and starts the request. A successful load hands the view to the load callback and
 * keeps the banner callback returned in exchange, which impression and click events then use.
 * Failure and expiry go back through the load callback instead. Every callback is reached through
 * onNotNull, so events arriving before success or after onDestroy are dropped.
 */
package com.smaato.sdk.adapters.admob.banner;

import static com.smaato.sdk.core.util.Objects.onNotNull;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.core.widget.ZAy.xzB.HClSEubK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

public class SMAAdMobBannerViewAd implements BannerView.EventListener {

    private static final String TAG = "SMAAdMobBannerViewAd";

    @Nullable
    private MediationAdLoadCallback mediationAdLoadCallback;
    /**
     * Stays null until onAdLoaded receives it from onSuccess; impression and click reports depend
     * on it.
     */
    @Nullable
    private MediationBannerAdCallback bannerAdCallback;
    @Nullable
    BannerView bannerView;

    public void loadAd(@NonNull String adSpaceId,
                @NonNull BannerAdSize size,
                @NonNull Context context,
                @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        bannerView = new BannerView(context);
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        bannerView.setEventListener(this);
        Log.d(TAG, "Load Smaato banner ad...");
        bannerView.setMediationAdapterVersion("20.3.0");
        Log.i("GoogleApiAvailability", "20.3.0");
        bannerView.setMediationNetworkSDKVersion("20.3.0");
        bannerView.setMediationNetworkName(SMAAdMobSmaatoBannerAdapter.class.getSimpleName());
        bannerView.loadAd(adSpaceId, size);
    }

    @Override
    public void onAdLoaded(@NonNull BannerView bannerView) {
        Log.d(TAG, HClSEubK.GSxLfLyfYXdO);
        // The lambda returns the bannerView parameter, which shadows the field, so the view given
        // to mediation is the instance that reported the load.
        onNotNull(mediationAdLoadCallback, callback ->
                bannerAdCallback = (MediationBannerAdCallback) callback.onSuccess((MediationBannerAd) () -> bannerView));
    }

    @Override
    public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
        String message = "Smaato banner ad failed to load. Error: " + bannerError.toString();
        Log.e(TAG, message);
        onNotNull(mediationAdLoadCallback, callback ->
                callback.onFailure(createAdError(bannerError, message)));
    }

    /**
     * Maps INVALID_REQUEST, NETWORK_ERROR and NO_AD_AVAILABLE to codes 1, 2 and 3, and every other
     * error to 0, all under the same domain string.
     */
    public static AdError createAdError(final BannerError bannerError, final String message) {
        switch (bannerError) {
            case INVALID_REQUEST:
                return new AdError(1, message, "com.smaato.android.sdk");
            case NETWORK_ERROR:
                return new AdError(2, message, "com.smaato.android.sdk");
            case NO_AD_AVAILABLE:
                return new AdError(3, message, "com.smaato.android.sdk");
            default:
                return new AdError(0, message, "com.smaato.android.sdk");

        }
    }

    @Override
    public void onAdImpression(@NonNull BannerView bannerView) {
        onNotNull(bannerAdCallback, MediationAdCallback::reportAdImpression);
    }

    @Override
    public void onAdClicked(@NonNull BannerView bannerView) {
        Log.d(TAG, "Smaato banner ad clicked.");
        // A single click produces three reports in this order: opened, clicked, then left
        // application.
        onNotNull(bannerAdCallback, MediationAdCallback::onAdOpened);
        onNotNull(bannerAdCallback, MediationAdCallback::reportAdClicked);
        onNotNull(bannerAdCallback, MediationBannerAdCallback::onAdLeftApplication);
    }

    @Override
    public void onAdTTLExpired(@NonNull BannerView bannerView) {
        Log.d(TAG, "Smaato banner ad expired.");
        // Expiry is reported as an invalid-request failure through the load callback, not through
        // bannerAdCallback.
        onNotNull(mediationAdLoadCallback, callback ->
                callback.onFailure(SMAAdError.createInvalidRequestError("Smaato banner ad expired.")));
    }

    /**
     * Detaches the listener before destroying the view, so no later event reaches this object,
     * then clears all three fields; a second call only reassigns nulls.
     */
    public void onDestroy() {
        if (null != bannerView) {
            bannerView.setEventListener(null);
            bannerView.destroy();
        }
        mediationAdLoadCallback = null;
        bannerAdCallback = null;
        bannerView = null;
    }
}
