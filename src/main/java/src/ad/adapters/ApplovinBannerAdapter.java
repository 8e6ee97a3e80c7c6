/*
 * Wraps an AppLovin MAX banner view as an AdAdapter for the "lovin_banner" type. loadAd stores the
 * listener and builds the MaxAdView once through initAdView. It then starts the base-class monitor
 * and asks MAX for one banner. The success callback stops the monitor and notifies both the
 * listener and the base class. getAdView hands the same view out after registering it, and destroy
 * tears it down.
 */
package src.ad.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import src.ad.AdLog;
import src.ad.AdViewBinder;
import mindnotes.note.notepad.notebook.memo.stickynotes.R;

public class ApplovinBannerAdapter extends AdAdapter implements MaxAdRevenueListener {
    /**
     * Created lazily by initAdView and reused by every later loadAd until destroy sets it back to
     * null.
     */
    private MaxAdView mRawAd;

    public ApplovinBannerAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    private void initAdView(Context context) {
        if (mRawAd == null) {
            // The ad unit key passed to the constructor is used as the MAX ad unit id. A generated
            // view id gives the banner a unique id inside whatever layout it is added to.
            mRawAd = new MaxAdView(mKey, context);
            mRawAd.setId(ViewCompat.generateViewId());
            mRawAd.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Success path: stamp the load time, stop the monitor, then notify through
                    // postAdLoaded. Other MAX callbacks, including load failure, are left empty,
                    // so only onTimeOut reports an error to the listener.
                    mLoadedTime = System.currentTimeMillis();

                    stopMonitor();
                    postAdLoaded();

                    // Clears the start timestamp that loadAd set, once the load has completed.
                    mStartLoadedTime = 0;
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
                public void onAdLoadFailed(String s, MaxError maxError) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }
            });


            // Full width, with the height taken from the banner_height dimension resource, so the
            // ad fills its container horizontally.
            int height = context.getResources().getDimensionPixelSize(R.dimen.banner_height);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mRawAd.setLayoutParams(lp);
        }
    }

    private void postAdLoaded() {
        mLoadedTime = System.currentTimeMillis();

        if (adListener != null) {
            adListener.onAdLoaded(this);
        }

        onAdLoaded();
        stopMonitor();
    }

    @Override
    public void destroy() {
        super.destroy();
        try {

            // If loadAd was never called, mRawAd is null and the exception is swallowed, so
            // destroy can be called in any state.
            mRawAd.stopAutoRefresh();
            mRawAd.destroy();
            mRawAd = null;
        } catch (Exception ex) {
        }
    }

    @Override
    public String getAdType() {
        return "lovin_banner";
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.lovin;
    }

    @Override
    public View getAdView(Context context, AdViewBinder adViewBinder) {
        // Returns null if loadAd has not run yet, because the view is only created there.
        registerViewForInteraction(mRawAd);
        return mRawAd;
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        mStartLoadedTime = System.currentTimeMillis();
        adListener = listener;

        initAdView(context);
        AdLog.d("loadApplovinNativeExpress");
        startMonitor();
        mRawAd.loadAd();
        // Auto-refresh is stopped right after the request, so the banner changes only when loadAd
        // is called again.
        mRawAd.stopAutoRefresh();
    }

    @Override
    protected void onTimeOut() {
        if (adListener != null) {
            adListener.onError("TIME_OUT");
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }
}
