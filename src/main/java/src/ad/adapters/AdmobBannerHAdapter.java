package src.ad.adapters;

import android.content.Context;

/**
 * The AdMob banner for the config source "ab_banner_h", a second ad unit of the same kind.
 */
public class AdmobBannerHAdapter extends AdmobBannerAdapter {

    public AdmobBannerHAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public String getAdType() {
        return "ab_banner_h";
    }
}
