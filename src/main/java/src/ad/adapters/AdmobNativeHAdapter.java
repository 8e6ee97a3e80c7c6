package src.ad.adapters;

import android.content.Context;

/**
 * The AdMob native ad for the config source "adm_h", a second ad unit of the same kind.
 */
public class AdmobNativeHAdapter extends AdmobNativeAdapter {

    public AdmobNativeHAdapter(Context context, String key, String slot) {
        super(context, key, slot);
    }

    @Override
    public String getAdType() {
        return "adm_h";
    }
}
