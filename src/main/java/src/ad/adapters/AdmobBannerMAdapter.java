package src.ad.adapters;

import android.content.Context;

/**
 * The AdMob banner for the config source "ab_banner_m", a second ad unit of the same kind.
 */
public class AdmobBannerMAdapter extends AdmobBannerAdapter {

    public AdmobBannerMAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public String getAdType() {
        return "ab_banner_m";
    }
}
