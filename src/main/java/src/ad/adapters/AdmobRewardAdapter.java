package src.ad.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import src.ad.AdLog;

/**
 * An AdMob rewarded ad for the config source "adm_reward". It is full screen, so it has no view
 * to hand out. Each load asks for a new RewardedAd, as one can be shown only once.
 */
public class AdmobRewardAdapter extends AdAdapter {

    private RewardedAd mRewardedAd;

    public AdmobRewardAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        mStartLoadedTime = System.currentTimeMillis();
        adListener = listener;
        AdLog.d("load admob reward " + getAdType());
        mRewardedAd = new RewardedAd(context, mKey);
        startMonitor();
        mRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                notifyAdLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                notifyLoadFailed("ErrorCode: " + errorCode);
            }
        });
    }

    @Override
    public String getAdType() {
        return "adm_reward";
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.admob;
    }
}
