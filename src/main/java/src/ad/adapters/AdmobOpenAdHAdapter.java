package src.ad.adapters;

import android.content.Context;

/**
 * The AdMob app-open ad for the config source "ab_openad_h", a second ad unit of the same kind.
 */
public class AdmobOpenAdHAdapter extends AdmobOpenAdAdapter {

    public AdmobOpenAdHAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public String getAdType() {
        return "ab_openad_h";
    }
}
