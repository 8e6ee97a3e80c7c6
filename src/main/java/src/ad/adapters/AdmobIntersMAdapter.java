package src.ad.adapters;

import android.content.Context;

/**
 * The AdMob interstitial for the config source "ab_interstitial_m", a second ad unit of the same
 * kind.
 */
public class AdmobIntersMAdapter extends AdmobIntersAdapter {

    public AdmobIntersMAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public String getAdType() {
        return "ab_interstitial_m";
    }
}
