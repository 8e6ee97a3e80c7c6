/*
 * Wraps an AppLovin MAX interstitial as an AdAdapter with a 20-second load timeout. loadAd needs a
 * non-null listener and an Activity context, creates the MaxInterstitialAd once, requests an ad
 * and starts the monitor. This class is its own MAX listener. A load stores the MaxAd and notifies
 * the listener and base class; a failure forwards the error and stops the monitor. getAdSource
 * inspects the loaded ad's network name to report fb or lovin.
 */
package src.ad.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import src.ad.AdConstants;
import src.ad.AdLog;

public class ApplovinInterstitialAdapter extends AdAdapter implements MaxAdListener {
    private MaxInterstitialAd interstitialAd;
    private Context mContext;
    private String key;
    /**
     * Last loaded ad; only getAdSource reads it.
     */
    private MaxAd rawAd;
    private boolean isFirstLoad = true;

    public ApplovinInterstitialAdapter(Context context, String key, String slot) {
        super(context, key, slot);
        mContext = context;
        this.key = key;
        // Overrides the base-class timeout for this format: 20 * 1000 ms = 20 seconds.
        LOAD_TIMEOUT = 20 * 1000;
    }

    private void postAdLoadFail(Integer ErrorCode, String ErrorMessage) {
        // Builds the message with the code last, for example message "x" and code 5 give "x 5".
        final String error = ErrorMessage + " " + ErrorCode;
        onError(error);

        // The toast is shown only in debug builds and is posted to the AdLoader handler, so it
        // runs on that handler's thread.
        if (AdConstants.DEBUG) {
            AdLoader.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AdLoader.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });

        }

        stopMonitor();
    }

    private void postAdLoaded() {
        mLoadedTime = System.currentTimeMillis();

        onAdLoaded();
        stopMonitor();
    }

    @Override
    public AdSource getAdSource() {
        try {
            if (rawAd == null) {
                return AdSource.lovin;
            }
            // "meta" and "facebook" are matched case-insensitively and "fb" case-sensitively. For
            // example, "Meta Audience Network" lowercases to contain "meta" and gives fb. Any
            // exception, such as a null network name, falls through to lovin.
            if (rawAd.getNetworkName().toLowerCase().contains("meta") || rawAd.getNetworkName().toLowerCase().contains("facebook")
                    || rawAd.getNetworkName().contains("fb")) {
                return AdSource.fb;
            }
        } catch (Exception ee) {

        }

        return AdSource.lovin;
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        Log.d("fuseAdLoader", "applovin inters load interstitialAd");
        adListener = listener;

        // With no listener there is nobody to report to, so nothing is loaded and no monitor
        // starts.
        if (listener == null) {
            AdLog.e("listener is null!!");
            return;
        }

        // MaxInterstitialAd is built with an Activity. Other contexts fail through the listener,
        // and debug builds crash instead.
        if (!(context instanceof Activity)) {
            listener.onError("No activity context found!");
            if (AdConstants.DEBUG) {
                throw new RuntimeException("applovin interstitial need activity context !");
            }
            return;
        }

        // The interstitial object is created on the first load and reused, with this adapter set
        // as its listener.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(mKey, (Activity) context);
            interstitialAd.setListener(this);
        }

        interstitialAd.loadAd();
        startMonitor();
    }

    @Override
    protected void onTimeOut() {
        if (adListener != null) {
            adListener.onError("TIME_OUT");
        }
    }

    @Override
    public String getAdType() {
        return "lovin_media_interstitial";
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("fuseAdLoader", "applovin inters loaded");
        // Kept so getAdSource can read the serving network.
        this.rawAd = ad;
        mLoadedTime = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
        // Notifies the base class and stops the monitor after the listener has been told.
        postAdLoaded();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String i, MaxError maxError) {
        // The listener gets the MaxError text here, and postAdLoadFail then reports a
        // message-plus-code string through the base onError.
        if (adListener != null) {
            adListener.onError("ErrorCode: " + maxError);
        }
        postAdLoadFail(maxError.getCode(), maxError.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {

    }
}
