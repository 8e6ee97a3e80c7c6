package src.ad.adapters;

import android.content.Context;
import android.view.View;

import src.ad.AdLog;
import src.ad.AdViewBinder;
import src.firebase.base.BaseDataReportUtils;
import src.storage.LocalDataSourceImpl;

/**
 * Base of the adapters: the key and slot, the load times, the listener of the running load and a
 * timeout that reports "TIME_OUT" when the network does not answer in LOAD_TIMEOUT milliseconds.
 */
public abstract class AdAdapter implements IAdAdapter {

    protected Context mContext;
    protected String mKey;
    protected String mSlot;
    protected IAdLoadListener adListener;
    protected long mLoadedTime;
    protected long mStartLoadedTime;
    protected int LOAD_TIMEOUT = 15 * 1000;
    private boolean mIsShowed;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            AdLog.d(getAdType() + " load timed out after " + LOAD_TIMEOUT + " ms");
            onTimeOut();
        }
    };

    public AdAdapter(Context context, String key, String slot) {
        mContext = context;
        mKey = key;
        mSlot = slot;
    }

    public String getSlot() {
        return mSlot;
    }

    /** Starts the timeout of the load that was just requested; a second call restarts it. */
    protected void startMonitor() {
        AdLoader.getHandler().removeCallbacks(mTimeoutRunnable);
        AdLoader.getHandler().postDelayed(mTimeoutRunnable, LOAD_TIMEOUT);
    }

    protected void stopMonitor() {
        AdLoader.getHandler().removeCallbacks(mTimeoutRunnable);
    }

    protected void onTimeOut() {
        onError("TIME_OUT");
    }

    /** Called once the network has filled the ad and the listener has been told. */
    protected void onAdLoaded() {
        AdLog.d(mSlot + " " + getAdType() + " loaded in "
                + (mLoadedTime - mStartLoadedTime) + " ms");
    }

    /** The network filled the ad: the timeout stops and the listener hears of it. */
    protected void notifyAdLoaded() {
        mLoadedTime = System.currentTimeMillis();
        stopMonitor();
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
        onAdLoaded();
    }

    /** The network answered without an ad. */
    protected void notifyLoadFailed(String error) {
        stopMonitor();
        onError(error);
    }

    protected void onError(String error) {
        if (adListener != null) {
            adListener.onError(error);
        }
    }

    /**
     * A click is counted per network for AdLoader.checkShouldBanSource, reported, and passed on
     * to the listener.
     */
    protected void onAdClicked() {
        if (AdLoader.isAdmob(this)) {
            LocalDataSourceImpl.getInstance().addAdNumByKey("admob_click_num");
        } else if (AdLoader.isFan(this)) {
            LocalDataSourceImpl.getInstance().addAdNumByKey("fan_click_num");
        }
        AdLoader.checkShouldBanSource();
        BaseDataReportUtils.getInstance().report("ad_" + mSlot + "_click_" + getAdType());
        if (adListener != null) {
            adListener.onAdClicked(this);
        }
    }

    protected void onAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed(this);
        }
    }

    /** Marks the ad shown once its view is handed out, so the loader's cache drops it. */
    protected void registerViewForInteraction(View view) {
        mIsShowed = true;
    }

    @Override
    public View getAdView(Context context, AdViewBinder viewBinder) {
        return null;
    }

    @Override
    public void destroy() {
        stopMonitor();
    }

    @Override
    public boolean isShowed() {
        return mIsShowed;
    }

    @Override
    public long getLoadedTime() {
        return mLoadedTime;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getCoverImageUrl() {
        return null;
    }

    @Override
    public String getIconImageUrl() {
        return null;
    }
}
