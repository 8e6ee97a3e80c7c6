package src.ad.adapters;

import android.content.Context;

import src.ad.AdLog;

/**
 * Plain adapter that answers "no ad": the "pp" house ads are drawn from the maker's prophet
 * recommendation lists (type.json, configs.json, recommend_en.json), and neither those lists nor
 * the service behind them are here. Every load reports "No Fill" at once.
 */
public class ProphetNativeAdapter extends AdAdapter {

    public ProphetNativeAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public void loadAd(Context context, int count, IAdLoadListener listener) {
        adListener = listener;
        AdLog.d(mSlot + " prophet ads are not available");
        onError("No Fill");
    }

    @Override
    public String getAdType() {
        return "pp";
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.prophet;
    }
}
